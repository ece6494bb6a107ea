/*
 * An enumeration with no constants, so it has no values and can only be used as a type.
 */
package com.quararel.knownerrors;

public enum EKnownErrorType {
}
