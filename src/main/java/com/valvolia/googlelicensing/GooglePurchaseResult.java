/*
 * Outcomes a purchase check can report, including a cached confirmation.
 */
package com.valvolia.googlelicensing;

public enum GooglePurchaseResult {
  OK_From_Google,
  OK_From_Cache,
  NOT_Purchased,
  Other_Error
}
