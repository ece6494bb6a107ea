/*
 * Holds a reminder's database id together with its own URI and its parent object's URI, in a form
 * that can be serialized. Because android.net.Uri fields are transient, writeObject appends them
 * as strings after the default fields, and readObject parses them back in that order.
 */
package com.misario;

import android.net.Uri;

import com.ixroria.DoNotObfuscate;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class DatabaseVAlarm implements Serializable, DoNotObfuscate {

    private static final long serialVersionUID = 7805644744138948993L;

    /**
     * The parent URI precedes the alarm URI in the arguments; both are parsed into Uri objects at
     * once.
     */
    public DatabaseVAlarm(int dbId, String parentObjectUri, String valarmUri){
            _dbId = dbId;
            _uriVAlarm = Uri.parse(valarmUri);
            _uriParentObject = Uri.parse(parentObjectUri);
        }

        private int _dbId;
        private transient Uri _uriVAlarm;
        private transient Uri _uriParentObject;

        /**
         * The write order must match readObject's read order. Both URIs must be non-null, because
         * toString is called on each.
         */
        private void writeObject(ObjectOutputStream out) throws IOException {
            out.defaultWriteObject();
            out.writeObject(_uriVAlarm.toString());
            out.writeObject(_uriParentObject.toString());
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            _uriVAlarm = Uri.parse((String) in.readObject());
            _uriParentObject = Uri.parse((String) in.readObject());
        }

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
