/*
 * Builds a catalogue of known CalDAV servers and hosted calendar services and hands it out sorted
 * by display name. Each entry pairs a provider type from CalDAVProviderAppInternal, a display
 * name, a server URL and, for some entries, a hint string resource id. Many URLs are templates:
 * placeholder text from EAdditionalConfigParts is joined into them by string concatenation, so one
 * entry covers every host of a self-hosted product. The constructor appends all entries and then
 * sorts them by name, ignoring case, so callers see alphabetical order rather than the order of
 * the add calls. The only outside state read is the Google base URL from the app settings
 * singleton during construction.
 */
package com.misario.activities.support;

import com.misario.activities.newui.support.KnownServerOrServiceVendor_CalDAV;
import com.misario.appdatabase.webical.CalDAVProviderAppInternal;
import com.misario.appstate.AppState;
import com.misario.library.R;
import com.valvolia.activities.support.EAdditionalConfigParts;
import com.valretor.StringUtilsNew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Instances implement Serializable, and Java deserialization restores the stored list without
 * running the constructor below. A restored object therefore keeps the URLs, the Google one
 * included, as they were when the object was first built.
 */
public class CalDAVConfigSupport implements Serializable{
    
    /**
     * Java serialization compares this value with the one stored in the stream. Changing it makes
     * instances serialized under the old value fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 7575458305208610550L;
    
    /**
     * Filled and sorted once in the constructor and never reassigned. The final keyword fixes only
     * the reference; the list itself stays a mutable ArrayList, and the getter returns it
     * directly.
     */
    private final List<KnownServerOrServiceVendor_CalDAV> knownServer;
    
    /**
     * Each call rebuilds every entry, reads the app settings and sorts again. A caller that needs
     * the catalogue several times can keep one instance instead of constructing a new one.
     */
    public CalDAVConfigSupport(){
         // An ArrayList keeps insertion order until the sort at the end. It also accepts entries
         // whose names or URLs repeat, as several do below.
         this.knownServer = new ArrayList<>();
         
        
        // Three-argument entries take provider type, display name and URL. A URL with no
        // placeholder, like this one, is already complete.
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Teambox", "https://live.teambox.eu/"));
        // Fixed URL with a deeper path; the entry takes the URL exactly as written.
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "T-Online", "https://spica.t-online.de/spica-calendar/caldav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Animana", "https://" + EAdditionalConfigParts.SystemName.getUrlPart() + ".animana.com/calendar/" + EAdditionalConfigParts.UserAccount.getUrlPart() + "/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Bluehost", "https://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + ".bluehost.com:2080/calendars/" + EAdditionalConfigParts.UserAccount.getUrlPart() + "/"));
        // DomainOrIP leaves the port to the template. The two Synology entries therefore differ
        // only in scheme and fixed port: http on 5000 here, https on 5001 next.
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Synology Calendar (http)", "http://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + ":5000/caldav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Synology Calendar (https)", "https://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + ":5001/caldav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "cPanel", "https://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + ":2080/rpc/"));
        // The four-argument form adds an Android string resource id from R.string as a hint stored
        // with the entry. Zoho and Zoho EU share both URL and hint and differ only in display
        // name.
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Zoho", "https://calendar.zoho.com/caldav/", R.string.zohoAppSpecificPasswordHint));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Zoho EU", "https://calendar.zoho.com/caldav/", R.string.zohoAppSpecificPasswordHint));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Mail.com", "https://caldav.mail.com/" + EAdditionalConfigParts.UserAccount.getUrlPart() + "/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "MyMts", "https://m.mymts.net/dav/"));
        
        // Entries outside the generic type pass their own CalDAVProviderAppInternal value, here
        // DavidFX. This template uses DomainOrIPAndPort and adds no port of its own, unlike
        // DomainOrIP templates such as cPanel's :2080.
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.DavidFX, "David.fx", "https://" + EAdditionalConfigParts.DomainOrIPAndPort.getUrlPart() + "/caldav/"));
        
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "SOGo", "https://" + EAdditionalConfigParts.DomainOrIPAndPort.getUrlPart() + "/SOGo/dav/" + EAdditionalConfigParts.UserAccount.getUrlPart() + "/"));
        
        // Yahoo has a fixed URL plus its own guided-configuration hint resource.
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Yahoo", "https://caldav.calendar.yahoo.com/dav/", R.string.YahooGuidedConfigHint));
        
        // The base URL is read from AppState settings when this line runs and joined into a plain
        // string. A later change to that setting does not reach an instance that is already built.
        // The account placeholder and /user/ follow the base URL.
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.Google, "Google", AppState.getInstance().getSettings().GetGoogleCalDAVURL() + EAdditionalConfigParts.UserAccount.getUrlPart() + "/user/"));
        
        // Zimbra and Scalix both take DomainOrIPAndPort but differ in scheme: https here, http on
        // the next entry.
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Zimbra", "https://" + EAdditionalConfigParts.DomainOrIPAndPort.getUrlPart() + "/dav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Scalix", "http://" + EAdditionalConfigParts.DomainOrIPAndPort.getUrlPart() + "/api/dav/"));
        // Provider type and display name are independent arguments. This entry is tagged Daylite,
        // as are Daylite, Daylite Cloud, lms.at and 1CRM below, five entries in all.
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.Daylite, "Apple Calendar Server", "https://" + EAdditionalConfigParts.DomainOrIPAndPort.getUrlPart() + "/calendars/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "SabreDAV", "https://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + "/sabredav/calendarserver.php/calendars/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "eGroupware", "https://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + "/egroupware/groupdav.php/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Kerio Mail Server", "https://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + "/calendars/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Advolux", "http://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + ":5232/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Kerio Connect Server", "http://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + "/caldav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "DAViCal", "http://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + "/caldav.php/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Oracle/Sun Convergence", "http://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + "/davserver/dav/home/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Oracle Calendar Server", "http://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + "/dav/principals/" + EAdditionalConfigParts.UserAccount.getUrlPart() + "/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Oracle Beehive", "https://stbeehive.oracle.com/caldav/st/home/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Oracle UnifiedCommunicationsSuite", "http://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + "/dav/principals/" + EAdditionalConfigParts.UserAccount.getUrlPart() + "/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "CommuniGate Pro", "https://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + ":9001/CalDAV/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "IceWarp Messaging Server", "http://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + "/webdav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Zarafa", "http://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + "/caldav/"));
        // DavMail gets its own provider type. Its template inserts the host placeholder and ends
        // in /users/ with no account placeholder.
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.DavMail, "DavMail", "http://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + "/users/"));
        // OwnCloud 4-8 and OwnCloud >= 9 share the host placeholder and the /remote.php/ prefix.
        // They differ only in the final segment, caldav versus dav.
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "OwnCloud 4-8", "https://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + "/remote.php/caldav/"));
        
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Zulu", "http://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + "/zulu/calendars/"));
        
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "MedoCheck", "https://api.medocheck.com/CalDav/Calendar/"));
        
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "OwnCloud >= 9", "https://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + "/remote.php/dav/"));
        
        // Nextcloud and OwnCloud >= 9 build the same template, so only the display name tells them
        // apart once the list is sorted.
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Nextcloud", "https://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + "/remote.php/dav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Radical", "http://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + "/" + EAdditionalConfigParts.UserAccount.getUrlPart() + "/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "SmarterMail", "http://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + "/WebDAV/"));
        // Daylite and Daylite Cloud share a provider type. The self-hosted entry takes a host
        // placeholder over http; the cloud entry is a fixed https URL.
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.Daylite, "Daylite", "http://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + "/calendars/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.Daylite, "Daylite Cloud", "https://caldav.marketcircle.net/"));
        // GoDaddy has its own provider type and a fixed host and port, so the account placeholder
        // is the only part joined in.
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GoDaddy, "GoDaddy", "https://caldav.secureserver.net:8443/principals/users/" + EAdditionalConfigParts.UserAccount.getUrlPart()  + "/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "OSAF Chandler Server", "http://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + "/dav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Hitask CalDAV Server", "http://secure.hitask.com/calendar/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.MeetingMaker, "Meeting Maker Server", "http://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + "/mmcaldav/dav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Group Office Server", "http://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + "/caldav/calendars/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Folio Cloud", "https://at.folio.fabasoft.com/folio/caldav/"));
        // After lowering, 'baikal < 3.0 ' sorts before 'baikal >= 3.0' because the first differing
        // character is '<' (60) against '>' (62).
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Baikal < 3.0 ", "http://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + "/baikal/cal.php/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Baikal >= 3.0", "http://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + "/baikal/html/dav.php/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "CoSpace", "https://dav.cospace.cloud/caldav/"));
        
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Bell", "https://dav.webmail.bell.net/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Repman", "https://sync.repman.ca/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "all-inkl.com", "https://webmail.all-inkl.com/calendars/"));
        
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Top Farmplan", "\thttps://webdav.topfarmplan.de/caldav"));

        // The iCloud entry carries a two-factor hint resource alongside a fixed URL.
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Apple iCloud", "https://caldav.icloud.com/", R.string.iCloudGuidedConfigTwoFactorHint));
        
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Strato Webmail", "https://dav.webmail.strato.de/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "iServ", "https://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + "/caldav/" + EAdditionalConfigParts.UserAccount.getUrlPart() + "/home/"));
        // SystemName becomes a path segment under a fixed host and is followed by /dav/1/. A hint
        // resource is attached through the four-argument form.
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Terminland", "https://www.terminland.de/" + EAdditionalConfigParts.SystemName.getUrlPart() +  "/dav/1/",R.string.TerminlangGuidedConfigHint));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "CriticalPath", "http://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + "/calendars/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "MyKolab", "https://caldav.mykolab.com/calendars/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "mail.de", "https://kalender.mail.de/calendars/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Posteo", "https://posteo.de:8443/calendars/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Kronolith/Horde", "https://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + "/horde/rpc.php/calendars/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "atmail", "https://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + ":8008/calendars/users/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "telenet.be", "https://mail.telenet.be/dav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Bedework", "https://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + "/ucaldav/" + EAdditionalConfigParts.UserAccount.getUrlPart() + "/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Memotoo", "https://sync.memotoo.com:443/calDAV/"));
        // Open-Xchange is tagged Tine, like the Tine entry below. Its template puts the fixed
        // label dav. in front of the host placeholder instead of using the placeholder as the
        // whole host.
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.Tine, "Open-Xchange", "http://dav." + EAdditionalConfigParts.DomainOrIP.getUrlPart() + "/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "SnapAppointments", "https://calendar.snapappointments.com/"));

        // Like the GMX entries below, this puts the account placeholder straight after the host
        // and adds an app-specific password hint.
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Web.de", "https://caldav.web.de/" + EAdditionalConfigParts.UserAccount.getUrlPart() + "/", R.string.webdeAppSpecificPasswordConfigHint));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Yandex", "https://caldav.yandex.ru/", R.string.YandexGuidedConfigTwoFactorHint));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "AOL", "https://caldav.aol.com/", R.string.aolAppSpecificPasswordHint));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Daybyday", "http://caldav.daybyday.de/"));
        // Tagged Daylite while using a fixed URL with no placeholder.
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.Daylite, "lms.at", "https://lms.at/xocal-dav/"));
        
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Fruux", "https://dav.fruux.com/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Mailbox.org", "https://dav.mailbox.org/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.Daylite, "1CRM", "http://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + "/caldav.php/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Xandikos", "https://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + "/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "MailEnable", "http://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + "/calendar/"));
        
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Contactoffice", "http://www.contactoffice.com/dav/"));
        
        // The two GMX entries differ in host, gmx.net versus gmx.com, and share the same hint
        // resource. CaraMail next uses the gmx.com template without a hint.
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "GMX AT, DE, CH", "https://caldav.gmx.net/" + EAdditionalConfigParts.UserAccount.getUrlPart() + "/", R.string.gmxAppSpecificPasswordHint));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "GMX other countries", "https://caldav.gmx.com/" + EAdditionalConfigParts.UserAccount.getUrlPart() + "/", R.string.gmxAppSpecificPasswordHint));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "CaraMail", "https://caldav.gmx.com/" + EAdditionalConfigParts.UserAccount.getUrlPart() + "/"));
        // Tine uses DomainOrIPAndPort, so its template has no fixed port. It shares the Tine
        // provider type with Open-Xchange.
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.Tine, "Tine", "http://"+ EAdditionalConfigParts.DomainOrIPAndPort.getUrlPart() +"/tine/calendars/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Bynari", "http://"+ EAdditionalConfigParts.DomainOrIP.getUrlPart() +"/dav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Cozy-WebDAV", "http://"+ EAdditionalConfigParts.DomainOrIPAndPort.getUrlPart() +"/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Calypso", "http://"+ EAdditionalConfigParts.DomainOrIP.getUrlPart() +"/" + EAdditionalConfigParts.UserAccount.getUrlPart() + "/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Bitrix", "http://"+ EAdditionalConfigParts.DomainOrIP.getUrlPart() +".bitrix24.com/bitrix/groupdav.php/s1/" + EAdditionalConfigParts.UserAccount.getUrlPart() + "/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "One.com", "https://caldav.one.com/principals/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "MobileOffice.biz", "https://mail.mobileoffice.biz/"));
        // Fixed URL that already ends in /dav/calendars/, with an app-specific password hint.
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "FastMail", "https://caldav.fastmail.com/dav/calendars/", R.string.fastmailAppSpecificPasswordConfigHint));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "EVO Mail Server", "https://" + EAdditionalConfigParts.DomainOrIP.getUrlPart() + ":8443/calendars/" + EAdditionalConfigParts.UserAccount.getUrlPart()+ "/default/"));

        // Once lowered, names starting with digits sort ahead of letters, since '1' is 49 and 'a'
        // is 97. Among them '&' (38) comes before '-' (45) and 'c' (99), so the order is 1&1 Mail
        // Business (Mailexchange), then 1-grid, then 1CRM.
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV,  "1&1 Mail Business (Mailexchange)", "https://dav.mailxchange.1and1.com/caldav/"));

        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV,  "Flowfact", "https://syncservice.flowfact.com/dav.php/"));
        // Here the account placeholder forms the subdomain instead of a path segment, so the host
        // name itself depends on it.
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV,  "Blaucloud.de", "https://" + EAdditionalConfigParts.UserAccount.getUrlPart() + ".blaucloud.de/remote.php/caldav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Group Office", "https://" + EAdditionalConfigParts.DomainOrIPAndPort + "/caldav"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Mailfence", "https://mailfence.com/dav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "MDaemon", "https://" + EAdditionalConfigParts.DomainOrIP + "/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Xandikos", "https://" + EAdditionalConfigParts.DomainOrIP + "/"));
        // The only entry tagged with the Magenta provider type.
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.Magenta, "Magenta Webmail", "https://webmail.mymagenta.at/caldav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Forpsi", "https://email.forpsi.com/caldav/" + EAdditionalConfigParts.UserAccount + "/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "PrivateEmail", "https://dav.privateemail.com/"));
        // Zoho CRM reuses the Zoho hint resource but has its own host and an account-specific path
        // ending in /default/.
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Zoho CRM", "https://crm.zoho.com/caldav/" + EAdditionalConfigParts.UserAccount.getUrlPart() + "/default/", R.string.zohoAppSpecificPasswordHint));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "CarrierZone", "https://sync.carrierzone.com/caldav/"));
        
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "HostPoint", "https://caldav.hostpoint.ch/caldav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "cloudamo", "https://" + EAdditionalConfigParts.DomainOrIP + "/remote.php/dav/"));
        // The account placeholder follows /dav/users/ under a fixed host.
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "DingTalk", "https://calendar.dingtalk.com/dav/users/" + EAdditionalConfigParts.UserAccount.getUrlPart() + "/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "luckycloud", "https://office.luckycloud.de/SOGo/dav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Davis", "https://" + EAdditionalConfigParts.DomainOrIP + "/dav"));
        // The two ServerMX entries build the same URL and differ only by display name, so either
        // choice yields the same server address.
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "ServerMX SOGo 2", "https://sogo.servermx.com/SOGo/dav/" + EAdditionalConfigParts.UserAccount.getUrlPart() + "/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "ServerMX SOGo 5", "https://sogo.servermx.com/SOGo/dav/" + EAdditionalConfigParts.UserAccount.getUrlPart() + "/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Telstra", "https://calendar.telstra.com/calendars/" + EAdditionalConfigParts.UserAccount.getUrlPart() + "/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Ziggo", "https://sync.ziggo.nl/caldav/"));

        // Fixed-URL entries can still carry a hint resource, as here and for Woelkli below.
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Disroot", "https://cloud.disroot.org/remote.php/dav/", R.string.disrootAppSpecificPasswordHint));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Dolibarr", "https://server.example.com/dolibarr/htdocs/cdav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "DPCalendar for Joomla", "https://" + EAdditionalConfigParts.DomainOrIP + "/components/com_dpcalendar/caldav.php/calendars/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "EDIS", "https://dav.edis.at/"));

        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Hetzner KonsoleH", "https://webmail." + EAdditionalConfigParts.DomainOrIP + "/rpc.php/calendars/"));

        // Plain fixed URL with no placeholder and no hint, using the three-argument form.
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Infomaniak", "https://sync.infomaniak.com/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Kopano", "https://" + EAdditionalConfigParts.DomainOrIP + ":8443/caldav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Liberta", "https://sync.ziggo.nl/caldav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Runbox", "https://dav.runbox.com/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Vivaldi", "https://calendar.vivaldi.net/calendars/" + EAdditionalConfigParts.UserAccount + "/default/"));

        // Pairs a fixed URL with its own app-specific password hint resource.
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Woelkli", "https://cloud.woelkli.com/remote.php/dav/", R.string.WoelkliAppSpecificPasswordHint));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Zaclys", "https://" + EAdditionalConfigParts.DomainOrIP + ".zaclys.com/remote.php/dav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Netcologne", "https://sync.comcenter.netcologne.de/caldav/" + EAdditionalConfigParts.SystemName));
        // The explicit :443 is the default https port, so this URL reaches the same port as one
        // written without it.
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "1-grid", "https://mail01.1-grid.com:443/WebDAV/cal/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "MOCO", "https://" + EAdditionalConfigParts.SystemName + ".mocoapp.com/caldav/principal/", R.string.MOCOAppSpecificPasswordHint));
        // Added last, but its place after sorting comes from its lowered name 'salud total', not
        // from this position.
        this.knownServer.add(new KnownServerOrServiceVendor_CalDAV(CalDAVProviderAppInternal.GenericCalDAV, "Salud Total", "https://www.saludtotal.mx/dav/index.php/calendars/"));

        // order vendors alphabetically by name, ignoring case
        Collections.sort(knownServer, new Comparator<KnownServerOrServiceVendor_CalDAV>() {
            // Collections.sort is stable. Names that are equal after lowering, such as the two
            // Xandikos entries, stay in the order they were added.
            @Override
            public int compare(final KnownServerOrServiceVendor_CalDAV arg0, final KnownServerOrServiceVendor_CalDAV arg1) {
                // Each name passes through StringUtilsNew.ReturnStringOrNothing and is lowered
                // before compareTo, which compares UTF-16 code units. Lowering changes the result:
                // in original case 'all-inkl.com' against 'AOL' compares 'a' (97) with 'A' (65)
                // and puts AOL first. Lowered, it compares 'l' (108) with 'o' (111) and puts
                // all-inkl.com first.
                return StringUtilsNew.ReturnStringOrNothing(arg0.getVendorName()).toLowerCase().compareTo(StringUtilsNew.ReturnStringOrNothing(arg1.getVendorName()).toLowerCase());
            }
        });
    }
    /**
     * Returns the sorted list this instance owns, not a copy. Any change a caller makes, such as
     * adding or removing an entry, is seen by every later caller of the same instance.
     */
    public List<KnownServerOrServiceVendor_CalDAV> GetKnownServerOrServiceVendors(){
        return this.knownServer;
    }
}
