/*
 * Names of two nonstandard vCard properties that carry an object's etag and URI inside its vCard
 * lines.
 */
package com.talbenia.carddav;

public class CardDAVExperimentalExpressions
{    
   public final static String ETag="X-ETAG-VCARDPARSER";
   public final static String VCARDObjectUri="X-VCARDOBJECTURI-VCARDPARSER";
	
}
