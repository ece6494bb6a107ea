package com.talbenia.webdavbase;

import com.galsaRo.MyLogger;
import com.valretor.StringUtilsNew;
import com.talbenia.nonewebdav.SimpleNetworkFile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 Contains parsing function for the WebDAVFileAndFolderList.
 */
public class WebDAVXMLFilesAndFolderListParser {

    /**
     Gets the server from the base url, e.g. https://server.example/folder returns https://server.example
     */
    public String ExtractBaseUrlFromUrl(String baseUrl)
    {
        int start = StringUtilsNew.IndexOf(baseUrl, '/', 3);
        if (start >=0)
        {
            baseUrl = baseUrl.substring(0, start);
        }
        return baseUrl;
    }

    /**
     * Expects a response result from the webdav server. Returns a list of all files and folders found from the server under the baseurl.
     * @param baseUrl Url that is used as base url. Hrefs that match not completely starts with this url are merged.
     * @param webDAVData The result string from the webdav server
     */
    public List<SimpleNetworkFile> ExtractFilesAndFolders(String baseUrl, String webDAVData)
    {
        List<SimpleNetworkFile> networkFiles = new ArrayList<SimpleNetworkFile>();

        Matcher responseMatcher = Pattern.compile("<\\w*\\W?response(.*?)>(.*?)</\\w*\\W?response>", Pattern.DOTALL
                |	Pattern.CASE_INSENSITIVE).matcher(webDAVData);

        ArrayList<String> responseMatches = new ArrayList<String>();

        while(responseMatcher.find()){
            String response = responseMatcher.group(2);
            responseMatches.add(response);
        }

        Pattern href = Pattern.compile("<\\w*\\W?href>(.*?)</\\w*\\W?href>", Pattern.CASE_INSENSITIVE);

        //go throuth all matches
        for (String response : responseMatches)
        {
            Matcher hrefMatcher = href.matcher(response);
            String foundHref = null;
            if (hrefMatcher.find())
            {
                foundHref = hrefMatcher.group(1);
            } else {
                //no href found?
                continue;
            }

            //now extraction all information, deciding the type of response
            if (!StringUtilsNew.StartWithIgnoreCase(foundHref, baseUrl))
            {
                foundHref = StringUtilsNew.CombineFilePathParts(baseUrl, foundHref, "/");
            }

            Pattern propstat = Pattern.compile("<\\w*\\W?propstat>(.*?)</\\w*\\W?propstat>", Pattern.DOTALL
                    |	Pattern.CASE_INSENSITIVE);

            Pattern status = Pattern.compile("<\\w*\\W?status>(.*?)</\\w*\\W?status>", Pattern.DOTALL
                    |	Pattern.CASE_INSENSITIVE);

            Matcher propstatmatcher = propstat.matcher(response);
            //now find all propstats
            ArrayList<String> propstatcontents = new ArrayList<String>();
            while(propstatmatcher.find()){
                propstatcontents.add(propstatmatcher.group(0));
            }

            ArrayList<String> validpropstats = new ArrayList<String>();
            for (String PropStatcontent : propstatcontents)
            {
                Matcher statusmatch = status.matcher(PropStatcontent);
                if (statusmatch.find())
                {
                    String content = statusmatch.group(0);
                    if (content.contains("200"))
                    {
                        validpropstats.add(PropStatcontent);
                    }
                }
            }

            //only the first valid propstat is read for the following properties

            Pattern resourcetype = Pattern.compile("<\\w*\\W?resourcetype(.*?)>(.*?)</\\w*\\W?resourcetype>", Pattern.DOTALL
                    |	Pattern.CASE_INSENSITIVE);

            boolean isFolder = false;
            for (String proptag : validpropstats)
            {
                Matcher resourcetypematcher = resourcetype.matcher(proptag);
                if (resourcetypematcher.find())
                {
                    String fileContent = resourcetypematcher.group(2);
                    isFolder = StringUtilsNew.ContainsIgnoreCaseAndNull(fileContent, "collection");
                }
                break;
            }

            long getLength = 0;
            //try to read out content length data
            Pattern contentlength = Pattern.compile("<\\w*\\W?getcontentlength(.*?)>(.*?)</\\w*\\W?getcontentlength>", Pattern.DOTALL
                    |	Pattern.CASE_INSENSITIVE);
            for (String proptag : validpropstats)
            {
                Matcher contentlengthmatcher = contentlength.matcher(proptag);
                if (contentlengthmatcher.find())
                {
                    String length = contentlengthmatcher.group(2);
                    getLength = this.tryParseGetContentLength(length);
                }
                break;
            }

            Date lastmodifieddate = null;

            //same for last modified
            Pattern lastmodified = Pattern.compile("<\\w*\\W?getlastmodified(.*?)>(.*?)</\\w*\\W?getlastmodified>", Pattern.DOTALL
                    |	Pattern.CASE_INSENSITIVE);
            for (String proptag : validpropstats)
            {
                Matcher lastmodifiedmatcher = lastmodified.matcher(proptag);
                if (lastmodifiedmatcher.find())
                {
                    //e.g., Sun, 25 Jul 2004 18:22:11 GMT
                    String length = lastmodifiedmatcher.group(2);
                    try
                    {
                        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
                        lastmodifieddate = format.parse(length);

                    }catch (Exception errorFormatDate)
                    {
                        MyLogger.Log(errorFormatDate, "Error parsing Simple Date Format for getlastmodified: " + length);
                    }
                }
                break;
            }

            //create a new object for the entry and add it to the result list
            networkFiles.add(new SimpleNetworkFile(foundHref, !isFolder, lastmodifieddate, getLength));
        }
        return networkFiles;
    }//end method extract from string

    private long tryParseGetContentLength(String data) {
        long value = 0;
        if (StringUtilsNew.IsNotNullOrEmpty(data))
        {
            try
            {
                value = Long.parseLong(data);
            }catch (Exception error)
            {
                MyLogger.Log(error, "Error parsing long (e.g., from get content length):" +  data);
            }
        }
        return value;
    }
}
