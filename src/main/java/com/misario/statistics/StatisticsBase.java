/*
 * Base for sync statistics, carrying a name, details text, an error flag and the inherited
 * fingerprint fields. This lets a statistics object serve as an INetworkOperationStateResult. The
 * flag starts false and is raised by ErrorHasOccured or setHaveErrorsOccured. toString renders
 * only the error line, localized through app string resources. It needs AppState to hold an
 * application context.
 */
package com.misario.statistics;

import com.misario.appstate.AppState;
import com.misario.library.R;
import com.misario.networksync.INetworkOperationStateResult;
import com.misario.networksync.supportobjects.FingerprintDetails;

public abstract class StatisticsBase extends FingerprintDetails implements INetworkOperationStateResult {

    public StatisticsBase(String _name, String _details) {
        this._name = _name;
        this._details = _details;
    }

    /**
     * Only raises the flag; clearing it needs setHaveErrorsOccured(false).
     */
    public void ErrorHasOccured() {
        _haveErrorsOccured = true;
    }

    private String _name;
    private String _details;
    private boolean _haveErrorsOccured;

    public String get_details() {
        return _details;
    }

    public String get_name() {
        return _name;
    }

    public boolean getHaveErrorsOccured() {
        return _haveErrorsOccured;
    }

    public void set_details(String _details) {
        this._details = _details;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    public void setHaveErrorsOccured(boolean _haveErrorsOccured) {
        this._haveErrorsOccured = _haveErrorsOccured;
    }

    @Override
    public String toString() {
        String yesText = AppState.getInstance().getApplicationContext().getString(R.string.Yes);
        String no = AppState.getInstance().getApplicationContext().getString(R.string.No);
        // The placeholder gets the localized No text when no error occurred, and Yes otherwise.
        // For example, a fresh object renders the errors line with No.
        String error = String.format(
                AppState.getInstance().getApplicationContext()
                        .getString(R.string.SyncStatisticErrorsOccured),
                (!this.getHaveErrorsOccured()) ? no : yesText);
        // The trailing line separator puts each rendered statistic on its own line when outputs
        // are concatenated.
        return error + System.getProperty("line.separator");
    }
}
