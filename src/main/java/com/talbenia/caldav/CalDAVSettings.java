/*
 * Adds a provider, an optional filter timespan and a CalDAV type to the WebDAV connection
 * settings. Four constructors cover the cases with or without a password and with or without an
 * explicit type. All setters are private, so these values are fixed once the constructor returns.
 */
package com.talbenia.caldav;

import com.talbenia.webdavbase.WebDavSettings;

public class CalDAVSettings extends WebDavSettings {

    //////////////////////
    // Enums + SubClasses
    //////////////////////
    // -none


    ////////////////////////////////
    // Constants (public + private)
    ////////////////////////////////
    // -none




    ///////////
    // Fields
    ///////////
	private CalDAVProvider _CalDAVProvider 	= null;
	private FilterTimespan _filterTimespan	= null;
	/**
	 * The constructors that take no CalDAVType keep this ForEvents default.
	 */
	private CalDAVType _calDAVType			= CalDAVType.ForEvents;




    //////////////////
    // Constructors
    //////////////////
    public CalDAVSettings(String basicURL, String username, CalDAVProvider provider, FilterTimespan filter) 
	{
		super(basicURL, username);

        // Provider and filter are stored as given, so null is accepted and later returned by the
        // getters.
        this.set_CalDAVProvider(provider);
        this.set_filterTimespan(filter);
    }

    public CalDAVSettings(String basicURL, String username, String password, CalDAVProvider provider, FilterTimespan filter)
	{
		super(basicURL, username, password);

        this.set_CalDAVProvider(provider);
        this.set_filterTimespan(filter);
    }

    public CalDAVSettings(String basicURL, String username, String password, CalDAVProvider provider, FilterTimespan filter, CalDAVType calDAVType)
	{
		// Delegating first runs the superclass and the provider/filter setup, then replaces the
		// ForEvents default with the given type.
		this(basicURL, username, password, provider, filter); // delegate to other consturctor

        this.set_calDAVType(calDAVType);
    }

	public CalDAVSettings(String basicURL, String username, CalDAVProvider provider, FilterTimespan filter, CalDAVType calDAVType)
	{
		this(basicURL, username, provider, filter); // delegate to other consturctor

        this.set_calDAVType(calDAVType);
    }


    ///////////////////////
	// handling getters/setters
	///////////////////////
  	private void set_CalDAVProvider(CalDAVProvider provider){
		
		this._CalDAVProvider = provider;
	}
	
	public CalDAVProvider get_CalDAVProvider(){
		
		return _CalDAVProvider;
	}
	
	public boolean getHasFilterTimespan(){
		
		// False when no filter was given or its dates are not valid. A non-null filter whose
		// HasValidDates is false still counts as no filter.
		return ((_filterTimespan != null) && (_filterTimespan.HasValidDates()));
	}
	
	/**
	 * May return null, so callers should check getHasFilterTimespan first.
	 */
	public FilterTimespan get_filterTimespan(){
		
		return _filterTimespan;
	}

	private void set_filterTimespan (FilterTimespan filter){

		this._filterTimespan = filter;
	}

	public CalDAVType get_calDAVType() {
		return _calDAVType;
	}

	private void set_calDAVType(CalDAVType calDAVType) {
		this._calDAVType = calDAVType;
	}

}
