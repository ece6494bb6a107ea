/*
 * Holds an attendee's database id together with the attendee's URI and its parent object's URI, in
 * a form that can be serialized. The android.net.Uri fields are transient, so writeObject stores
 * them as strings after the default fields, and readObject parses them back in the same order.
 */
package com.misario;

import android.net.Uri;

import com.ixroria.DoNotObfuscate;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class DatabaseAttendee implements Serializable, DoNotObfuscate {

    private static final long serialVersionUID = 6715352373134816334L;

        /**
         * The parent URI comes before the attendee URI in the arguments, and both strings are
         * parsed into Uri objects immediately.
         */
        public DatabaseAttendee(int dbId, String parentObjectUri, String attendeeUri){
            _dbId = dbId;
            _uriAttendee = Uri.parse(attendeeUri);
            _uriParentObject = Uri.parse(parentObjectUri);
        }

        private int _dbId;
        private transient Uri _uriAttendee;
        private transient Uri _uriParentObject;

        /**
         * The two strings must be written in the same order readObject reads them. Both URIs must
         * be non-null here, since toString is called on each.
         */
        private void writeObject(ObjectOutputStream out) throws IOException {
            out.defaultWriteObject();
            out.writeObject(_uriAttendee.toString());
            out.writeObject(_uriParentObject.toString());
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            _uriAttendee = Uri.parse((String) in.readObject());
            _uriParentObject = Uri.parse((String) in.readObject());
        }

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
