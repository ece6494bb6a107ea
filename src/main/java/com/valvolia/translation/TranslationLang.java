/*
 * Maps the device's default locale language to one of the supported translation languages, English
 * or German.
 */
package com.valvolia.translation;

import com.valretor.StringUtilsNew;

import java.util.Locale;

public enum  TranslationLang {
    English("en"),
    German("de");

    public static final TranslationLang DEFAULT = English;

    /**
     * Checks values() in declaration order and compares codes ignoring case. A device language
     * such as "fr" matches neither "en" nor "de", so DEFAULT, English, is returned.
     */
    public static TranslationLang getCurrentDeviceLang()
    {
        String languageCode = Locale.getDefault().getLanguage();

        for (TranslationLang translationLang : values()) {
            if(StringUtilsNew.EqualsIgnoreCaseAndNull(translationLang.languageCode, languageCode))
            {
                return translationLang;
            }
        }
        return DEFAULT;
    }


    private String languageCode;

    private TranslationLang(String languageCode)
    {
        this.languageCode = languageCode;
    }
}
