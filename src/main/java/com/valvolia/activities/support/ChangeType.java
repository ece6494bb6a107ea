package com.valvolia.activities.support;

import android.content.Context;

import com.valvolia.calendarcontactsyncui.R;

/**
 * Collection of possible changes
 */
public enum ChangeType
{
	New(R.string.ChangesNewHeadline),
	Changed(R.string.ChangesChangedHeadline),
	Fixed(R.string.ChangesFixedHeadline),
	Security(R.string.ChangesSecurityHeadline);

	/**
	 * Resource ID for the enum name
	 */
	private int RHeadlineID = 0;

	/**
	 * Create a new enum from Resources
	 *
	 * @param RHeadlineID Resource ID of the headline
	 */
	ChangeType(int RHeadlineID)
	{
		this.RHeadlineID = RHeadlineID;
	}

	/**
	 * Retrieves a localized heading for the collection from a korrekt resource-context
	 *
	 * @param context Context to retrieve resource from
	 * @return "" or localized headline for the change type
	 */
	public String getHeadline(Context context)
	{
		return context == null ? "" : context.getString(RHeadlineID);
	}
}
