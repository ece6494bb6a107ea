package com.norbevik.base;

/**
 * Content hash of the parser, the app's one MD5 implementation.
 */
public class HashCalculator
{
    public static String MD5(String text)
    {
        return com.valretor.HashCalculator.MD5(text);
    }
}
