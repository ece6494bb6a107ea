/*
 * Splits a data: URI into a DataMediaType. TryParseDataMediatype replaces the held result on every
 * call, so getMediaDataType must be read after parsing and before the next call.
 */
package com.norbevik.rfchelper;

public class ParseDataMediatype {
    private DataMediaType mediaDataType;
    public DataMediaType getMediaDataType() {
        return mediaDataType;
    }
    private void setMediaDataType(DataMediaType _mediaDataType)
    {
        mediaDataType = _mediaDataType;
    }

    public ParseDataMediatype() {
        setMediaDataType(new DataMediaType());
    }

    public void TryParseDataMediatype(String uri)
    {
        setMediaDataType(new DataMediaType());
        // The scheme match ignores case; any other input leaves a fresh result with every flag
        // false.
        if (uri.toUpperCase().startsWith("DATA:"))
        {
            getMediaDataType().setFoundData(true);
            uri = uri.substring(5);
            String dataUppercase = uri.toUpperCase();
            int firstComma = uri.indexOf(",");
            // Without a comma, nothing beyond the data flag is recorded, so the payload stays
            // null.
            if (firstComma != -1)
            {
                if (firstComma != 0)
                {
                    String mediatype = uri.substring(0, firstComma);

                    //Note that the final ";base64" is not required according to the RFC - it says optional parameter.
                    int start = mediatype.lastIndexOf(";");
                    // Trace for data:text/plain;base64,AAAA: the remainder's comma is at 17,
                    // giving mediatype text/plain;base64. Its last semicolon is at 10, so base64
                    // is set and the mediatype becomes text/plain, with payload AAAA.
                    if (start != -1)
                    {
                        String maybeBase64 = mediatype.substring(start);
                        if (maybeBase64.toUpperCase().equals(";BASE64"))
                        {
                            //we know that we have a base64 encoded stuff
                            getMediaDataType().setBase64(true);
                            // A bare ;base64 before the comma sets only the base64 flag and leaves
                            // the mediatype unset.
                            if (start != 0)
                            {
                                getMediaDataType().setFoundDataMediatype(true);
                                mediatype = mediatype.substring(0, start);
                                getMediaDataType().setMediatype(mediatype);
                            }
                        }
                        else
                        {
                            // A trailing parameter other than base64 stays part of the mediatype.
                            getMediaDataType().setFoundDataMediatype(true);
                            getMediaDataType().setMediatype(mediatype);
                        }
                    }
                    else
                    {
                        getMediaDataType().setFoundDataMediatype(true);
                        getMediaDataType().setMediatype(mediatype);
                    }
                }
                getMediaDataType().setData(uri.substring(firstComma + 1));
            }
        }
    }


}
