/*
 * Lets the user pick existing Android data sources (ADS) to assign to a complex configuration (CD)
 * passed as a serializable intent extra. onCreate lists the sources and shows the configuration's
 * details through subclass hooks. It then checks whether the configuration has a valid storage
 * location, and if not, hands executeAndClose a runnable that fires an information event.
 * proceedToOvertakeAppointments shows a hint when nothing is selected. Otherwise it hands
 * executeAndClose a runnable that calls assingDataSourceToComplexConfig with the selection and the
 * configuration read again from the intent.
 */
package com.valvolia.activities.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lantelin.ListHelper;
import com.valvolia.activities.base.BaseActivityBaseList;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.userinfo.ApplicationUserInformationEvent;

import java.io.Serializable;
import java.util.List;

public abstract class BaseActivityComplexConfigTakeoverExistingData<CD extends Serializable,
        ADS> extends BaseActivityBaseList
{
    private static final String IntentKeyComplexConfig = "IntentKeyComplexConfig";

    /**
     * FLAG_ACTIVITY_NEW_TASK allows the intent to be started from a context that is not an
     * activity. The extra is typed only as Serializable, so the caller must pass the CD type the
     * target subclass expects.
     */
    public static <A extends BaseActivityComplexConfigTakeoverExistingData> Intent newInstanceForWebiCalAssign(Context source,
                                                                                                               Class<A> target,
                                                                                                               Serializable webiCalToAssignAppointments)
    {
        Intent result = new Intent(source, target);
        result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        result.putExtra(IntentKeyComplexConfig, webiCalToAssignAppointments);

        return result;
    }

    private void displayWebiCalDetails()
    {
        CD currentComplexConfig = this.getIntentExtraWebiCalToAssign();
        TextView tvDetail = (TextView) this.findViewById(R.id.tvWebiCalDetails);

        String configurationName = this.getConfigurationName(currentComplexConfig);
        String androiDataSourceName = this.getAndroidDataStorageName(currentComplexConfig);

        // The format string receives two arguments in this order: the configuration name first,
        // then the storage name.
        tvDetail.setText(String.format(this.getString(R.string.WebiCalOverTakeAppointmentDetails),
                configurationName, androiDataSourceName));
    }

    protected abstract String getAndroidDataStorageName(CD currentComplexConfig);

    protected abstract String getConfigurationName(CD currentComplexConfig);

    protected abstract boolean chosenTargetConfigHasValidStorageLocation(CD chosenTargetConfig);

    /**
     * Returns null when the extra is absent, and every abstract hook then receives null. The cast
     * is unchecked because CD is erased, so a wrong type only fails where a subclass uses it as
     * its concrete type.
     */
    private CD getIntentExtraWebiCalToAssign()
    {
        CD result = null;

        if (this.getIntent().hasExtra(IntentKeyComplexConfig))
            result = (CD) this.getIntent().getSerializableExtra(IntentKeyComplexConfig);

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState, R.string.WarningNoCalendarHasBeenFound);
        this.setContentView(R.layout.new_overtake_appointments_to_webical);

        this.displayAndroidDataStorageSources();
        this.displayWebiCalDetails();

        // The check runs after both displays, so the screen is already filled even when the
        // configuration turns out to be invalid.
        final boolean configIsCorrupted = !this.chosenTargetConfigHasValidStorageLocation(this.getIntentExtraWebiCalToAssign());

        if (configIsCorrupted)
        {
            ApplicationUserInformationEvent displayDialog = new ApplicationUserInformationEvent(this, true, this.getString(
                    R.string.WebiCalEditSelectCalendarNotAvailable));
            // The event is fired inside the runnable handed to executeAndClose rather than
            // directly.
            this.executeAndClose(new Runnable()
            {
                @Override
                public void run()
                {
                    BaseActivityComplexConfigTakeoverExistingData.this.getActivityStrategy().fireApplicationState(displayDialog);
                }
            });
        }
    }

    protected abstract List<ADS> getAndroiDataSourcesSelectedByUser();

    protected abstract void assingDataSourceToComplexConfig(List<ADS> objectsToAssign, CD complexConfig);

    /**
     * The public View parameter matches a layout onClick handler.
     */
    public void proceedToOvertakeAppointments(View clickedView)
    {
        final List<ADS> calendars = this.getAndroiDataSourcesSelectedByUser();

        // When ListHelper.HasValues reports no values for the selection, only the hint dialog is
        // shown and nothing is assigned.
        if (!ListHelper.HasValues(calendars))
        {
            this.getActivityStrategy().displayOKDialog(R.string.NoCalendarToTakeOverAppointmentsSelectedHint);
            return;
        }

        // calendars is final so the anonymous Runnable can capture it; the configuration is
        // fetched again from the intent inside run.
        this.executeAndClose(new Runnable()
        {
            @Override
            public void run()
            {
                BaseActivityComplexConfigTakeoverExistingData.this.assingDataSourceToComplexConfig(calendars,
                        BaseActivityComplexConfigTakeoverExistingData.this.getIntentExtraWebiCalToAssign());
            }
        });
    }

    /**
     * Called first in onCreate, after setContentView, so subclasses can look up views from this
     * layout.
     */
    protected abstract void displayAndroidDataStorageSources();
}
