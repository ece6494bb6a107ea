package com.talbenia.webdavbase;

import com.talbenia.auth.DigestQOQ;
import com.talbenia.auth.HTTPAuthentification;

/**
 * Holds information about an dav server regarding the authentification, supported features.
 *
 */
public class WebDAVServerFeatures {
    //support for reading data from the server, otherwise iteration possible only (using propfind request)
    private boolean _supportsReport;

    private boolean _supportsDelete;

    private boolean _supportsPut;

    public void set_supportsReport(boolean value) {
        _supportsReport = value;
    }

    public boolean get_supportsReport() {
        return _supportsReport;
    }

    public void set_supportsDelete(boolean value) {
        _supportsDelete = value;
    }

    public boolean get_supportsDelete() {
        return _supportsDelete;
    }

    public void set_supportsPut(boolean value) {
        _supportsPut = value;
    }

    public boolean get_supportsPut() {
        return _supportsPut;
    }

    private boolean _supportsPropfind;

    public void set_supportsPropfind(boolean value) {
        _supportsPropfind = value;
    }

    public boolean get_supportsPropfind() {
        return _supportsPropfind;
    }

    private String _digestRealm = null;

    public void set_digestRealm(String value) {
        _digestRealm = value;
    }

    public String get_digestRealm() {
        return _digestRealm;
    }

    public boolean get_hasDigestRealm() {
        return get_digestRealm() != null;
    }

    //authentification settings
    private HTTPAuthentification _authentificationType = HTTPAuthentification.Basic;

    public void set_authentificationType(HTTPAuthentification value) {
        _authentificationType = value;
    }

    public HTTPAuthentification get_authentificationType() {
        return _authentificationType;
    }

    private boolean _startConnectionFinished;

    public void set_startConnectionFinished(boolean value) {
        _startConnectionFinished = value;
    }

    public boolean get_startConnectionFinished() {
        return _startConnectionFinished;
    }

    private String _currentNonce = null;

    public String get_currentNonce() {
        return _currentNonce;
    }

    public void set_currentNonce(String currentNonce) {
        this._currentNonce = currentNonce;
    }

    public boolean get_hasCurrentNonce() {
        return get_currentNonce() != null;
    }

    private int _nonceCount = 1;

    /**
     * @return nonce count
     */
    public int GetNonceCount() {
        return this._nonceCount;
    }

    public void raiseNonceCount() {
        _nonceCount++;
    }

    /** Opaque header from the server.*/
    private String _digestOpaque = null;

    /**
     * Stores the digest opaque that is received from the server
     */
    public String get_digestOpaque() {
        return this._digestOpaque;
    }

    public void set_digestOpaque(String value) {
        this._digestOpaque = value;
    }

    // Specifies the quality of protection that needs to be calculated on
    // client side. e.g., auth, auth-int.
    private DigestQOQ digestQOP = DigestQOQ.unspecified;

    public DigestQOQ getDigestQOP() {
        return digestQOP;
    }

    public void setDigestQOP(DigestQOQ digestQOP) {
        this.digestQOP = digestQOP;
    }

    public boolean get_supportsGet() {
        return _supportsGet;
    }

    public void set_supportsGet(boolean _supportsGet) {
        this._supportsGet = _supportsGet;
    }

    /** Flag telling that HTTP GET requests are supported.
     */
    private boolean _supportsGet;

}
