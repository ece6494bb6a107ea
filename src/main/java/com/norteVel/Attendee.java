/*
 * Parses an attendee property's parameter text into common name, role, RSVP flag, user type,
 * delegation and member lists, sender, mail target and language. X- parameters are kept as
 * extended properties. The constructor stores the raw text and parses it at once, and the setters
 * are private, so the getters reflect only the constructor input. The event, to-do and alarm
 * attendee classes build on this through the same constructor.
 */
package com.norteVel;

import java.util.ArrayList;

public class Attendee
        extends ExtendableProperties
        implements IAttendee,
        ICanReduceMemory {

    /**
     * Raw parameter text, needed only by parse; ReduceMemory drops it afterwards.
     */
    private String _valueToParse = null;

    /**
     * parse runs here, before any subclass field initializers, so a subclass that reads more
     * parameters keeps its own copy of the text and parses it again after super returns.
     */
    public Attendee(String value) {
        super();
        _valueToParse = value;
        parse();
    }

    private String _commonName = null;

    private void set_commonName(String value) {
        _commonName = value;
    }

    @Override
    public String get_commonName() {
        return _commonName;
    }

    @Override
    public boolean getHasCommonName() {
        return get_commonName() != null;
    }

    /**
     * Stays null when no MEMBER parameter appears, and the delegation lists behave the same way;
     * the has-methods cover both the null and the empty case.
     */
    private ArrayList<String> _MEMBER = null;

    private void set_MEMBER(ArrayList<String> value) {
        _MEMBER = value;
    }

    @Override
    public ArrayList<String> get_MEMBER() {
        return _MEMBER;
    }

    @Override
    public boolean get_hasMEMBER() {
        return get_MEMBER() != null && get_MEMBER().size() > 0;
    }

    private ArrayList<String> _DELEGATEDTO = null;

    private void set_DELEGATEDTO(ArrayList<String> value) {
        _DELEGATEDTO = value;
    }

    @Override
    public ArrayList<String> get_DELEGATEDTO() {
        return _DELEGATEDTO;
    }

    @Override
    public boolean get_hasDELEGATEDTO() {
        return get_DELEGATEDTO() != null && get_DELEGATEDTO().size() > 0;
    }

    private ArrayList<String> _DELEGATEDFROM = null;

    private void set_DELEGATEDFROM(ArrayList<String> value) {
        _DELEGATEDFROM = value;
    }

    @Override
    public ArrayList<String> get_DELEGATEDFROM() {
        return _DELEGATEDFROM;
    }

    @Override
    public boolean get_hasDELEGATEDFROM() {
        return get_DELEGATEDFROM() != null && get_DELEGATEDFROM().size() > 0;
    }

    private CUTYPE _CUTYPE = null;

    private void set_CUTYPE(CUTYPE value) {
        _CUTYPE = value;
    }

    @Override
    public CUTYPE get_CUTYPE() {
        return _CUTYPE;
    }

    @Override
    public boolean get_hasCUTYPE() {
        return get_CUTYPE() != null;
    }

    private String _sentBy = null;

    private void set_sentBy(String value) {
        _sentBy = value;
    }

    @Override
    public String get_sentBy() {
        return _sentBy;
    }

    @Override
    public boolean get_hasSentBy() {
        return get_sentBy() != null;
    }

    /**
     * False when no RSVP parameter is present.
     */
    private boolean _RSVP = false;

    private void set_RSVP(boolean value) {
        _RSVP = value;
    }

    @Override
    public boolean get_RSVP() {
        return _RSVP;
    }

    private Role _participantRole = null;

    private void set_participantRole(Role value) {
        _participantRole = value;
    }

    @Override
    public Role get_participantRole() {
        return _participantRole;
    }

    @Override
    public boolean get_hasparticipantRole() {
        return get_participantRole() != null;
    }

    private String _mailTo = null;

    private void set_mailTo(String value) {
        _mailTo = value;
    }

    @Override
    public String get_mailTo() {
        return _mailTo;
    }

    @Override
    public boolean get_hasMailTo() {
        return get_mailTo() != null;
    }

    private String _language = null;

    private void set_language(String value) {
        _language = value;
    }

    @Override
    public String get_language() {
        return _language;
    }

    @Override
    public boolean get_hasLanguage() {
        return get_language() != null;
    }

    /**
     * Walks the expressions returned by MailParseHelper and matches each parameter name regardless
     * of case. Names not listed here are ignored, and a repeated name lets the later expression
     * replace the earlier value.
     */
    private void parse() {

        MailParseHelper mailParseHelper = new MailParseHelper();
        ArrayList<String> parameters = mailParseHelper.GetArrayListOfAttendeeExpressions(_valueToParse);

        for (int i = 0; i < parameters.size(); i++) {
            // Splits on every '=', so only the text between the first and second '=' becomes the
            // value: "CN=a=b" yields the value "a".
            String[] ss =  parameters.get(i).split("=");

            // Expressions with no '=', or with nothing after it such as "ROLE=", yield one part
            // and are skipped.
            if (ss.length >= 2) {
                String param = ss[0];
                // The original-case name is kept for X- properties; the upper-case copy is used
                // only for matching.
                String paramUpper = param.toUpperCase();
                String paramValue = ss[1];

                if (paramUpper.equals("ROLE")) {
                    set_participantRole(Role.ToRole(paramValue));
                }
                else if (paramUpper.equals("RSVP")) {
                    set_RSVP(BooleanHelper.ParseBoolean(paramValue));
                }
                else if (paramUpper.equals("MAILTO")) {
                    set_mailTo(paramValue);
                }
                else if (paramUpper.equals("SENT-BY")) {
                    // Quotes are stripped first, then removeStartingMailTo is applied to the
                    // remaining text.
                    set_sentBy(
                            MailParseHelper.removeStartingMailTo(
                                    MailParseHelper.removeQuotes(paramValue)));
                }
                else if (paramUpper.equals("CUTYPE")) {
                    set_CUTYPE(CUTYPE.toCUTYPE(paramValue));
                }
                else if (paramUpper.equals("DELEGATED-FROM")) {
                    // A fresh list is made for each occurrence, so a repeated DELEGATED-FROM keeps
                    // only the last occurrence's entries.
                    set_DELEGATEDFROM(new ArrayList<String>());
                    // Commas preceded by a backslash are not split points, so "x",y\,z gives two
                    // parts, the second being y\,z.
                    String[] parts = paramValue.split("(?<!\\\\),");

                    for (int j = 0; j < parts.length; j++) {
                        // Every double quote in the part is removed, not just the outer ones,
                        // before removeStartingMailTo is applied.
                        get_DELEGATEDFROM().add(
                                MailParseHelper.removeStartingMailTo(parts[j].replace("\"","")));
                    }
                }
                else if(paramUpper.equals("DELEGATED-TO")){
                    set_DELEGATEDTO(new ArrayList<String>());

                    String[] parts = paramValue.split("(?<!\\\\),");

                    for (int j = 0; j < parts.length; j++) {
                        get_DELEGATEDTO().add(
                                MailParseHelper.removeStartingMailTo(parts[j].replace("\"","")));
                    }
                }
                else if(paramUpper.equals("MEMBER")){
                    set_MEMBER(new ArrayList<String>());

                    String[] parts = paramValue.split("(?<!\\\\),");

                    for (int j = 0; j < parts.length; j++) {
                        get_MEMBER().add(
                                MailParseHelper.removeStartingMailTo(parts[j].replace("\"","")));
                    }
                }
                else if (paramUpper.equals("CN")) {
                    // CN goes through removeQuotes only, without removeStartingMailTo.
                    set_commonName(MailParseHelper.removeQuotes(paramValue));
                }
                else if (paramUpper.equals("LANGUAGE")) {
                    set_language(paramValue);
                }
                else if(paramUpper.startsWith("X-")){
                    AddExtendedPropertie(param,paramValue);
                }
            }
        }
    }

    @Override
    public void ReduceMemory() {
        _valueToParse = null;
    }
}
