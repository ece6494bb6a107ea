package com.talbenia.connectiontesting;

public interface IReadableTestResult
{
	SingleTestInformation[] getTestStepResult();

	boolean hasAnyTestStepFailed();

	/**
	 * True when the server was found and accepted the login but lacks the DAV operations,
	 * i.e. a plain web server was configured as CalDAV/CardDAV.
	 */
	boolean indicatesThatCalDAVOrCardDAVWasIncorrectlyChosen();
}
