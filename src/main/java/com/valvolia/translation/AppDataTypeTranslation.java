/*
 * Holds per-language lists of text substitution rules that turn calendar wording into contact
 * wording, and applies them to a whole activity, a single string or a view tree. Rules are built
 * once in the static block, keyed by TranslationLang, and the list for the device language is
 * passed to AppDataTypeTranslationHelper. Each applyTranslation overload does nothing unless the
 * current app is ContactSync. Each overload also catches and ignores any exception, so the UI
 * keeps its untranslated text.
 */
package com.valvolia.translation;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valvolia.apps.EKnownApps;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * This class is used for translating certain UI elements that specific to a certain app but we want to handle in multiple apps the same way
 * e.g. CalendarSync -> ContactSync
 */
public class AppDataTypeTranslation {

    /**
     * Filled only by the static initializer. Both enum constants get a list, so lookups with
     * getCurrentDeviceLang never return null. List order matters because the helper applies the
     * rules one after another to the same string.
     */
    private static Map<TranslationLang, List<IReadTranslation>> tansCalToCon = new EnumMap<TranslationLang, List<IReadTranslation>>(TranslationLang.class);

    static
    {
        List<IReadTranslation> englishTranslations = new ArrayList<IReadTranslation>();
        tansCalToCon.put(TranslationLang.English, englishTranslations);

        // The first rule swaps one support contact string for another before any word rules run.
        englishTranslations.add(TranslationItem.init().setOriginal("helpdesk-a@support.example").setReplaceWith("helpdesk-b@support.example"));
        // Must come before the plain "Calendar" rule, or "CalendarSync" would already have become
        // "Address BookSync" and would no longer match.
        englishTranslations.add(TranslationItem.init().setOriginal("CalendarSync").setReplaceWith("ContactSync"));

        // Placed ahead of "Calendar" so the longer compound is replaced as a whole.
        englishTranslations.add(TranslationItem.init().setOriginal("Calendardata").setReplaceWith("Contact&Group Data"));

        // String.replace is case-sensitive, so lower and capitalised forms each need their own
        // rule.
        englishTranslations.add(TranslationItem.init().setOriginal("calendar").setReplaceWith("address book"));
        englishTranslations.add(TranslationItem.init().setOriginal("Calendar").setReplaceWith("Address Book"));
        // Plural comes before singular: "Appointments" becomes "contacts & groups"; if the
        // singular ran first it would give "Contacts" and the plural rule would never match.
        englishTranslations.add(TranslationItem.init().setOriginal("appointments").setReplaceWith("contacts & groups"));
        englishTranslations.add(TranslationItem.init().setOriginal("Appointments").setReplaceWith("Contacts & Groups"));
        englishTranslations.add(TranslationItem.init().setOriginal("appointment").setReplaceWith("contact"));
        englishTranslations.add(TranslationItem.init().setOriginal("Appointment").setReplaceWith("Contact"));

        englishTranslations.add(TranslationItem.init().setOriginal("CalDAV").setReplaceWith("CardDAV"));
        englishTranslations.add(TranslationItem.init().setOriginal("WebCalendar").setReplaceWith("WebAddressbook"));

        englishTranslations.add(TranslationItem.init().setOriginal("timetables").setReplaceWith("directories"));


        // German rules follow the same longest-first order within each word family.
        List<IReadTranslation> germanTranslations = new ArrayList<IReadTranslation>();
        tansCalToCon.put(TranslationLang.German, germanTranslations);

        germanTranslations.add(TranslationItem.init().setOriginal("helpdesk-a@support.example").setReplaceWith("helpdesk-b@support.example"));
        germanTranslations.add(TranslationItem.init().setOriginal("CalendarSync").setReplaceWith("ContactSync"));

        // "Kalenderdatenquellen" must precede "Kalenderdaten", which must precede "Kalender", so
        // that compounds are not split partway.
        germanTranslations.add(TranslationItem.init().setOriginal("Kalenderdatenquellen").setReplaceWith("Kontaktdatenquellen"));
        germanTranslations.add(TranslationItem.init().setOriginal("Kalenderdaten").setReplaceWith("Kontaktdaten"));

        // The inflected "WebKalendern" runs before "WebKalender", and both run before the bare
        // "Kalendern" and "Kalender" rules, which would otherwise consume their endings.
        germanTranslations.add(TranslationItem.init().setOriginal("WebKalendern").setReplaceWith("WebAdressbücher"));
        germanTranslations.add(TranslationItem.init().setOriginal("WebKalender").setReplaceWith("WebAdressbuch"));
        germanTranslations.add(TranslationItem.init().setOriginal("Kalendern").setReplaceWith("Adressbücher"));
        germanTranslations.add(TranslationItem.init().setOriginal("Kalender").setReplaceWith("Adressbuch"));

        // "Termine" before "Termin" so the plural maps to "Kontakte & Gruppen" rather than
        // "Kontakte".
        germanTranslations.add(TranslationItem.init().setOriginal("Termine").setReplaceWith("Kontakte & Gruppen"));
        germanTranslations.add(TranslationItem.init().setOriginal("Termin").setReplaceWith("Kontakt"));

        germanTranslations.add(TranslationItem.init().setOriginal("CalDAV").setReplaceWith("CardDAV"));
        germanTranslations.add(TranslationItem.init().setOriginal("WebCalendars").setReplaceWith("WebAdressbücher"));
        germanTranslations.add(TranslationItem.init().setOriginal("WebCalendar").setReplaceWith("WebAdressbuch"));

        germanTranslations.add(TranslationItem.init().setOriginal("Stundenpläne").setReplaceWith("Kontaktlisten"));

        // The lowercase form is handled last, after every capitalised compound has been replaced.
        germanTranslations.add(TranslationItem.init().setOriginal("kalender").setReplaceWith("adressbuch"));

    }

    /**
     * Translates every text in the activity's content view. It is a no-op for any other app.
     */
    public static void applyTranslation(Activity activity, EKnownApps currentApp)
    {
        try
        {
            // apply translation only if the current app is ContactSync
            if(currentApp != EKnownApps.ContactSync) return;
            AppDataTypeTranslationHelper.replaceText(activity, tansCalToCon.get(TranslationLang.getCurrentDeviceLang()));
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Returns the input unchanged for other apps or when replacement throws; otherwise it returns
     * the rewritten string.
     */
    public static String applyTranslation(String text, EKnownApps currentApp)
    {
        try
        {
            // apply translation only if the current app is ContactSync
            if(currentApp != EKnownApps.ContactSync) return text;
            return AppDataTypeTranslationHelper.replaceText(text, tansCalToCon.get(TranslationLang.getCurrentDeviceLang()));
        }
        catch (Exception ex)
        {

        }
        return text;
    }

    /**
     * Walks the given view's subtree. Only a ViewGroup is processed, so a lone TextView passed
     * here is left as it is.
     */
    public static void applyTranslation(View view, EKnownApps currentApp)
    {
        try
        {
            // apply translation only if the current app is ContactSync
            if(currentApp != EKnownApps.ContactSync) return;
            if(!(view instanceof ViewGroup)) return;

            List<IReadTranslation> translations = tansCalToCon.get(TranslationLang.getCurrentDeviceLang());
            AppDataTypeTranslationHelper.replaceTextInViewGroup((ViewGroup)view, translations);
        }
        catch (Exception ex)
        {

        }
    }
}
