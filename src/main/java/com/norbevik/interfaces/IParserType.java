/*
 * Parser type usable as a dictionary key, redeclaring equals and hashCode.
 */
package com.norbevik.interfaces;

public interface IParserType extends IMapEnumInterface
{
    public boolean equals(Object otherObject);
    
    public int hashCode();

}
