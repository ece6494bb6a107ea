/*
 * A local storage target whose display name needs a Context.
 */
package com.valvolia.activities.support;

import android.content.Context;

public interface IDeviceDataStorage {

	String getName(Context context);

}
