/*
 * A mutable substitution rule that implements all three interfaces. init, setOriginal and
 * setReplaceWith therefore chain on one object. The narrowing return types force the original to
 * be set before the replacement, and only the result of setReplaceWith exposes the getters. Both
 * fields stay null until their setters run.
 */
package com.valvolia.translation;

public class TranslationItem implements ISetTranslationOriginal, ISetTranslationReplace, IReadTranslation {

    public static ISetTranslationOriginal init()
    {
        return new TranslationItem();
    }

    private String original;

    private String replaceWith;

    @Override
    public String getOriginal() {
        return original;
    }

    @Override
    public String getReplaceWith() {
        return replaceWith;
    }

    @Override
    public ISetTranslationReplace setOriginal(String original) {
        this.original = original;
        return this;
    }

    @Override
    public IReadTranslation setReplaceWith(String replace) {
        this.replaceWith = replace;
        return this;
    }
}
