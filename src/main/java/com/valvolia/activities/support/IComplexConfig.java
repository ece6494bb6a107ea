/*
 * Declares a sync configuration that exposes only getters: credentials, the client certificate
 * alias, server URL, provider, sync direction and interval, connection type, active state and
 * database id. The type parameters let each implementer fix its own provider enum, which must also
 * be a DisplayEnum, and the type identifying local storage. getAssignedDataStorage may leave that
 * storage absent through Optional. The configuration is Serializable and also carries the custom
 * work week settings from ConfigWorkWeek.
 */
package com.valvolia.activities.support;

import com.base.Optional;
import com.valvolia.activities.datatypes.ConfigWorkWeek;
import com.valvolia.activities.datatypes.EAutoSyncInterval;
import com.valvolia.activities.datatypes.EComplexConfigActive;
import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.activities.datatypes.EWebDavProvider;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.calendarcontactsyncui.spinner.DisplayEnum;
import com.draritra.DatabaseId;

import java.io.Serializable;

public interface IComplexConfig<DavProviderApp extends Enum<DavProviderApp> & DisplayEnum, DeviceStoreIdentifier> 
	extends Serializable, ConfigWorkWeek.IConfigCustomWorkWeek{

	String getClientCeritifcateAlias();

	String getUsername();

	String getPassword();

	EWebDavProvider getWebDavProvider();
	
	String getConfigName();
	
	DavProviderApp getCalDavOrCardDAVProvider();
	
	ESyncDirection getSyncDirection();
	
	String getURL();
	
	Optional<DeviceStoreIdentifier> getAssignedDataStorage();
	
	EAutoSyncInterval getCustomSyncIntervall();
	
	EComplexConfigActive getActive();
	
	ESyncMode getConnectionType();
		
	DatabaseId getDatabaseId();
}
