package com.valvolia.backup;

import android.util.Base64InputStream;
import android.util.Base64OutputStream;

import com.galsaRo.MyLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * class that deals with converting serializable objects to string and also from
 * string to a serializable object.
 */
public class SerialisationHelper {

	/**
	 * converts an existing object to an serialised base64 string.
	 * 
	 * @param existingObjectToSerialise
	 *            the object to convert into a base64 string.
	 * @return base64 string or null if an error occurred.
	 */
	public static String objectToString(final Serializable existingObjectToSerialise) {
		// serialize the object
		final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		try {
			// first byte array
			final ObjectOutputStream serialisingObjectStreamSaver = new ObjectOutputStream(byteArrayOutputStream);
			serialisingObjectStreamSaver.writeObject(existingObjectToSerialise);
			final byte[] allSerialisedDataAsByteArray = byteArrayOutputStream.toByteArray();
			byteArrayOutputStream.close();

			// now base 64
			final ByteArrayOutputStream base64OutputStream = new ByteArrayOutputStream();
			final Base64OutputStream base64OutputBuffer = new Base64OutputStream(base64OutputStream, android.util.Base64.DEFAULT);
			base64OutputBuffer.write(allSerialisedDataAsByteArray);
			base64OutputBuffer.close();

			base64OutputStream.close();

			// shall return string
			return new String(base64OutputStream.toByteArray());
		} catch (final IOException ioe) {
			MyLogger.Log(ioe, "Error converting object to String");
		}

		return null;
	}

	/**
	 * converts an existing base64 string to a serializable object.
	 * 
	 * @param existingSerialisedBase64ObjectInStringForm
	 *            string that contains serialisation and base64 encoded data.
	 *            For example a string that was earlier created with
	 *            objectToString method..
	 * @return the serialized object or null if an error occurred.
	 */
	public static Object stringToObject(final String existingSerialisedBase64ObjectInStringForm) {
		Object deserialisierter_Resultat_Object;
		try {
			final ByteArrayInputStream incomingRawDataStream = new ByteArrayInputStream(
					existingSerialisedBase64ObjectInStringForm.getBytes());
			// create decoder.
			final Base64InputStream in64 = new Base64InputStream(incomingRawDataStream,
					android.util.Base64.DEFAULT);

			// now deserialize to an object.
			final ObjectInputStream deSerialisierer_Resultat = new ObjectInputStream(in64);
			deserialisierter_Resultat_Object = deSerialisierer_Resultat.readObject();

			return deserialisierter_Resultat_Object;
		} catch (final Exception e) {
			MyLogger.Log(e, "Error converting string to object");
		}

		return null;
	}
}
