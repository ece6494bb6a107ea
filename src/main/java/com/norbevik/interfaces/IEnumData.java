/*
 * Enum-like contract covering text conversion, its data, all values, and parsing from a string.
 */
package com.norbevik.interfaces;

import com.norbevik.enumerations.EnumData;

public interface IEnumData<T> extends IConvertToText {
    EnumData getData();
    
    T[] getValues();

    public IEnumData<T> toType(String source);
}
