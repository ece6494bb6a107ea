/*
 * Collects to and cc addresses, a subject and a body, and renders them as a mailto URI for vCard
 * or iCalendar output. Addresses are added one at a time, with null ones dropped, and are exposed
 * only as read-only views. tovCardOriCalendarString chooses between the bare single-address form
 * and a query-string form, and percent-encodes each address and text value through EncodeString.
 */
package com.norbevik.rfchelper;

import com.lantelin.ListHelper;
import com.norbevik.logger.ParserLogger;
import com.valretor.StringUtilsNew;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MailTo
{
    private List<String> to = new ArrayList<String>();
    private List<String> cc = new ArrayList<String>();
    private String body;
    private String subject;

    /**
     * When false, serialization ignores all collected data and writes a fixed literal address
     * after the scheme.
     */
    private boolean foundMailTo = false;

    public MailTo(boolean foundMailTo)
    {
        this.foundMailTo = foundMailTo;
    }

    public MailTo()
    {
        this(true);
    }

    public boolean containsAnyAddress()
    {
        return !to.isEmpty() || !cc.isEmpty();
    }

    public void AddCcAddress(String mailAddress)
    {
        if (mailAddress != null)
            cc.add(mailAddress);
    }

    public void AddToAddress(String mailAddress)
    {
        if (mailAddress != null)
            to.add(mailAddress);
    }

    /**
     * The bare form mailto:address is usable only for exactly one to address with no cc, subject
     * or body; anything else needs the query form.
     */
    private boolean canUseSimpleMailTo()
    {
        boolean simpleMailTo = false;
        if (ListHelper.HasValues(GetToAddress()) && GetToAddress().size() == 1
                && !ListHelper.HasValues(GetCcAddress())
                && StringUtilsNew.IsNullOrEmpty(getSubject())
                && StringUtilsNew.IsNullOrEmpty(getBody()))
            simpleMailTo = true;
        return simpleMailTo;
    }

    /**
     * Encodes each address and joins them with commas, with no trailing comma; an empty list
     * yields an empty string.
     */
    private String CreateMailList(List<String> addresses)
    {
        StringBuilder mails = new StringBuilder();
        for (int i = 0; i < addresses.size(); i++)
        {
            mails.append(EncodeString(addresses.get(i)));
            if (i < addresses.size() - 1)
                mails.append(",");
        }
        return mails.toString();
    }

    /**
     * URL-encodes as UTF-8, so spaces become +, then turns %40 back into @ so addresses stay
     * readable. If encoding throws, the error is logged and the value is used unencoded.
     */
    private String EncodeString(String mailValue)
    {
        try
        {
            mailValue = URLEncoder.encode(mailValue, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            ParserLogger.Log(e, "Error during encoding mail value!" + mailValue);
        }
        return mailValue.replace("%40", "@");
    }

    public String getBody()
    {
        return body;
    }

    public void setBody(String body)
    {
        this.body = body;
    }

    public List<String> GetCcAddress()
    {
        return Collections.unmodifiableList(cc);
    }

    public boolean getFoundMailTo()
    {
        return foundMailTo;
    }

    public String getSubject()
    {
        return subject;
    }

    public void setSubject(String subject)
    {
        this.subject = subject;
    }

    public List<String> GetToAddress()
    {
        return Collections.unmodifiableList(to);
    }


    public String tovCardOriCalendarString()
    {
        StringBuilder result = new StringBuilder();
        result.append("mailto");
        result.append(":");

        if (this.getFoundMailTo())
        {
            if (canUseSimpleMailTo())
            {
                result.append(CreateMailList(GetToAddress()));
            }
            else
            {
                result.append('?');
                result.append("to").append('=');

                if (ListHelper.HasValues(GetToAddress()))
                {
                    result.append(CreateMailList(GetToAddress()));
                }

                if (ListHelper.HasValues(GetCcAddress()))
                {
                    result.append('&');
                    result.append("cc").append('=');
                    result.append(CreateMailList(GetCcAddress()));
                }
                if (!StringUtilsNew.IsNullOrEmpty(getSubject()))
                {
                    result.append('&');
                    result.append("subject").append('=');
                    result.append(EncodeString(getSubject()));
                }
                if (!StringUtilsNew.IsNullOrEmpty(getBody()))
                {
                    result.append('&');
                    result.append("body").append('=');
                    result.append(EncodeString(getBody()));
                }
            }
        }
        else
        {
            result.append("no_valid_mail@was.given");
        }
        return result.toString();
    }
}
