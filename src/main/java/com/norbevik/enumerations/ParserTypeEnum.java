/*
 * Names the component parsers. Each dictionary key is Parser followed by the constant name, so
 * VEvent gives ParserVEvent.
 */
package com.norbevik.enumerations;

import com.norbevik.interfaces.IParserType;

public enum ParserTypeEnum implements IParserType
{
    VCalendar, VEvent, VTodo, VAlarm, VTimezone, VTimezoneStandard, VTimezoneDaylight;

    @Override
    public String getTypeForDictionaryKey()
    {
        return "Parser" + getBaseValueForKeyGeneration();
    }

    @Override
    public String getBaseValueForKeyGeneration()
    {
        return this.toString();
    }
}
