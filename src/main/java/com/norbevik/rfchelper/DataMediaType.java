/*
 * Holds the pieces of a data: URI (mediatype, base64 flag, payload) with flags saying which were
 * present, and writes them back as a URI string.
 */
package com.norbevik.rfchelper;

public class DataMediaType {
    private boolean foundData;
    public boolean hasFoundData() { return foundData; }//if  data:mediatype was prepended
    public void setFoundData(boolean found) { foundData = found; }

    private boolean foundDataMediatype;
    public boolean hasFoundDataMediatype() { return foundDataMediatype;}//if mediatype was appended
    public void setFoundDataMediatype(boolean found) {foundDataMediatype = found;}

    private String mediatype;
    public String getMediatype() {
        return mediatype;
    }
    public void setMediatype(String mediatype) {
        this.mediatype = mediatype;
    }

    private boolean isBase64;
    public boolean hasBase64() { return isBase64;}//if base64 was appended
    public void setBase64(boolean isBase64) {this.isBase64 = isBase64;}

    private String data;
    public String getData() {
        return data;
    }
    public void setData(String data) {
        this.data = data;
    }

    /**
     * Returns an empty string unless the data prefix was found. Otherwise it rebuilds
     * data:[mediatype][;base64],payload, so mediatype text/plain with base64 set and payload AAAA
     * gives data:text/plain;base64,AAAA.
     */
    public String tovCardDataString() {
        StringBuilder result = new StringBuilder();

        if (hasFoundData()) {
            result.append("data:");

            if (hasFoundDataMediatype()) {
                result.append(getMediatype());
            }

            if (hasBase64()) {
                result.append(";base64");
            }

            result.append(",");

            result.append(getData());
        }

        return result.toString();
    }
}
