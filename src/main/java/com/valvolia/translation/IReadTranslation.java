/*
 * The read side of a translation rule: search text and replacement text.
 */
package com.valvolia.translation;

public interface IReadTranslation {
    String getOriginal();
    String getReplaceWith();
}
