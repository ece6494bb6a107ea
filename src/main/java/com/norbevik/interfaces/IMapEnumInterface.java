/*
 * Supplies the type name and base value used to build dictionary keys.
 */
package com.norbevik.interfaces;

public interface IMapEnumInterface 
{
    public String getTypeForDictionaryKey();

    public String getBaseValueForKeyGeneration();
}
