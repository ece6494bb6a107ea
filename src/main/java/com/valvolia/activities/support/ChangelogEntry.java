package com.valvolia.activities.support;

import android.content.Context;

import com.galsaRo.MyLogger;
import com.valvolia.apps.AppVersion;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.List;

public class ChangelogEntry implements IChangeHandler {
    private final int buildNumber;
    private final List<SingleChange> changes = new ArrayList<>();

    public static IChangeHandler forBuild(int buildNumber){
        return new ChangelogEntry(buildNumber);
    }

    public static IChangeHandler forBuild(Context context){
        return forBuild(AppVersion.getVersionCode(context));
    }

    private ChangelogEntry(int buildNumber){
        this.buildNumber = buildNumber;
    }

    public IChangeHandler addChange(ChangeType changeType, String message){
        changes.add(new SingleChange(changeType, message));
        return this;
    }

    /**
     * Adds a changed message to the entry
     *
     * @param message Description of the new change
     * @return Handler for change collection
     */
    public IChangeHandler addChanged(String message)
    {
        return addChange(ChangeType.Changed, message);
    }

    /**
     * Adds a fixed message to the entry
     *
     * @param message Description of the new change
     * @return Handler for change collection
     */
    public IChangeHandler addFixed(String message)
    {
        return addChange(ChangeType.Fixed, message);
    }

    /**
     * Adds a new message to the entry
     *
     * @param message Description of the new change
     * @return Handler for change collection
     */
    public IChangeHandler addNew(String message)
    {
        return addChange(ChangeType.New, message);
    }

    /**
     * Adds a new security notice to the entry
     *
     * @param message Description of the new change
     * @return Handler for change collection
     */
    public IChangeHandler addSecurity(String message)
    {
        return addChange(ChangeType.Security, message);
    }

    /**
     * Generates a human-readable overview of changes for a single suite
     *
     * @param context Context used to resolve the headlines
     * @return Changesuite changes as string
     */
    @Override
    public String asDisplayText(Context context)
    {
        final StringBuilder collection = new StringBuilder();

        try
        {
            for (final ChangeType type : ChangeType.values())
            {
                final StringBuilder section = new StringBuilder();

                // adds all changes from this changelog to the section with correct dash and line-breaks
                for (final SingleChange change : changes)
                {
                    // only sort for matching types
                    if (change.getType() != type)
                    {
                        continue;
                    }

                    section.append("–").append(change.getChangeDesc()).append(StringUtilsNew.SYSTEM_LINE_BREAK);
                }

                // skip types without any changes
                if (section.length() == 0)
                {
                    continue;
                }

                // displays the changelog type headline
                collection.append("»»").append(type.getHeadline(context)).append("««").append(StringUtilsNew.SYSTEM_LINE_BREAK);
                collection.append(section);
                // let the section end without a second line break
            }

            // remove the last line break from the changelog
            int charactersToDelete = StringUtilsNew.SYSTEM_LINE_BREAK.length();
            int newlength = collection.length() - charactersToDelete;

            if (newlength >= 0)
            {
                collection.setLength(newlength);
            }
        }
        catch (Exception ex)
        {
            MyLogger.Log(ex, "Issue creating changelog overview text");
        }

        return collection.toString();
    }

    @Override
    public int compareTo(IChangeHandler changeSuite) {
        return Integer.compare(getBuildNumber(), changeSuite.getBuildNumber());
    }

    @Override
    public int getBuildNumber() {
        return buildNumber;
    }
}
