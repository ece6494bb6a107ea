/*
 * Maps a textual encoding name to one of the enum's constants.
 */
package com.norteVel;

public enum EncodingEnum
{
	Unknown, Base64, EigthBIT, QUOTEDPRINTABLE; 
	
	/**
	 * Trims and upper-cases first, so " quoted-printable" matches; any other name gives Unknown,
	 * while a null argument throws.
	 */
	public static EncodingEnum GetEncoding(String encoding)
	{
		EncodingEnum encodingBase64 = EncodingEnum.Unknown;
				
		encoding = encoding.trim().toUpperCase();
		
		// base64
		if (encoding.equals("BASE64"))
		{
			encodingBase64 = EncodingEnum.Base64;
		}
		
		// 8BIT = "8BIT"
		if (encoding.equals("8BIT"))
		{
			encodingBase64 = EncodingEnum.EigthBIT;
		}
		
		// Quoted-Printable = "QUOTED-PRINTABLE"
		if (encoding.equals("QUOTED-PRINTABLE"))
		{
			encodingBase64 = EncodingEnum.QUOTEDPRINTABLE;
		}
	
		return encodingBase64;
				
	}
	
}
