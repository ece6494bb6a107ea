package com.valvolia.errorhandling;

import java.util.Date;
import java.util.List;

/**
 * This class represents a recognized error, which can occur during
 * synchronisation.
 */
public class RecognizedError {
	
	/**
	 * The known error.
	 */
	private EKnownErrors knownError;
	
	/**
	 * When did this error occur?
	 */
	private Date errorOccurrenceDate;
	
	/**
	 * Additional data attached to this error.
	 */
	private List<String> attachedData;
	
}
