/*
 * Each constant stands for a URL scheme, with label and description resources and a list of
 * prefixes; the first prefix is the one attachModeToUrl adds. getModeForUrl detects a URL's mode
 * by a case-insensitive prefix check. attachModeToUrl adds the first prefix when no mode is
 * detected, and removeModeFromUrl strips the detected mode's prefixes. The enum implements
 * DisplayDetailedEnum so it can be listed in SimpleDetailedEnumSpinnerAdapter.
 */
package com.valvolia.calendarcontactsyncui.spinner;

import com.base.Optional;
import com.valvolia.calendarcontactsyncui.R;
import com.valretor.StringUtilsNew;

public enum EProtocolMode implements DisplayDetailedEnum
{
    HTTP(R.string.protocolHTTP, R.string.protocolHTTPDesc, "http://", "webcal://", "http:/", "http:///"), HTTPS(R.string.protocolHTTPS, R.string.protocolHTTPSDesc, "https://", "webcals://", "https:/", "https:///"),
    FTP(R.string.protocolFTP, R.string.protocolFTPDesc, "ftp://", "ftp:/", "ftp:///"), FTPS(R.string.protocolFTPS, R.string.protocolFTPSDesc, "ftps://", "ftps:/", "ftps:///"),
    FTPES(R.string.protocolFTPES, R.string.protocolFTPESDesc, "ftpes://", "ftpes:/");

    public static Optional<EProtocolMode> getModeForUrl(final String url)
    {
	Optional<EProtocolMode> result = Optional.empty();
	if (StringUtilsNew.IsNullOrEmpty(url))
	    return result;

	for (final EProtocolMode pm : EProtocolMode.values())
	    if (StringUtilsNew.StartWithIgnoreCase(url, pm.getProtocolDefinition()))
	    {
		result = Optional.of(pm);
		break;
	    }
	return result;
    }

    private final int	   RIDLabel;

    private final int	   RIDDescription;

    private final String[] protocolDefinition;

    private EProtocolMode(int rIDLabel, int rIDDescription, String ... protocolDefinition)
    {
	this.RIDLabel = rIDLabel;
	this.RIDDescription = rIDDescription;
	this.protocolDefinition = protocolDefinition;
    }

    public String attachModeToUrl(String url)
    {
	final boolean containsMode = getModeForUrl(url).isPresent();

	if (!containsMode)
	    url = this.protocolDefinition[0] + url;

	return url;
    }

    /**
     * @return the description
     */
    @Override
    public int getDescriptionRID()
    {
	return RIDDescription;
    }

    @Override
    public int getDisplayStringRID()
    {
	return this.RIDLabel;
    }

    /**
     * @return the protocolDefinition
     */
    private String[] getProtocolDefinition()
    {
	return protocolDefinition;
    }

    public String removeModeFromUrl(final String url)
    {
	String result = url;
	final Optional<EProtocolMode> mode = getModeForUrl(url);
	if (mode.isPresent())
	    for (final String definition : mode.get().getProtocolDefinition())
		result = StringUtilsNew.removeFromStart(result, definition);
	return result;
    }
}
