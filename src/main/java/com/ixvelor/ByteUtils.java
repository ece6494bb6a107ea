package com.ixvelor;

import com.lantelin.ArrayHelper;
import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.valretor.StringUtilsNew;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Utils for bytes and byte collections
 *
 */
public class ByteUtils {

	/**
	 * CR and LF. Either one ends a line in splitBytesIntoLines.
	 */
	public final static Byte[] Linebreaks = new Byte[] { 13, 10 };
	public static String UTF8_CharSet_Name = "UTF-8";

	/**
	 * Converts a string into a byte array.
	 * 
	 * @return a byte array containing the data, or an empty array if the text
	 *         is empty or could not be converted
	 */
	public static byte[] fromToArray(String text) {
		// Null or empty text yields this empty array, never null.
		byte[] arr = new byte[] {};
		try {
			if (!StringUtilsNew.IsNullOrEmpty(text))
				arr = text.getBytes(UTF8_CharSet_Name);
		} catch (UnsupportedEncodingException e) {
			MyLogger.Log(e, "converting a text to bytes failed, text:" + text);
		}
		return arr;
	}

	public static String formatFileSize(long size) {
		// Zero and negative sizes give an empty string.
		if(size <= 0) return "";
		double len = (double) size;
		double kb = ((len / 1024));
		double mb = (kb / 1024);
		double gb = (mb / 1024);
		double tb = gb / 1024;
		
		String result= "";
		DecimalFormat formatter = new DecimalFormat("0.00");
		
		result = formatter.format(tb).concat(" TB");
		// Each unit needs a value strictly greater than 1, so exactly 1024 bytes gives "1024.0
		// Bytes" and 1536 gives "1.50 KB". Plain bytes are printed from the double, hence the
		// ".0". The decimal separator follows the default locale.
		if (tb > 1)
			return result;
		result = formatter.format(gb).concat(" GB");
		if (gb > 1)
			return result;
		result = formatter.format(mb).concat(" MB");
		if (mb > 1)
			return result;
		result = formatter.format(kb).concat(" KB");
		if (kb > 1)
			return result;
		result =  len + " Bytes";
		
		return result;
	}
	
	public static List<Byte> from(byte[] bytes) {
		List<Byte> res = new ArrayList<Byte>();
		if (bytes != null)
			for (byte b : bytes)
				res.add(b);
		return res;
	}

	public static List<Byte> from(Byte[] bytes) {
		List<Byte> res = new ArrayList<Byte>();
		if (bytes != null)
			for (Byte b : bytes)
				res.add(b);
		return res;
	}

	/**
	 * Converts lines of bytes into strings.
	 * 
	 * @param bytes
	 *            an ArrayList with bytes grouped into each lines. One
	 *            ArrayList<Byte> equals a line
	 * @param charsetName
	 *            the charset to use, UTF-8 if empty
	 * @return a list with one string per line
	 */
	public static List<String> from(List<List<Byte>> bytes, String charsetName) {
		List<String> lines = new ArrayList<String>();
		if (StringUtilsNew.IsNullOrEmpty(charsetName))
			charsetName = UTF8_CharSet_Name;
		// convert bytes to line strings
		for (List<Byte> byteLine : bytes) {
			int lineSize = byteLine.size();

			byte[] buffer = new byte[lineSize];
			for (int index = 0; index < lineSize; index++)
				buffer[index] = byteLine.get(index);

			String str;
			// An unsupported charset name falls back to the platform default charset instead of
			// failing.
			try {
				// use given charset
				str = new String(buffer, charsetName);
			} catch (UnsupportedEncodingException e) {
				// try default charset instead
				str = new String(buffer);
			}

			lines.add(str);
		}

		return lines;
	}

	/**
	 * Converts a multiline string into an ArrayList of ArrayLists. Each
	 * containing list represents a line feed line.
	 */
	public static List<List<Byte>> from(String str) {
		List<List<Byte>> res = new ArrayList<List<Byte>>();
		if (StringUtilsNew.IsNullOrEmpty(str))
			return res;

		// create lines
		List<String> lines = StringUtilsNew.SplitByNewLine(str);

		if (!ListHelper.HasValues(lines))
			return res;

		// Each line is encoded to UTF-8 on its own.
		for (String line : lines)
			res.add(from(fromToArray(line)));

		return res;
	}

	/**
	 * Searching for a byte element inside a byte stream. The {@code fromIndex}
	 * is the start from where the method will search the defined list.
	 * 
	 * @return the index of the target byte relative to {@code fromIndex} or -1
	 *         if no more targets can be found
	 */
	public static int indexOf(byte bArr, int fromIndex, List<Byte> list) {
		// The result is relative to fromIndex: for [5,6,7] with fromIndex 1 and target 7 it
		// returns 1, not 2.
		if (ListHelper.HasValues(list) && list.size() >= fromIndex)
			return indexOf(bArr, ListHelper.sublist(list, fromIndex));

		return -1;
	}

	/**
	 * Searching for a byte target inside a byte stream.
	 * 
	 * @return the index of the target bytes in the given stream or -1 if no
	 *         more targets can be found
	 */
	public static int indexOf(byte bArr, List<Byte> list) {
		int targetIndex = -1;
		if (ListHelper.HasValues(list)) {

			int curIndex = 0;
			// compare each byte with the target
			for (Byte b : list) {
				// Null elements are skipped. bArr is boxed, so the comparison is by value.
				if (b != null && b.equals(bArr)) {
					return curIndex;
				}
				curIndex++;
			}

		}

		return targetIndex;
	}

	/**
	 * Searching for an array of targets inside a byte stream. This function
	 * also uses breaks that interrupt the search. The {@code fromIndex} limits
	 * how many bytes from the start of the list are searched; a negative value
	 * searches the whole list.
	 * 
	 * @param targets
	 *            the bytes to search for
	 * @param fromIndex
	 *            number of bytes to search
	 * @param breaks
	 *            bytes that stop the search
	 * @param list
	 *            the bytes to search in
	 * @return the index where the target has been detected or -1
	 */
	public static int SeachForByte(Byte[] targets, int fromIndex, Byte[] breaks, List<Byte> list) {
		int targetIndex = -1;
		if (!ListHelper.HasValues(list) || !ArrayHelper.HasValues(targets))
			return targetIndex;

		// limiter
		boolean hasBreaks = ArrayHelper.HasValues(breaks);

		// Despite its name, fromIndex is a count from the start. A negative value searches the
		// whole list, and larger values are capped at the list size.
		int maxLength = fromIndex;
		if (maxLength < 0)
			maxLength = Integer.MAX_VALUE;

		if (maxLength > list.size())
			maxLength = list.size();

		// compare each byte with the target
		for (int i = 0; i < maxLength; i++) {
			Byte currentByte = list.get(i);
			// The target test runs before the break test, so a byte that is in both arrays counts
			// as found. E.g. targets {32}, breaks {10} and list [65,10,32] return -1, because the
			// break at index 1 stops the search.
			if (ArrayHelper.contains(targets, currentByte)) {
				// is found
				targetIndex = i;
				break;
			}

			// stop if a word break is detected
			if (hasBreaks && ArrayHelper.contains(breaks, currentByte))
				break;
		}

		return targetIndex;
	}

	/**
	 * Splits a list of bytes into its according lines. A new line is a byte
	 * sequence of Linebreaks[].
	 */
	public static List<List<Byte>> splitBytesIntoLines(List<Byte> bytes) {

		List<List<Byte>> lines = new ArrayList<List<Byte>>();
		if (!ListHelper.HasValues(bytes))
			return lines;

		List<Byte> line = new ArrayList<Byte>();
		int size = bytes.size();
		for (int i = 0; i < size; i++) {
			byte byt = bytes.get(i);
			// if we have a line break, save the previous line and start a new one
			if (ArrayHelper.contains(Linebreaks, byt)) {
				lines.add(line);
				line = new ArrayList<Byte>();

				// can the next char be evaluated?
				int indexUpcoming = i + 1;
				// CR followed by LF is one break, so the LF is skipped. LF followed by CR counts
				// as two breaks and yields an empty line. E.g. [65,13,10,66] gives [[65],[66]].
				if (byt == 13 && indexUpcoming < size) {

					// check if \r\n happens
					if (bytes.get(indexUpcoming) == 10) {
						// skip a char
						i++;
					}
				}
			} else {
				// regular byte, add it to the current line
				line.add(byt);
			}
		}

		// A trailing break adds no empty last line, while empty lines between breaks are kept.
		if (ListHelper.HasValues(line))
			lines.add(line);

		return lines;
	}

}
