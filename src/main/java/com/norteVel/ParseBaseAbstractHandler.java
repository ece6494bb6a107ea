package com.norteVel;

import com.galsaRo.MyLogger;

import java.util.List;

/**
 * Base class that walks through a list of iCalendar lines and hands every
 * (reassembled) line to Handle.
 */
public abstract class ParseBaseAbstractHandler extends ParseBase {

	List<String> _stringsToGoThrough = null;

	public ParseBaseAbstractHandler(List<String> stringsToParse) {
		super();

		_stringsToGoThrough = stringsToParse;

	}

	/**
	 * Start parsing
	 */
	public void Parse() {
		if (_stringsToGoThrough != null) {
			for (int calendarRowIndex = 0, maxIterations = _stringsToGoThrough.size(); calendarRowIndex < maxIterations; calendarRowIndex++) {
				String[] actVersionSplitted = _stringsToGoThrough.get(calendarRowIndex).split("(?<!\\\\)[;:]");

				if (actVersionSplitted.length >= 1) {
					try {
						String actualLineKey = actVersionSplitted[0].toUpperCase().trim();
						String actualLineKeyNormalCase = actVersionSplitted[0];
						int[] actualRecordPointer = { calendarRowIndex };

						String actualAssembledLine = this.AssembleSplittediCalRows(_stringsToGoThrough, actualRecordPointer);

						calendarRowIndex = actualRecordPointer[0];

						this.Handle(actualAssembledLine, this.GetSecondValue(actualAssembledLine), actualLineKey,
								actualLineKeyNormalCase);
					} catch (Exception exc) {
						MyLogger.Log(exc, "Error at the parse base abstract handler");
					}
				}
			}
		}
	}

	/**
	 * Handle every row
	 *
	 * @param fullLine
	 *            Full line parsed as string, if there are splits ( "\n " or
	 *            "\n\t") rebuild
	 * @param valueAsString
	 *            Result of GetSecondValue(actualLine)
	 * @param key
	 *            Uppercase Key of actual line without : or ;
	 * @param keyValueNormalCase
	 *            Key of Actual line without : or ; without only uppercase
	 */
	abstract void Handle(String fullLine, String valueAsString, String key, String keyValueNormalCase);

}
