/*
 * Checked exception with an optional message; toRuntime wraps this instance as the cause of a new
 * unchecked RuntimeException.
 */
package com.lordetia;

public class ValidationException extends Exception{

    public ValidationException() {
        super();
    }

    public ValidationException(String message) {
        super(message);
    }


    public RuntimeException toRuntime(){
        return new RuntimeException(this);
    }
}
