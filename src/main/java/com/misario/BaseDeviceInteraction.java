/*
 * Declares an empty public class with no fields or methods.
 */
package com.misario;

public class BaseDeviceInteraction {
}
