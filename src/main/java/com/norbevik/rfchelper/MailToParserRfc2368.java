/*
 * Parses a mailto value into a MailTo object by stripping the scheme, escaping a few characters so
 * java.net.URI accepts the rest, then reading addresses from the URI path and the to, cc, subject
 * and body query parameters. Input that is null or lacks the mailto prefix is logged and yields a
 * MailTo built with false. If nothing produced an address, the whole escaped remainder is kept as
 * a single To address.
 */
package com.norbevik.rfchelper;

import com.norbevik.logger.ParserLogger;
import com.valretor.StringUtilsNew;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;

public class MailToParserRfc2368
{
    private static final String MAILTO_SCHEME = "mailto:";
    private static final String TO = "to";
    private static final String BODY = "body";
    private static final String CC = "cc";
    private static final String SUBJECT = "subject";

    public static MailTo parse(String value)
    {
        // Returned as is when the prefix check below fails.
        MailTo mailTo = new MailTo(false);
        if (value == null || !StringUtilsNew.StartWithIgnoreCase(value, MAILTO_SCHEME))
        {
            ParserLogger.Warning("Unexected attendee value that could not be parsed, value to parse was:" + value);
        }
        else
        {
            // The prefix check ignores case, so "MAILTO:" is also stripped; cutting by length
            // works for any casing.
            String parsedMailTo = value.substring(MAILTO_SCHEME.length());
            // URI.create throws IllegalArgumentException on raw spaces and angle brackets, so
            // these are percent-encoded first.
            parsedMailTo = prepareForUriCreate(parsedMailTo);

            final URI mailtoUri = URI.create(parsedMailTo);

            mailTo = new MailTo();

            // The raw query keeps an encoded %26 intact, so an ampersand inside a value does not
            // split parameters before decoding.
            final String query = mailtoUri.getRawQuery();
            if (query != null)
            {
                //split up a query string like
                //Subject=Hello%20World&cc=someone@mail.example
                final String[] queryParameters = query.split("&");
                for (String queryParameter : queryParameters)
                {
                    // Limit 2 keeps any further '=' inside the value; a parameter with no '=' is
                    // skipped.
                    final String[] nameValue = queryParameter.split("=", 2);
                    if (nameValue.length < 2)
                    {
                        continue;
                    }

                    String passedValue = null;
                    try
                    {
                        passedValue = URLDecoder.decode(nameValue[1], "UTF-8");
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        ParserLogger.Log(e, "Error deconding mailto value:" + nameValue[1]);
                    }

                    // Names match without regard to case and unknown names are ignored;
                    // "to=a@x,b@y" adds two To addresses.
                    if (StringUtilsNew.EqualsIgnoreCaseAndNull(TO, nameValue[0]))
                    {
                        for (String mail : passedValue.split(","))
                            mailTo.AddToAddress(mail);
                    }
                    else if (StringUtilsNew.EqualsIgnoreCaseAndNull(BODY, nameValue[0]))
                    {
                        mailTo.setBody(passedValue);
                    }
                    else if (StringUtilsNew.EqualsIgnoreCaseAndNull(CC, nameValue[0]))
                    {
                        for (String mail : passedValue.split(","))
                            mailTo.AddCcAddress(mail);
                    }
                    else if (StringUtilsNew.EqualsIgnoreCaseAndNull(SUBJECT, nameValue[0]))
                    {
                        mailTo.setSubject(passedValue);
                    }
                }
            }

            // Path addresses are added after any from the query, so "a@x,b@y?cc=c@z" gives To a@x
            // and b@y and Cc c@z.
            String path = mailtoUri.getPath();
            if (path != null)
            {
                try
                {
                    //path should be ascii so this is just a precaution
                    path = URLDecoder.decode(path, "UTF-8");
                }
                catch (Exception e)
                {
                    ParserLogger.Log(e, "Error deconding mailto value:" + path + " Value to parse was:" + value);
                }

                for (String mail : path.split(","))
                {
                    mailTo.AddToAddress(mail);
                }
            }

            // For example "mailto:?subject=Hi" has an empty path and no to parameter, so
            // "?subject=Hi" becomes the To address.
            if (!mailTo.containsAnyAddress())
            {
                //fallback, just preserve what we really got
                ParserLogger.Warning("Somehow we were unable to find any real mail address in the mail to argument: " + value
                        + ". Falling back to preserve just what we got as a dummy to address: "
                        + parsedMailTo);
                mailTo.AddToAddress(parsedMailTo);
            }
        }
        return mailTo;
    }

    /**
     * Only these three characters are replaced; the result is what the fallback address holds.
     */
    private static String prepareForUriCreate(String parsedMailTo)
    {
        parsedMailTo = parsedMailTo.replace(" ", "%20");
        parsedMailTo = parsedMailTo.replace("<", "%3C");
        parsedMailTo = parsedMailTo.replace(">", "%3E");
        return parsedMailTo;
    }
}
