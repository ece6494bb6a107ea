/*
 * Decides whether auto sync may run now, one config at a time, from a work-week setting.
 * filterFortimeOfDayPermitsSync calls doesTimeOfDayPermitSync for each config. That method takes
 * the config's own ConfigWorkWeek, or builds one from the subclass's global-setting hooks when the
 * config says UseGlobalSetting. It then checks the current clock with
 * isCurrentTimeDuringWorkingHours. Subclasses supply the global hours and flags and the
 * notification publishing. Failures lean towards permitting sync.
 */
package com.valvolia.autosync;

import com.lantelin.ListHelper;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.activities.datatypes.ConfigWorkWeek;
import com.valvolia.activities.datatypes.ECustomWorkWeek;
import com.valvolia.activities.datatypes.ESyncTimerangeFrom;
import com.valvolia.activities.datatypes.ESyncTimerangeTo;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.network.ComplexConfigSyncMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * CONFIG is the element type of the lists that filterFortimeOfDayPermitsSync takes and returns.
 */
public abstract class BaseWorkWeekHelper<CONFIG extends IAutoSyncConfigSource> {

    /**
     * The four global hooks are read only when a config defers to the global setting; see
     * getGlobalWorkWeekConfigFromSettings for how they combine.
     */
    protected abstract boolean globalSyncOnlyDuringWorkingHours();

    protected abstract int globalSyncStartingHour();

    protected abstract int globalSyncEndHour();

    protected abstract boolean globalSyncAlsoDuringWeekends();

    /**
     * Function to determine if we are during working hours and thus perform an auto sync
     *
     * @return true if we are during working hours; otherwise false.
     */
    public boolean doesTimeOfDayPermitSync(final ComplexConfigSyncMode source, final IAutoSyncConfigSource config) {
        // Starts as true, so an exception thrown before the check completes still permits the
        // sync.
        boolean permitSync = true;

        // A null config is never blocked.
        if (config == null)
            return true;

        try {

            ConfigWorkWeek workWeek = config.getWorkWeekConfig();

            if (workWeek.getWorkWeek() == ECustomWorkWeek.UseGlobalSetting) {

                MyLogger.Log(MessageType.Debug, "Autosync will not start because currently there is no working hour.");
                workWeek = this.getGlobalWorkWeekConfigFromSettings();

            } else {
                MyLogger.Log(MessageType.Debug, "Autosync will not start because currently there is no working hour.");
            }

            MyLogger.Log(MessageType.Debug, "For config: " + config.getConfigName() + " we use the following work week config:" + workWeek);
            // Inside the try, so an exception here also leaves permitSync true.
            permitSync = isCurrentTimeDuringWorkingHours(workWeek);

            if (!permitSync) {
                MyLogger.Log(MessageType.Warn, "Autosync will not incooperate a config, currently there is no working hour for:" + config.getConfigName());

                // The user is notified about a blocked sync only for automatic runs; other sync
                // modes are blocked silently.
                if (source == ComplexConfigSyncMode.AutoSyncMode) {
                    this.publishAutoSyncNotification(R.string.NotificationAutoSyncNotExecutedWrongTime, config);
                }
            }

        } catch (Exception ex) {
            MyLogger.Log(ex, "Issues checking permitted time of day for autosync");
        }

        return permitSync;
    }

    public List<CONFIG> filterFortimeOfDayPermitsSync(final ComplexConfigSyncMode syncSource, final List<CONFIG> configs) {
        List<CONFIG> configsAllowed = new ArrayList<>();
        // A null list is treated as empty, so the size logging below never dereferences null.
        List<CONFIG> configsSource = configs;

        if (configsSource == null)
            configsSource = new ArrayList<>();

        try {
            if (ListHelper.HasValues(configsSource)) {
                for (CONFIG websiteConfig : configsSource) {

                    // Null entries are skipped and not added to the result, so they count as
                    // filtered out in the size comparison below.
                    if (websiteConfig == null) {
                        MyLogger.Warn("When checking for time of day permits sync we found a null or invalid config");
                        continue;
                    }

                    if (doesTimeOfDayPermitSync(syncSource, websiteConfig)) {
                        configsAllowed.add(websiteConfig);
                    }
                }

            }
        } catch (Exception ex) {

            // On any exception the whole input list is returned unfiltered, including any null
            // entries it holds.
            MyLogger.Log(ex, "Issue found while filtering for specific time of day for a given config. Falling back to permit all configs to sync");
            configsAllowed = configsSource;
        }

        MyLogger.Log(MessageType.Info, "Configs checked:" + configsSource.size() + " Configs which match the given work week:" + configsAllowed.size());

        if (configsAllowed.size() != configsSource.size()) {
            MyLogger.Info("Some conigs have been ignored because of the work week configuration.");
        }

        return configsAllowed;
    }

    /**
     * Maps the global flags to a mode. If working hours are off, the result is
     * SyncDuringAllDaytimes and the weekend flag is ignored. If working hours and weekend are both
     * on, it is ApplySettingsAlsoOnWeekend. If only working hours is on, it is
     * ApplyCustomWorkWeek. The start and end hours are converted with the enums' from methods.
     */
    private ConfigWorkWeek getGlobalWorkWeekConfigFromSettings() {
        final ESyncTimerangeTo end = ESyncTimerangeTo.from(this.globalSyncEndHour());
        final ESyncTimerangeFrom start = ESyncTimerangeFrom.from(this.globalSyncStartingHour());
        final boolean workingHours = this.globalSyncOnlyDuringWorkingHours();
        final boolean weekend = this.globalSyncAlsoDuringWeekends();

        final boolean filterWeekend = weekend && workingHours;
        ECustomWorkWeek workConfig = ECustomWorkWeek.SyncDuringAllDaytimes;

        if (filterWeekend) {
            workConfig = ECustomWorkWeek.ApplySettingsAlsoOnWeekend;
        } else if (workingHours) {
            workConfig = ECustomWorkWeek.ApplyCustomWorkWeek;
        }

        final ConfigWorkWeek globalConfig = new ConfigWorkWeek(workConfig,
                start,
                end);
        return globalConfig;
    }

    /**
     * Receives a string resource id for the notification's short text, together with the affected
     * config.
     */
    protected abstract void publishAutoSyncNotification(int resIDShortText, IAutoSyncConfigSource config);

    /**
     * Helper function for performing any type of syncs. Decides if the sync has to pay attention to the time of week.
     */
    private boolean isCurrentTimeDuringWorkingHours(final ConfigWorkWeek workWeek) {
        // A null work week, or SyncDuringAllDaytimes, always permits the sync without reading the
        // clock.
        if (workWeek == null || workWeek.getWorkWeek() == ECustomWorkWeek.SyncDuringAllDaytimes) {
            return true;
        }

        boolean dateInRange = true;

        try {
            final int start = workWeek.getFrom().getHourOfDay();
            final int end = workWeek.getTo().getHourOfDay();

            final Date currentDate = new Date();
            // Uses the default time zone, so the hours are compared in local time.
            final Calendar cal = GregorianCalendar.getInstance();
            cal.setTime(currentDate);

            final int hour = cal.get(Calendar.HOUR_OF_DAY);
            final int day = cal.get(Calendar.DAY_OF_WEEK);
            boolean startCycleOverDayEnd = false;


            // With start greater than end, the window wraps past midnight. For start 22 and end 6,
            // hours 22 to 23 and 0 to 6 pass, while 12 fails.
            if (start > end) {
                MyLogger.Warn("Autosync time limit:Start hours is set before end hour! Start:" + start + " End:" + end);
                startCycleOverDayEnd = true;
            }

            dateInRange = true;

            // Both restricted modes check the hour window on weekdays and block weekends at first.
            // Any other mode leaves dateInRange true.
            if (workWeek.getWorkWeek() == ECustomWorkWeek.ApplyCustomWorkWeek ||
                    workWeek.getWorkWeek() ==  ECustomWorkWeek.ApplySettingsAlsoOnWeekend) {
                dateInRange = (day != Calendar.SATURDAY && day != Calendar.SUNDAY);

                if (dateInRange) {

                    if (startCycleOverDayEnd) {
                        dateInRange = (hour >= start);

                        if (!dateInRange) {
                            dateInRange = (hour <= end);
                        }

                    } else {
                        // Both bounds are inclusive and compared by whole hours. With start 8 and
                        // end 17, 17:59 still passes because its hour is 17.
                        dateInRange = (hour >= start && hour <= end);
                    }
                }
            }

            if (!dateInRange) {
                // Only ApplySettingsAlsoOnWeekend gets a second chance on Saturday and Sunday,
                // using the same hour window. ApplyCustomWorkWeek therefore blocks weekends
                // entirely.
                if (workWeek.getWorkWeek() == ECustomWorkWeek.ApplySettingsAlsoOnWeekend &&
                        (day == Calendar.SATURDAY || day == Calendar.SUNDAY)) {

                    dateInRange = true;

                    if (startCycleOverDayEnd) {
                        dateInRange = (hour >= start);

                        if (!dateInRange) {

                            dateInRange = (hour <= end);
                        }

                    } else {
                        dateInRange = (hour >= start && hour <= end);
                    }
                }
            }

        } catch (Exception ex) {

            MyLogger.Log(ex, "Error during working hour check.");
        }

        MyLogger.Log(MessageType.Debug, "Can sync based on the configured working hours:" + dateInRange);
        return dateInRange;
    }


}
