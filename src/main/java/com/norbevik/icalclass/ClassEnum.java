/*
 * Enumerates CLASS property values: three standard levels plus an experimental (xMinusName) and an
 * unknown fallback constant. Each constant carries an EnumDataNoneStandardSupport built in its
 * constructor. Text conversion and parsing are delegated to EnumHelper, which is handed the
 * constant and reaches its data, values and fallback members through the interface.
 */
package com.norbevik.icalclass;

import com.norbevik.enumerations.EnumDataNoneStandardSupport;
import com.norbevik.enumerations.EnumHelper;
import com.norbevik.enumerations.GlobalEnum;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.ISupportNoneStandardEnum;

public enum ClassEnum implements ISupportNoneStandardEnum<ClassEnum> 
{
    PUBLIC,
    PRIVATE,
    CONFIDENTIAL,
    xMinusName(GlobalEnum.xMinusName),
    UnknownType(GlobalEnum.UnknownType);
    

    /**
     * Not final, because overrideData may replace it for the non-standard constants.
     */
    private EnumDataNoneStandardSupport data;

    /**
     * Used by PUBLIC, PRIVATE and CONFIDENTIAL: there is no global type, and the base value is the
     * constant name, e.g. "PUBLIC".
     */
    private ClassEnum(){
        this.data = new EnumDataNoneStandardSupport(null, this.toString());
    }

    private ClassEnum(String newBaseValueForKeyGeneration){
        this.data = new EnumDataNoneStandardSupport(null,newBaseValueForKeyGeneration);
    }

    /**
     * Tags the constant with its GlobalEnum counterpart; the base value is still the name, e.g.
     * "UnknownType".
     */
    private ClassEnum(GlobalEnum type){
        this.data = new EnumDataNoneStandardSupport(type,this.toString());
    }

    @Override
    public String toString(IElementVersion version) {
        return EnumHelper.toString(this, version);
    }

    @Override
    public ClassEnum toType(String source) {
        return EnumHelper.toType(this, source);
    }    

    @Override
    public EnumDataNoneStandardSupport getData() {
        return this.data;
    }

    @Override
    public ClassEnum[] getValues() {
        return ClassEnum.values();
    }
 
    @Override
    public ISupportNoneStandardEnum<ClassEnum> getExperimentalType() {
        return ClassEnum.xMinusName;
    }

    
    @Override
    public void overrideData(EnumDataNoneStandardSupport data) 
    {
        // Standard constants keep their data; only constants that pass the GlobalEnum check accept
        // a replacement.
        if(GlobalEnum.isGlobalEnumXMinusOrUnknown(this))
        {
            this.data = data;
        }
    }

    @Override
    public ISupportNoneStandardEnum<ClassEnum> getUnknownType() {
        return ClassEnum.UnknownType;
    }

    @Override
    public boolean equalsEnum(ISupportNoneStandardEnum<ClassEnum> type) {

        return this == type;
    }
}
