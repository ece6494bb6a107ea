/*
 * Builds a calendar parser whose configuration follows the app's event-colour setting: when
 * colours are not to be used, the VEvent colour parser is removed. Each call returns a new parser
 * with its own configuration.
 */
package com.misario.parserhelper;

import com.misario.deviceappointmentimporting.EventColorManagement;
import com.norbevik.enumerations.ParserTypeEnum;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.parser.VCalendarParser;
import com.norbevik.parserconfiguration.ParserConfiguration;

public class ParserFactory
{
    public VCalendarParser createParser()
    {
        ParserConfiguration configuration = new ParserConfiguration();

        // Remove 'Color' of a 'VEvent' if necessary
        if(EventColorManagement.shoudlEventColorsBeUsed() == false)
        {
            configuration.RemoveSpecificParser(ParserTypeEnum.VEvent, ElementTypeChilds.Color);
        }

        return new VCalendarParser(configuration);
    }
}
