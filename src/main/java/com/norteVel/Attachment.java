/*
 * Parses an attachment property's text into its format type, value type, encoding and the
 * attachment value itself. The constructor stores the text and parses it at once. Every
 * semicolon-separated segment before the last is read as a parameter. The last segment is either
 * the bare value, or a parameter followed by a colon and then the value.
 */
package com.norteVel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Attachment implements ICanReduceMemory {
    private String _fmttype = null;

    public void set_fmttype(String i) {
        _fmttype = i;
    }

    public String get_fmttype() {
        return _fmttype;
    }

    public boolean get_hasFmttype() {
        return get_fmttype() != null;
    }

    /**
     * Stays Unknown unless an ENCODING parameter is parsed; the value type works the same way.
     */
    private EncodingEnum _encoding = EncodingEnum.Unknown;

    public void set_encoding(EncodingEnum i) {
        _encoding = i;
    }

    public EncodingEnum get_encoding() {
        return _encoding;
    }

    private String _attachmentValue = null;

    public void set_attachmentValue(String value) {
        _attachmentValue = value;
    }

    public String get_attachmentValue() {
        return _attachmentValue;
    }

    public boolean get_hasAttachmentValue() {
        return get_attachmentValue() != null;
    }

    private ValueEnum _valueType = ValueEnum.Unknown;

    public void set_valueType(ValueEnum i) {
        _valueType = i;
    }

    public ValueEnum get_valueType() {
        return _valueType;
    }

    public Attachment(String value) {
        set_valueToParse(value);
        parse();
    }

    private void parse() {
        // A semicolon preceded by a backslash is not a split point, so an escaped semicolon stays
        // inside its segment.
        String[] params = get_valueToParse().split("((?<!\\\\);)");


        for (int i = 0; i < params.length - 1; i++) {
            ParseParam(params[i]);
        }

        if (params.length > 0) {
            String k = params[params.length - 1];

            // This prefix test is case-sensitive, unlike ParseParam; a last segment that starts
            // with none of these prefixes becomes the whole value.
            if (!(k.startsWith("FMTTYPE") ||
                    k.startsWith("VALUE") ||
                    k.startsWith("ENCODING")||
                    k.startsWith("X-"))) {

                set_attachmentValue(k);
            }
            else {
                // A parameter-led last segment without a colon sets no value.
                if(k.indexOf(":")>=0){
                    // Cuts at the first colon: the segment "ENCODING=BASE64:abc" gives the
                    // parameter "ENCODING=BASE64" and the value "abc", and any later colons stay
                    // in the value.
                    String parm = k.substring(0, k.indexOf(":"));
                    String attachmentValue = k.substring(k.indexOf(":") + 1);
                    ParseParam(parm);
                    set_attachmentValue(attachmentValue);
                }
            }
        }
    }

    // FMTTYPE=application/msword
    private void ParseParam(String parm) {
        // Group one is the leading letters plus '='. A hyphenated name such as an X- parameter
        // never matches, so it is ignored here.
        Pattern pattern = Pattern.compile("(^[A-Z]*=)(.*)", Pattern.CASE_INSENSITIVE);
        // All spaces are removed first, including any inside the value.
        Matcher matcher = pattern.matcher(parm.replaceAll(" ", ""));

        if (matcher.find() && matcher.groupCount() >= 2) {

            String value = matcher.group(2);
            String type = matcher.group(1).toUpperCase().trim();

            if (type.equals("FMTTYPE=")) {
                set_fmttype(value);
            }
            else if (type.equals("VALUE=")) {
                set_valueType(ValueEnum.GetValue(value));
            }
            else if(type.equals("ENCODING=")){
                set_encoding(EncodingEnum.GetEncoding(value));
            }
        }
    }

    private String _valueToParse = null;

    private void set_valueToParse(String i) {
        _valueToParse = i;
    }

    private String get_valueToParse() {
        return _valueToParse;
    }

    @Override
    public void ReduceMemory() {
        _valueToParse = null;
    }
}
