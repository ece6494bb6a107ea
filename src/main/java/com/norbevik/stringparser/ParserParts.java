package com.norbevik.stringparser;

/**
 * A parser breaks a parser in two parts - the parameter part and the value part
 */
public class ParserParts
{
    private String paramPart;
    private String valuePart;

    public ParserParts(String ParamPart, String ValuePart)
    {
        setValuePart(ValuePart);
        setParamPart(ParamPart);
    }

    public String getValuePart()
    {
        return valuePart;
    }

    private void setValuePart(String valuePart)
    {
        this.valuePart = valuePart;
    }

    public String getParamPart()
    {
        return paramPart;
    }

    private void setParamPart(String paramPart)
    {
        this.paramPart = paramPart;
    }
}
