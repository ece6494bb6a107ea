/*
 * Supplies the in-app changelog to the shared base activity: the app's strategy object, the oldest
 * build covered, and a list of per-build entries built with ChangelogEntry's chained new, changed
 * and fixed calls. Entries are added newest first, down to build 412, which is also the build
 * number returned as the first one. The entries are plain text and carry no logic.
 */
package com.misario.activities.newui;

import com.misario.activities.newui.support.CalSyncActivityStrategy;
import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityChangelog;
import com.valvolia.activities.support.ChangelogEntry;
import com.valvolia.activities.support.IChangeHandler;

import java.util.ArrayList;
import java.util.List;

public class ActivityChangelog extends BaseActivityChangelog {
    /**
     * A fresh CalSyncActivityStrategy is created on every call, not cached.
     */
    @Override
    public IActivityStrategy getActivityStrategy() {
        return new CalSyncActivityStrategy();
    }

    /**
     * Returns 412, the build number of the last entry added to the list below.
     */
    @Override
    public int getFirstChangeLogBuildID() {
        return 412;
    }

    /**
     * Builds a new list on every call, ordered from the newest build down to 412.
     */
    @Override
    public List<IChangeHandler> getChangeLog() {
        final List<IChangeHandler> resultLog = new ArrayList<>();

        // Only this newest entry is keyed by the activity instance instead of a literal build
        // number. It covers old-appointment removal for calendars from other apps, visibility
        // overrides for online sources, new guided providers, the cancelled-occurrence workaround
        // and automatic configuration restore.
        resultLog.add(ChangelogEntry.forBuild(this)
                .addChanged("Adapted \"remove old appointments\" calendar management features to support calendars created by third party apps.")
                .addNew("Appointment visibility handling can now be customized for online calendar sources (e.g. to overrule the original appointment settings).")
                .addNew("Added MOCO to the known and guided calendar data providers.")
                .addNew("Added Salud Total to the known and guided calendar data providers.")
                .addNew("Added workaround to convert cancelled recurring appointment occurrences to EXDATEs as some online calendars only support the latter but Android calendars apps choose the former way to mark deleted appointment occurrences.")
                .addChanged("Improved handling of situations in which a known Android bug makes it necessary to restored configurations automatically."));

        // Build 433: manual calendar creation works again, notification permission support, and
        // the new default sync range.
        resultLog.add(ChangelogEntry.forBuild(433)
                .addFixed("Creating calendars manually is possible again.")
                .addFixed("Added support for new notification permission on Android 13 and later.")
                .addChanged("Changed default sync range from 6/6 to 12/6 (future/present in months)."));

        // Build 431: a warning when no calendar exists during calendar management, a new guided
        // provider, default alarms on import, and the sync statistics display.
        resultLog.add(ChangelogEntry.forBuild(431)
                .addNew("Added warning if no calendar was available on the device during the calendar management workflow.")
                .addNew("Added 1-grid to the known and guided calendar data providers.")
                .addFixed("Adding default alarms during import is now possible again.")
                .addChanged("Updated and improved detailed sync statistics display."));

        // Build 430 includes the confirmation dialog for critical calendar operations, which
        // warnDataLossBeforeOperation shows in the calendar management screen, along with export
        // storage, background sync and configuration backup changes.
        resultLog.add(ChangelogEntry.forBuild(430)
                .addFixed("Re-enabled the configuration overview start screen.")
                .addChanged("Updated default Memotoo configuration settings.")
                .addChanged("Improved scoped storage handling for calendar file exports.")
                .addChanged("Adaptions for Google's latest changes to Android (background autosync operations etc.)")
                .addNew("Improved handling of partially incorrect calendar definitions which are now skipped automatically - if possible.")
                .addNew("Additional confirmation dialog for critical calendar operations (e.g., clean or delete).")
                .addNew("Location and name of online configuration backup can now be freely chosen.")
                .addNew("Adaptions for Advolux CALDAV servers to support their non-standard-compliant behaviour.")
                .addNew("Added Ziggo to the known, tested, and guided configurations."));

        // Build 427: persistent file access permissions, extended configuration tips, and an
        // improved translation.
        resultLog.add(ChangelogEntry.forBuild(427)
                .addFixed("File access permissions for direct file syncs were not stored permanently \"enough\" on Android 11 and later.")
                .addNew("Extended config. tips for multiple services (two factor auth, app specific passwords).")
                .addFixed("Improved translation for the configuration screen"));

        // Build 425: permission changes for newer Android versions, per-configuration attendee
        // exports, URL line-break cleanup, yearly export files and a new permission request UI.
        resultLog.add(ChangelogEntry.forBuild(425)
                .addChanged("Removed the GET ACCOUNTS permission for modern Android versions that no longer require it.")
                .addNew("Attendee exports can now be configured individually for each configuration as well as globally.")
                .addChanged("Line breaks are now automatically removed from urls and paths to auto-correct typos.")
                .addNew("Export appointments can be saved in individual files, divided by first occurrence year.")
                .addNew("New UI and handling of permission requests.")
                .addNew("Extended integration of Google's Storage Access Framework.")
                .addNew("Added some new known and tested services to then guided configuration.")
                .addChanged("Necessary changes and behaviour adaptions for Android 11 and newer.")
                .addFixed("Improved handling of the back button for guided file, cloud and OAUTH sync configuration modes."));

        // Build 419: widget icon, a new guided calendar service, bulk removal of configurations
        // without a local calendar, FTP navigation, and the sync state table overflow handling.
        resultLog.add(ChangelogEntry.forBuild(419)
                        .addNew("Added the app icon to the widget.")
                .addNew("Support for the guided configuration of DingTalk calendars.")
                .addNew("Configurations which lost their local calendar can now be removed at once.")
                .addChanged("Improved navigation through FTP servers for the guided configuration.")
                 .addFixed("If the table of recorded sync states overflows the oldes one will now be removed to create space for new entries.")
                 .addChanged("Adapted guided configuration data for Fastmail calendars to reflect service changes."));

        // Build 417: the location permission needed for Wi-Fi-restricted sync, more sync state
        // details, widget loading, server encoding workarounds, IPv6 with custom ports, and
        // per-configuration sync time spans.
        resultLog.add(ChangelogEntry.forBuild(417)
                .addNew("Adaptations for new Android requirements, relevant for the option to (auto) sync only when your device is connected to a specific WIFI network is used. Getting information on which WIFI your device uses requires now the the \"fine location\" permission in Android.")
                .addChanged("Recorded sync states for each data source show now additional information.")
                .addFixed("Widgets load correctly on new Android versions.")
                .addNew("Handling servers correctly that unnecessarily html encode non ASCII chars.")
                .addChanged("Added additional information on Yandex app specific password generation.")
                 .addNew("Added workaround for the detection and automatic handling of artifical and faulty alarms added by KERIO to each appointment.")
                 .addNew("Extended the list of known services with, e.g., hostpoint.")
                 .addNew("Added support for IPv6 based connections with custom ports.")
                 .addNew("Sync statistics are now also stored in the sync state archive.")
                 .addNew("You can now configure the permitted sync timespan individuall for each configuration as well as globally for all configurations."));

        // Build 414: calendar restoration after a license change, the first dark mode, and minor
        // UI changes.
        resultLog.add(ChangelogEntry.forBuild(414)
                .addFixed("Automatically restoring calendars getting removed by Android after trial to pro transition.")
                .addNew("Added the first iteration of the dark mode.")
                .addChanged("Minor UI changes, e.g., the calendar color visualization uses now rounded corners.")
                .addNew("Improved Google calendar configuration for old Android versions."));

        // Build 412 is the oldest entry and matches getFirstChangeLogBuildID; it introduces the
        // sync history overview and this changelog itself.
        resultLog.add(ChangelogEntry.forBuild(412)
        .addChanged("Updated and adapted some descriptions to increase the awareness for some features, e.g, the the device can be copied to the clipboard if necessary.")
                .addNew("You can now look up a historic overview on the last 100 sync attempts, their states and any recognized issues.")
                .addNew("Integrated the changelog directly in the application.")
                .addChanged("Error notifications forward to the novel historic sync overview instead of the configuration overview.")
                .addFixed("Re-enabled the built in support for k5n-webcalendars.")
                .addNew("Tested and added new services, such as, CarrierZone to the guided configuration setup."));
                
        return resultLog;
    }
}
