/*
 * The final builder step: setting the replacement yields a finished, readable rule.
 */
package com.valvolia.translation;

public interface ISetTranslationReplace {
    IReadTranslation setReplaceWith(String replace);
}
