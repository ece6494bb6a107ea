/*
 * Marker interface with no members; types mark themselves by implementing it.
 */
package com.norbevik.interfaces;

public interface IDoesNotNeedVersion {
    
}
