/*
 * Lets both the FTP and HTTP client interfaces expose a raw test result store.
 */
package com.talbenia.nonewebdav.helper;

import com.talbenia.connectiontesting.IReadableTestResult;

public interface ISyncStateProvider {
    IReadableTestResult getRawTestResultStore();
}
