/*
 * Three mutually exclusive choices for whether and how an import treats existing data.
 */
package com.misario;

public enum ImportStyle
{
	DontImport,
	ImportRemoveOld,
	ImportAndUpdateDontRemove
}
