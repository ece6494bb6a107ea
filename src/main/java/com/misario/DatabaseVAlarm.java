package com.misario;

import android.net.Uri;

import com.ixroria.DoNotObfuscate;

import java.io.Serializable;

public class DatabaseVAlarm implements Serializable, DoNotObfuscate {

    private static final long serialVersionUID = 7805644744138948993L;

    public DatabaseVAlarm(int dbId, String parentObjectUri, String valarmUri){
            _dbId = dbId;
            _uriVAlarm = Uri.parse(valarmUri);
            _uriParentObject = Uri.parse(parentObjectUri);
        }

        private int _dbId;
        private Uri _uriVAlarm;
        private Uri _uriParentObject;

        public Uri get_uriVAlarm() {
            return _uriVAlarm;
        }

        public Uri get_uriParentObject() {
            return _uriParentObject;
        }

        public int get_dbId() {
            return _dbId;
        }
}
