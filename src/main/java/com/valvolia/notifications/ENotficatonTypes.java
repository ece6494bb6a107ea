/*
 * Notification categories; Issues and Security are shown with High importance.
 */
package com.valvolia.notifications;

public enum ENotficatonTypes
{
	Issues,
	InternalOperations,	
	Autosync,
	Security;
}
