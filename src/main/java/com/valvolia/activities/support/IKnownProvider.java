/*
 * A displayable provider with Google and OAuth flags, plus its autoconfig, database and
 * web-library forms; the last of these is an enum T.
 */
package com.valvolia.activities.support;

import com.valvolia.calendarcontactsyncui.spinner.DisplayEnum;

public interface IKnownProvider <T extends Enum<T>> extends DisplayEnum{

	boolean isGoogle();
	
	boolean supportsOAuth();
	
	String getAutoconfigRepresentation();
	
	Integer getDatabaseRepresentation();
	
	T getWebLibraryRepresentation();
}
