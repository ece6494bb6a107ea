/*
 * Groups the concrete protocol modes into coarse families, each constant holding the modes it
 * covers; Unknown, built with no arguments, holds an empty array.
 */
package com.valvolia.calendarcontactsyncui.edittext;

import com.valvolia.calendarcontactsyncui.spinner.EProtocolMode;

public enum ERoughProtocol {
    Unknown,
    HTTP(EProtocolMode.HTTP, EProtocolMode.HTTPS),
    FTP(EProtocolMode.FTP, EProtocolMode.FTPES, EProtocolMode.FTPS);

    private EProtocolMode[] protocols;

    private ERoughProtocol(final EProtocolMode... protocol) {
        this.protocols = protocol;
    }

    public EProtocolMode[] getProtocols() {
        return protocols;
    }
}
