package com.talbenia.carddav;

import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valretor.StringUtilsNew;
import com.talbenia.helper.ETAGHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regex based parser for CardDAV multistatus responses.
 */
public class CardDAVXMLParser
{
	public String CombineDomainAndBaseUrlIfNecessary(String baseUrl, String incomingHref)
	{
		String incomingUriEnd = new String(incomingHref);

		if (!StringUtilsNew.StartWithIgnoreCase(incomingHref, "http://") && !StringUtilsNew.StartWithIgnoreCase(incomingHref, "https://"))
		{
			//no full qualified address
			if (incomingHref.toUpperCase().startsWith(baseUrl.toUpperCase()))
			{
				// the incoming href is already the full qualified value.
			}
			else
			{
				//build full qualified address based on given baseUrl and the incomingHref
				String tempIncomingBaseUrl = baseUrl;

				if (tempIncomingBaseUrl.endsWith("/"))
				{
					if (incomingUriEnd.startsWith("/"))
					{
						tempIncomingBaseUrl = tempIncomingBaseUrl.substring(0, tempIncomingBaseUrl.length() - 1);
					}
				}

				incomingUriEnd = new String(tempIncomingBaseUrl + incomingUriEnd);
			}
		}
		return incomingUriEnd;		
	}
	
	public String ExtractDomainFromUrl(String baseUrl)
	{
		String stringToFilter = "(http(s?)://)(.*?)/";
		
		Pattern patternDomain = Pattern.compile(stringToFilter,Pattern.CASE_INSENSITIVE);
		
		Matcher matcherDomain = patternDomain.matcher(baseUrl);
		
		String url="";
		while (matcherDomain.find())
		{		
			url = new String(matcherDomain.group(0));		
		}
		return url;
	}


	/**
	 * Parses the responses of a report or propfind answer into CardDAV objects. Responses
	 * without href or etag and collections (href ending with /) are skipped. The etag and the uri
	 * are inserted as additional lines into the vcard content.
	 *
	 * @param xmlToParse XML returned by the server
	 * @param baseUrl Url used to complete relative hrefs
	 */
	public ArrayList<CardDAVObjectBase> ParseReportXML(String xmlToParse, String baseUrl)
	{
		MyLogger.Log(MessageType.Info, "CardDAVXMLtoParse: " + xmlToParse);

		Pattern domainFromBaseUrl = Pattern.compile("(http(s?)://)(.*?)/",Pattern.CASE_INSENSITIVE);

		Pattern response = Pattern.compile("<(\\w*\\W?)response(.*?)>(.*?)</(\\w*\\W?)response>", Pattern.DOTALL + Pattern.CASE_INSENSITIVE);

		Pattern etag = Pattern.compile("<(\\w*\\W?)getetag(.*?)>(.*?)</(\\w*\\W?)getetag>");

		Pattern href = Pattern.compile("<(\\w*\\W?)href(.*?)>(.*?)</(\\w*\\W?)href>");

		Pattern vcardStart = Pattern.compile("BEGIN:VCARD(.*)END:VCARD", Pattern.DOTALL);

		ArrayList<CardDAVObjectBase> finaleResult = new ArrayList<CardDAVObjectBase>();

		Matcher matcherResponse = response.matcher(xmlToParse);

		final String domain=ExtractDomainFromUrl(baseUrl);
		

		while (matcherResponse.find())
		{
			final String groupSecond = matcherResponse.group(3);

			Matcher matcherETag = etag.matcher(groupSecond);

			Matcher matcherVCard = vcardStart.matcher(groupSecond);

			Matcher matcherHref = href.matcher(groupSecond);

			boolean hasETag = false;

			String internalEtag = null;

			while (matcherETag.find() && !hasETag)
			{
				hasETag = true;

				internalEtag = new String(matcherETag.group(3));
				internalEtag=ETAGHelper.convertWeakIntoStrongEtag(internalEtag);
			}

			boolean hasHref = false;

			String internalHref = null;

			while (matcherHref.find() && !hasHref)
			{
				hasHref = true;

				internalHref = new String(matcherHref.group(3));
				
							
				internalHref=CombineDomainAndBaseUrlIfNecessary(domain, internalHref);
			}

			CardDAVObjectBase newObjectBase = null;

			if (hasHref && hasETag)
			{
				if(internalHref.endsWith("/"))
				{
					//collections are skipped
				}
				else
				{
					newObjectBase = new CardDAVObjectBase(internalHref, internalEtag);
				}
			}

			if (newObjectBase != null)
			{
				while (matcherVCard.find())
				{
					String vcardContent = StringUtilsNew.ReplaceHTMLQuotes(matcherVCard.group(0));

					List<String> vcardContentLines = StringUtilsNew.SplitByNewLine(vcardContent);

					newObjectBase.set_VCardObjectMainContent(vcardContentLines);

					//both entries are inserted directly after BEGIN:VCARD, the uri ends up first
					if (newObjectBase.get_etag() != null)
					{
						String etagNew = CardDAVExperimentalExpressions.ETag + ":" + internalEtag;
						vcardContentLines.add(1, etagNew);
					}

					if (newObjectBase.get_uri() != null)
					{
						String vcardUriNew = CardDAVExperimentalExpressions.VCARDObjectUri + ":" + internalHref;
						vcardContentLines.add(1, vcardUriNew);
					}

				}

				finaleResult.add(newObjectBase);
			}

		}
		MyLogger.Log(MessageType.Info, "CardDAVXMLParser items found:" + finaleResult.size());
		
		return finaleResult;

	}

}
