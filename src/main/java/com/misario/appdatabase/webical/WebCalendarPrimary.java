/*
 * Two-valued marker telling whether a web calendar is primary.
 */
package com.misario.appdatabase.webical;

import com.ixroria.DoNotObfuscate;

public enum WebCalendarPrimary implements DoNotObfuscate {

  IsPrimary, IsNotPrimary
}
