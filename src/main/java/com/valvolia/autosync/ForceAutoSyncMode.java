/*
 * Names the two sources of a forced auto sync: a widget or the operating system.
 */
package com.valvolia.autosync;

public enum ForceAutoSyncMode {
  ForcedWidget,
  ForcedFromOperatingSystem,

}
