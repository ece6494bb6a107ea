package com.talbenia.connectiontesting;

/**
 * The steps of a connection test or sync operation that a result is recorded for.
 */
public enum TestStep
{
	FindServer,
	LogIn,
	SupportsAllTheNecessaryOperations,
	FindSourceCalendarToReadDataFrom,
	FindPlaceToStoreData,
	DownlodInitalTestData,
	ValidateDownloadedData,
	CreateData,
	UpdateData,
	DeleteData,
	RenamingFile,
	FileExists,
	ReadingDataEntryList,
	ReadingMultipleEntries,
	GenericError;
}
