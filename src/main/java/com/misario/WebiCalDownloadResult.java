/*
 * Pairs a list of strings with the stored web calendar entry they belong to. The setters are
 * private, so both values are fixed by the constructor and can only be read afterwards.
 */
package com.misario;

import com.misario.appdatabase.webical.DBWebiCalEntry;

import java.util.List;

public class WebiCalDownloadResult {
    private List<String> _result;

    public List<String> get_result() {
        return _result;
    }

    private void set_result(List<String> _result) {
        this._result = _result;
    }

    private DBWebiCalEntry _webIcal;

    public DBWebiCalEntry get_webIcal() {
        return _webIcal;
    }

    private void set_webIcal(DBWebiCalEntry _webIcal) {
        this._webIcal = _webIcal;
    }

    public WebiCalDownloadResult(List<String> result, DBWebiCalEntry webIcal)
    {
        set_result(result);
        set_webIcal(webIcal);
    }
}
