/*
 * Parses a semicolon-separated string in the constructor, keeping its last two fields as latitude
 * and longitude, and holds the raw text only until ReduceMemory drops it.
 */
package com.norteVel;

public class GEOPosition implements ICanReduceMemory
{
	private String _valueToParse = null;
    
    public GEOPosition(String value)
    {
        this._valueToParse = value;
        parse();	        
    }
	
    /**
     * Long.MIN_VALUE, held as a double, marks a coordinate as unset for the has-methods.
     */
    private double _latitude = Long.MIN_VALUE;
	
	private void set_latitude(double latitude)
	{
		this._latitude = latitude;
	}
	
	public double get_latitude()
	{
		return _latitude;
	}
	
	public boolean get_hasLatitude()
	{
		return get_latitude() != Long.MIN_VALUE;
	}
	
	private double _longitude = Long.MIN_VALUE;
	
	private void set_longitude(double longitude)
	{
		this._longitude = longitude;
	}
	
	public double get_longitude()
	{
		return _longitude;
	}
	
	public boolean get_hasLongitude()
	{
		return get_longitude() != Long.MIN_VALUE;
	}
	
	private void parse()
	{
		String[] parts = 
		this._valueToParse.split(";");
		
		// A string with fewer than two fields throws ArrayIndexOutOfBoundsException, and a
		// non-numeric field throws NumberFormatException, so construction fails. For example,
		// "a;48.1;11.6" gives 48.1 and 11.6.
		set_latitude(Double.parseDouble(parts[parts.length -2]));
		set_longitude(Double.parseDouble(parts[parts.length -1]));
	}
	
	@Override
	public void ReduceMemory()
	{
		this._valueToParse = null;
	}
}
