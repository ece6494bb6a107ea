/*
 * Declares an empty interface with no methods for callers to implement.
 */
package com.valvolia.permissions;

public interface IFinishedGrantingPermissionCallback
{
}
