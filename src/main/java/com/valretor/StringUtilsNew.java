/*
 * Static helpers for line-based text formats that use backslash escapes and folded rows, plus
 * general string, path, comparison and byte utilities. Writing goes through EscapeChars or
 * EscapeParamChars, then BuildStringWithOctetBreak or BuildStringWithSoftBreak to fold long
 * values. Reading goes the other way: AssembleSplittedRows unfolds rows, and
 * ConvertStringBreakToRealBreak or ReplaceEscapedCharsForDisplay turns the escapes back into text.
 * The Regex constants are shared split patterns whose negative lookbehind skips delimiters
 * preceded by a backslash. The only mutable shared state is the pair of static SimpleDateFormat
 * instances, which the two synchronized date methods use under the class lock.
 */
package com.valretor;

import com.baseclass.EqualsHelper;
import com.lantelin.ArrayHelper;
import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.valretor.support.BreakFormat;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public class StringUtilsNew
{
	/**
	 * CRLF is the row separator used when folding in the Build methods, and the value that ^n
	 * decodes to in decodeRFC6868.
	 */
	public final static String NewLinevCardAndiCal = "\r\n";
	public final static String StringEmpty = "";
	/**
	 * Together with the next formatter this produces the yyyyMMdd and HHmmss halves of a date-time
	 * value. SimpleDateFormat is not thread-safe, so both formatters are used only inside the
	 * synchronized date methods.
	 */
	private static final SimpleDateFormat FormatterFirstPartDate = new SimpleDateFormat("yyyyMMdd");
	private static final SimpleDateFormat FormatterSecondPartDate = new SimpleDateFormat("HHmmss");
	/**
	 * Matches ; : = or , only when no backslash directly precedes it, so "a\;b" stays one token
	 * while "a;b" splits into two.
	 */
	public static final String RegexSplitColonSemicolonEqualComma = "(?<!\\\\)[;:=,]"; // please note: that single backslash before ; - no semicolon is like \; (or "\\;" in java string)
	/**
	 * Matches a literal backslash followed by n or N, the text escape for a line break, unless
	 * that backslash is itself preceded by another backslash; "a\nb" written as four characters
	 * yields one match.
	 */
	public static final String RegexNewLineN = "(?<!\\\\)\\\\[nN]";	
	public static final String SYSTEM_LINE_BREAK = System.getProperty("line.separator");
	public final static String RegexSplitComma = "(?<!\\\\),";	
	public static final String RegexSplitSemicolon = "((?<!\\\\);)";
	/**
	 * Besides escaped semicolons, this also skips the semicolon that closes an "&amp;" entity, so
	 * HTML-encoded ampersands do not split a value.
	 */
	public static final String RegexSplitSemicolonIgnoreHTML = "(?<!\\\\)(?<!&amp);";
	public static final String RegexSplitColon = "(?<!\\\\):"; 
	public final static String RegexSplitEqual = "(?<!\\\\)=";	
	public static final String RegexSplitColonSemicolonEqual = "(?<!\\\\)[;:=]"; // please note: that single backslash before ; - no semicolon is like \; (or "\\;" in java string)
	public static final String RegexSplitColonSemicolon = "(?<!\\\\)[;:]"; 
		
	/**
	 * Returns string unchanged when either argument is null or the suffix is already there: "a/"
	 * with "/" stays "a/", and "a" becomes "a/".
	 */
	public static String addAtEndIfNotAlreadyThere(String string, String add)
	{
		if (string!=null && add!=null)
		{
			if (!string.endsWith(add))
			{
				return string + add;	
			}		
		}
		return string;
	}
	
	/**
	 * Prefix counterpart of addAtEndIfNotAlreadyThere, with the same null handling.
	 */
	public static String addAtStartIfNotAlreadyThere(String string, String add)
	{		
		if (string!=null && add!=null)
		{
			if(!string.startsWith(add))
			{
				return add + string;
			}	
		}
		return string;
	}
	
	/**
	 * Quotes text that has a space or an unescaped comma: "a,b" becomes "\"a,b\"", while "a\,b" is
	 * left as is. Null and empty text come back unchanged, and SurroundWithQuotes only adds quote
	 * marks that are missing.
	 */
	public static String AddSurroundingQuotesIfNecessary(String text)
	{
		boolean needs = false;
		if (!IsNullOrEmpty(text))
		{
			if (text.contains(" "))
			{
				needs = true;
			}
			if(Pattern.compile(RegexSplitComma, Pattern.CASE_INSENSITIVE).matcher(text).find())
			{
				needs = true;
			}	
		}	
		if (needs)
		{
			text = SurroundWithQuotes(text);
		}
		return text;
	}
	
	/**
	 * The index is wrapped in a fresh one-element array, so the number of rows consumed is not
	 * passed back to the caller.
	 */
	public static String AssembleSplittedRows(List<String> allRows, int indexToIterateFrom)
	{	
		return AssembleSplittedRows(allRows, new int[] { indexToIterateFrom });
	}
	
	/// <summary>
	/// if first char after row ends with = than we may have a multi line quoted printable
	/// </summary>
	public static String AssembleSplittedRows(List<String> allRows, int[] indexToIterateFrom)
	{
		// Unfolds one logical row starting at allRows[indexToIterateFrom[0]]. The array is an
		// in/out cursor: it goes up by one for each continuation row absorbed, so afterwards it
		// points at the last row used and the caller resumes at the next one. Rows beginning with
		// a tab or space are appended without that first character. Quoted-printable mode is on
		// when "QUOTED-PRINTABLE" appears, ignoring case, in the first 200 characters of the start
		// row; in that mode a row ending in "=" may be joined to the next row.
		StringBuilder result = new StringBuilder();
		if (ListHelper.HasValues(allRows))
		{
			if (allRows.size() > indexToIterateFrom[0])
			{
				result.append(allRows.get(indexToIterateFrom[0]));
				String before_row = result.toString();
				// before_row holds the raw previous row, including any leading space it had, and
				// drives the quoted-printable join test below.
				boolean is_quotedPrintable = ContainsIgnoreCaseAndNull(result.toString(), "QUOTED-PRINTABLE", 200);				
				for(int index = indexToIterateFrom[0] + 1; index < allRows.size(); index++)
				{
					String row = allRows.get(index);
					if(!IsNullOrEmpty(row))
					{
						// Any other first character ends the logical row, unless quoted-printable
						// joining applies.
						char first = row.charAt(0);
						if (first == '\t' || first == ' ')
						{
							indexToIterateFrom[0] = indexToIterateFrom[0] + 1;
							result.append(row.substring(1)); // subString(1) to remove space
						}
						else if(is_quotedPrintable && !IsNullOrEmpty(before_row) && EndWithIgnoreCase(before_row, "="))
						{
							// Counts zero-width matches where an encoded triplet such as "=4A"
							// follows ";", ":" or another triplet; each counted triplet stands for
							// a single decoded character.
							int count_hexadecimal_decimals = CountRegexOccurrence(before_row, "(?=(;|:|=[A-Z0-9][A-Z0-9])(=[A-Z0-9][A-Z0-9]))");
							// Shrinks the length by two for each counted triplet: an 81-character
							// row with 3 counted triplets gives 81 - 9 + 3 = 75.
							int length_real = before_row.length() - (count_hexadecimal_decimals * 3) + count_hexadecimal_decimals;
							// A row counts as continued when its raw length is exactly 76 or its
							// decoded length is exactly 75. Otherwise a next row starting with "="
							// is the fallback sign of a continuation.
							boolean looks_like_joint_row = before_row.length() == 76 || length_real == 75;							
							if (!looks_like_joint_row)
							{
								String next_row = null;
								if((index+1) < allRows.size())
								{
									next_row = allRows.get(index+1);
								}	
								looks_like_joint_row = StartWithIgnoreCase(next_row, "=");
							}							
							// When neither test holds, the row is passed over without being
							// appended or counted, and the loop goes on to the next row.
							if(looks_like_joint_row)
							{
								indexToIterateFrom[0] = indexToIterateFrom[0] + 1;									
								// The builder still ends with the trailing "=" of before_row,
								// which marks the break and must not reach the joined text.
								result.deleteCharAt(result.length()-1); // remove previous =
								result.append(row);
							}
						}
						else
						{
							break;
						}
						// This is updated only after a non-empty row, so the next quoted-printable
						// test looks at the last non-empty row seen.
						before_row = row;						
					}
					else if(is_quotedPrintable)
					{
						// In quoted-printable mode an empty row ends the logical row. Otherwise
						// empty rows are passed over without moving the cursor.
						break;
					}
				}	
			}
		}
		return result.toString();
	}
	
	public static String AssembleWithLineBreaks(List<String> allRows, String lineBreak)
	{
		// Puts lineBreak between rows but not after the last one; an empty or null list gives "".
		StringBuilder result = new StringBuilder();
		if (ListHelper.HasValues(allRows))
		{
			int countRows = allRows.size();
			int countRowsObsolote = countRows -1;
			for(int i=0; i < countRows; i++)
			{		
				String row = allRows.get(i);
				result.append(row);
				if (i < countRowsObsolote)
				{
					result.append(lineBreak);
				}				
			}
		}
		return result.toString();
	}
	
	/// <summary>
	/// folds long text into rows continued by CRLF followed by a space
	/// </summary>
	public static String BuildStringWithOctetBreak(String theString)
	{
		// Defaults to the uppercase "\N" escape for embedded line breaks.
		return BuildStringWithOctetBreak(theString, BreakFormat.UseUpperCaseN);
	}

	/// <summary>
	/// folds long text into rows continued by CRLF followed by a space
	/// </summary>
	public static String BuildStringWithOctetBreak(String theString, BreakFormat breakFormat)
	{
		// Line breaks become a backslash escape first, CRLF before lone LF so that no carriage
		// return is left behind; then the text is cut into rows. Text of up to 76 characters stays
		// whole. Longer text gets a 75-character first row, then 74-character rows, except that
		// the last row may hold up to 75. Each row but the last is followed by CRLF and a space. A
		// 200-character value yields rows of 75, 74 and 51.
		StringBuilder buffer = new StringBuilder();
		if(!StringUtilsNew.IsNullOrEmpty(theString))
		{
			List<String> buffer1 = new ArrayList<String>();
			String Nn;
			// Any value other than UseUpperCaseN, null included, selects the lowercase "\n".
			if(breakFormat == BreakFormat.UseUpperCaseN)
				   Nn = "\\N";
				else
				   Nn ="\\n";
			theString = theString.replace(StringUtilsNew.NewLinevCardAndiCal, Nn).replace("\n", Nn);
			if(theString.length() > 76)
			{
				buffer1.add(theString.substring(0, 75));
				theString = theString.substring(75);
				while(theString.length() > 75)
				{
					buffer1.add(theString.substring(0, 74));
					theString = theString.substring(74);
				}
			}
			if(theString.length() != 0)
			{
				buffer1.add(theString);
			}
			int countRows = buffer1.size();
			int countRowsObsolote = countRows -1;
			for(int i = 0; i < countRows; i++)
			{
				if(i < countRowsObsolote)
				{
					buffer.append((new StringBuilder()).append(buffer1.get(i)).append(StringUtilsNew.NewLinevCardAndiCal).append(" ").toString());
				} else
				{
					buffer.append(buffer1.get(i));
				}
			}

		}
		return buffer.toString();
	}

	
	/// <summary>
	/// Quoted-Printable understands =\n / =\r\n as a continued line
	/// should not used for octet-stream breaks! they have their own format
	/// </summary>
	public static String BuildStringWithSoftBreak(String theString)
	{			
		// Defaults, like BuildStringWithOctetBreak, to the uppercase "\N".
		return BuildStringWithSoftBreak(theString, BreakFormat.UseUpperCaseN);
	}
	
	/// <summary>
	/// Quoted-Printable understands =\n / =\r\n as a continued line
	/// should not used for octet-stream breaks! they have their own format
	/// </summary>
	public static String BuildStringWithSoftBreak(String theString, BreakFormat breakFormat)
	{
		// Escapes line breaks and cuts rows exactly as BuildStringWithOctetBreak does. Each row
		// except the last ends with "=" plus CRLF instead of CRLF plus a space, so a 75-character
		// first row becomes a 76-character line with its "=". Null or empty input gives "".
		StringBuilder buffer = new StringBuilder();
		if(!StringUtilsNew.IsNullOrEmpty(theString))
		{
			List<String> buffer1 = new ArrayList<String>();
			String Nn;
			if(breakFormat == BreakFormat.UseUpperCaseN)
				   Nn = "\\N";
				else
				   Nn ="\\n";
			theString = theString.replace(StringUtilsNew.NewLinevCardAndiCal, Nn).replace("\n", Nn);
			if(theString.length() > 76)
			{
				buffer1.add(theString.substring(0, 75));
				theString = theString.substring(75);
				while(theString.length() > 75)
				{
					buffer1.add(theString.substring(0, 74));
					theString = theString.substring(74);
				}
			}
			if(theString.length() != 0)
			{
				buffer1.add(theString);
			}
			for(int i=0; i < buffer1.size(); i++)
			{
				if(i < buffer1.size() - 1)
				{
					buffer.append((new StringBuilder()).append(buffer1.get(i)).append("=").append(StringUtilsNew.NewLinevCardAndiCal).toString());
				} else
				{
					buffer.append(buffer1.get(i));
				}
			}

		}
		return buffer.toString();
	}
	
	/// <summary>
    /// parameter breakAt: 0 = no break, 1: break after 1 byte, 2: break after 2 bytes, ...	  
	/// </summary>
	public static String bytesToHexString(byte[] src, int breakAt)
	{
	    // Writes two lowercase hex digits per byte; b & 0xff keeps negative bytes from printing
	    // sign-extended, so (byte)0xFF gives "ff". breakAt truncates rather than inserting breaks:
	    // with breakAt 2 only the first two bytes are written. A value of 0 or below never equals
	    // the counter, so all bytes are written. Null gives "".
	    StringBuilder stringBuilder = new StringBuilder();
	    if(src != null)
		{
		    int counter=0;
		    for (byte b : src)
			{
		    	counter++;
		        stringBuilder.append( String.format("%02x", b & 0xff) );
		        if(counter==breakAt)
		        {
		        	break;
		        }
		    }			
		}	    
	    return stringBuilder.toString();
	}
	
	public static String CombineFilePathParts(String part1, String part2)
	{
		// Joins with the platform File.separator.
		return CombineFilePathParts(part1, part2, File.separator);
	}

	public static String CombineFilePathParts(String part1, String part2, boolean onlyCombineIfNotAlreadyListed)
	{
		return CombineFilePathParts(part1, part2, File.separator, onlyCombineIfNotAlreadyListed);
	}
	
	public static String CombineFilePathParts(String part1, String part2, String separator)
	{
		return CombineFilePathParts(part1, part2, separator, false);
	}

	/**
	 * A null in any argument returns part1 unchanged. With onlyCombineIfNotAlreadyListed, a part2
	 * that already starts with part1 is returned as is. Otherwise exactly one separator ends up at
	 * the seam: "a/" and "/b", "a/" and "b", and "a" and "b" all give "a/b".
	 */
	public static String CombineFilePathParts(String part1, String part2, String separator, boolean onlyCombineIfNotAlreadyListed)
	{
		String result = part1;
		if(part1!=null && part2!=null && separator!=null)
		{
			if(onlyCombineIfNotAlreadyListed && part2.startsWith(part1))			
			{				
				result = part2;
			}
			else
			{
				if(part1.endsWith(separator) && part2.startsWith(separator)) 
				{
					// Pattern.quote makes separators such as "\" or "." match literally;
					// replaceFirst removes the leading one, because part2 starts with it.
					result = part1 + part2.replaceFirst(Pattern.quote(separator), StringEmpty);
				}
				else if(part1.endsWith(separator) || part2.startsWith(separator)) 
				{
					result = part1 + part2;
				}
				else
				{
					result = part1 + separator + part2;
				}
			}
		}
		return result;
	}
	
	/**
	 * A null separator is treated as "", and null list items are written as "".
	 */
	public static String CombineStrings(List<String> listRead, String separator, boolean skippEmptyValuesAtTheEnd)
	{
		if(separator==null)
		{
			separator = "";
		}
		StringBuilder newStringCombined = new StringBuilder();				
		if(ListHelper.HasValues(listRead))
		{		
			int countTotal = listRead.size();
			int lastRelevantIndex = 0;
			// Finds the last non-empty item. If every item is empty, the index stays 0, so only
			// the first item is written.
			if(skippEmptyValuesAtTheEnd)
			{
				for(int i = countTotal -1; i >=0; i--) 
				{					
					if(!IsNullOrEmpty(listRead.get(i)))
					{ 						
						lastRelevantIndex = i;
						break;
					}
				}
			}
			int counter = 0;
			for(String event:listRead)
			{		
				counter++;
				newStringCombined.append(ReturnStringOrNothing(event));	
				// counter is 1-based, so this stops right after the item at lastRelevantIndex,
				// before its separator: ["a","","b","",""] with ";" gives "a;;b".
				if (skippEmptyValuesAtTheEnd && counter > lastRelevantIndex) 
				{										
					break;
				}
				// add separator if not last value
				if(counter < countTotal)
				{
					newStringCombined.append(separator);
				}			
			}
		}
		return newStringCombined.toString();
	}
	
	public static byte[] compress(String string) throws IOException
	{
		// Gzips the text's bytes in the platform default charset; null or empty text gives an
		// empty array, not a gzip stream.
		if(IsNullOrEmpty(string))
		{
			return new byte[0];
		}
	    ByteArrayOutputStream os = new ByteArrayOutputStream(string.length());
	    GZIPOutputStream gos = new GZIPOutputStream(os);
	    gos.write(string.getBytes());
	    // Closing the gzip stream writes its trailer; reading os before this would give incomplete
	    // data.
	    gos.close();
	    byte[] compressed = os.toByteArray();
	    os.close();		
	    return compressed;
	}
	
	public static String ConcatRows(List<String> rows)
	{
		return ConcatRows(rows, "");
	}
	
	public static String ConcatRows(List<String> rows, String separator)
	{
		// Null rows give "", and a null or empty separator joins the rows directly.
		StringBuilder buffer = new StringBuilder();
		if (rows!=null)
		{
			separator = ReturnStringOrDefault(separator, "");
			for (int i=0; i < rows.size(); i++)
			{
				buffer.append(rows.get(i));
				if(i < (rows.size()-1))
				{
					buffer.append(separator);
				}
			}
		}
		return buffer.toString();
	}
	
	/// <summary>
	/// joins two strings, writing an overlap of the end of the first and the start of the second only once
	/// </summary>
	public static String ContactStrings(String first, String second)
	{
		// If one argument is null the other is returned, and two nulls give null.
		String result = first;
		if(first==null && second!=null)
		{
			result = second;
		}
		else if(first!=null && second==null)
		{
			result = first;
		}
		else if(first == null && second == null)
		{
			result = null;
		}
		else
		{
			// The overlap is capped at one character less than the shorter string, so neither
			// string is ever swallowed whole; with an empty string the loop does not run.
			int overlapMax = Math.min(first.length() - 1, second.length() - 1);
			int overlap = -1;
			// k is the overlap length minus one. Later hits overwrite earlier ones, so the longest
			// overlap wins: "abcde" and "cdexy" match at k = 2 ("cde"), giving "abcdexy".
			for(int k = 0; k < overlapMax; k++)
			{
				String f = first.substring(first.length() - k - 1, first.length());
				String s = second.substring(0, k + 1);
				if(EqualsHelper.equals(f,s))
				{
					overlap = k;
				}				
			}
			// With no overlap, overlap stays -1 and substring(0) appends all of second.
			result = first + second.substring(overlap + 1);	
		}
		return result;
	}
	
	/// equals string - accepts null 
	/// list can also be null
	public static <T extends String> boolean Contains(T[] list, String value)
	{
		// Uses Equals, so a null element matches a null value; a null list gives false.
		if(list != null)
		{
			boolean Contains = false;
			for(String s: list)
			{
				Contains = Equals(s,value);
				if(Contains)
					break;
			}
			return Contains;
		}
		return false;

	}
	
	public static boolean ContainsIgnoreCaseAndNull(String theString, String searchFor)
	{
		if(theString != null && searchFor != null)
		{
			// Both sides are upper-cased, so the search ignores case; a null argument gives false.
			return theString.toUpperCase().contains(searchFor.toUpperCase());
		} else
		{
			return false;
		}
	}
	
	/**
	 * Searches only the first fromPosition characters, so a match must end within them. A negative
	 * fromPosition makes substring throw.
	 */
	public static boolean ContainsIgnoreCaseAndNull(String sequence, String searchFor, int fromPosition)
	{
		if(sequence!=null && searchFor!=null)
		{
			if(sequence.length() > fromPosition)
			{
				sequence = sequence.substring(0, fromPosition);
			}
			return ContainsIgnoreCaseAndNull(sequence, searchFor);
		}
		return false;
	}
	
	public static <T extends String> boolean ContainsIgnoreNull(T[] list, String value)
	{
		// Uses EqualsIgnoreNull, so unlike Contains a null element never matches, not even a null
		// value.
		if(list != null)
		{
			boolean Contains = false;
			for(String s : list)
			{
				Contains = EqualsIgnoreNull(s,value);				
				if(Contains)
					break;				
			}
			return Contains;
		}
		return false;
	}
	
	public static <T extends String> boolean ContainsIgnoreNullAndCase(T[] list, String value)
	{
		// Matching trims both sides and ignores case; null elements never match.
		if(list != null)
		{
			boolean Contains = false;
			for(String s : list)
			{
				Contains = EqualsIgnoreCaseAndNull(s,value);				
				if(Contains)
					break;				
			}
			return Contains;
		}
		return false;
	}
	
	public static String ConvertStringBreakToRealBreak(String returnValue)
	{
		if(returnValue !=null)
		{
			// escaped \r\n and \n\r are reduced to an escaped \n first
			returnValue = returnValue.replace("\\r\\n", "\\n");
			returnValue = returnValue.replace("\\n\\r", "\\n");
			
			// After the reductions above, "a\r\nb" written with literal backslashes has become
			// "a\nb" and ends up as a, the line separator, b. An escape preceded by a second
			// backslash is left alone.
			returnValue = returnValue.replaceAll(RegexNewLineN, System.getProperty("line.separator"));
		}
		return returnValue;
	}
	
	/// <summary>
	/// counts the values which are neither null nor empty
	/// </summary>
	public static int countNonNullNonEmpty(String... strings)
	{
		// A null array gives 0. Whitespace-only strings count as non-empty, because no trimming
		// happens.
		int counter = 0;
		if(strings!=null)
		{
			for(String a : strings)
			{
				if(IsNotNullOrEmpty(a))
				{
					counter++;
				}
			}
		}
		return counter;
	}
	
	public static int count(String theString, char searchFor)
	{
		int count = 0;		
		if(!IsNullOrEmpty(theString))
		{
			for(int i = 0; i < theString.length(); ++i)
			{
				if(theString.charAt(i) == searchFor)
				{
					count++;
				}
			}			
		}
		return count;
	}

	/// <summary>
	/// counts how often the regex matches inside the string
	/// </summary>
	public static int CountRegexOccurrence(String theString, String regex)
	{
		// Counts non-overlapping matches from left to right; zero-width patterns such as
		// lookaheads can match at each position. Null or empty text or regex gives 0.
		int counter = 0;
		if(!IsNullOrEmpty(theString) && !IsNullOrEmpty(regex))
		{		
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(theString);		
			while (matcher.find()) 
			{			
				counter++;
			}
		}
		return counter;
	}

	/**
	 * Toggles inclusion at marker rows. A start match flips the state before the row is tested, an
	 * end match flips it after, and isBeforeStart is the initial state. For [A, BEGIN, x, END, B],
	 * false returns [BEGIN, x, END] and true returns [A, B]. With caseSensitive false, markers and
	 * items are compared upper-cased, but the original items are returned. list, start, end and
	 * every item must be non-null.
	 */
	public static ArrayList<String> CutOutPart(ArrayList<String> list, String start, String end,  boolean caseSensitive, boolean isBeforeStart)
	{
		ArrayList<String> tempReturnList = new ArrayList<>();
		if(!caseSensitive)
		{
			start = start.toUpperCase();
			end = end.toUpperCase();
		}		
		for (int i=0; i < list.size(); i++)
		{
			String item = list.get(i);
			if(!caseSensitive)
			{
				item = item.toUpperCase();
			}			
			if(item.equals(start))
			{
				isBeforeStart = !isBeforeStart;
			}			
			if(isBeforeStart)
			{
				tempReturnList.add(list.get(i));				
			}
			if(item.equals(end))
			{
				isBeforeStart = !isBeforeStart;
			}	
		}
		return tempReturnList;
	}
	
	public static StringCutParts CutOutParts(ArrayList<String> list, String startsWith, String endsWith)
	{		
		// Works on a clone, so the caller's list keeps its rows. Each pass finds a start marker
		// and the first end marker after it, moves that inclusive block into the result and
		// repeats; the unmatched rows become the leftover. [A, BEGIN, x, END, BEGIN, y, END, B]
		// yields two parts and leftover [A, B]. Rows are upper-cased before comparing while the
		// markers are not, so the markers must be given in upper case to match.
		ArrayList<String> tempMainList = (ArrayList<String>) list.clone();
		StringCutParts result = new StringCutParts();
		int indexOfStart;
		int indexOfEnd;
		
		do 
		{			
			indexOfStart = -1;
			indexOfEnd = -1;
			for(int i=0; i<tempMainList.size(); i++)
			{				
				// A later start marker seen before any end replaces the earlier one, so with
				// nested starts the innermost block is cut first.
				if(tempMainList.get(i).toUpperCase().equals(startsWith))
				{
					indexOfStart = i;
				}
				else if(indexOfStart!=-1 && tempMainList.get(i).toUpperCase().equals(endsWith))
				{
					indexOfEnd = i;
				}
				if(indexOfStart!=-1 && indexOfEnd!=-1)
				{
					break;
				}
			}
			
			if(indexOfStart!=-1 && indexOfEnd!=-1)
			{
				ArrayList<String> tempCutOutList = new ArrayList<>();
				for (int index = indexOfStart; index <= indexOfEnd; index++)
				{
					tempCutOutList.add(tempMainList.get(index));
				}
				// Removing at the same index end - start + 1 times works because each removal
				// shifts the rest of the block left into that slot.
				for (int index = indexOfStart; index <= indexOfEnd; index++)
				{
					tempMainList.remove(indexOfStart);
				}
				result.AddPart(tempCutOutList);
			}
		} 
		while (indexOfStart!=-1 && indexOfEnd!=-1);		
		result.set_leftover(tempMainList);
		return result;
	}
	
	public static synchronized String DateToIcalendarDateString(Date date, boolean isAllDay)
	{ 
		// Formats in the formatters' time zone, the JVM default: yyyyMMdd for all-day values,
		// otherwise yyyyMMdd, "T", HHmmss. A null date gives null. synchronized serialises use of
		// the shared formatters.
		if (date!=null)
		{
			if(isAllDay)
			{
				return FormatterFirstPartDate.format(date);
			}
			else
			{
				return (FormatterFirstPartDate.format(date) + "T" + FormatterSecondPartDate.format(date));	
			}				
		}
		else
		{
			return null;
		}
	}

	public static synchronized String DateToiCalendarDateStringUTC(Date date, boolean isAllDay)
	{
		// Same format as DateToIcalendarDateString with "Z" appended to timed values; all-day
		// values get no suffix. A null date gives null.
		if (date!=null)
		{
			if(isAllDay)
			{
				return FormatterFirstPartDate.format(date);
			}
			else
			{
				return (FormatterFirstPartDate.format(date) + "T" + FormatterSecondPartDate.format(date) + "Z");	
			}			
		}
		else
		{
			return null;
		}

	}
	
	/// <summary>
	/// http://tools.ietf.org/html/rfc6868
	/// </summary>
	public static String decodeRFC6868(String value)
	{
		// Reverses the caret escapes of EscapeParamChars: ^n becomes CRLF, ^^ becomes ^ and ^'
		// becomes a double quote. The backslashes that EscapeParamChars puts before ; and , are
		// not removed here.
		if(value!=null)
		{
			value = value.replace("^n", NewLinevCardAndiCal);
			value = value.replace("^^", "^");
			value = value.replace("^'", "\"");
		}
		return value;
	}
	
	public static String dueDateValue(String due, String start)
	{
		// An empty due counts as missing, just like null.
		String result = due;
		if(IsNullOrEmpty(due))
		{
			result = start;
		}
		return result;
	}
	
	public static boolean EndWithIgnoreCase(String string, String startsWith)
	{
		// regionMatches with ignoreCase compares the last startsWith.length() characters. A null
		// argument gives false, and an empty suffix always matches.
		if(string!=null && startsWith!=null)
		{
			if (startsWith.length() > string.length())
			{
				return false;
			}
			if (string.regionMatches(true, string.length()-startsWith.length(), startsWith, 0, startsWith.length()))
			{
				return true;
			}
		}
		return false;		
	}
	
	public static boolean EndWithIgnoreCase(String string, String[] startsWith)
	{
		// True when any element is a suffix, ignoring case; null elements never match, and a null
		// string or array gives false.
		boolean StartsWith = false;
		if(string!=null && startsWith!=null)
		{
			for(String s:startsWith)
			{
				StartsWith = EndWithIgnoreCase(string, s);
				if(StartsWith)
					break;
			}
		}
		return StartsWith;
	}
	
	/// <summary>
	/// string, null safe
	/// </summary>
	public static boolean Equals(String value1, String value2)
	{
		// Two nulls count as equal and one null as unequal, unlike EqualsIgnoreNull.
		boolean Equals = false;
		if(value1!=null && value2!=null)
		{
			Equals = value1.equals(value2);
		}
		else if(value1 == null && value2 == null)
		{
			Equals = true;
		}
		return Equals;
	}
	
	public static boolean EqualsIgnoreCaseAndNull(String first, String second)
	{
		// Trims by default, so " Work " equals "work".
		return EqualsIgnoreCaseAndNull(first, second, true);
	}
	
	public static boolean EqualsIgnoreCaseAndNull(String first, String second, boolean trim)
	{
		// Any null, even both, gives false.
		if(first != null && second != null)
		{
			if(trim)
			{
				return first.trim().equalsIgnoreCase(second.trim());
			}
			else
			{
				return first.equalsIgnoreCase(second);
			}			
		} else
		{
			return false;
		}
	}
		
	/// <summary>
	/// string, null safe
	/// </summary>
	public static boolean EqualsIgnoreNull(String s1, String s2)
	{
		// Two nulls give false here, whereas Equals returns true.
		boolean arrived = false;		
		if(s1 != null && s2 != null)
		{
			arrived = s1.equals(s2);
		} else
		{
			arrived = false;
		}
		return arrived;
	}
	
	/// <summary>
	/// https://tools.ietf.org/html/rfc5545 -> 3.3.11
	/// 
	/// RFC 5545 
	///		-------------  -----------------------------------------------
	///		Escaped-char = ("\\" / "\;" / "\," / "\N" / "\n")
	///		; \\ encodes \, \N or \n encodes newline
	///		; \; encodes ;, \, encodes ,
	///		
	///		TEXT-literal = *(TSAFE-CHAR / ":" / DQUOTE / ESCAPED-CHAR)
	///		; Folded according to description above
	///		
	///		TEXT-literal = *(TSAFE-CHAR / ":" / DQUOTE / ESCAPED-CHAR)
	///		; Folded according to description above
	///		
	///		ESCAPED-CHAR = "\\" / "\;" / "\," / "\N" / "\n"
	///		; \\ encodes \, \N or \n encodes newline
	///		; \; encodes ;, \, encodes ,
	///		
	///		TSAFE-CHAR = %x20-21 / %x23-2B / %x2D-39 / %x3C-5B /
	///		%x5D-7E / NON-US-ASCII
	///		; Any character except CONTROLs not needed by the current
	///		; character set, DQUOTE, ";", ":", "\", ","	
	///		
	///		----- VALUE FOR RFC 6350 (vCard) is less strict :-) ---------------
	///		
	///		Value = *VCHAR
	///		VCHAR = %x21-7E / %x80-F8 ; visible (ASCII/UTF-8) characters and
	///		; non-ASCII code points
	/// </summary>
	public static String EscapeChars(String value)
	{
		// Prefixes every ; and , that has no backslash before it: "a;b,c" becomes "a\;b\,c", and
		// "a\;b" stays unchanged. Backslashes and colons are not escaped.
		if(value!=null)
		{
			value = value.replaceAll(RegexSplitSemicolon, "\\\\;"); // \\; -> { \, ;} prevent \; -> (\, N ,n) in RegexNewLineN
			value = value.replaceAll(RegexSplitComma, "\\\\,"); // \\, -> { \, ,} prevent \, -> (\, N, n) in RegexNewLineN				
		}
		return value;
	}
	
	/// <summary>
	/// http://tools.ietf.org/html/rfc6868
	/// </summary>
	public static String EscapeParamChars(String value)
	{
		// The caret is doubled first so that the carets added by later steps are not doubled
		// again. Quotes become ^', CRLF is reduced to LF, each LF becomes ^n, and then EscapeChars
		// backslash-escapes ; and ,. Example: a"b;c gives a^'b\;c. Null gives "" rather than null.
		if(value!=null)
		{
			value = value.replace("^", "^^");
			value = value.replace("\"", "^'");
			// escape non-encoded \r\n and \n
			value = value.replace(NewLinevCardAndiCal, "\n");
			value = value.replace("\n", "^n");						
			value = EscapeChars(value);
		}
		else
		{
			value = "";
		}
		return value;	
	}
	
	public static String removeAllLineBreaks(String value)
	{
		if(value!=null)
		{
			// CRLF pairs go first, then lone LF; a lone CR is kept.
			value = value.replace(StringUtilsNew.NewLinevCardAndiCal, StringUtilsNew.StringEmpty);
			value = value.replace("\n", StringUtilsNew.StringEmpty);
		}
		return value;
	}

	
	public static int FindLastOccurrence(String text, String searchWhat)
	{
		int result = -1;
		if(text!=null && searchWhat!=null)
		{
			result = text.lastIndexOf(searchWhat);
		}
		return result;
	}
	
	/// <summary>
	/// index of the occurrence of the char after skipping "repetition" earlier occurrences, or -1
	/// </summary>
	public static int FindNthOccurrence(String text, char searchWhat, int repetition)
	{
		// "a;b;c" with ';' gives 1 for repetition 0, 3 for repetition 1 and -1 for repetition 2.
		// Null text gives -1.
		int lastIndex = -1;
		if(text!=null)
		{
			lastIndex = text.indexOf(searchWhat, 0);	
			while(repetition>0 && lastIndex != -1)
			{
			    repetition--;
			    lastIndex = text.indexOf(searchWhat, lastIndex+1);
			}			
		}
		return lastIndex;
	}
	
	/// <summary>    
    /// retuns text behind last : or ;, for example TYPE=work, we get work back...
    /// </summary>
	public static String GetLastIcalendarStyleValue(String entry)
	{
		// Splits on runs of ; and : and returns the last piece: "TEL;TYPE=work" gives "TYPE=work"
		// and "ADR;HOME:x" gives "x", while text with neither character comes back whole.
		// String.split drops trailing empty pieces, so "A;B;" gives "B". entry must not be null.
		String[] parts = entry.split("[;:]+");
		return parts[parts.length-1];
	}
	
	public static String getNewLine()
	{
		String newLine = System.getProperty("line.separator");
		return newLine;
	}
	
	public static <T extends String> String GetStringIfPossible(T[] array, int index)
	{
		// An index past the end or a null array gives ""; a negative index throws.
		String tempReturn = StringEmpty;
		if (array!=null)
		{
			if((array.length-1) >= index)
			{
				tempReturn = array[index];	
			}
		}
		return tempReturn;
	}
	
	/// <summary>
    /// returns the position just behind the "numIndex"-th occurrence of the char in the string, or -1
    /// </summary>
	public static int IndexOf(String theString, char letterToFindIndexOf, int numIndex)
	{
		// Each found character is cut off and its index within the remaining text is added, so
		// returnIndex ends as the absolute position of the last hit minus the number of earlier
		// hits; adding numIndex gives the position just behind it. Trace "a;b;c", ';', 2: hits at
		// 1, then at 1 in "b;c", so returnIndex is 2 and the result is 4. Fewer occurrences than
		// numIndex give -1, and numIndex 0 returns the first occurrence itself.
		int result = -1;
		if(theString!=null)
		{
			int returnIndex = 0;
			String temps = new String(theString);
			int index = 0;
			int break_ = 0;
			do
			{
				index = temps.indexOf(letterToFindIndexOf);			
				if(index != -1)
				{
					returnIndex = returnIndex + index; 
					temps = temps.substring(index + 1);
					break_++;
				}			
			}			
			while(index!=-1 && break_ < numIndex);		
			if(index != -1)
			{
				result = returnIndex + numIndex;		
			}		
		}		
		return result;
	}
	
	/// <summary>
	/// first index from startIndex on where the string does not continue with searchFor, or -1
	/// </summary>
	public static int IndexOfNot(String theString, int startIndex, String searchFor)
	{
		// Steps one character at a time, not by the length of searchFor: "aaab" with "a" from 0
		// gives 3, and "abab" with "ab" gives 1. If every window up to the end matches, or
		// startIndex is past the last full window, the result is -1. searchFor must not be null.
		if(theString != null)
		{
			int endIndex = theString.length() - searchFor.length();
			int lenght = searchFor.length();
			for(int i = startIndex; i <= endIndex; i++)
			{
				if(!theString.subSequence(i, i + lenght).equals(searchFor))
				{
					return i;
				}
			}
		}
		return -1;
	}

	
	public static boolean IsAllNullOrEmpty(String... values)
	{
		// A null array counts as all empty, but a zero-length array gives false, because the flag
		// is cleared before the loop.
		boolean IsNull = true;
		if(values!=null)
		{
			IsNull = false;
			for(String value: values)
			{
				IsNull = IsNullOrEmpty(value);
				if(!IsNull)
				{
					break;
				}
			}
		}
		return IsNull;
	}
	
	public static boolean isAnyLonger(int size, String... strings)
	{
		// True only if some non-null string is strictly longer than size; null strings are
		// ignored.
		boolean result = false;
		if(ArrayHelper.HasValues(strings))
		{
			for(String string:strings)
			{
				if (string!=null)
				{
					if(string.length()>size)
					{
						result = true;
						break;
					}
				}
			}		
		}
		return result;
	}
	
	public static boolean IsNotNullOrEmpty(String value)
	{
		return !IsNullOrEmpty(value);
	}

	public static boolean IsNullOrEmpty(String value)
	{
		return IsNullOrEmpty(value,false);
	}
	
	public static boolean IsNullOrEmpty(String value, boolean tryTrimValue)
	{
		// With tryTrimValue, whitespace-only strings also count as empty.
		if(value==null || value.length()==0 ||(tryTrimValue && value.trim().length()==0))
		{
			return true;
		}
		return false;
	}
	
	public static boolean isNumeric(String myString) 
	{
	    if(myString == null) 
	    {
	        return false;
	    }
	    // Allows an optional sign, digits, at most one dot and at least one digit at the end:
	    // "-1.5" and ".5" match, "5." and "1e3" do not. matches() needs the whole string, and null
	    // gives false.
	    Pattern regex = Pattern.compile("[-+]?[0-9]*\\.?[0-9]+$");
		Matcher matcher = regex.matcher(myString);	    		
	    return matcher.matches();		    	    
	}
	
	public static List<String> loadStringLines(InputStream finputStream)
	{
		// Reads the stream as UTF-8, line by line, without line terminators; a null stream gives
		// an empty list. An exception is logged and the lines read so far are returned.
		List<String> lines = new ArrayList<String>();
		try 
		{
			if(finputStream!=null)
			{
				BufferedReader br = new BufferedReader(new InputStreamReader(finputStream, "UTF-8"));
		        String strLine = "";
		        while((strLine = br.readLine())!=null)
		        {
		        	lines.add(strLine);
		        }
		        finputStream.close();
		        br.close();
			}	    	     	     
		}
		catch (Exception ex)
		{
			MyLogger.Log(ex, "Problem reading files from input stream");
		}
		return lines;
	}
	
	/// <summary>
	/// lengths after padding, not before padding
	/// </summary>
	public static String padLeft(String existing, int lengths, char padChar)
	{
		// padLeft("7", 3, '0') gives "007". Null text, or text already at or beyond the length, is
		// returned unchanged.
		String tempReturn = existing;		
		if(tempReturn!=null && lengths > tempReturn.length())
		{
			String newValue = StringEmpty;
			for(int i = 0; i < lengths-tempReturn.length(); i++)
			{
				newValue = newValue + padChar;
			}
			newValue = newValue + tempReturn;
			tempReturn = newValue;
		}		
		return tempReturn;
	}

	public static String padRight(String existing, int lengths, char padChar)
	{
		// Appends padChar until the string is lengths long: padRight("ab", 4, '.') gives "ab..".
		// Null input, or input that is already long enough, is returned unchanged.
		String tempReturn = existing;		
		if(tempReturn!=null && lengths > tempReturn.length())
		{
			String newValue = tempReturn;
			for(int i = 0; i < lengths-tempReturn.length(); i++)
			{
				newValue = newValue + padChar;
			}			
			tempReturn = newValue;
		}		
		return tempReturn;
	}
	
	/// <summary>
	/// used to retrieve wanted information for text view
	/// </summary>
	public static String PrepareTextForDisplay(String allText)
	{
		// Real line breaks are made first, while escaped \r\n pairs are still intact; then the
		// remaining escapes are removed for display.
		String displayText = ConvertStringBreakToRealBreak(allText);
		displayText = ReplaceEscapedCharsForDisplay(displayText);
		return displayText;
	}
	
	public static String preserveOnlyDigitsAnd(String text, Character... additionallyAllowedChars)
	{
		// Keeps characters for which Character.isDigit is true, which includes non-ASCII digits,
		// plus those ArrayHelper.contains finds in the extra array: "(12) 3-4" with '-' gives
		// "123-4". Null text gives null.
		if(text == null)
		{
			return null;
		}
		if(additionallyAllowedChars == null)
		{
			additionallyAllowedChars = new Character[0];
		}
		StringBuilder cleantText = new StringBuilder();
		for (int characterPosition = 0; characterPosition < text.length(); characterPosition++) 
		{
		   char c = text.charAt(characterPosition);
		   if(Character.isDigit(c) || ArrayHelper.contains(additionallyAllowedChars, c))
		   {
			   cleantText.append(c);
		   }
		}
		return cleantText.toString();
	}
	
	public static String removeAll(String text, Character... charsNotToBeRemoved)
	{
		// Drops each character that ArrayHelper.contains finds in the array and keeps the rest, so
		// removeAll("a-b-c", '-') gives "abc". Null text gives null.
		if(text == null)
		{
			return null;
		}
		if(charsNotToBeRemoved == null)
		{
			charsNotToBeRemoved = new Character[0];
		}
		StringBuilder cleantText = new StringBuilder();
		for (int characterPosition = 0; characterPosition < text.length(); characterPosition++) 
		{
		   char c = text.charAt(characterPosition);
		   if(!ArrayHelper.contains(charsNotToBeRemoved, c))
		   {
			   cleantText.append(c);
		   }
		}
		return cleantText.toString();
	}
	
	public static String removeAllLettersAnd(String text, Character... additionallyAllowedChars)
	{
		// Keeps only characters that are neither letters nor in the array: "Ab1-2" with '-' gives
		// "12".
		if(text == null)
		{
			return null;
		}
		if(additionallyAllowedChars == null)
		{
			additionallyAllowedChars = new Character[0];
		}
		StringBuilder cleantText = new StringBuilder();
		for (int characterPosition = 0; characterPosition < text.length(); characterPosition++) 
		{
		   char c = text.charAt(characterPosition);
		   if(!Character.isLetter(c) && !ArrayHelper.contains(additionallyAllowedChars, c))
		   {
			   cleantText.append(c);
		   }
		}
		return cleantText.toString();
	}

	public static String removeCharsNotAllowedInFilenames(String value)
	{
		// Removes the characters / \ : * ? " < > | and nothing else; null is returned as is.
		if(value!=null)
		{
			value = value.replace("/", StringEmpty);
			value = value.replace("\\", StringEmpty);
			value = value.replace(":", StringEmpty);
			value = value.replace("*", StringEmpty);
			value = value.replace("?", StringEmpty);
			value = value.replace("\"", StringEmpty);
			value = value.replace("<", StringEmpty);
			value = value.replace(">", StringEmpty);
			value = value.replace("|", StringEmpty);
		}
		return value;	
	}

	public static String removeFromEnd(String text, String textToRemove)
	{
		// The suffix match ignores case, and text exactly equal to the suffix is left unchanged:
		// "file.TXT" minus ".txt" gives "file". A null suffix leaves the text unchanged.
		if (text!=null && StringUtilsNew.EndWithIgnoreCase(text, textToRemove))
		{
			int lengthOfRemove = textToRemove.length();
			if (text.length() > lengthOfRemove)
			{
				String newVal = "";
				newVal = text.substring(0, text.length()-lengthOfRemove);
				text = newVal;
			}
		}
		return text;
	}
	
	public static String removeFromStart(String text, String textToRemove)
	{
		// Unlike removeFromEnd, text equal to the prefix becomes "". Case is ignored, and a null
		// prefix leaves the text unchanged.
		if(text!=null)
		{
			if(StringUtilsNew.StartWithIgnoreCase(text, textToRemove))
			{
				text = text.substring(textToRemove.length());	
			}
		}
		return text;
	}

	public static String removeFromStartAndEnd(String text, String textToRemove)
	{
		// The start is removed first: "\"a\"" with "\"" gives "a", and "x" with "x" ends as "".
		String newText = removeFromStart(text, textToRemove);
		return removeFromEnd(newText, textToRemove);
	}
	
	public static String removeHTMLTags(String theString)
	{
		if (theString == null)
		{
			return theString;
		}
		// The non-greedy match removes each <...> run. Since . does not match line terminators, a
		// tag spanning lines is kept, and so is a lone <.
		return theString.replaceAll("\\<.*?\\>", "");
	}
	
	public static String removeNonPrintableCharacters(String text)
	{
		if(IsNullOrEmpty(text))
		{
			return "";
		}
		else
		{
			// Walks by code point, so a valid surrogate pair is tested and kept as one character.
			// Null or empty text gives "".
			StringBuilder newString = new StringBuilder(text.length());
		    for (int offset = 0; offset < text.length();)
		    {
		       int codePoint = text.codePointAt(offset);
		       offset += Character.charCount(codePoint);		
		       // drop format characters, private use, surrogates and unassigned code points
		       switch (Character.getType(codePoint))
		       {
		          case Character.FORMAT:      // \p{Cf}
		          case Character.PRIVATE_USE: // \p{Co}
		          case Character.SURROGATE:   // \p{Cs}
		          case Character.UNASSIGNED:  // \p{Cn}
		          	newString.append("");
		            break;		
		          default:
		            newString.append(Character.toChars(codePoint));
		            break;
		       }
		    }
		    return newString.toString();
		}
	}
	
	public static String RemoveSurroundingQuotes(String input)
	{
		// Each quote is removed on its own, so "\"abc" gives "abc" and a lone "\"" gives "".
		String Value = input;		
		if (!IsNullOrEmpty(input))
		{	
			// first remove starting with quotes
			if(Value.startsWith("\""))
			{
				Value = Value.substring(1);
			}			
			// now remove ending with quotes
			if(Value.endsWith("\""))
			{
				Value = Value.substring(0, Value.length() -1);
			}		
		}		
		return Value;
	}
	
	public static String repeate(String repeateString, int times)
	{
		// Null or empty text, or times of 0 or below, give "".
		StringBuilder result = new StringBuilder();
		if(IsNotNullOrEmpty(repeateString) && times > 0)
		{
			for (int counter = 0; counter < times; counter++)
			{
				result.append(repeateString);
			}
		}
		return result.toString();
	}
	
	public static String replace(String input, String oldString, String newString) 
	{
		// -1: no limit for the number of replacements
	    return replace(input, oldString, newString, -1);
	}

	/**
	 * Literal replacement of at most max occurrences. Scanning resumes after each inserted text,
	 * so replacements never overlap or rescan newString: replace("a.b.c", ".", "-", 1) gives
	 * "a-b.c". A max of 0, a null newString, or empty input or oldString return the input
	 * unchanged. A negative max is decremented without ever reaching 0, so it means no limit.
	 */
	public static String replace(String input, String oldString, String newString, int max) 
	{
		String result = input;
		if(!IsNullOrEmpty(input) && !IsNullOrEmpty(oldString) && newString!=null && max!=0) 
		{
			int start = 0;
		    int end = input.indexOf(oldString, 0);
			if(end == -1) 
			{	
				result = input;
			}
			else
			{
				int greater = newString.length() - oldString.length();	    
				if(greater < 0) 
				{
					greater = 0;
				}            
				// This is only a capacity hint: room for the growth of 16, max or 64 replacements,
				// whichever branch applies.
				int increase = 16;
				if(max < 0)
				{
					increase = 16;
				}
				else if(max < 64) 
				{
					increase = max;
				}
				else 
				{
					increase = 64;
				}            
				StringBuffer newBuffer = new StringBuffer(input.length() + increase * greater);	    
				while(end != -1) 
				{
					newBuffer.append(input.substring(start, end));
					newBuffer.append(newString);
					start = end + oldString.length();	        
					max--;
					if(max == 0) 
					{
						break;
					}
					end = input.indexOf(oldString, start);
				}
				newBuffer.append(input.substring(start));
				result = newBuffer.toString();
			}
		}
		return result;
	}
	
	public static String ReplaceEscapedCharsForDisplay(String value)
	{		
		if(value!=null)
		{
			// Only \, \; \: and \" are unescaped before the line-break escapes; a doubled
			// backslash is left as it is.
			value = value.replace("\\,", ",");
			value = value.replace("\\;", ";");
			value = value.replace("\\:", ":");				
			value = value.replace("\\\"", "\"");			
			value = ReplaceEscapedLineBreaks(value);
		}
		return value;
	}
	
	/// <summary>
    /// http://tools.ietf.org/html/rfc5545#section-3.3.1
    /// replaces n or N - must be escaped by \
    /// https://tools.ietf.org/html/rfc6350#section-6.1.2
    /// </summary>
	public static String ReplaceEscapedLineBreaks(String value)
	{		
		if(value!=null)
		{			
			String lineBreak = System.getProperty("line.separator");
			// A backslash pair before n, as in \\n, is kept, because the lookbehind rejects it.
			value = value.replaceAll(RegexNewLineN, lineBreak);
			value = value.replaceAll(RegexNewLineN, lineBreak);				
		}
		return value;
	}

	/// <summary>
	/// displays &quot; as "
	/// </summary>
	public static String ReplaceHTMLQuotes(String value)
	{
		// Delegates to HTMLEncodingHelper.instant.decode; null is returned as null.
		String tempValue = value;
		if(tempValue != null)
		{
			tempValue = HTMLEncodingHelper.instant.decode(tempValue);
		}
		return tempValue;
	}

	public static String returnFristNoneEmptyOrNull(String...theArg )
	{
		// Returns "" rather than null when no argument is non-empty.
		String returnValue = "";
		if(theArg!=null)
		{
			for(String arg: theArg)
			{
				if(!IsNullOrEmpty(arg))
				{
					return arg;					
				}
			}
		}
		return returnValue;
	}
	
	public static String ReturnStringOrDefault(String text, String defaultValue)
	{
		// Empty text is replaced too, so ("", "x") gives "x".
		String temp = text;		
		if(IsNullOrEmpty(temp))
		{
			temp = defaultValue;
		}		
		return temp;
	}
	
	public static String ReturnStringOrNothing(String value)
	{
		return ReturnStringOrDefault(value, StringEmpty);
	}
	
	public static String ReturnStringOrNothingAndEscape(String theString)
	{
		// Null becomes "" before escaping, so the result is never null.
		theString = StringUtilsNew.EscapeChars(ReturnStringOrNothing(theString));
		return theString;
	}
	
	public static String ReturnStringOrNothingAndEscapeRemoveNonPrintable(String theString)
	{
		// Escaping runs first; the removal step leaves the added backslashes in place.
		theString = StringUtilsNew.EscapeChars(ReturnStringOrNothing(theString));
		theString = StringUtilsNew.removeNonPrintableCharacters(theString);
		return theString;
	}

	public static int SeachForChar(char searchForChar, int maxSearchtInList1, char[] list1NotSeachedBehind, String theString)
	{
		// Wraps the single char so that the array overload does the search.
		return SeachForChar(new char[] { searchForChar}, maxSearchtInList1, list1NotSeachedBehind, theString);
	}

	/// <summary>
	/// index of the first char of canBeBehind within the first maxSearchForCanBeBehind chars,
	/// the search stops with -1 as soon as a char of list1NotSeachedBehind comes first
	/// </summary>
	public static int SeachForChar(char[] canBeBehind, int maxSearchForCanBeBehind, char[] list1NotSeachedBehind, String theString)
	{
		// Only the first maxSearchForCanBeBehind characters are scanned, or fewer if the string is
		// shorter. At each position the wanted chars are checked before the stop chars, so a char
		// in both arrays counts as found. With ':' wanted and ';' as stop char, "A:B;C" gives 1
		// and "A;B:C" gives -1. list1NotSeachedBehind must not be null once a non-matching char is
		// reached.
		int foundAtIndex = -1;
		if(theString!=null)
		{
			int maxLength = theString.length();
			if(maxLength <= maxSearchForCanBeBehind)
			{
				maxSearchForCanBeBehind = maxLength;
			}
			for (int i = 0; i < maxSearchForCanBeBehind; i++)
			{
				char token = theString.charAt(i);
				boolean _continue = false;
				for(char allowed:canBeBehind)
				{
					if(allowed == token)
					{
						_continue = true;
						foundAtIndex = i;
						break;
					}
				}
				if(_continue)
				{
					//we found searchForChar 
					break; // break for outer loop;
				}
				for(char notAllowed:list1NotSeachedBehind)
				{
					if(notAllowed == token)
					{
						_continue = true;
						break;
					}
				}
				if(_continue)
				{
					break; // break for outer loop;
				}
			}
			
		}
		return foundAtIndex;
	}
	
	public static List<String> SplitByNewLine(String value)
	{
		List<String> tempReturn = new ArrayList<String>();
		if(value!=null)
		{
			// Splits on LF or CRLF; a lone CR stays in its row. String.split drops trailing empty
			// rows, so "a\r\nb\n\n" gives ["a", "b"]. Empty input gives one empty row.
			String[] allRows = value.split("\\r?\\n");
			for (int i=0; i< allRows.length; i++)
			{
				tempReturn.add(new String(allRows[i]));
			}
		}
		return tempReturn;
	}

	/// <summary>
	/// splits but keeps searchwords in array!
	/// </summary>
	public static List<String> SplitWithoutRemovingSplitChars(String theString, String[] theSplitChars)
	{
		// At each position the first split tag found is cut right after its first character, so
		// that character ends the preceding piece: "a;b;c" with ";" gives ["a;", "b;", "c"]. For a
		// longer tag the rest of it starts the next piece, so "a\r\nb" with "\r\n" gives ["a\r",
		// "\nb"]. Empty input gives [""]. theSplitChars must not be null for non-empty input.
		List<String> tempReturn = new ArrayList<String>();
		if(theString!=null)
		{
			String aktualMain = new String(theString);		
			List<String> found = new ArrayList<String>();		
			int startIndex = 0;
			for (int stringIndex1 = 0; stringIndex1 < aktualMain.length(); stringIndex1++)
			{			
				String rest = aktualMain.substring(stringIndex1);
				for (String oneSplitTag : theSplitChars)
				{				
					if(rest.startsWith(oneSplitTag))
					{
						// The index is bumped to take the tag's first char into the piece, then
						// stepped back so that the loop's own increment lands just behind it.
						stringIndex1++;
						found.add(aktualMain.substring(startIndex, stringIndex1));			
						startIndex = stringIndex1;
						stringIndex1--;
						break;						
					}
				}			
			}
			if(startIndex < aktualMain.length())
			{
				found.add(aktualMain.substring(startIndex));
			}
			if(found.size()==0)
			{
				found.add(new String(theString));
			}
			tempReturn = found;
		}
		return tempReturn;
	}
	
	public static <T extends String> boolean StartsWithIgnoreNullAndCase(List<T> list, String value)
	{
		// True when any item starts with value, ignoring case; null items and a null value never
		// match.
		boolean result = false;
		if(list!=null)
		{
			for(String item:list)
			{
				result = StartWithIgnoreCase(item, value);
				if(result)
				{
					break;
				}
			}
		}
		return result;
	}


	public static boolean StartWithIgnoreCase(String string, String startsWith)
	{
		// Null arguments give false, and an empty prefix always matches.
		if(string!=null && startsWith!=null)
		{
			if (startsWith.length() > string.length())
			{
				return false;
			}
			if (string.regionMatches(true, 0, startsWith, 0, startsWith.length()))
			{
				return true;
			}
		}
		return false;		
	}
	
	public static boolean StartWithIgnoreCase(String string, String[] startsWith)
	{
		// True when any element is a prefix, ignoring case; a null string or array gives false.
		boolean startsWithSearchParam = false;
		if(string!=null && startsWith!=null)
		{
			for(String s:startsWith)
			{
				startsWithSearchParam = StartWithIgnoreCase(string, s);
				if(startsWithSearchParam)
					break;
			}
		}
		return startsWithSearchParam;
	}
	
	public static String SurroundWithQuotes(String input)
	{
		// Adds only the missing quote: "\"abc" gives "\"abc\"". A lone "\"" is left as is, because
		// it both starts and ends with a quote.
		String Value = input;		
		if (!IsNullOrEmpty(input))
		{	
			// first add starting with quotes if missing
			if(!Value.startsWith("\""))
			{
				Value = "\"" + Value;
			}			
			// now add ending with quotes if missing
			if(!Value.endsWith("\""))
			{
				Value = Value + "\"";
			}		
		}		
		return Value;
	}
	
	public static List<String> toString(List<List<Byte>> values, Charset encoding) 
	{
		// Malformed or unmappable bytes are replaced instead of failing; a null encoding means the
		// platform default.
		if (encoding == null)
		{
			encoding = Charset.defaultCharset();
		}
		CharsetDecoder decoder = encoding.newDecoder();
		decoder.onMalformedInput(CodingErrorAction.REPLACE);
		decoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
		List<String> result = new ArrayList<String>();		
		if (values!=null)
		{
			for (List<Byte> list_bytes:values)
			{
				// Copies the boxed bytes into a primitive array for ByteBuffer.wrap.
				byte[] bytes = new byte[list_bytes.size()];
				for (int index=0; index < list_bytes.size(); index++)
				{
					bytes[index] = list_bytes.get(index);
				}		
				try
				{
					// decode(ByteBuffer) resets the decoder on each call, so one decoder serves
					// every list. If decoding still fails, the error is logged and that entry is
					// skipped, which leaves the result shorter than values.
					result.add( decoder.decode(ByteBuffer.wrap(bytes)).toString() );
				}
				catch (CharacterCodingException ex)
				{
					MyLogger.Log(ex, "character encoding failed");
				}				
			}
		}
		return result;
	}

}
