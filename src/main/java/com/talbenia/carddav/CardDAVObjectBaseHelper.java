/*
 * Flattens CardDAV objects into one list of vCard lines, tagging each card with its URI and etag.
 * It also collects the URIs of WebDAV objects.
 */
package com.talbenia.carddav;

import com.talbenia.webdavbase.WebDAVObjectBase;

import java.util.ArrayList;
import java.util.List;

public class CardDAVObjectBaseHelper
{
	public List<String> CombineToVCardList(List<CardDAVObjectBase> cardDAVObjects)
	{
		List<String> finaleResult = new ArrayList<String>();

		// A null list throws here. Objects that are invalid or have no content are skipped.
		for (int i = 0; i < cardDAVObjects.size(); i++)
		{
			CardDAVObjectBase item = cardDAVObjects.get(i);

			if (item.IsValidWebDAVObject() && item.get_hasCardDAVObjectContent())
			{
				List<String> items = item.get_VCardObjectMainContent();

				// Cards with a single line are left out entirely.
				if (items.size() > 1)
				{
					//both entries are inserted directly after BEGIN:VCARD, the uri ends up first
					String etagNew = CardDAVExperimentalExpressions.ETag + ":" + item.get_etag();
					// The tags go into the object's own content list, so a second call on the same
					// objects inserts them again. For example, [BEGIN:VCARD, FN:A, END:VCARD]
					// becomes [BEGIN:VCARD, X-VCARDOBJECTURI-VCARDPARSER:<uri>,
					// X-ETAG-VCARDPARSER:<etag>, FN:A, END:VCARD].
					items.add(1, etagNew);

					String vcardUriNew = CardDAVExperimentalExpressions.VCARDObjectUri + ":" + item.get_uri();
					items.add(1, vcardUriNew);

					finaleResult.addAll(items);
				}
			}
		}
		
		return finaleResult;
	}
	
	/**
	 * Null input gives an empty list, and objects whose URI is null are skipped.
	 */
	public List<String> GetUris(List<WebDAVObjectBase> availableContactObjects)
	{
		List<String> returnValue = new ArrayList<String>();
		
		if(availableContactObjects!=null)
		{
			for(final WebDAVObjectBase tempItem: availableContactObjects)
			{
				if(tempItem.get_uri()!=null)
				{
					returnValue.add(tempItem.get_uri());
				}
			}
		}
		return returnValue;
	}
}
