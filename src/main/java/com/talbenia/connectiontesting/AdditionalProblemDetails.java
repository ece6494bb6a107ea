/*
 * Defines an enum of additional problem details, holding the single constant
 * AuthentificationFailed.
 */
package com.talbenia.connectiontesting;

public enum AdditionalProblemDetails
{
	AuthentificationFailed;
}
