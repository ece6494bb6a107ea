/*
 * Holds the result of one cut in two lists that the caller fills through AddPart and set_leftover.
 */
package com.valretor;

import java.util.ArrayList;

/**
 * Result of {@link StringUtilsNew#CutOutParts}: the cut out blocks and the lines left over.
 */
public class StringCutParts {

	private final ArrayList<ArrayList<String>> _cutParts = new ArrayList<>();
	/**
	 * Not final, because set_leftover replaces the list. It may be set to null, which
	 * get_hasLeftover treats as no leftover.
	 */
	private ArrayList<String> _leftover = new ArrayList<>();

	public void AddPart(ArrayList<String> part) {
		_cutParts.add(part);
	}

	public ArrayList<ArrayList<String>> get_cutParts() {
		return _cutParts;
	}

	public boolean get_hasCutParts() {
		return !_cutParts.isEmpty();
	}

	public ArrayList<String> get_leftover() {
		return _leftover;
	}

	public void set_leftover(ArrayList<String> leftover) {
		_leftover = leftover;
	}

	public boolean get_hasLeftover() {
		return _leftover != null && !_leftover.isEmpty();
	}
}
