/*
 * Declares a one-method contract that reports, as a boolean, whether content contains the given
 * required strings.
 */
package com.talbenia.connectiontesting;

import java.util.List;

public interface IDownloadContentCompare
{
	boolean checkIfContainsRequiredInfo(List<String>  requiredInfo);
}
