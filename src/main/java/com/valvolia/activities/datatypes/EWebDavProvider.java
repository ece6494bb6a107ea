/*
 * Lists the WebDAV provider variants, each with a database ID, a separate combo box position, an
 * auto-configuration name and display and description resources. Because database IDs and combo
 * positions differ, lookups by each go through their own methods. Unmatched lookups fall back to
 * GenericWebDAV, and display texts are produced in combo box order for the provider selector.
 */
package com.valvolia.activities.datatypes;

import android.content.Context;

import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.spinner.DisplayDetailedEnum;
import com.valvolia.database.DatabaseEnumHelper;
import com.valvolia.database.IDatabaseEnum;
import com.ixroria.DoNotObfuscate;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public enum EWebDavProvider implements DoNotObfuscate, DisplayDetailedEnum, IDatabaseEnum<EWebDavProvider, Integer> {

	GenericWebDAV( 0, 0, "Generic",				R.string.HTTPGenericDisplayText,					R.string.HTTPGenericDescription ),
	/**
	 * Database ID 4 but combo position 1, so stored values must not be used as list positions.
	 */
	Fronter( 4, 1, "Fronter",					R.string.HTTPFronterDisplayText,					R.string.HTTPFronterDescription ),
	Kronolith( 1, 2, "Kronolith",				R.string.HTTPOldKronolithText,						R.string.HTTPOldKronolithDescription ),
	WebCalendar( 2, 3, "WebCalendar",			R.string.HTTPk5nDisplayText,						R.string.HTTPk5nDescription ),
	AndroidAuthentification( 3, 4, "AndroidAuthentification",	R.string.HTTPAlternativeAuthDisplayText,	R.string.HTTPAlternativeAuthDescription ),
	;

	/**
	 * Compares each autoConfigText with the name through StringUtilsNew.EqualsIgnoreCaseAndNull;
	 * the first match wins, and no match gives GenericWebDAV.
	 */
	public static EWebDavProvider fromAutoConfigValue( final String webDavProviderName ) {
		EWebDavProvider provider = GenericWebDAV;

		for( final EWebDavProvider curr : values() ) {
			final boolean found = StringUtilsNew.EqualsIgnoreCaseAndNull( curr.autoConfigText, webDavProviderName, true );
			if( !found ) {
				continue;
			}

			provider = curr;
			break;
		}

		return provider;
	}

	/**
	 * Example: position 1 gives Fronter, while an unused position such as 7 gives GenericWebDAV.
	 */
	public static EWebDavProvider fromComoboxPositionID( final int comboBoxPositionID ) {
		EWebDavProvider provider = GenericWebDAV;

		for( final EWebDavProvider curr : values() ) {
			if( curr.getDisplayComboboxID() != comboBoxPositionID ) {
				continue;
			}

			provider = curr;
			break;
		}

		return provider;
	}

	/**
	 * Any constant can serve as receiver for the instance lookup; GenericWebDAV is used.
	 */
	public static EWebDavProvider fromDatabaseIDStatic( final int databaseID ) {
		return GenericWebDAV.fromDatabaseID( databaseID );
	}

	/**
	 * Sorts the combo IDs, then for each sorted ID finds its constant, so slot i holds the text of
	 * the constant with the i-th smallest position. With positions 0 to 4 this gives Generic,
	 * Fronter, Kronolith, WebCalendar, AndroidAuthentification.
	 */
	public static String[] getDisplayTextArrayInComboboxOrder( final Context optionalContext ) {

		final String[] listOrderedContent = new String[values().length];

		final List<Integer> comboboxIDs = new ArrayList<Integer>();
		for( EWebDavProvider curr : values() ){
			comboboxIDs.add( curr.displayComboboxID );
		}
		Collections.sort( comboboxIDs );


		for( int i = 0; i < listOrderedContent.length; i++ ) {

			// Each pass rescans all constants, which is cheap for five entries.
			final int wantedPosition = comboboxIDs.get( i );
			for( EWebDavProvider curr : values() ) {

				if( curr.displayComboboxID != wantedPosition ) {
					continue;
				}

				String tmp = null;
				if( optionalContext == null ) {
					// Fehlerfall, wenn Context nicht vorhanden ist!
					tmp = curr.name();
				}else {
					tmp = optionalContext.getString( curr.getDisplayStringRID() );
				}

				listOrderedContent[i] = tmp;
				break;
			}
		}

		return listOrderedContent;
	}
	
	private final int RidDisplayText, RiDDisplayDescription;
	private final String autoConfigText;

	/**
	 * databaseID is the persisted key; displayComboboxID is the position in the selection list.
	 */
	private final int databaseID, displayComboboxID;

	private EWebDavProvider( final int databaseID, final int displayComboboxID, final String autoConfigText, final int displayTextRID, final int RiDDisplayDescription ) {
		this.RidDisplayText = displayTextRID;
		this.RiDDisplayDescription = RiDDisplayDescription;
		this.autoConfigText = autoConfigText;

		this.databaseID = databaseID;
		this.displayComboboxID = displayComboboxID;
	}

	/**
	 * Delegates to DatabaseEnumHelper, passing the enum class and this constant with the ID.
	 */
	public EWebDavProvider fromDatabaseID(Integer databaseID) {
		return DatabaseEnumHelper.fromDatabaseID( EWebDavProvider.class, this, databaseID );
	}

	public Integer getDatabaseID() {
		return databaseID;
	}

	public int getDescriptionRID() {
		return RiDDisplayDescription;
	}

	public int getDisplayComboboxID() {
		return displayComboboxID;
	}

	public int getDisplayStringRID() {
		return RidDisplayText;
	}

}
