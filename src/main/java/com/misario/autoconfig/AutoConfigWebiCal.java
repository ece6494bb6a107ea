/*
 * Turns a configuration Uri into a stored web calendar subscription: the fragment is parsed into
 * options, the scheme-specific part is rebuilt into the server URL, a local device calendar is
 * created, and a WebiCal combining all three is inserted into the app database. The steps run in
 * that order inside one try block, so a failure while parsing or building the URL happens before
 * any device calendar is created. Every failure is logged and reported as false rather than
 * thrown.
 */
package com.misario.autoconfig;

import android.net.Uri;

import com.misario.DeviceInteraction;
import com.misario.androidaccounts.AccountManagement;
import com.misario.appdatabase.access.AppWebiCalDatabaseAccessLegacy;
import com.misario.appdatabase.webical.CalDAVProviderAppInternal;
import com.misario.appdatabase.webical.WebCalendarPrimary;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appdatabase.webical.WebiCalCalDAVTimespan;
import com.misario.calendarmanagement.CalendarObject;
import com.galsaRo.MyLogger;
import com.valvolia.activities.datatypes.EComplexConfigActive;
import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.activities.datatypes.EWebDavProvider;
import com.valvolia.calendarcontactsyncui.helper.ColorHelper;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.velverex.common.DefaultCalendarSettings;
import com.valretor.StringUtilsNew;

public class AutoConfigWebiCal
{
    /**
     * Option names compared case-insensitively against the NAME part of each fragment option;
     * names not listed here are ignored.
     */
    private final static String ParamWebDAVProvider = "webdavprovider";
    private final static String ParamCalDAVProvider = "caldavprovider";
    private final static String ParamUseSSL = "usessl";
    /**
     * Boolean options are switched on only by a case-insensitive "true"; any other value leaves
     * the option at its default.
     */
    private final static String ParamValueBoolTrue = "true";
    private final static String ParamValueBoolFalse = "false";
    private final static String ParamValueConnectionTypeHTTP = "http";
    private final static String ParamValueConnectionTypeCalDAV = "caldav";
    private final static String ParamValueConnectionTypeLocalFile = "localfile";
    private final static String ParamValueConnectionTypeCloud = "cloud";
    private final static String ParamValueConnectionTypeFTP = "ftp";
    private final static String ParamConnectionType = "connectiontype";
    private final static String ParamUsername = "username";
    private final static String ParamPassword = "password";
    private final static String ParamClientCertificateAlias = "clientcertificatealias";
    private final static String ParamSyncCalendarName = "calendarname";
    private final static String ParamSyncCalendarColor = "calendarcolor";
    private final static String ParamSyncCalendarOwnerMail = "calendarownermail";
    private final static String ParamWebContactName = "name";
    private final static String ParamSyncDirection = "syncdirection";
    private final static String ParamTwoWaySync = "twowaysync";
    private final static String ParamOptimizedOneWaySync = "optimizedonewaysync";
    private final static String ParamIsUserEditable = "isusereditable";
    private final static String ParamUseTimeRange = "usetimerange";

    //TODO can we make this be a include file to be always up to date?
    public static final String ParamValueCalDAVProviderGeneric = "Generic";
    public static final String ParamValueCalDAVProviderAdvolux = "Advolux";
    public static final String ParamValueCalDAVProviderDaylite = "Daylite";
    public static final String ParamValueCalDAVProviderDavidFX = "DavidFX";
    public static final String ParamValueCalDAVProviderDavMail = "DavMail";
    public static final String ParamValueCalDAVProviderGoogle = "Google";
    public static final String ParamValueCalDAVProviderTine = "Tine";
    public static final String ParamValueCalDAVProviderGenericForceGet = "GenericForceGET";
    public static final String ParamValueCalDAVProviderMagenta = "Magenta";
    public static final String ParamValueCalDAVProviderGoDaddy = "GoDaddy";
    public static final String ParamValueCalDAVProviderMeetingMaker = "MeetingMaker";

    /*
Options are passed in the URI fragment:
"#" OPTION ( "#" OPTION)*
OPTION:   NAME "=" VALUE

connectiontype      http caldav localfile ftp cloud
*/





public static boolean CreateWebiCal(Uri uri)
{
    // Covers a Uri with no fragment as well, since splitting a null fragment throws and lands in
    // the catch below.
    try
    {
        AutoConfigWebiCalOptions options = GetOptions(uri);
        // Uses only the connection type and SSL flag from the parsed options; the remaining
        // options go to the calendar and the WebiCal.
        String url = GetURL(uri, options.getConnectionType(), options.isUseSSL());
        CalendarObject c = CreateCalendar(options);
        ESyncDirection syncDirection = options.getSyncDirection();

        // An explicit syncdirection option always wins; without it twowaysync takes precedence
        // over optimizedonewaysync, e.g. both set to "true" gives TwoWay.
        if(syncDirection == null)
        {
            ESyncDirection defaultValue = ESyncDirection.OneWayServerToClient;
            if(options.isTwoWaySync())
            {
                syncDirection = ESyncDirection.TwoWay;
            }
            else if(options.isUseOptimizedOneWaySync())
            {
                syncDirection = ESyncDirection.OneWayServerToClientOptimized;
            }
            else
            {
                syncDirection = ESyncDirection.OneWayServerToClient;
            }
        }
        WebiCal cal = new WebiCal(
                url,
                options.getUsername(),
                options.getPassword(),
                options.getClientCertificateAlias(),
                options.getConnectionType(),
                EComplexConfigActive.Active,
                WebCalendarPrimary.IsPrimary,
                options.getWebiCalName(), //Name
                options.getCaldavProvider(),
                c,
                options.getWebdavProvier(),
                options.getAlternativeTimeRange()
        );
        // Sync direction and editability are applied after construction because the constructor
        // does not take them.
        cal.setSyncDirection(syncDirection);
        cal.setCanBeEditedByTheUser(options.isUserEditable());
        // Reached only when calendar creation and construction succeeded; true means the insert
        // returned without throwing.
        new AppWebiCalDatabaseAccessLegacy().InsertWebIcalDatabase(cal);
        return true;
    }
    catch (Exception e)
    {
        //TODO catch error and show user "maybe there is an error with that url"
        MyLogger.Log(e, "Error creating webcontact from uri!");
        return false;
    }
}

private static AutoConfigWebiCalOptions GetOptions(Uri uri)
{
    AutoConfigWebiCalOptions options = new AutoConfigWebiCalOptions();

    // Android's Uri puts everything after the first '#' into the fragment, so "#a=1#b=2" yields
    // "a=1#b=2" and splits into two options.
    String[] params = uri.getFragment().split("#");

    for (String param : params)
    {
        // Limit 2 keeps any further '=' in the value, e.g. "password=a=b" gives "a=b"; entries
        // without '=' are skipped. A repeated name overwrites the earlier value.
        String[] paramValue = param.split("=", 2);
        if(paramValue.length != 2)
        {
            continue;
        }

        String paramName = paramValue[0];
        String value = paramValue[1];


        if(StringUtilsNew.EqualsIgnoreCaseAndNull(paramName, ParamConnectionType))
        {
            // An unrecognised connection type value leaves the current type, which defaults to
            // HTTP.
            if(StringUtilsNew.EqualsIgnoreCaseAndNull(value, ParamValueConnectionTypeCalDAV))
            {
                options.setConnectionType(ESyncMode.CalDAV);
            }
            else if(StringUtilsNew.EqualsIgnoreCaseAndNull(value, ParamValueConnectionTypeFTP))
            {
                options.setConnectionType(ESyncMode.FTP);
            }
            else if(StringUtilsNew.EqualsIgnoreCaseAndNull(value, ParamValueConnectionTypeHTTP))
            {
                options.setConnectionType(ESyncMode.HTTP);
            }
            else if(StringUtilsNew.EqualsIgnoreCaseAndNull(value, ParamValueConnectionTypeLocalFile))
            {
                options.setConnectionType(ESyncMode.File);
            }
            else if(StringUtilsNew.EqualsIgnoreCaseAndNull(value, ParamValueConnectionTypeCloud))
            {
                options.setConnectionType(ESyncMode.Cloud);
            }
        }
        else if(StringUtilsNew.EqualsIgnoreCaseAndNull(paramName, ParamSyncDirection))
        {
            options.setSyncDirection(ESyncDirection.fromAutoConfigValue(value));
        }
        else if(StringUtilsNew.EqualsIgnoreCaseAndNull(paramName, ParamOptimizedOneWaySync))
        {
            if(StringUtilsNew.EqualsIgnoreCaseAndNull(value, ParamValueBoolTrue))
            {
                options.setUseOptimizedOneWaySync(true);
            }
        }
        else if(StringUtilsNew.EqualsIgnoreCaseAndNull(paramName, ParamTwoWaySync))
        {
            if(StringUtilsNew.EqualsIgnoreCaseAndNull(value, ParamValueBoolTrue))
            {
                options.setTwoWaySync(true);
            }
        }
        else if(StringUtilsNew.EqualsIgnoreCaseAndNull(paramName, ParamUseSSL))
        {
            if(StringUtilsNew.EqualsIgnoreCaseAndNull(value, ParamValueBoolTrue))
            {
                options.setUseSSL(true);
            }
        }
        else if(StringUtilsNew.EqualsIgnoreCaseAndNull(paramName, ParamUsername))
        {
            options.setUsername(value);
        }
        else if(StringUtilsNew.EqualsIgnoreCaseAndNull(paramName, ParamPassword))
        {
            options.setPassword(value);
        }
        else if(StringUtilsNew.EqualsIgnoreCaseAndNull(paramName, ParamSyncCalendarName))
        {
            options.setCalendarName(value);
        }
        else if(StringUtilsNew.EqualsIgnoreCaseAndNull(paramName, ParamWebContactName))
        {
            options.setWebiCalName(value);
        }
        else if(StringUtilsNew.EqualsIgnoreCaseAndNull(paramName, ParamIsUserEditable))
        {
            // Unlike the other flags, this one is set both ways: any value other than "true" makes
            // the WebiCal not user-editable.
            options.setUserEditable(StringUtilsNew.EqualsIgnoreCaseAndNull(value, ParamValueBoolTrue));
        }
        else if(StringUtilsNew.EqualsIgnoreCaseAndNull(paramName, ParamWebDAVProvider))
        {
            options.setWebdavProvier(EWebDavProvider.fromAutoConfigValue(value));
        }
        else if(StringUtilsNew.EqualsIgnoreCaseAndNull(paramName, ParamCalDAVProvider))
        {
            options.setCaldavProvider(CalDAVProviderAppInternal.fromAutoConfigString(value));
        }
        else if(StringUtilsNew.EqualsIgnoreCaseAndNull(paramName, ParamSyncCalendarColor))
        {
            // The leading '#' is optional in the option, because '#' inside the fragment also
            // separates options; "ff0000" becomes "#ff0000" before parsing, with the default
            // calendar color passed alongside.
            String hexColor = value;
            if(!value.startsWith("#"))
            {
                hexColor = "#" + value;
            }
            options.setCalendarColor(ColorHelper.ParseHexColorValue(hexColor, DefaultCalendarSettings.DefaultCalendarColor));
        }
        else if(StringUtilsNew.EqualsIgnoreCaseAndNull(paramName, ParamSyncCalendarOwnerMail))
        {
            options.setCalendarOwnerMail(value);
        }
        else if(StringUtilsNew.EqualsIgnoreCaseAndNull(paramName, ParamClientCertificateAlias))
        {
            options.setClientCertificateAlias(value);
        }
        else if(StringUtilsNew.EqualsIgnoreCaseAndNull(paramName, ParamUseTimeRange))
        {
            // The value is parsed by the same routine used for stored time spans; without this
            // option the default limit from the options object stays.
            options.setAlternativeTimeRange(WebiCalCalDAVTimespan.parseFromDatabaseAndWebiCalString(value));
        }
    }

    return options;
}

/**
 * The dummy sync account is created before the calendar, and the calendar takes its name, color
 * and owner mail from the options.
 */
private static CalendarObject CreateCalendar(AutoConfigWebiCalOptions options)
{
    DeviceInteraction deviceInteraction = new DeviceInteraction();
    AccountManagement.CreateDummySyncAccount();
    return deviceInteraction.CreateNewCalendar(options.getCalendarName(), options.getCalendarColor(), options.getCalendarOwnerMail());
}

private static String GetURL(Uri uri, ESyncMode connectionType, boolean useSSL)
{
    String scheme = "";
    switch (connectionType)
    {
        case HTTP:
        case CalDAV:
            scheme = "http";
            break;
        case FTP:
            scheme = "ftp";
            break;
        case Cloud:
            scheme = "content";
            break;
        default:
            break;
    }

    // Cloud and local files ignore the SSL flag, so Cloud stays "content" even with usessl=true.
    if (useSSL && connectionType != ESyncMode.File && connectionType != ESyncMode.Cloud)
        scheme += 's';
    if (connectionType != ESyncMode.File) {
        // add scheme separator
        scheme += ':';
        if (!StringUtilsNew.StartWithIgnoreCase(uri.getSchemeSpecificPart(), "//"))
            scheme += "//";
    } else {
        scheme = scheme.replaceFirst("/","");
    }

    // getSchemeSpecificPart excludes the fragment, so the option string never ends up in the
    // stored URL; the Uri's original scheme is discarded.
    scheme += uri.getSchemeSpecificPart();
    return scheme;
}
}
