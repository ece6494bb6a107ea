/*
 * Global enum exposing an integer value and comparison against another global enum.
 */
package com.norbevik.interfaces;

public interface IGlobalEnum 
{
    public int GetValue();
    
    public boolean CompareGlobalEnum(IGlobalEnum enumToCompare); 
}
