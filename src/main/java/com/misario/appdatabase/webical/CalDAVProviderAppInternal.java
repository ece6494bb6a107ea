/*
 * Maps each supported CalDAV server type to four forms: the integer kept in the database, a
 * display string resource, the CalDAVProvider value used by the web library, and the name used in
 * autoconfig data. The two static lookups scan the constants with EnumUtilsHelper. Each uses a
 * small ToValue adapter to choose which field to compare, and falls back to GenericCalDAV through
 * coalesce. The other methods are accessors and Google checks.
 */
package com.misario.appdatabase.webical;

import com.base.NullHelper;
import com.zenrazo.EnumUtilsHelper;
import com.misario.library.R;
import com.valvolia.activities.support.IKnownProvider;
import com.valvolia.calendarcontactsyncui.spinner.DisplayEnum;
import com.ixroria.DoNotObfuscate;
import com.talbenia.caldav.CalDAVProvider;

public enum CalDAVProviderAppInternal implements DisplayEnum, IKnownProvider<CalDAVProvider>, DoNotObfuscate {
    /**
     * Database IDs do not follow declaration order: GenericCalDAVWithForcedGET stores 8 and
     * Magenta stores 9, so a saved 8 reads back as the forced GET variant. Each value from 0 to 9
     * is used exactly once, and none may be reused.
     */
    GenericCalDAV(0, R.string.GenericCalDAVType, CalDAVProvider.GenericCalDAV, "Generic"),
    GenericCalDAVWithForcedGET(8, R.string.GenericCalDAVWithForcedGETType, CalDAVProvider.GenericCalDAVWithForcedGET, "GenericForceGET"),
    DavidFX(1, R.string.DavidFXType, CalDAVProvider.DavidFX, "DavidFX"),
    DavMail(2, R.string.DavMailType, CalDAVProvider.DavMail, "DavMail"),
    Daylite(3, R.string.DayliteType, CalDAVProvider.Daylite, "Daylite"),
    MeetingMaker(4, R.string.MeetingMakerType, CalDAVProvider.MeetingMaker, "MeetingMaker"),
    GoDaddy(5, R.string.GoDaddyType, CalDAVProvider.GoDaddy, "GoDaddy"),
    Google(6, R.string.GoogleType, CalDAVProvider.Google, "Google"),
    Tine(7, R.string.TineType, CalDAVProvider.Tine, "Tine"),
	Magenta(9, R.string.MagentaType, CalDAVProvider.Magenta, "Magenta");

    private final int databaseRepresentation;
    private final CalDAVProvider webLibraryRepresentation;
    private final String autoconfigRepresentation;
    private final int displayRIDRepresentation;

    CalDAVProviderAppInternal(int databaseRepresentation, int displayRIDRepresentation, CalDAVProvider webLibraryRepresentation, String autoconfigRepresentation)
    {
        this.databaseRepresentation = databaseRepresentation;
        this.displayRIDRepresentation = displayRIDRepresentation;
        this.webLibraryRepresentation = webLibraryRepresentation;
        this.autoconfigRepresentation = autoconfigRepresentation;
    }

    public static CalDAVProviderAppInternal fromAutoConfigString(String autoconfigString){

        // The adapter makes getMatchingEnum compare the given string with each constant's
        // autoconfig name. For example, "GenericForceGET" yields GenericCalDAVWithForcedGET.
        EnumUtilsHelper.ToValue<CalDAVProviderAppInternal,String> o = new EnumUtilsHelper.ToValue<CalDAVProviderAppInternal, String>(){
            @Override
            public String to(CalDAVProviderAppInternal value) {
                return value.getAutoconfigRepresentation();
            }
        };
        // When the match result is null, coalesce substitutes GenericCalDAV, so an unrecognised
        // autoconfig string selects the generic provider.
        return NullHelper.coalesce(EnumUtilsHelper.getMatchingEnum(CalDAVProviderAppInternal.class, autoconfigString, o), GenericCalDAV);
    }

    /**
     * Takes the stored integer ID. For example, 6 yields Google, and an ID matched by no constant
     * ends as GenericCalDAV through the same coalesce step.
     */
    public static CalDAVProviderAppInternal fromDatabaseString(Integer databaseID){
        EnumUtilsHelper.ToValue<CalDAVProviderAppInternal,Integer> o = new EnumUtilsHelper.ToValue<CalDAVProviderAppInternal, Integer>(){
            @Override
            public Integer to(CalDAVProviderAppInternal value) {
                return value.getDatabaseRepresentation();
            }
        };
        return NullHelper.coalesce(EnumUtilsHelper.getMatchingEnum(CalDAVProviderAppInternal.class, databaseID, o), GenericCalDAV);
    }

    public String getAutoconfigRepresentation() {
        return autoconfigRepresentation;
    }

    public Integer getDatabaseRepresentation() {
        return databaseRepresentation;
    }

    public int getDisplayStringRID(){
        return this.displayRIDRepresentation;
    }

    public CalDAVProvider getWebLibraryRepresentation(){

        return this.webLibraryRepresentation;
    }

    public boolean isGoogle(){
        return this == Google;
    }

	/**
	 * Returns true only for Google, the same test as isGoogle, so both checks have to be kept in
	 * step if another provider is given OAuth.
	 */
	public boolean supportsOAuth(){
		return this == Google;
	}
}
