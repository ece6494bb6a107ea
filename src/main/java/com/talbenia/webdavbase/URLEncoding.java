/*
 * Percent-encodes a fixed set of characters in a URL with their UTF-8 escapes and logs the string
 * before and after.
 */
package com.talbenia.webdavbase;

import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;

public class URLEncoding {
	
	public static String Encode(String url)
	{
		MyLogger.Log(MessageType.Debug,"URL before encoding:"+url);
		String encodedUrl="";
		// '%' itself is never replaced, so existing escapes survive; for example "a b#c" becomes
		// "a%20b%23c". A null url throws NullPointerException here.
		encodedUrl=url.replace("#","%23");
		encodedUrl=encodedUrl.replace(" ","%20");
		encodedUrl=encodedUrl.replace("ü","%C3%BC");
		encodedUrl=encodedUrl.replace("ö","%C3%B6");
		encodedUrl=encodedUrl.replace("ä","%C3%A4");
		encodedUrl=encodedUrl.replace("Ü","%C3%9C");
		encodedUrl=encodedUrl.replace("Ö","%C3%96");
		encodedUrl=encodedUrl.replace("Ä","%C3%84");
		encodedUrl=encodedUrl.replace("ß","%C3%9F");
		encodedUrl=encodedUrl.replace("ẞ","%E1%BA%9E");
		encodedUrl=encodedUrl.replace("@", "%40");
		
		MyLogger.Log(MessageType.Debug,"URL after encoding:"+encodedUrl);
		
		return encodedUrl;
	}

}
