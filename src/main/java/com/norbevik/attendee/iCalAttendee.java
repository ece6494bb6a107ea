/*
 * Represents one ATTENDEE property that holds a MailTo address plus parameters. Each parse goes
 * through a new AttendeeStrategieTwoZero. toStringConcrete writes back the property name, the
 * parameters, a colon and the address text produced by MailTo.
 */
package com.norbevik.attendee;

import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.parser.ParamParserSpecializedBase;
import com.norbevik.rfchelper.MailTo;
import com.norbevik.version.VersionHelper;
import com.valretor.StringUtilsNew;

public class iCalAttendee extends ParamParserSpecializedBase implements IParserParseElementCloneable
{
    private MailTo mailTo;

    //region Constructor and CloneWithoutData

    public iCalAttendee() {
        super(ElementTypeChilds.Attendee,"ATTENDEE");
        // Starting with a MailTo here, and refusing null in setMailTo, keeps mailTo non-null,
        // which toStringConcrete relies on when it calls getMailTo().
        this.mailTo = new MailTo(false);
    }

    @Override
    public IParserParseElementCloneable CloneWithoutData() {
        // Returns a new attendee with the default MailTo, not a copy of this attendee's address.
        return new iCalAttendee();
    }

    //endregion

    //region Attendee specific methods

    //region getter
    public MailTo getMailTo() {
        return mailTo;
    }
    //endregion

    //region setter
    public void setMailTo(MailTo value) {
        if (value != null) {
            mailTo = value;
        }
    }
    //endregion

    //endregion

    //region Strategie specific methods

    @Override
    public boolean CheckVersionSupported(IElementVersion iElementVersion) {
        return VersionHelper.CheckVersionAllowOnlyAll(iElementVersion);
    }

    @Override
    protected void ParseConcrete(IElementVersion version, String OriginalValue) {
        AttendeeStrategieTwoZero p = new AttendeeStrategieTwoZero();
        p.Parse(version, this, OriginalValue);
    }

    @Override
    protected String toStringConcrete(IElementVersion version) {
        return StringUtilsNew.GetStringIfPossible(GetStartsWith(), 0) + paramsToString(version) + ":" + getMailTo().tovCardOriCalendarString();
    }

    //endregion
}
