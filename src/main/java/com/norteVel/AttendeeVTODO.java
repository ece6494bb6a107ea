/*
 * Adds the PARTSTAT participation status for to-do attendees to the base Attendee parsing. As with
 * the event variant, the base constructor parses first. This class then re-reads its own copy of
 * the raw text for PARTSTAT only; its setter and has-check are private.
 */
package com.norteVel;

import java.util.ArrayList;

public class AttendeeVTODO
        extends Attendee
        implements IAttendeeVTODO,
        ICanReduceMemory {

    private String _valueToParse = null;

    public AttendeeVTODO(String value) {
        super(value);

        _valueToParse = value;
        parse();
    }

    private PARTSTATTODO _PARTSTATTODO = null;

    private void set_PARTSTATTODO(PARTSTATTODO value) {
        _PARTSTATTODO = value;
    }

    @Override
    public PARTSTATTODO get_PARTSTATTODO() {
        return _PARTSTATTODO;
    }

    private boolean get_hasPARTSTATTODO() {
        return get_PARTSTATTODO() != null;
    }

    /**
     * The last PARTSTAT expression wins, and every other parameter name is ignored here.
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
                    set_PARTSTATTODO(PARTSTATTODO.toPARTSTATTODO(paramValue));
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
