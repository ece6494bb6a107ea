/*
 * Lists the RANGE values that a recurrence override can carry, plus SingleInstance.
 */
package com.norteVel;

public enum RANGE
{
	SingleInstance, THISANDFUTURE, THISANDPRIOR
}
