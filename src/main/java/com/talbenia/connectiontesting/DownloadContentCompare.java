package com.talbenia.connectiontesting;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Checks downloaded lines against the pattern a subclass expects (e.g. a whole VCALENDAR).
 */
public abstract class DownloadContentCompare implements IDownloadContentCompare
{
	public abstract String getExpectedDataRegexPattern();

	@Override
	public boolean checkIfContainsRequiredInfo(List<String> requiredInfo)
	{
		return requiredInfo != null
				&& Pattern.compile(getExpectedDataRegexPattern(), Pattern.DOTALL).matcher(String.join("\n", requiredInfo)).find();
	}
}
