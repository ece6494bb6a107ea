package com.norbevik.color;

import com.norbevik.logger.ParserLogger;
import com.draritra.ErrorState;
import com.draritra.SingleValueResult;
import com.valretor.StringUtilsNew;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class to manage the internally loaded html colors.
 */
public class CSSColorHelper
{
	/**
	 * Containing already known colors. The keys are the names
	 * of the colors
	 */
	private static Map<String, ParserColor> alreadyKnownCSSColors;
	
	/**
	 * Init variables
	 */
	static
	{
		alreadyKnownCSSColors = new HashMap<String, ParserColor>();
	}
	
	/**
	 * Extract the color values
	 */
	private void extractCSSColors()
	{
		//Check for empty
		if(!alreadyKnownCSSColors.isEmpty())
		{
			return;
		}
		
		//Load lines
		try
		{
			List<String> strokeArrays = StringUtilsNew.loadStringLines(loadKnownCSSColors());
			
			//process the strokes
			for(String stroke : strokeArrays)
			{
				//split all "\t"s
				String[] tripleSplit = stroke.split("\t");
				
				//get information 
				String name = prepareCSSColorName(tripleSplit[0]);
				String rbgValues = tripleSplit[2];
				
				//convert rbg values to ints
				String[] rgbValuesArray = rbgValues.split(",");
				int r = Integer.parseInt(rgbValuesArray[0]);
				int b = Integer.parseInt(rgbValuesArray[1]);
				int g = Integer.parseInt(rgbValuesArray[2]);
				
				//add values to the list
				alreadyKnownCSSColors.put(name, new ParserColor(name, r, b, g));
			}
		}
		catch(Exception e)
		{
			ParserLogger.Log(e, "Error parsing internal css colors");
		}
	}

	/**
	 * Get the closest css color of all known css colors based on the distance method
	 * 
	 * @param color
	 * @return - The closest css color
	 */
	public synchronized SingleValueResult<ParserColor> getClosestCSSColor(ParserColor color)
	{
		//Verify
		if(color == null)
		{
			return SingleValueResult.undefined();
		}
		
		//extract colors
		ParserColor closestColor = null;
		try
		{
			extractCSSColors();
			
			//Start with X = MAX so every distance is lower than this
			int x = Integer.MAX_VALUE;
			
			//for every known color
			for (ParserColor cssColor : alreadyKnownCSSColors.values())
			{
				//Take the first color as the initial candidate
				if(closestColor == null)
				{
					closestColor = cssColor;
				}
				
				//distance good
				int distance = cssColor.distance(color);
				if (distance < x)
				{
					x = distance;
					closestColor = cssColor;
				}
			}
		}
		catch(Exception e)
		{
			ParserLogger.Log(e, "Error getting closest css color!");
		}
		
		return new SingleValueResult<ParserColor>(closestColor);
	}

	/**
	 * Return the internal helper method to load resources
	 * @return - The resource stream loader
	 */
	private InputStream loadKnownCSSColors()
	{
		return CSSColorHelper.class.getResourceAsStream("/com/norbevik/color/CSSColors");
	}
	
	/**
	 * Tries to parse an incoming event color string to a concrete color.
	 * Known css color names, hex values (#RRGGBB, #RRGGBBAA) and
	 * comma separated values are supported.
	 * 
	 * @param color - The color to parse. Can be NULL or empty.
	 * @return - The color if parsable
	 */
	public synchronized SingleValueResult<ParserColor> parseEventColor( String color)
	{
		//Load the known colors
		extractCSSColors();
		
		SingleValueResult<ParserColor> result = SingleValueResult.undefined();
		
		//Verify
		if(StringUtilsNew.IsNullOrEmpty(color))
		{
			return result;
		}
		
		//Get data and process it
		//this is quite insecure - we need to be carefull of format exceptions
		try
		{
			//First check for known colors
			if(alreadyKnownCSSColors.containsKey(prepareCSSColorName(color)))
			{
				return SingleValueResult.of(alreadyKnownCSSColors.get(prepareCSSColorName(color)));
			}
			
			//RGB values
			int red = -1; 
			int green = -1;
			int blue = -1;
			int alpha = -1;
			
			//set standard colour
			if (color.startsWith("#"))
			{
				//remove # and parse values - this only works right, if
				//we have a multiple of 2 string length
				color = color.replaceFirst("#", "");
				
				//extract splits for every color value
				List<String> colorValues = new ArrayList<String>();
				for (int i = 0; i < color.length(); i += 2)
				{
					char first = color.charAt(i);
					char second = color.charAt(i + 1);
					char[] charArray = new char[] { first, second };
					colorValues.add(new String(charArray));
				}
				
				//Depending on the colorstring size we get our colorvalues from the values
				//and not using negative values
				if(color.length() == 6 || color.length() == 8)
				{
					red = Integer.parseInt(colorValues.get(0), 16);
					green = Integer.parseInt(colorValues.get(1), 16);
					blue = Integer.parseInt(colorValues.get(2), 16);
				}
				if(color.length() == 8)
				{
					alpha = Integer.parseInt(colorValues.get(3), 16);
				}
			}
			else if (color.contains(","))
			{
				//replace any non digits
				color = StringUtilsNew.preserveOnlyDigitsAnd(color, ',');
				String[] colorValues = color.split(",");				
				
				//Extract when valid
				if(colorValues.length >= 3)
				{
					red = Integer.parseInt(colorValues[0]);
					green = Integer.parseInt(colorValues[1]);
					blue = Integer.parseInt(colorValues[2]);
				}
				if(colorValues.length == 4)
				{
					alpha = Integer.parseInt(colorValues[3]);
				}
			}
			else
			{
				ParserLogger.Info("Event color was not parsable:" + color);
			}
			
			//Interpret data
			if (red == -1 || green == -1 || blue == -1)
			{
				ParserLogger.Debug("Could not parse color string:" + color);
			}
			else if(alpha == -1)
			{
				result = SingleValueResult.of(new ParserColor(red, green, blue));
			}
			else
			{
				result = SingleValueResult.of(new ParserColor(red, green, blue, alpha));
			}
		}
		catch(Exception e)
		{
			//Well we cannot handle this problem
			ParserLogger.Warning("Something went wrong when trying to parse colors:"  + color);
			
			result = SingleValueResult.of(ErrorState.CompletelyFailed);
		}
		
		return result;
	}
	
	/**
	 * Prepare a color name for the alreadyknowncsscolors
	 * @param name - The name to prepare
	 * @return - The lower case name or NULL
	 */
	private String prepareCSSColorName(String name)
	{
		if(name == null)
		{
			return name;
		}
		
		return name.toLowerCase();
	}
}
