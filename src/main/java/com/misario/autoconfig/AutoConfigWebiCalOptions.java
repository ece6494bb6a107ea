/*
 * Mutable holder for the options parsed from a configuration Uri fragment and read back when
 * creating the device calendar and the WebiCal. Each field starts at the value used when its
 * option is absent, so a fragment may give any subset of options; setters are called once per
 * matching option and a later one overwrites an earlier one. Sync direction starts as null, and
 * that null is what lets the creator derive the direction from the two sync flags.
 */
package com.misario.autoconfig;

import com.misario.appdatabase.webical.CalDAVProviderAppInternal;
import com.misario.appdatabase.webical.WebiCalCalDAVTimespan;
import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.activities.datatypes.EWebDavProvider;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.velverex.common.DefaultCalendarSettings;

public class AutoConfigWebiCalOptions
{
    /**
     * HTTP is the fallback both when no connectiontype option is given and when its value is not
     * recognised.
     */
    private ESyncMode connectionType = ESyncMode.HTTP;
    /**
     * False unless a "usessl=true" option is given; ignored for local file and Cloud connections.
     */
    private boolean useSSL;
    /**
     * Used as the device calendar name when no calendarname option is given.
     */
    private String calendarName = "DefaultCalendarName";
    private String webiCalName = "";
    private int calendarColor = DefaultCalendarSettings.DefaultCalendarColor;
    private String calendarOwnerMail = "";
    /**
     * Username, password and certificate alias stay null when their options are absent and are
     * passed on as null.
     */
    private String username;
    private String password;
    private String clientCertificateAlias;
    private boolean twoWaySync;
    private boolean useOptimizedOneWaySync;
    /**
     * Defaults to true, but an explicit isusereditable option with any value other than "true"
     * sets it to false.
     */
    private boolean isUserEditable = true;
    private CalDAVProviderAppInternal caldavProvider = CalDAVProviderAppInternal.GenericCalDAV;
    private EWebDavProvider webdavProvier = EWebDavProvider.GenericWebDAV;
    /**
     * Default limit applied when no usetimerange option is given.
     */
    private WebiCalCalDAVTimespan alternativeTimeRange = WebiCalCalDAVTimespan.getDefaultLimit();
    /**
     * Null means no syncdirection option was seen; any non-null value overrides the twowaysync and
     * optimizedonewaysync flags.
     */
    private ESyncDirection syncDirection = null;

    public WebiCalCalDAVTimespan getAlternativeTimeRange()
    {
        return alternativeTimeRange;
    }

    public CalDAVProviderAppInternal getCaldavProvider()
    {
        return caldavProvider;
    }

    public int getCalendarColor()
    {
        return calendarColor;
    }

    public String getCalendarName()
    {
        return calendarName;
    }

    public String getCalendarOwnerMail()
    {
        return calendarOwnerMail;
    }

    public String getClientCertificateAlias()
    {
        return clientCertificateAlias;
    }

    public ESyncMode getConnectionType()
    {
        return connectionType;
    }

    public String getPassword()
    {
        return password;
    }

    public ESyncDirection getSyncDirection()
    {
        return syncDirection;
    }

    public String getUsername()
    {
        return username;
    }

    public EWebDavProvider getWebdavProvier()
    {
        return webdavProvier;
    }

    public String getWebiCalName()
    {
        return webiCalName;
    }

    public boolean isTwoWaySync()
    {
        return twoWaySync;
    }

    public boolean isUseOptimizedOneWaySync()
    {
        return useOptimizedOneWaySync;
    }

    public boolean isUserEditable()
    {
        return isUserEditable;
    }

    public boolean isUseSSL()
    {
        return useSSL;
    }

    public void setAlternativeTimeRange(WebiCalCalDAVTimespan alternativeTimeRange)
    {
        this.alternativeTimeRange = alternativeTimeRange;
    }

    public void setCaldavProvider(CalDAVProviderAppInternal caldavProvider)
    {
        this.caldavProvider = caldavProvider;
    }

    public void setCalendarColor(int calendarColor)
    {
        this.calendarColor = calendarColor;
    }

    public void setCalendarName(String calendarName)
    {
        this.calendarName = calendarName;
    }

    public void setCalendarOwnerMail(String calendarOwnerMail)
    {
        this.calendarOwnerMail = calendarOwnerMail;
    }

    public void setClientCertificateAlias(String clientCertificateAlias)
    {
        this.clientCertificateAlias = clientCertificateAlias;
    }

    public void setConnectionType(ESyncMode connectionType)
    {
        this.connectionType = connectionType;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public void setSyncDirection(ESyncDirection syncDirection)
    {
        this.syncDirection = syncDirection;
    }

    public void setTwoWaySync(boolean twoWaySync)
    {
        this.twoWaySync = twoWaySync;
    }

    public void setUseOptimizedOneWaySync(boolean useOptimizedOneWaySync)
    {
        this.useOptimizedOneWaySync = useOptimizedOneWaySync;
    }

    public void setUserEditable(boolean userEditable)
    {
        isUserEditable = userEditable;
    }

    /**
     * No check is made here; an empty value from "username=" is stored as an empty string, not
     * null.
     */
    public void setUsername(String username)
    {
        this.username = username;
    }

    public void setUseSSL(boolean useSSL)
    {
        this.useSSL = useSSL;
    }

    /**
     * Stores whatever EWebDavProvider.fromAutoConfigValue returned for the option, replacing the
     * GenericWebDAV default.
     */
    public void setWebdavProvier(EWebDavProvider webProvider)
    {
        this.webdavProvier = webProvider;
    }

    public void setWebiCalName(String webiCalName)
    {
        this.webiCalName = webiCalName;
    }
}
