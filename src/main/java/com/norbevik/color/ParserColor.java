/*
 * Holds an immutable colour as red, green, blue and alpha channels, with an optional CSS name.
 * Every public constructor funnels into the private one, and those that take no alpha set it to
 * 255.
 */
package com.norbevik.color;

/**
 * A RGB(A) color, optionally known under a CSS color name.
 */
public class ParserColor
{
	private final String cssColorName;
	private final int red;
	private final int green;
	private final int blue;
	private final int alpha;

	public ParserColor(String cssColorName, int red, int green, int blue)
	{
		// Alpha defaults to 255 for every constructor that does not take it.
		this(cssColorName, red, green, blue, 255);
	}

	public ParserColor(int red, int green, int blue)
	{
		this(null, red, green, blue, 255);
	}

	public ParserColor(int red, int green, int blue, int alpha)
	{
		this(null, red, green, blue, alpha);
	}

	/**
	 * No range checks are made, so channel values outside 0–255 are stored as given.
	 */
	private ParserColor(String cssColorName, int red, int green, int blue, int alpha)
	{
		this.cssColorName = cssColorName;
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	/**
	 * Squared distance of the two colors in the RGB space
	 */
	public int distance(ParserColor other)
	{
		// Alpha is ignored. For example, (255,0,0) against (250,10,0) gives 5² + (−10)² + 0² = 25
		// + 100 + 0 = 125.
		int r = red - other.red;
		int g = green - other.green;
		int b = blue - other.blue;
		return r * r + g * g + b * b;
	}

	public boolean colorIsRepresentableByCSSColor()
	{
		// True only when the colour was built by the constructor that takes a name and that name
		// was non-null.
		return cssColorName != null;
	}

	public String getCssColorName()
	{
		return cssColorName;
	}

	public int getRed()
	{
		return red;
	}

	public int getGreen()
	{
		return green;
	}

	public int getBlue()
	{
		return blue;
	}

	public int getAlpha()
	{
		return alpha;
	}
}
