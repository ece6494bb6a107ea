package com.talbenia.caldav;

import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valretor.StringUtilsNew;
import com.talbenia.helper.ETAGHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CalDAVXMLParserICalendarObjects
{
    /**
     * Combines a given url with domain - appends the url to the given domain if the url is relative (such as /calendar/abc.ics)
     * If the url is a full qualified url (such as https://user@host.example/calendar/xyz.ics), it leaves the url as it is
     *
     * @param baseUrl The base url (domain) as basis to start appending
     * @param url     An url to process which is either a full qualified url itself, or a relative url
     * @return The full qualified url if the given url is a relative url
     */
    public String CombineDomainAndBaseUrlIfNecessary(String baseUrl, String url)
    {
        String ret = url;

        if (!(StringUtilsNew.StartWithIgnoreCase(ret, "http://")) &&
                !(StringUtilsNew.StartWithIgnoreCase(ret, "https://")))
        {
            // A url that already starts with baseUrl, ignoring case, is returned unchanged.
            if (!ret.toUpperCase().startsWith(baseUrl.toUpperCase()))
            {
                if (ret.startsWith("/"))
                {
                    // The trailing slash of baseUrl is dropped only when url starts with "/", so
                    // the joined result has a single slash.
                    if (baseUrl.endsWith("/"))
                    {
                        baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
                    }
                }
                ret = new String(baseUrl + ret);
            }
        }

        return ret;
    }

    /**
     * extracts the domain form the given url - useful when e.g. https://host.example/some/dir has to be splitted to https://host.example
     *
     * @param url The url for the domain to be extracted
     * @return a string containing the domain which has been extracted from url - empty string if failure occurs
     */
    public String ExtractDomainFromUrl(String url)
    {
        String ret = "";

        String regexTemplate = "(http(s?)://)(.*?)/";

        Pattern p = Pattern.compile(regexTemplate, Pattern.CASE_INSENSITIVE);

        Matcher m = p.matcher(url);

        // If several matches occur, the last one wins.
        while (m.find())
        {
            ret = new String(m.group(0));
        }

        return ret;
    }


    /**
     * The first VEVENT or VTODO block fills calDAVObject. Each later block becomes a new object
     * with the same href and etag, added to resultObjects right away.
     */
    private void extractiCalendarElement(ArrayList<CalDAVObjectBase> resultObjects,
                                         CalDAVObjectBase calDAVObject, Matcher regexMatcher, String etag, String href)
    {
        String keeptMatchedString = regexMatcher.group(0);
        String e = new String(keeptMatchedString);
        List<String> lines = StringUtilsNew.SplitByNewLine(e);
        if (!calDAVObject.get_hasCaldavObjectContent())
        {
            calDAVObject.set_caldavObjectContent(lines);
        }
        else
        {
            CalDAVObjectBase caldavObjectBase = new CalDAVObjectBase(href, etag);
            caldavObjectBase.set_caldavObjectContent(lines);
            resultObjects.add(caldavObjectBase);
        }
    }

    // <editor-fold defaultstate="collapsed" desc="ParseReportXML">

    public List<CalDAVObjectBase> ParseReportXML(String reportXML, String davLikeServerAddress)
    {
        MyLogger.Log(MessageType.Info, "CaldavXMLtoParse: " + reportXML);
        Matcher regexMatcher;
        String regexPattern;
        int matchFlags;
        Pattern p;

        String matchedString = "";
        String keeptMatchedString = "";
        Pattern eventRegex = null;
        Pattern todoRegex = null;
        Pattern timezoneRegex = null;
        Matcher eventRegexMatcher = null;
        Matcher todoRegexMatcher = null;
        Matcher timezoneRegexMatcher = null;

        ArrayList<CalDAVObjectBase> resultObjects = new ArrayList<CalDAVObjectBase>();

        //NOTE: DOTALL so that linefeeds inside the <response></response> tags are matched too, CASE_INSENSITIVE for the tag names
        matchFlags = Pattern.CASE_INSENSITIVE | Pattern.DOTALL;

        // Group 3 is the response body. The \w*\W? part allows a namespace prefix such as "d:".
        regexPattern = "<(\\w*\\W?)response(.*?)>(.*?)</(\\w*\\W?)response>";
        p = Pattern.compile(regexPattern, matchFlags);

        regexMatcher = p.matcher(reportXML);

        // The etag and href patterns have no DOTALL or CASE_INSENSITIVE flags, so a tag must be
        // lowercase and its value must fit on one line.
        regexPattern = "<(\\w*\\W?)getetag(.*?)>(.*?)</(\\w*\\W?)getetag>";
        Pattern reGoogleCalDAVEtagPattern = Pattern.compile(regexPattern);

        regexPattern = "<(\\w*\\W?)href(.*?)>(.*?)</(\\w*\\W?)href>";
        Pattern reGoogleCalDAVHrefPattern = Pattern.compile(regexPattern);

        matchFlags = Pattern.DOTALL;
        regexPattern = "BEGIN:VEVENT(.*?)END:VEVENT";
        eventRegex = Pattern.compile(regexPattern, matchFlags);

        matchFlags = Pattern.DOTALL;
        regexPattern = "BEGIN:VTODO(.*?)END:VTODO";
        todoRegex = Pattern.compile(regexPattern, matchFlags);

        matchFlags = Pattern.DOTALL;
        regexPattern = "BEGIN:VTIMEZONE(.*?)END:VTIMEZONE";
        timezoneRegex = Pattern.compile(regexPattern, matchFlags);

        String eTagValue = null;
        boolean eTagFlag = false;
        boolean hrefFlag = false;
        String hrefValue = null;

        // For each response object
        while (regexMatcher.find())
        {
            keeptMatchedString = regexMatcher.group(3);
            matchedString = new String(keeptMatchedString);

            // Get etag and name of eTag object
            Matcher regexMatchETag = reGoogleCalDAVEtagPattern.matcher(matchedString);
            Matcher regexMatchHref = reGoogleCalDAVHrefPattern.matcher(matchedString);
            CalDAVObjectBase calDAVObject = null;
            eTagFlag = false;
            eTagValue = null;
            // Only the first etag in a response is used.
            while (regexMatchETag.find() && !(eTagFlag))
            {
                String etag = new String(regexMatchETag.group(3));
                eTagValue = ETAGHelper.convertWeakIntoStrongEtag(etag);
                eTagFlag = true;
            }

            hrefFlag = false;
            hrefValue = null;
            // Only the first href is used. It is made absolute against the domain of
            // davLikeServerAddress.
            while (regexMatchHref.find() && !(hrefFlag))
            {
                String href = new String(regexMatchHref.group(3));
                hrefValue = CombineDomainAndBaseUrlIfNecessary(ExtractDomainFromUrl(davLikeServerAddress), href);
                hrefFlag = true;
            }

            // A response that lacks either an href or an etag produces no object at all.
            if (hrefFlag && eTagFlag)
            {
                calDAVObject = new CalDAVObjectBase(hrefValue, eTagValue);
            }

            eventRegexMatcher = eventRegex.matcher(matchedString);
            todoRegexMatcher = todoRegex.matcher(matchedString);
            timezoneRegexMatcher = timezoneRegex.matcher(matchedString);

            if (calDAVObject != null)
            {
                while (eventRegexMatcher.find())
                {
                    extractiCalendarElement(resultObjects, calDAVObject, eventRegexMatcher, eTagValue, hrefValue);
                }

                while (todoRegexMatcher.find())
                {
                    extractiCalendarElement(resultObjects, calDAVObject, todoRegexMatcher, eTagValue, hrefValue);
                }

                // All VTIMEZONE blocks of one response are merged into a single list, which is set
                // only if at least one block was found.
                List<String> allTimezoneLines = new ArrayList<String>();
                while (timezoneRegexMatcher.find())
                {
                    keeptMatchedString = timezoneRegexMatcher.group(0);
                    matchedString = new String(keeptMatchedString);
                    List<String> timezoneLines = StringUtilsNew.SplitByNewLine(matchedString);

                    allTimezoneLines.addAll(timezoneLines);
                }
                if (!allTimezoneLines.isEmpty())
                {
                    calDAVObject.set_caldavObjectTimezonesContent(allTimezoneLines);
                }

                // The primary object is added after any extra objects made for further blocks. It
                // is added even when no VEVENT or VTODO was found.
                resultObjects.add(calDAVObject);
            }

        }

        return resultObjects;

    }

    // </editor-fold>


}
