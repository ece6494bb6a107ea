/*
 * Adds the PARTSTAT participation status for event attendees to the base Attendee parsing. The
 * base constructor first parses the shared parameters. This class then stores its own copy of the
 * raw text and scans the same expressions again, reading only PARTSTAT.
 */
package com.norteVel;

import java.util.ArrayList;

public class AttendeeVEVENT
        extends Attendee
        implements IAttendeeVEVENT,
        ICanReduceMemory {

    /**
     * Separate from the base class's private copy; each class clears its own copy in ReduceMemory.
     */
    private String _valueToParse = null;

    public AttendeeVEVENT(String value) {
        super(value);

        _valueToParse = value;
        parse();
    }

    private PARTSTATEVENT _PARTSTATEVENT = null;

    @Override
    public void set_PARTSTATEVENT(PARTSTATEVENT value) {
        _PARTSTATEVENT = value;
    }

    @Override
    public PARTSTATEVENT get_PARTSTATEVENT() {
        return _PARTSTATEVENT;
    }

    @Override
    public boolean get_hasPARTSTATEVENT() {
        return get_PARTSTATEVENT() != null;
    }

    /**
     * Each split works as in Attendee.parse; if PARTSTAT repeats, the last occurrence decides the
     * status.
     */
    private void parse() {

        MailParseHelper mailParseHelper = new MailParseHelper();
        ArrayList<String> parameters = mailParseHelper.GetArrayListOfAttendeeExpressions(_valueToParse);

        for (int i = 0; i < parameters.size(); i++) {
            String[] ss =  parameters.get(i).split("=");

            if (ss.length >= 2) {
                String param = ss[0].toUpperCase();
                String paramValue = ss[1];

                if(param.equals("PARTSTAT")){
                    set_PARTSTATEVENT(PARTSTATEVENT.toPARTSTATEVENT(paramValue));
                }
            }
        }
    }

    @Override
    public void ReduceMemory() {
        // Clears the base copy first, then this class's copy.
        super.ReduceMemory();
        _valueToParse = null;
    }
}
