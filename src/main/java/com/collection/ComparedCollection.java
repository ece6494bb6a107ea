package com.collection;

import com.baseclass.EqualsHelper;
import com.lantelin.ListHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Offers enumerations to compare values of two collections by returning the
 * differences in groups of new, missing, equal and changed
 * 
 * @param <T>
 */
public class ComparedCollection<T> {

    private List<T> equalCompletelyElements = new ArrayList<>();
    private List<T> equalChangedElements = new ArrayList<>();
    private List<T> missingElements = new ArrayList<>();
    private List<T> newElements = new ArrayList<>();

    /**
     * Elements that are completely equal according to
     * EqualsHelper.doEquals()<br>
     * Note: you can get the old and the new values of the object in<br>
     * old list: ComparedCollection.getDeletedElements()<br>
     * new list: ComparedCollection.getNewElements()<br>
     * 
     * @return
     */
    public List<T> getCompletelyEqualElements() {
	return Collections.unmodifiableList(equalCompletelyElements);
    }

    /**
     * Elements where matching identifier was not equal according to
     * EqualsHelper.doEquals()
     * 
     * @return
     */
    public List<T> getChangedElements() {
	return Collections.unmodifiableList(equalChangedElements);
    }

    /**
     * Elements that are in the old list but not in the new list (deleted)
     * 
     * @return
     */
    public List<T> getDeletedElements() {
	return Collections.unmodifiableList(missingElements);
    }

    /**
     * Elements that are new in new list that were not in the old list
     * 
     * @return
     */
    public List<T> getNewElements() {
	return Collections.unmodifiableList(newElements);
    }

    public interface IPredicate<K> {
	/**
	 * Returns the identifier of the object that is used to recognize which
	 * items in the two lists are the same items e.g. they maybe had have
	 * changed.
	 * 
	 * @param object
	 * @return
	 */
	Object getEqualIdentifier(K object);
    }

    /**
     * Returns the differences beetween new List and old List according to the
     * EqualIdentifier returned by the passed IPredicate
     * 
     * @param oldList
     * @param newList
     * @param checkTemplate
     * @return
     */
    public static <T> ComparedCollection<T> of(List<T> oldList,
	    List<T> newList, IPredicate<T> checkTemplate) {
	ComparedCollection<T> result = new ComparedCollection<>();
	List<Integer> oldListMissingItems = new ArrayList<>();
	List<Integer> newIsInOldList = new ArrayList<>();
	if (oldList != null && newList != null && checkTemplate != null) {
	    // loop through every element of old list
	    for (int ii = 0; ii < oldList.size(); ii++) {
		T oldObject = oldList.get(ii);
		Object oldObjectID = checkTemplate.getEqualIdentifier(oldObject);
		boolean matchFound = false;
		for (int i = 0; i < newList.size(); i++) {
		    if (!newIsInOldList.contains(i)) {
			T newObject = newList.get(i);
			Object newObjectID = checkTemplate
				.getEqualIdentifier(newObject);
			if (EqualsHelper
				.doObjectsEqual(oldObjectID, newObjectID)) {
			    matchFound = true;
			    if (EqualsHelper.doEquals(oldObject, newObject)) {
				// there is a match and all things match so we have completely equal object here
				result.equalCompletelyElements.add(newObject);
			    } else {
				// id matches but other properties did not match so we have a changed object here
				result.equalChangedElements.add(newObject);
			    }
			    newIsInOldList.add(i);
			    break;
			}
		    }
		}
		if (!matchFound)
		    oldListMissingItems.add(ii);
	    }
	}
	result.missingElements = ListHelper.extractListIndexes(oldList,
		oldListMissingItems, false);
	result.newElements = ListHelper.extractListIndexes(newList,
		newIsInOldList, true);
	return result;
    }
}
