/*
 * Enum contract that allows non-standard values, with identity comparison, experimental and
 * unknown fallback members, and replaceable data.
 */
package com.norbevik.interfaces;

import com.norbevik.enumerations.EnumDataNoneStandardSupport;

public interface ISupportNoneStandardEnum<T> extends IEnumData<T>
{
    public boolean equalsEnum(ISupportNoneStandardEnum<T> type);
    
    public EnumDataNoneStandardSupport getData();
    
    public ISupportNoneStandardEnum<T> getExperimentalType();
    
    public ISupportNoneStandardEnum<T> getUnknownType();

    /**
     * ClassEnum applies the replacement only to the constants that pass its GlobalEnum check.
     */
    public void overrideData(EnumDataNoneStandardSupport data);

}
