/*
 * Declares two constants, UseUpperCaseN and UseLowerCaseN, with ordinals 0 and 1.
 */
package com.valretor.support;

public enum BreakFormat {
    UseUpperCaseN,
    UseLowerCaseN,
    ;
}
