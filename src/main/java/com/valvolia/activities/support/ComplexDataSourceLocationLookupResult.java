/*
 * Holds the outcome of looking up data source collections on a server: the collections that were
 * found, plus the server certificate fingerprint. The constructor copies any input list that has
 * values into a private list, so later changes to the caller's list do not show here. Callers get
 * a read-only view of that copy.
 */
package com.valvolia.activities.support;

import com.lantelin.ListHelper;
import com.talbenia.webdavbase.WebDavServerCollection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ComplexDataSourceLocationLookupResult {

    private final List<WebDavServerCollection> listOfComplexDataSources;
    private final String serverCertificateFingerprint;

    public ComplexDataSourceLocationLookupResult(List<WebDavServerCollection> listOfComplexDataSources, String serverCertificateFingerprint) {
        // This is always a fresh list, so the field is never null, even when the argument has no
        // values.
        this.listOfComplexDataSources = new ArrayList<>();
        this.serverCertificateFingerprint = serverCertificateFingerprint;

        if(ListHelper.HasValues(listOfComplexDataSources)){
            this.listOfComplexDataSources.addAll(listOfComplexDataSources);
        }
    }

    public boolean foundDataSources() {
        return ListHelper.HasValues(this.listOfComplexDataSources);
    }

    public List<WebDavServerCollection> getListOfComplexDataSources() {
        return Collections.unmodifiableList(this.listOfComplexDataSources);
    }

    public String getServerCertificateFingerprint() {
        return this.serverCertificateFingerprint;
    }
}
