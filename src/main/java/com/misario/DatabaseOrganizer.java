/*
 * Pairs a database id with an organizer Uri and its parent object's Uri, parsed once from strings
 * when constructed and afterwards only readable through getters.
 */
package com.misario;

import android.net.Uri;

public class DatabaseOrganizer {

    public DatabaseOrganizer(int dbId, String parentObjectUri, String organizerUri){
        _dbId = dbId;
        // Parsing happens here, so each getter returns the same Uri instance on every call.
        _uriOrganizer = Uri.parse(organizerUri);
        _uriParentObject = Uri.parse(parentObjectUri);
    }

    private int _dbId;
    private Uri _uriOrganizer;
    private Uri _uriParentObject;

    public Uri get_uriOrganizer() {
        return _uriOrganizer;
    }

    public Uri get_uriParentObject() {
        return _uriParentObject;
    }

    public int get_dbId() {
        return _dbId;
    }
}
