/*
 * Unchecked ArithmeticException subtype with a no-argument constructor and a message constructor.
 */
package com.miretia.internal.core;

public class DivideByZeroException extends ArithmeticException {
    public DivideByZeroException() {
    }

    public DivideByZeroException(String message) {
        super(message);
    }
}
