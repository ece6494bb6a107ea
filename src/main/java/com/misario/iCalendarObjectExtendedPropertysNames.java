/*
 * Declares a class with no fields, constructors or methods beyond the defaults.
 */
package com.misario;

public class iCalendarObjectExtendedPropertysNames { 
}
