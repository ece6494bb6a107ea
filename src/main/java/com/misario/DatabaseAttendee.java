package com.misario;

import android.net.Uri;

import com.ixroria.DoNotObfuscate;

import java.io.Serializable;

public class DatabaseAttendee implements Serializable, DoNotObfuscate {

    private static final long serialVersionUID = 6715352373134816334L;

        public DatabaseAttendee(int dbId, String parentObjectUri, String attendeeUri){
            _dbId = dbId;
            _uriAttendee = Uri.parse(attendeeUri);
            _uriParentObject = Uri.parse(parentObjectUri);
        }

        private int _dbId;
        private Uri _uriAttendee;
        private Uri _uriParentObject;

        public Uri get_uriAttendee() {
            return _uriAttendee;
        }

        public Uri get_uriParentObject() {
            return _uriParentObject;
        }

        public int get_dbId() {
            return _dbId;
        }

}
