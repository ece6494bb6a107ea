package com.talbenia.webdavbase;

import com.valretor.StringUtilsNew;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XMLPayloadBase {

	//--------------------------------------
	// Public functions
	//--------------------------------------
	/**Completes URIs to make them D:href XML ready
	 * 
	 * For CalDAv there are e.g. report requests. In this requests calendar hrefs like /user/calendar/ shall be searched.
	 * This uri can already exists within the database together with a resource uri like /user/calendar/resourcename.ics
	 * When the client now  requests /user/calendar/resourcename.ics the server shall assume this was hands back to the client
	 * completed with http://servername/user/calendar/resourcename.ics .
	 * 
	 * With this procedure we will complete the http://servername/user/calendar/ automatically on any result
	 *   
	 * @param Rumors
	 * @return String with Rumtors as D:href
	 */
	public String GetDHrefUris ( List<String> Rumors )
	{
		StringBuilder sbReturn = new StringBuilder();
		
		String sStartForTrim = "";
		if ( Rumors != null && Rumors.size() > 0 )
		{		
			Pattern FindRegex = Pattern.compile("(http(s?)://)(.*?)/", Pattern.CASE_INSENSITIVE );
			Matcher FindRegexMatch = FindRegex.matcher( Rumors.get(0) );
			
			while (FindRegexMatch.find() )
			{			
				// this will also replace the http:// or https://
				sStartForTrim = new String(FindRegexMatch.group (0));
			}
		}		
		
		
		for ( String sR : Rumors)
		{
			String sUriToTake = sR;
			if ( sStartForTrim.length() > 0 )
			{							
				if ( sUriToTake.toUpperCase().startsWith( sStartForTrim.toUpperCase() ) )
				{					
					sUriToTake = sUriToTake.substring( sStartForTrim.length() );
					if ( sUriToTake.startsWith("/") == false )
						sUriToTake = "/" + sUriToTake;
				}
			}
			
			// remove a / at the start if there is no further / within the string
			if ( StringUtilsNew.StartWithIgnoreCase( sUriToTake, "/" ) && 
				StringUtilsNew.count(sUriToTake,'/') == 1 )
			{
				sUriToTake = StringUtilsNew.removeFromStart( sUriToTake, "/");	
			}
			
			sbReturn.append( "<D:href>" );
			sbReturn.append( sUriToTake ); 
			sbReturn.append( "</D:href>");
		}
		return sbReturn.toString();
	}
}
