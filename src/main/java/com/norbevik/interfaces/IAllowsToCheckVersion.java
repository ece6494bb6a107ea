/*
 * Contract for elements that report whether a given version supports them.
 */
package com.norbevik.interfaces;

public interface IAllowsToCheckVersion 
{
    boolean CheckVersionSupported(IElementVersion version);
}
