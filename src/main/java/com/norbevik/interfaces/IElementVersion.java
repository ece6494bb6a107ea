/*
 * Version with a defined range, a fallback when undefined, and an acceptance check against a
 * requested version.
 */
package com.norbevik.interfaces;

import com.norbevik.helper.VersionRange;

public interface IElementVersion 
{
    public VersionRange getDefinedVersionRange();
    
    public IElementVersion defaultVersionFallbackIfNotDefined();
    
    public boolean isAcceptable(IElementVersion requested);
}
