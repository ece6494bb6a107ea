/*
 * Kinds of value a ParserInformation holds, as reported by getValueType.
 */
package com.norbevik.parserinformation;

public enum ParserValueType
{
   SingleString,
   StringList,
   Undefined
}
