/*
 * Parses the text of an ATTENDEE property into an iCalAttendee. The value part is read as a mailto
 * address by MailToParserRfc2368 and set on the attendee. The parameter part goes to the inherited
 * HandleParams, together with the parameter parsers registered in the constructor.
 */
package com.norbevik.attendee;

import com.norbevik.interfaces.IElementParserStrategie;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.params.CnParam;
import com.norbevik.params.CuTypeParam;
import com.norbevik.params.DelFromParam;
import com.norbevik.params.DelToParam;
import com.norbevik.params.DirParam;
import com.norbevik.params.LanguageParam;
import com.norbevik.params.MemberParam;
import com.norbevik.params.PartStatParam;
import com.norbevik.params.RSVPParam;
import com.norbevik.params.RoleParam;
import com.norbevik.params.SentByParam;
import com.norbevik.parser.ParserStrategieParam;
import com.norbevik.rfchelper.MailTo;
import com.norbevik.rfchelper.MailToParserRfc2368;
import com.norbevik.stringparser.ParseHelper;
import com.norbevik.stringparser.ParserParts;

public class AttendeeStrategieTwoZero extends ParserStrategieParam implements IElementParserStrategie<iCalAttendee>
{
    public AttendeeStrategieTwoZero()
    {
        // Each new instance registers eleven parameter parsers. iCalAttendee creates a new
        // strategy for every parse, so this list is rebuilt each time.
        getParamsParser().add(new CuTypeParam());
        getParamsParser().add(new MemberParam());
        getParamsParser().add(new RoleParam());
        getParamsParser().add(new PartStatParam());
        getParamsParser().add(new RSVPParam());
        getParamsParser().add(new DelToParam());
        getParamsParser().add(new DelFromParam());
        getParamsParser().add(new SentByParam());
        getParamsParser().add(new CnParam());
        getParamsParser().add(new DirParam());
        getParamsParser().add(new LanguageParam());
    }

    @Override
    public void Parse(IElementVersion version, iCalAttendee p, String OriginalValue)
    {
        ParserParts temp = ParseHelper.GetParserParts(OriginalValue);

        MailTo newMailto = MailToParserRfc2368.parse(temp.getValuePart());
        // setMailTo ignores null, so if the parser returns null the attendee keeps its previous or
        // default MailTo.
        p.setMailTo(newMailto);

        HandleParams(version, p, temp.getParamPart());
    }

}
