/*
 * Wraps a lookup result whose found flag is fixed once, at construction.
 */
package com.lantelin;

public class FoundElement<T> {
    private boolean couldExtractElement;
    private T foundElement;

    public FoundElement(T value){
        setFoundElement(value);
    }

    public boolean hasFoundSomething(){
        return this.couldExtractElement;
    }

    public T getFoundElement(){
        return this.foundElement;
    }

    private void setFoundElement(T value){
        this.foundElement = value;
        // Only null counts as not found, so a found result never holds null.
        this.couldExtractElement = value != null;
    }
}
