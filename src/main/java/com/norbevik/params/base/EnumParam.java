/*
 * Holds one enum parameter value. Parsing passes the text after the equals sign to the enum
 * conversion helper, and writing produces "NAME=value" with parameter characters escaped. The
 * parse counts as successful only once a non-null value has been set.
 */
package com.norbevik.params.base;

import com.norbevik.base.ParserParseElement;
import com.norbevik.enumerations.EnumHelper;
import com.norbevik.enumerations.elements.ElementTypeParam;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IEnumData;
import com.norbevik.interfaces.IParamCheckParseSuccess;
import com.valretor.StringUtilsNew;

public abstract class EnumParam<T extends Enum & IEnumData<T>> extends ParserParseElement implements IParamCheckParseSuccess
{
    private T value;
    /**
     * Kept so that parsing can turn text into a constant of this enum type.
     */
    private Class<T> enumClass;

    public EnumParam(ElementTypeParam elementType, Class<T> enumClass, String... startsWithValues)
    {
        super(elementType, startsWithValues);
        this.enumClass = enumClass;
    }

    public T getValue()
    {
        return value;
    }

    public void setValue(T value)
    {
        // Null is ignored, so a failed conversion leaves any earlier value in place.
        if (value != null)
        {
            this.value = value;
        }
    }

    @Override
    public String toStringConcrete(IElementVersion version)
    {
        return StringUtilsNew.GetStringIfPossible(GetStartsWith(), 0) + "=" + StringUtilsNew.EscapeParamChars(EnumHelper.CallToString(getValue(), version));
    }

    @Override
    protected void ParseConcrete(IElementVersion version, String lineToParse)
    {
        // Splits at every equals sign, so for "ROLE=A=B" only "A" is converted. A line without an
        // equals sign sets nothing.
        String[]seperated = lineToParse.split("=");
        if(seperated.length >= 2)
        {
            setValue(EnumHelper.CallToType(enumClass, seperated[1]));
       } 
    }

    @Override
    public boolean HasParsedValuesSuccessfull()
    {
        return value != null;
    }
}
