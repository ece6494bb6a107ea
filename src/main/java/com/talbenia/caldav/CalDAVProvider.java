/*
 * Lists the CalDAV provider choices: two generic entries followed by nine named ones, with no
 * other members.
 */
package com.talbenia.caldav;

import com.ixroria.DoNotObfuscate;

public enum CalDAVProvider implements DoNotObfuscate
{
    GenericCalDAV,
    GenericCalDAVWithForcedGET,


    DavidFX,
    DavMail,
    Daylite,
    MeetingMaker,
    GoDaddy,
    Google,
    Tine,
    Magenta,
    Advolux,
    ;
}
