/*
 * Lets a parameter report whether its values were parsed successfully.
 */
package com.norbevik.interfaces;

public interface IParamCheckParseSuccess 
{
    boolean HasParsedValuesSuccessfull();
}
