/*
 * Declares an empty class with only a no-argument constructor and no state.
 */
package com.velverex;

public class BackupConfiguration
{
	public BackupConfiguration()
	{
	}
}
