package com.base;

import java.util.Random;

/**
 * Singleton Helper for Java's random
 * 
 *
 */
public class RandomHelper {

	private final static Random random = new Random();
	
	public static Random Instance()
	{
		return random;
	}
}
