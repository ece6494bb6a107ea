package com.lantelin;

import com.base.Optional;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Class for helping with lists*/
public class ListHelper {

    /**
     * The lists are compared as multisets, ignoring order. Each match consumes one element of a
     * copy of B, so duplicate counts must agree: [x,x,y] against [x,y,y] is false. Two empty lists
     * are equal, but a null on either side is not, even when both are null. The inputs are not
     * modified.
     */
    public static <T extends Object> boolean areEqual(List<T> A, List<T> B, EqualElement<T> equals){
        if(A == null || B == null || equals == null){
            return false;
        }
        else if(A.size() != B.size()){
            return false;
        }

        List<T> remainingA = new ArrayList<T>(A);
        List<T> remainingB = new ArrayList<T>(B);

        for(int i = 0; i<remainingA.size(); i++){
            T currentA = remainingA.get(i);

            boolean foundInB = false;
            for(int x = 0; x< remainingB.size(); x++){
                T currentB = remainingB.get(x);
                if(equals.areEqual(currentA, currentB)){
                    remainingB.remove(x);
                    foundInB = true;
                    break;
                }
            }

            if(!foundInB){
                return false;
            }
        }

        return true;
    }

    /** Return true, iff both lists at not null and have the same number of elements
     * @param listA the first list
     * @param listB the second list
     * @return true iff the list are same length and both not null, otherwise false*/
    public static <T extends Object> boolean areEqualLength(List<T> listA, List<T> listB){
        return listA != null && listB != null && listA.size() == listB.size();
    }

    /**
     * Adds all elements of the non-empty lists to the given list and returns it, or null if the given list was null.
     * @param elements  the lists whose elements are added
     */
    @SafeVarargs
    public static <T> List<T> CombineLists(List<T> list, List<T>... elements){
        // The given list is mutated and returned; null or empty lists among elements are skipped.
        if(list == null) {
            return null;
        }
        
        for(List<T> otherList : elements) {
            if(!HasValues(otherList)) {
                continue;
            }
            list.addAll(otherList);
        }

        return list;
    }

    /**
     * Combines both lists into a new one without double occurrences and without null elements.
     * @param listA                list A to add first
     * @param listB                list B to add later
     * @return                     A non-null list, containing all elements of listA and listB without occurrence of a second time the same element.
     */
    public static <T> List<T> CombineListsDistinct(List<T> listA, List<T> listB) {
        // The result keeps listA's order and then listB's, keeps the first occurrence of each
        // element, and drops nulls through distinct.
        List<T> combinedList = new ArrayList<>();
    
        if(listA != null && ListHelper.HasValues(listA)) {
            combinedList.addAll(listA);
        }
    
        if(listB != null && ListHelper.HasValues(listB)) {
            combinedList.addAll(listB);
        }

        return distinct(combinedList);
    }

    /** Creates a list of all the elements you have specified.
     *
     * @param combine The first element, not added if null.
     * @param moreThanTwo The remaining elements.*/
    public static <T> List<T> of(T combine, T... moreThanTwo){
        List<T> newList = new ArrayList<>();
        // Only the first argument is filtered. Null entries in moreThanTwo are added as they are.
        if(combine!=null) {
            newList.add(combine);
        }

        //Combine array elements
        if(moreThanTwo != null){
            //Add the array elements
            for(T element : moreThanTwo){
                if(moreThanTwo != null)
                    newList.add(element);
            }
        }
        return newList;
    }

    /**
     * Membership uses equals. Order and the first occurrence are kept, and nulls are dropped. The
     * result is always a new list, empty for a null input.
     */
    public static <T> List<T> distinct(List<T> list) {
        List<T> newList = new ArrayList<>();

        if(list == null) {
            return newList;
        }

        for(T item : list) {
            if(item == null) {
                continue;
            }

            if(!newList.contains(item)){
                newList.add(item);
            }
        }

        return newList;
    }

    public static <T> List<T> extractListIndexes(List<T> originalList, List<Integer> indexes, boolean optimizedSearch){
        List<T> extraction = new ArrayList<>();

        if(!HasValues(originalList) || !HasValues(indexes) || !HasValues(originalList) || !HasValues(indexes)){
            return extraction;
        }

        // The two modes return different selections. For [a,b,c,d] with indexes [2,0], this branch
        // returns the elements at those indexes in the given order, [c,a], skipping out-of-range
        // ones. The optimized branch returns the elements not listed, [b,d].
        if(!optimizedSearch) {
            for(int i = 0; i<indexes.size(); i++){
                Integer index = indexes.get(i);

                if(index >=0 && index< originalList.size()){
                    extraction.add(originalList.get(index));
                }
            }

        }
        else{
            int lastIndexSize = 0;
            // This sorts the caller's indexes list in place. A null entry fails on unboxing.
            Collections.sort(indexes);
            for(int index = 0; index<indexes.size(); index++) {
                Integer indexS = indexes.get(index);

                //Add everything before this index
                for(int x = lastIndexSize; x<indexS &&x<originalList.size(); x++) {

                    if(indexS >=0) {
                        extraction.add(originalList.get(x));
                    }
                }

                // The next run of kept elements starts just after the excluded index.
                lastIndexSize = indexS +1;
            }

            //Add the rest
            for(int x = lastIndexSize; x<originalList.size(); x++){
                extraction.add(originalList.get(x));
            }
        }
        return extraction;
    }

    /**
     * A null result can also mean the first element itself is null.
     */
    public static <T> T FirstOrNull(List<T> list) {
        return HasValues(list) ? list.get(0) : null;
    }

    /** Check if this list contains values, with foreach in mind. <br>
     *  It will return false if list is null or contains zero elements, which will make foreach throw a null pointer exception.<br>
     *  If it has elements, it will allow to go into the foreach loop without errors.
     * 	@param list the list to check if it contains values
     * 	@return true if array is not null and at least one element was found, otherwise false*/
    public static <TItem> boolean HasValues(Collection<TItem> list){
        return list != null && list.size() > 0;
    }

    /** Analogous check for maps.*/
    public static boolean HasValues(Map<?, ?> map) {
        return map != null && map.size() > 0;
    }

    /** Returns the old list or an empty list, if the input was null.*/
    public static <T extends Object> List<T> initIfNull(List<T> in) {
        if(in == null) {
            in = new ArrayList<>();
        }
        return in;
    }

    /** Takes a list of string and a given value, and adds it to the list iff
     * <br>* The string is not null
     * <br>* The list contains unique entries
     * <br>The element is added, if the list is null, a new one is created*/
    public static List<String> intoStringDistinctList(List<String> in, String add){
        // The given list is mutated and returned. Only the new value is checked against existing
        // entries; duplicates already present stay.
        if(in == null) {
        	in = new ArrayList<>();
        }
        if(add != null){
        	boolean needsAddition = true;
        	for(String s1 : in){
        	    if(add.equals(s1)){
        	    	needsAddition = false;
        	    	break;
        	    }
        	}
        	if(needsAddition){
        	    in.add(add);
        	}
        }
        return in;
    }

    /** Converts a string into a 1-sized list*/
    public static List<String> intoStringList(String in){
        List<String> lst = new ArrayList<>();
        if(in != null){
            lst.add(in);
        }
        return lst;
    }

    public static <T> T LastOrNull(List<T> lst){
        if(HasValues(lst)) {
        	return lst.get(lst.size()-1);
        }
        return null;
    }

    /** Removes all occurrences from the given string, if not null or not already removed.*/
    public static List<String> removeFromList(List<String> in, String remove){
        if(in == null) {
            in = new ArrayList<>();
        }
        if(remove != null){
            // Removing through the iterator avoids ConcurrentModificationException while
            // traversing. The list must support Iterator.remove.
            Iterator<String> it = in.iterator();
            while(it.hasNext()){
                String current = it.next();
                if(remove.equals(current)){
                    it.remove();
                }
            }
        }
        return in;
    }

    /** * Removes all null and empty values from a string list if there is at least one element in it*/
    public static void removeNullAndEmptyValues(List<String> in){
        if(!HasValues(in)) {
            return;
        }

        List<String> tobeRemoved = new ArrayList<>();
        tobeRemoved.add(null);
        // removeAll drops every entry equal to a member of the given collection, so this pass
        // removes all nulls and the second pass removes all empty strings.
        in.removeAll(tobeRemoved);

        tobeRemoved.clear();
        tobeRemoved.add("");
        in.removeAll(tobeRemoved);
    }

    /** Removes all null values from the list if there is at least one element in it*/
    public static void removeNullValues(List<?> in){
        if(!HasValues(in)) {
            return;
        }

        List<?> tobeRemoved = new ArrayList<>();
        // null is the only value that can be added to a List<?>, which is all this needs.
        tobeRemoved.add(null);
        in.removeAll(tobeRemoved);
    }

    public static List empty() {
        // The raw return type lets callers assign it to any List<X>, with an unchecked warning.
        return new ArrayList<>();
    }

    /** Add, if it's present and the list is not null*/
    public static <E> void addIfNotEmpty(List<E> list, Optional<E> optional) {
        if(list != null && Optional.isPresent(optional)){
            list.add(optional.get());
        }
    }

    /** Return the first element (if found) or null and true | false across the {@link FoundElement#hasFoundSomething()}.*/
    public static <T extends Object> FoundElement<T> ReturnFirst(List<T> list) {
        //Get the first element
        T value = HasValues(list) ? list.get(0) : null;

        return new FoundElement<T>(value);
    }

    /** Return the elements split in amount parts. All parts contain the same number of elements, the last part also takes the remainder on uneven lists. It splits only as much as possible, so a part might contain one element.*/
    public static <T extends Object> List<List<T>> SplitListToParts (List<T> list, int amount) {
        ArrayList<List<T>> outs = new ArrayList<List<T>>();

        if(HasValues(list)){

            // parts is clamped to 1 through list.size(). For 10 elements and amount 3, each part
            // gets 10/3=3 elements and the last takes the rest: [3,3,4]. An amount of 10 on 5
            // elements gives five parts of one.
            int parts = amount;
            if(parts < 1) {
                parts = 1;
            }
            if(parts > list.size()){
                parts = list.size();
            }

            //Elements per part, the last part takes the remainder
            int partsCount = (int)Math.floor(list.size() / parts);
            int currentArrayPositionReal = 0;

            int currentIndex = 1;
            for(int i = 0; i< parts; i++){
                //Add the element from the position using the index
                if(currentIndex != parts){
                    List<T> currents = new ArrayList<>();
                    //Add from real index to be the length or to the end
                    int finalI = currentArrayPositionReal + partsCount;

                    for( ;currentArrayPositionReal < finalI; currentArrayPositionReal++){
                        currents.add(list.get(currentArrayPositionReal));
                    }
                    //Add to list
                    outs.add(currents);
                    //Next part
                    ++currentIndex;
                    currentArrayPositionReal = finalI;
                }

                //Remainder
                else{
                    List<T> currents = new ArrayList<T>();
                    for(int u = currentArrayPositionReal; u< list.size(); u++){
                        currents.add(list.get(u));
                    }
                    //Add to list
                    outs.add(currents);
                    // The remainder part is always the last one, so the loop ends here.
                    break;
                }

            }
        }

        return outs;
    }

    public static <T extends Object> List<List<T>> SplitListToSize (List<T> list, int partSize) {
        List<List<T>> outs = new ArrayList<List<T>>();

        if(HasValues(list)){

            int parts = partSize;
            if(parts < 1) {
                parts = 1;
            }
            int size = parts;
            // 10 elements with partSize 4 give ceil(2.5)=3 parts of [4,4,2]. Each part is copied
            // out of subList, so it does not depend on the source list.
            parts = (int)Math.ceil((double)list.size() / (double)parts);

            for(int i = 0; i < parts; i++){
                outs.add(new ArrayList<T>(list.subList(i * size, Math.min((i + 1) * size, list.size()))));
            }
        }

        return outs;
    }

    /** Returns a view of the list with all elements starting from the index to the end.<br>
     * It will ignore the given fromIndex iff</br>
     * * {@link #HasValues} returns false (incl null checking) </br>
     * * below zero to start with</br>
     * Otherwise, it will return the list offsetted from given startIndex (because toIndex is the end).</br>
     * When the from index is greater than the number of elements in list, an empty list is returned.*/
    public static <T extends Object> List<T> sublist(List<T> list, int startIndex) {
        // A null or empty list, or a negative start, returns the list itself. Otherwise the result
        // is a subList view backed by the original, so changes write through.
        if(HasValues(list) && startIndex >= 0){
            if(startIndex > list.size()){
                list = list.subList(0,0);
            }
            else{
                list = list.subList(startIndex, list.size());
            }
        }
        return list;
    }
}
