/*
 * Lists the ACTION values the parser recognises, and each constant carries an
 * EnumDataNoneStandardSupport record that EnumHelper reads when converting to and from text. The
 * standard constants store their own name with no GlobalEnum marker. xMinusName and UnknownType
 * also carry a GlobalEnum marker, and they are the fallbacks returned by getExperimentalType and
 * getUnknownType.
 */
package com.norbevik.action;

import com.norbevik.enumerations.EnumDataNoneStandardSupport;
import com.norbevik.enumerations.EnumHelper;
import com.norbevik.enumerations.GlobalEnum;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.ISupportNoneStandardEnum;

public enum KnownActionsEnum implements ISupportNoneStandardEnum<KnownActionsEnum> {
    AUDIO,
    DISPLAY,
    EMAIL,
    NONE,
    xMinusName(GlobalEnum.xMinusName),
    UnknownType(GlobalEnum.UnknownType);

    private EnumDataNoneStandardSupport data;

    KnownActionsEnum(String cust)
    {
        this.data = new EnumDataNoneStandardSupport(null, cust);
    }

    KnownActionsEnum()
    {
        // Inside an enum constructor the constant's name is already set, so toString() yields the
        // plain name, for example "AUDIO", and it is stored with a null GlobalEnum.
        this.data = new EnumDataNoneStandardSupport(null, this.toString());
    }

    KnownActionsEnum(GlobalEnum global)
    {
        this.data = new EnumDataNoneStandardSupport(global, this.toString());
    }

    @Override
    public EnumDataNoneStandardSupport getData() {
        return data;
    }

    @Override
    public KnownActionsEnum toType(String value)
    {
        return EnumHelper.toType(this, value);
    }

    @Override
    public String toString(IElementVersion version)
    {
        return EnumHelper.toString(this, version);
    }

    @Override
    public void overrideData(EnumDataNoneStandardSupport data) {
        // Only constants accepted by GlobalEnum.isGlobalEnumXMinusOrUnknown take the new data, and
        // others silently keep theirs. Each enum constant is one shared instance, so a replacement
        // is seen by every element holding that constant.
        if(GlobalEnum.isGlobalEnumXMinusOrUnknown(this))
            this.data = data;
    }

    @Override
    public KnownActionsEnum[] getValues() {
        return KnownActionsEnum.values();
    }

    @Override
    public ISupportNoneStandardEnum<KnownActionsEnum> getExperimentalType() {
        return xMinusName;
    }

    @Override
    public ISupportNoneStandardEnum<KnownActionsEnum> getUnknownType() {
        return UnknownType;
    }

    @Override
    public boolean equalsEnum(ISupportNoneStandardEnum p) {
        // Identity comparison is enough because each enum constant exists exactly once.
        return (this == p);
    }

}
