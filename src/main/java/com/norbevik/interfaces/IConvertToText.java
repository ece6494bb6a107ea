/*
 * Contract for rendering an object as text for a chosen version.
 */
package com.norbevik.interfaces;

public interface IConvertToText 
{    
    String toString(IElementVersion forVersion);        
}
