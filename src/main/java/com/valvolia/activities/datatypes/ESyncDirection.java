/*
 * Lists the sync directions, each with display and description resources, a flag for ignoring a
 * single import error, a text key for auto-configuration and the sync modes it supports.
 * directionsForType filters the constants by mode for selection lists, and fromAutoConfigValue
 * turns a text key into a constant, falling back to OneWayClientToServer.
 */
package com.valvolia.activities.datatypes;

import com.base.NullHelper;
import com.zenrazo.EnumUtilsHelper;
import com.lantelin.ArrayHelper;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.calendarcontactsyncui.spinner.DisplayDetailedEnum;
import com.ixroria.DoNotObfuscate;

import java.util.ArrayList;
import java.util.List;

public enum ESyncDirection implements DisplayDetailedEnum, DoNotObfuscate {

	OneWayServerToClientOptimized( R.string.SyncDirectionOneWayServerToClientOptimizedDisplayText,
			R.string.SyncDirectionOneWayServerToClientOptimizedDesc, true,
			"OneWayServerToClientOptimized",
					ESyncMode.values() ),

	/**
	 * Supports every mode except Transfair, which removeIfPresent takes out of the full list.
	 */
	OneWayServerToClient( R.string.SyncDirectionOneWayServerToClientDisplayText,
			R.string.SyncDirectionOneWayServerToClientDesc, true,
			"OneWayServerToClient",
					ArrayHelper.removeIfPresent( ESyncMode.values(), ESyncMode.Transfair ) ),

	TwoWay( R.string.SyncDirectionTwoWayDisplayText,
			R.string.SyncDirectionTwoWayDesc,
			false,
			"TwoWay",
					ESyncMode.values() ),

	/**
	 * Only the two DAV modes may send data from client to server.
	 */
	OneWayClientToServer( R.string.SyncDirectionOneWayClientToServerDisplayText,
			R.string.SyncDirectionOneWayClientToServerDesc,
			false,
			"OneWayClientToServer",
					ESyncMode.CalDAV, ESyncMode.CardDAV ),

	Archive( R.string.SyncDirectionArchiveDisplayText,
			R.string.SyncDirectionArchiveDesc,
			false,
			"Archive",
					ESyncMode.FTP, ESyncMode.HTTP ),
	;

	/**
	 * Keeps declaration order. Example: Transfair gives OneWayServerToClientOptimized and TwoWay,
	 * while FTP gives OneWayServerToClientOptimized, OneWayServerToClient, TwoWay and Archive. A
	 * mode no constant supports yields an empty array.
	 */
	public static ESyncDirection[] directionsForType( final ESyncMode type ) {
		
		final List<ESyncDirection> directions = new ArrayList<>();
		for( final ESyncDirection curr : ESyncDirection.values() ) {
			
			if( !ArrayHelper.contains( curr.supports, type ) ) {
				continue;
			}
			
			directions.add( curr );
		}
		
		return directions.toArray( new ESyncDirection[directions.size()] );
	}

	public static ESyncDirection fromAutoConfigValue( String autoConfig ) {

		// The converter supplies each constant's autoConfigValue for EnumUtilsHelper to compare
		// with the input.
		final EnumUtilsHelper.ToValue<ESyncDirection, String> converter = new EnumUtilsHelper.ToValue<ESyncDirection, String>() {
			@Override
			public String to( ESyncDirection val ) {
				return val.getAutoConfigValue();
			}
		};

		// A key with no match (getMatchingEnum gives null) falls back to OneWayClientToServer.
		return NullHelper.coalesce( EnumUtilsHelper.getMatchingEnum( ESyncDirection.class, autoConfig, converter ),
				OneWayClientToServer );
	}


	private final int RidDisplayString, RidDescription;
	private final String autoConfigValue;
	/**
	 * Modes the direction may be used with; read only by directionsForType.
	 */
	private final ESyncMode[] supports;

	private boolean canIgnoreSingleImportError;

	ESyncDirection(final int RidDisplayString, final int RidDescription, boolean canIgnoreSingleImportError, final String autoConfigValue, final ESyncMode... supports ) {
		this.RidDisplayString = RidDisplayString;
		this.RidDescription = RidDescription;
		this.autoConfigValue = autoConfigValue;
		this.supports = supports;
		this.canIgnoreSingleImportError = canIgnoreSingleImportError;
	}

	public boolean canIgnoreSingleImportError() {
		return canIgnoreSingleImportError;
	}

	private String getAutoConfigValue() {
		return autoConfigValue;
	}

	public int getDescriptionRID() {
		return RidDescription;
	}

	public int getDisplayStringRID() {
		return RidDisplayString;
	}

}
