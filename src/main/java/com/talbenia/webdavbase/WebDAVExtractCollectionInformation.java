package com.talbenia.webdavbase;

import com.galsaRo.MyLogger;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 Manager class providing parsing from propstats to webdav server collection */
public class WebDAVExtractCollectionInformation {

    //calendar or addressbook
    private CollectionType searchFor;

    //only one type of collection (calendar?) per search in the current implementation
    public WebDAVExtractCollectionInformation(CollectionType searchFor){
        this.searchFor = searchFor;
    }

    /**
     Used to determine the collections of a user. Expects a xml result to use for parsing.
     @return Collection information from propstates where returned status is 200 */
    public List<WebDavServerCollection> CheckPropstateForUserCollection(String webDAVResponse)
    {
        List<WebDavServerCollection> result = new ArrayList<WebDavServerCollection>();

        Matcher responseMatcher = Pattern.compile("<\\w*\\W?response(.*?)>(.*?)</\\w*\\W?response>", Pattern.DOTALL
                |	Pattern.CASE_INSENSITIVE).matcher(webDAVResponse);

        ArrayList<String> responseMatches = new ArrayList<String>();

        while(responseMatcher.find()){
            String response = responseMatcher.group(2);
            responseMatches.add(response);
        }

        Pattern href = Pattern.compile("<\\w*\\W?href(.*?)>(.*?)</\\w*\\W?href>", Pattern.CASE_INSENSITIVE);

        Pattern propstat = Pattern.compile("<\\w*\\W?propstat>(.*?)</\\w*\\W?propstat>", Pattern.DOTALL
                |	Pattern.CASE_INSENSITIVE);

        Pattern status = Pattern.compile("<\\w*\\W?status(.*?)>(.*?)</\\w*\\W?status>", Pattern.DOTALL
                |	Pattern.CASE_INSENSITIVE);

        Pattern CurrentUserPrivilegeSet = Pattern.compile("<\\w*\\W?current-user-privilege-set(.*?)>(.*?)</\\w*\\W?current-user-privilege-set>", Pattern.DOTALL
                |	Pattern.CASE_INSENSITIVE);

        Pattern privilege = Pattern.compile("<\\w*\\W?privilege(.*?)>(.*?)</\\w*\\W?privilege>", Pattern.DOTALL
                |	Pattern.CASE_INSENSITIVE);

        Pattern resourceType = Pattern.compile("<\\w*\\W?resourcetype(.*?)>(.*?)</\\w*\\W?resourcetype>", Pattern.DOTALL
                |	Pattern.CASE_INSENSITIVE);

        Pattern displayname = Pattern.compile("<\\w*\\W?displayname(.*?)>(.*?)</\\w*\\W?displayname>", Pattern.DOTALL
                |	Pattern.CASE_INSENSITIVE);

        //parse out the calendar color, the text contains the content of the tag
        Pattern calendarColorTag = Pattern.compile("<\\w*\\W?calendar-color(.*?)>(.*?)</\\w*\\W?calendar-color>", Pattern.DOTALL
                |	Pattern.CASE_INSENSITIVE);

        //iterate over the responses to parse out selected responses matching. These are directly the direct inner content of the multi status response
        for (String response : responseMatches)
        {
            Matcher hrefMatcher = href.matcher(response);
            String foundHref = null;
            if (hrefMatcher.find())
            {
                foundHref = hrefMatcher.group(2);
            } else {
                //no href found?
                continue;
            }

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
                    //check for 200 => ok
                    if (statusmatch.group(2).contains("200"))
                    {
                        validpropstats.add(PropStatcontent);
                    }
                }
            }

            for (String statcontent : validpropstats)
            {
                Matcher privilegematcher = resourceType.matcher(statcontent);

                Matcher displaynamematcher = displayname.matcher(statcontent);

                Matcher security = CurrentUserPrivilegeSet.matcher(statcontent);

                String calendarNameOfCollection = null;

                if(displaynamematcher.find())
                {
                    calendarNameOfCollection = displaynamematcher.group(2);
                    //filter the string if it is contained as cdata
                    calendarNameOfCollection = RemoveCDATAStartAndEnd(calendarNameOfCollection);
                }

                boolean isValidCollection = false;


                //the resource type tells whether this is a collection of the searched kind
                if (privilegematcher.find())
                {
                    String csCont = privilegematcher.group(2);

                    if (this.searchFor == CollectionType.Calendar){
                        isValidCollection = StringUtilsNew.ContainsIgnoreCaseAndNull(csCont, "calendar");;
                    } else {
                        isValidCollection = StringUtilsNew.ContainsIgnoreCaseAndNull(csCont, "addressbook");
                    }

                }

                if (isValidCollection)
                {
                    String colorString = null;
                    //read out the calendar color
                    if (this.searchFor == CollectionType.Calendar)
                    {
                        Matcher colormatcher = calendarColorTag.matcher(statcontent);

                        if (colormatcher.find())
                        {
                            if (colormatcher.groupCount() >=2)
                            {
                                String colorText = colormatcher.group(2);
                                if (!StringUtilsNew.IsNullOrEmpty(colorText))
                                {
                                    colorString = RemoveCDATAStartAndEnd(colorText);
                                }
                            }
                        }
                    }//end read out color for calendar

                    boolean readPermission = false;
                    boolean writePermission = false;

                    //read out the current user privilege set
                    if (security.find()){

                        Matcher privset = privilege.matcher(statcontent);

                        while (privset.find())
                        {
                            if (privset.groupCount() >= 2)
                            {
                                String privtext = privset.group(2);
                                if (StringUtilsNew.ContainsIgnoreCaseAndNull(privtext, "all"))
                                {
                                    readPermission = true;
                                    writePermission = true;
                                }

                                if (StringUtilsNew.ContainsIgnoreCaseAndNull(privtext, "write"))
                                {
                                    writePermission = true;
                                }

                                if (StringUtilsNew.ContainsIgnoreCaseAndNull(privtext, "read"))
                                {
                                    readPermission = true;
                                }
                            }
                        }//end privilege parsing
                    }

                    //if no read permission was found, default is read write
                    if (readPermission == false){

                        readPermission = true;
                        writePermission = true;
                    }

                    boolean isReadOnly = readPermission && !writePermission;

                    result.add(new WebDavServerCollection(foundHref, calendarNameOfCollection, colorString, isReadOnly));

                }

            }
        }

        return result;
    }


    /**
     @return Returns the primary collection home information of a user. The corresponding results are checked for 200 status.
     */
    public CollectionHomeSearchResult CheckPropstateForUserHome(String webDAVResponse)
    {
        CollectionHomeSearchResult resultdata = null;

        Pattern propstat = Pattern.compile("<\\w*\\W?propstat>(.*?)</\\w*\\W?propstat>", Pattern.DOTALL
                |	Pattern.CASE_INSENSITIVE);

        //the information for the status that, if 200 needs to be in the propstat response
        Pattern statuspattern = Pattern.compile("<\\w*\\W?status(.*?)>(.*?)</\\w*\\W?status>", Pattern.DOTALL
                |	Pattern.CASE_INSENSITIVE);

        Matcher propstatmatcher = propstat.matcher(webDAVResponse);
        //now find all propstats
        ArrayList<String> propstatcontents = new ArrayList<String>();
        while(propstatmatcher.find()){
            propstatcontents.add(propstatmatcher.group(0));
        }


        ArrayList<String> valoidPropStats = new ArrayList<String>();

        for (String statContent : propstatcontents)
        {
            Matcher statusmatcher = statuspattern.matcher(statContent);
            if (statusmatcher.find())
            {
                String status = statusmatcher.group(2);
                if (status.contains("200")){
                    valoidPropStats.add(statContent);
                }
            }
        }

        Pattern serverSearchFor = null;

        if (this.searchFor == CollectionType.Calendar)
        {
            serverSearchFor = Pattern.compile("<\\w*\\W?calendar-home-set(.*?)>(.*?)</\\w*\\W?calendar-home-set>", Pattern.DOTALL
                    |	Pattern.CASE_INSENSITIVE);
        } else {
            serverSearchFor = Pattern.compile("<\\w*\\W?addressbook-home-set(.*?)>(.*?)</\\w*\\W?addressbook-home-set>", Pattern.DOTALL
                    |	Pattern.CASE_INSENSITIVE);
        }

        Pattern principalurl = Pattern.compile("<\\w*\\W?principal-URL(.*?)>(.*?)</\\w*\\W?principal-URL>", Pattern.DOTALL
                |	Pattern.CASE_INSENSITIVE);

        Pattern currentuserprincipal = Pattern.compile("<\\w*\\W?current-user-principal(.*?)>(.*?)</\\w*\\W?current-user-principal>", Pattern.DOTALL
                |	Pattern.CASE_INSENSITIVE);

        Pattern principalcollectionurl = Pattern.compile("<\\w*\\W?principal-collection-set(.*?)>(.*?)</\\w*\\W?principal-collection-set>", Pattern.DOTALL
                |	Pattern.CASE_INSENSITIVE);

        //search the href inside of WebServerSearchFor
        Pattern href = Pattern.compile("<\\w*\\W?href(.*?)>(.*?)</\\w*\\W?href>", Pattern.CASE_INSENSITIVE);

        ArrayList<String> principalUrls = new ArrayList<String>();
        ArrayList<String> homeSets = new ArrayList<String>();
        ArrayList<String> principalCollectionsSets = new ArrayList<String>();
        ArrayList<String> currentUserPrincipals = new ArrayList<String>();

        for (String validstat : valoidPropStats)
        {
            Matcher principalurlmatcher = principalurl.matcher(validstat);

            Matcher serverhomematcher = serverSearchFor.matcher(validstat);

            Matcher currentuserprincipalmatcher = currentuserprincipal.matcher(validstat);

            Matcher principalcollectionurlmatcher = principalcollectionurl.matcher(validstat);

            //find all principal urls
            while (principalurlmatcher.find())
            {
                String principaltext = principalurlmatcher.group(2);
                //search for the href tag in this group
                Matcher hrefmatch = href.matcher(principaltext);

                while (hrefmatch.find())
                {
                    String principalurl2 = hrefmatch.group(2);
                    principalUrls.add(principalurl2);
                }// end group of principal url tag
            }

            //find all principal collection urls
            while (principalcollectionurlmatcher.find())
            {
                String principaltext = principalcollectionurlmatcher.group(2);
                //search for the href tag in this group
                Matcher hrefmatch = href.matcher(principaltext);

                while (hrefmatch.find())
                {
                    String principalurl2 = hrefmatch.group(2);
                    principalCollectionsSets.add(principalurl2);
                }
            }//end group of matchers

            //add all current user principals
            while (currentuserprincipalmatcher.find())
            {
                String principaltext = currentuserprincipalmatcher.group(2);
                //search for the href tag in this group
                Matcher hrefmatch = href.matcher(principaltext);

                while (hrefmatch.find())
                {
                    String principalurl2 = hrefmatch.group(2);
                    currentUserPrincipals.add(principalurl2);
                }
            }//end group of matchers

            while(serverhomematcher.find())
            {
                String homeset = serverhomematcher.group(2);
                //search for the href tag in this group
                Matcher hrefmatch = href.matcher(homeset);

                while (hrefmatch.find())
                {
                    String homeurl = hrefmatch.group(2);
                    homeSets.add(homeurl);
                }
            }
        }

        //add everything to the result
        resultdata = new CollectionHomeSearchResult(principalUrls, homeSets, currentUserPrincipals, principalCollectionsSets);

        return resultdata;
    }


    /**
     Cut out the cdata tags if it exists
     @param input : The string to remove cdata from
     @return Returns a string without cdata if it was there, or the original string*/
    private String RemoveCDATAStartAndEnd(String input)
    {
        try
        {
            if (!StringUtilsNew.IsNullOrEmpty(input))
            {
                //remove cdata
                if (StringUtilsNew.StartWithIgnoreCase(input, "<![CDATA["))
                {
                    input = input.substring("<![CDATA[".length());
                }

                if (input.endsWith("]]>"))
                {
                    input = input.substring(0, input.length() - 3);
                }
            }
        }
        catch (Exception error)
        {
            MyLogger.Log(error, "Error removing cdata part from string!");
        }
        return input;
    }

    /** Used to show which information is supposed to be extracted from the responses.*/
    public static enum CollectionType {
        Calendar,
        Addressbook
    }

}
