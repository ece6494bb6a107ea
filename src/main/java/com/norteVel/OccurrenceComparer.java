package com.norteVel;

import java.util.Comparator;

/**
 * Orders occurrences ascending by shifted start time. End times are ignored, so equal starts
 * compare as 0.
 */
public class OccurrenceComparer implements Comparator<Occurrence> {
	@Override
	public int compare(Occurrence lhs, Occurrence rhs) {
		long tickLhs = lhs.getStart().getTime();
		long tickRhs = rhs.getStart().getTime();

		if (tickLhs > tickRhs) {
			return 1;
		} else if (tickLhs < tickRhs) {
			return -1;
		} else {
			return 0;
		}
	}
}
