/*
 * Dictionary-keyed element type that names its child-list type and redeclares equals and hashCode.
 */
package com.norbevik.interfaces;

public interface IElementType extends IMapEnumInterface
{
    public IElementType GetListOfChildType();
    
    @Override
    public boolean equals(Object otherObject);
    
    @Override
    public int hashCode();
    
}
