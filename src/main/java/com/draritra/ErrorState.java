package com.draritra;

/**
 * Defines the error state of an action
 * 
 */
public enum ErrorState
{
	CompletelyFailed, PartlyFailed, NoErrors
}
