/*
 * The first builder step: setting the original yields the replacement step.
 */
package com.valvolia.translation;

public interface ISetTranslationOriginal {
    ISetTranslationReplace setOriginal(String original);
}
