package com.valvolia.activities.impl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.valvolia.activities.base.BaseActivityBaseList;
import com.valvolia.calendarcontactsyncui.R;

import java.util.List;

/**
 * Extends {@link BaseActivityBaseList} to define the basic behaviour for exporting multiple collections of data from a device.
 */
public abstract class BaseActivityDeviceDataCollectionListForExport<DeviceDataCollection>
    extends BaseActivityBaseList
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        try
        {
            super.onCreate(savedInstanceState,
                R.string.WarningNoCalendarHasBeenFound);
            setContentView(R.layout.new_select_calender_for_export);

            fillListOfDataCollections();
        }
        catch(Exception e)
        {
            MyLogger.Log(e, "Error initalizing data collection list");
        }

    }

    public void openWebiCalCreationActivity(View v)
    {
        startActivity(new Intent(this, getActivityClassForComplexConfigEntry()));
    }


    /**
     * This implementation is using the template methods defined here to customize its behaviour. Ultimately the selected data collections will be handed over.
     */
    public void proceedToExportSelectedCalendars(View v)
    {
        final List<DeviceDataCollection> calendars = getSelectedDataCollections();
        if(!ListHelper.HasValues(calendars))
        {
            this.getActivityStrategy()
                .displayOKDialog(R.string.NoCalendarSelectedToParseHint);
            return;
        }

        executeAndClose(new Runnable()
        {
            public void run()
            {
                continueWithExportFor(calendars);
            }
        });

    }

    /**
     * Fill the list with data for user interaction
     */
    protected abstract void fillListOfDataCollections();

    /**
     * Retrives an externally supplied list of selected data collections.
     *
     * @return a list of selected data collections
     */
    protected abstract List<DeviceDataCollection> getSelectedDataCollections();

    /**
     * Start the export process for the supplied list. This process grabs the data and stores it somewhere
     */
    protected abstract void continueWithExportFor(
        List<DeviceDataCollection> dataCollections);

    /**
     * Return a new {@link Activity} class to start. The new {@link Activity} is in charge of configuring complex export types.
     */
    public abstract <A extends BaseActivityComplexConfigEntryPoint> Class<A> getActivityClassForComplexConfigEntry();
}
