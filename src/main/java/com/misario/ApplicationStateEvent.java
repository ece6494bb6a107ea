package com.misario;

import java.util.EventObject;

public class ApplicationStateEvent extends EventObject
{
    private static final long serialVersionUID = 1L;
    private ApplicationState _applicationState = null;
	//Define the tag which should be used for more information
    private String _tag = null;
    private int _maxValue = -1;
    private int _increaseValueBy = -1;
    private Object _source = null;
    private boolean displayToUserIfPossible = true;
    
    


	public ApplicationStateEvent(Object source, ApplicationState applicationState, String tag) 
	{
		super(source);
		this._source = source;
		this.set_tag(tag);
	    this.set_applicationState(applicationState);
	}
	
	public ApplicationStateEvent(Object source, ApplicationState applicationState, String tag,  int maxValue, int increaseValueBy) 
	{
		super(source);
		this._source = source;
		this.set_tag(tag);
	    this.set_applicationState(applicationState);
	    this.set_increaseValueBy(increaseValueBy);
	    this.set_maxValue(maxValue);
	}
	
	/**
	 * Creates an event with an explicit flag, if it should be displayed to the user.
	 * @param source Sourrounding object, which fired the event.
	 * @param applicationState Passed event, which should be executed!
	 * @param tag Additionally passed string object
	 * @param displayToUserIfPossible Signal, if this event should be displayed to the user
	 */
	public ApplicationStateEvent(Object source, ApplicationState applicationState, String tag, boolean displayToUserIfPossible)
	{
		this  (source,
			   applicationState,
			   tag);
		
		this.displayToUserIfPossible = displayToUserIfPossible;
	}

	/**
	 * Creates an event with progress values and an explicit flag, if it should be displayed to the user.
	 * @param source Sourrounding object, which fired the event.
	 * @param applicationState Passed event, which should be executed!
	 * @param tag Additionally passed string object
	 * @param displayToUserIfPossible Signal, if this event should be displayed to the user
	 */
	public ApplicationStateEvent(Object source, ApplicationState applicationState, String tag,  int maxValue, int increaseValueBy, boolean displayToUserIfPossible)
	{
		this  (source,
			   applicationState,
			   tag,
			   maxValue,
			   increaseValueBy);
		
		this.displayToUserIfPossible = displayToUserIfPossible;
	}
	
	

    private void set_applicationState(ApplicationState _parsingState) {
		this._applicationState = _parsingState;
	}

    public ApplicationState get_applicationState() {
		return _applicationState;
	}

    private void set_tag(String _tag) {
		this._tag = _tag;
	}

    public String get_tag() {
		return _tag;
	}
    
    public boolean getNeedProcessBar()
    {
    	boolean result = false;
    	
    	if((get_maxValue() > 0))
    	{
    		result = true;
    	}
    	
    	return result;
    }

	private void set_increaseValueBy(int increaseValueBy) {
		_increaseValueBy = increaseValueBy;
	}

	public int get_increaseValueBy() {
		return _increaseValueBy;
	}

	private void set_maxValue(int maxValue) {
		_maxValue = maxValue;
	}

	public int get_maxValue() {
		return _maxValue;
	}
	
	@Override
	public ApplicationStateEvent clone()
	{
		ApplicationStateEvent event = null;
		if(getNeedProcessBar())
		{
			 event = new ApplicationStateEvent(_source,
					 	    				   get_applicationState(),
					 	    				   get_tag(),
											   get_maxValue(),
											   get_increaseValueBy(),
											   displayToUserIfPossible());
		}
		else
		{
			event = new ApplicationStateEvent(_source,
											   get_applicationState(),
											   get_tag(),
											   displayToUserIfPossible());
		}
		
		return event;
	}
	
	
	/**
	 * Getter which checks, if this event should paint any information for the user!
	 * @return True if this event should create any output; otherwise false!
	 */
	public boolean displayToUserIfPossible()
	{
		return displayToUserIfPossible;
	}
}
