/*
 * Log severities; MyLogger filters by declaration order, with Debug lowest.
 */
package com.galsaRo;

public enum MessageType
{
	Debug,
	Info,
	Warn,
	Error,
	Confidential
}
