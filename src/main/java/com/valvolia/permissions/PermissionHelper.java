/*
 * Checks Android runtime permissions and leads the user through granting them one at a time with
 * explanation dialogs. The static checks report true below API 23, where permissions are granted
 * at install. A subclass supplies the Activity, the Context and the list of PermissionRequest
 * objects; that list is filtered by each request's API range every time it is needed.
 * requestPermissions shows a general explanation whose Continue button calls
 * continueRequestPermission, which finds the first permission not yet granted and shows its own
 * explanation; that dialog's Continue button asks the system for just that permission. Because
 * each call handles at most one permission, continueRequestPermission has to be called again to
 * reach the next one.
 */
package com.valvolia.permissions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.galsaRo.MyLogger;
import com.lantelin.ArrayHelper;
import com.valvolia.calendarcontactsyncui.CustomDialog;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.calendarcontactsyncui.R;
import com.draritra.Tuple;

import java.util.ArrayList;
import java.util.List;

public abstract class PermissionHelper {
	
	@SuppressLint("NewApi")
	public static boolean doWeHaveASpecificPermissions(String permission, Context context){
		boolean retValue=true;
		
		if (context==null){
			// without a context the permission is assumed to be granted
		}
		else
		{
			try {
				// checkSelfPermission only exists from API 23, which is why this guard comes first
				// and NewApi is suppressed.
				if (!mustPermissionsBeRequested())
				{
					retValue = true; // always true.
				}
                else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                    // below API 26 the runtime permission is checked as well
                    retValue = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
                }
				else{
					retValue = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;

				}
			} catch (Exception ex){
				MyLogger.Log(ex, "Error checking do we have a specific permission for:" + permission);
			}
		}

		return retValue;
	}


    /**
     * Returns early below API 23, before any per-permission check runs.
     */
    public static boolean doWeHaveTheCalendarReadWritePermissions(Context context){
        if (!mustPermissionsBeRequested()) {
            return true;
        }

        boolean haveCalendarWritePermissions = doWeHaveASpecificPermissions(android.Manifest.permission.WRITE_CALENDAR, context);
        boolean haveCalendarReadPermissions = doWeHaveASpecificPermissions(android.Manifest.permission.READ_CALENDAR, context);

        // The non-short-circuit & keeps both checks; the result is true only when read and write
        // are both granted.
        return haveCalendarWritePermissions & haveCalendarReadPermissions;
    }

    public static boolean doWeHaveTheCoarseLocationPermissions(Context context){
        if (!mustPermissionsBeRequested()){
            return true;
        }

        return doWeHaveASpecificPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION, context);
    }

    public static boolean doWeHaveTheTelephoneStatePermissions(Context context){
        if (!mustPermissionsBeRequested()){
            return true;
        }

        return doWeHaveASpecificPermissions(android.Manifest.permission.READ_PHONE_STATE, context);
    }

    /**
     * Permissions must be requested if the android sdk is high enough.
     * @return True if permissions must be requested.
     */
    private static boolean mustPermissionsBeRequested(){
        // M is API 23, where runtime permission requests were introduced.
        return Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;
    }

    public void continueRequestPermission()
    {
        try {
            // Checked again here because the user may have granted permissions since the first
            // dialog appeared.
            if (mustPermissionsBeRequested() && isAtLeastOnePermissionNotGranted()) {
                List<Tuple<Integer,String>> permTupel = getRelevantPermissions();

                //maybe some where not accepted, check if one is missing
                for (final Tuple<Integer,String> eachPerm : permTupel)
                {
                    if (!isPermissionGranted(eachPerm)) {
                        requestSpecificPermission(eachPerm);
                        // The remaining missing permissions are reached by later calls to this
                        // method.
                        break; //only show one at a time
                    }
                }
            }
        } catch (Exception ex){
            MyLogger.Log(ex, "Error continuing on with the permissions requests");
        }
    }

    protected abstract Activity getActivity();

    protected abstract Context getContext();

    /**
     * Read again on every filtering pass, so the list it returns may change between calls.
     */
    protected abstract List<PermissionRequest> getPermissions();

    public boolean  doWeHaveTheCoarseLocationPermissions(){
        return doWeHaveTheCoarseLocationPermissions(getContext());
    }


    /**
     * All permissions relevant for this API version based on PermissionRequest#apiVersionItBecomesRelavant
     * @return Filtered permission list for this api version.
     * @see PermissionRequest
     */
    private List<Tuple<Integer,String>> getRelevantPermissions() {
        List<Tuple<Integer,String>> permTupel = new ArrayList<>();

        for (PermissionRequest each : getPermissions()){
            // Both bounds are inclusive, and the defaults 0 and Integer.MAX_VALUE make a request
            // relevant on every version; with an upper bound of 28, a device on API 29 skips it.
            if (Build.VERSION.SDK_INT >= each.getApiVersionItBecomesRelevant() && Build.VERSION.SDK_INT <= each.getApiVersionTillItWasRelevant()){
                // Element 1 is the string resource of the explanation, element 2 the permission
                // name.
                permTupel.add(new Tuple<Integer, String>(each.getPermissionJustification(), each.getPermission()));
            }
        }

        return permTupel;
    }

    /**
     *
     * @return Is true if the system decide to check all permissions and one is not granted.
     */
    private boolean isAtLeastOnePermissionNotGranted()
    {
        // Stops at the first permission not granted; an empty relevant list gives false, so no
        // dialog is shown.
        for (Tuple<Integer,String> eachPerm : getRelevantPermissions()){
            if (!isPermissionGranted(eachPerm)){
                return true;
            }
        }

        return false;
    }

    /**
     *
     * @param permTuple A permission which is valid for this platform.
     * @return True if the permission is granted.
     */
    @SuppressLint("NewApi")
    private boolean isPermissionGranted(final Tuple<Integer,String> permTuple)
    {
        // A null tuple counts as not granted. Every caller checks mustPermissionsBeRequested
        // first, so checkSelfPermission only runs on API 23 or above.
        boolean performPermission = true;
        if (permTuple == null) {
            performPermission = false;
        } else if (getContext().checkSelfPermission(permTuple.getElement2()) != PackageManager.PERMISSION_GRANTED) {
            performPermission = false;
        }

        return performPermission;
    }

    /**
     * Just log all the permissions.
     */
    public void logPermissions(){
        if (mustPermissionsBeRequested())
        {
            for (Tuple<Integer,String> eachPerm : getRelevantPermissions()){
                if (!isPermissionGranted(eachPerm)){
                    MyLogger.Warn("Permission NOT granted:" + eachPerm.getElement2());
                } else {
                    MyLogger.Info("Permission granted:" + eachPerm.getElement2());
                }
            }
        }
    }

    public void requestPermissions()
    {
        try {
            if (mustPermissionsBeRequested() && isAtLeastOnePermissionNotGranted()) {
                DialogHelperNew dialogHelper = new DialogHelperNew(); //early create for scope in runables

                //Dialog for not allowing asking for permission
                final Runnable runableDeclinePermission = new Runnable() {
                    @Override
                    public void run() {
                        dialogHelper.displayDialog(getActivity(), CustomDialog.DialogType.Info,
                                getActivity().getString(R.string.PermissionJustificationDeclineHint), DialogHelperNew.closeButton(getActivity())).show();
                    }
                };

                final Runnable runablCheckPermissions = new Runnable() {
                    @Override
                    public void run() {
                        continueRequestPermission();
                    }
                };

                // Continue is the first button and Decline the second.
                DialogHelperNew.ButtonAction[] ba = ArrayHelper.toArray(DialogHelperNew.buttonGenerator(getActivity().getString(R.string.PermissionJustificationContinue),runablCheckPermissions),
                        DialogHelperNew.buttonGenerator(getActivity().getString(R.string.PermissionJustificationDecline),runableDeclinePermission));
                CustomDialog cd = dialogHelper.displayDialog(getActivity(), CustomDialog.DialogType.Info, getActivity().getString(R.string.PermissionJustificationHint), ba);
                cd.show();
            }
        } catch (Exception ex){
            MyLogger.Log(ex, "Issue requesting permissions");
        }
    }

    /**
     * Show Rational behind the permission
     * @param eachPerm Permission to be checked
     */
    @SuppressLint("NewApi")
    private void requestSpecificPermission(final Tuple<Integer, String> eachPerm) {
        DialogHelperNew dialogHelper = new DialogHelperNew(); //early create for scope in runables

        Runnable runAskGrant = new Runnable() {
            @Override
            public void run() {
                String[] permarray = new String[]{eachPerm.getElement2()};
                // Only this one permission is requested, always with request code 0, so the code
                // alone cannot tell which permission a result belongs to.
                getActivity().requestPermissions(permarray, 0);
            }
        };

        DialogHelperNew.ButtonAction[] ba = ArrayHelper.toArray(DialogHelperNew.buttonGenerator(getActivity().getString(R.string.PermissionJustificationContinue), runAskGrant),
                DialogHelperNew.buttonGenerator(getActivity().getString(R.string.PermissionJustificationDecline)));
        // The tuple's first element is used as the string resource for the dialog text.
        CustomDialog cd = dialogHelper.displayDialog(getActivity(), CustomDialog.DialogType.Info, getActivity().getString(eachPerm.getElement1().intValue()), ba);
        cd.show();
    }
	
}
