/*
 * Generic list utilities: splitting a list into a given number of sublists, and a null-or-empty
 * check.
 */
package com.misario;

import java.util.ArrayList;
import java.util.List;

public class ListHelper<T> {

	/***
	 * Splits a list into partNumber parts of the same size, the last part also takes the remaining items.
	 */
	public ArrayList<List<T>> SplitList(ArrayList<T> listToSplit, int partNumber)
	{
		ArrayList<List<T>> returner = new ArrayList<List<T>>();
		
		// Integer division already rounds down, so 10 items in 3 parts gives size 3 and parts of
		// 3, 3 and 4. A partNumber of 0 throws ArithmeticException here, and fewer items than
		// parts leaves every part but the last empty.
		int size = (int) Math.floor(listToSplit.size()/partNumber);
		
		int startAt = 0;
		int part = 1;
		
		for (int i = 0; i < partNumber; i++) {
			if(part != partNumber)
			{
				List<T> temp = new ArrayList<T>();
				for (int k = startAt; k < startAt+size; k++) {
					temp.add(listToSplit.get(k));
				}
				returner.add(temp);
				startAt += size;
				part++;
			}
			else
			{
				List<T> temp = new ArrayList<T>();
				for (int k = startAt; k < listToSplit.size(); k++) {
					temp.add(listToSplit.get(k));
				}
				returner.add(temp);
			}
		}
		
		return returner;
	}
	
	/***
	 * Currently always returns an empty list.
	 */
	public ArrayList<List<T>> SplitList(ArrayList<T> listToSplit, int partNumber, int unevenItems)
	{
		ArrayList<List<T>> returner = new ArrayList<List<T>>();
		
		return returner;
	}
	
	/**
	 * True for a null list or one with no items.
	 */
	public boolean NullOrEmpty(ArrayList<T> listToCheck)
	{
		boolean result = false;
		if (listToCheck == null)
			result = true;
		else if (listToCheck.size() <= 0)
			result = true;
		
		return result;
	}
}
