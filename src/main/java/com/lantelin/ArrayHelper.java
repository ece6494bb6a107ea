package com.lantelin;

import com.base.NullHelper;
import com.valretor.StringUtilsNew;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/** This helper class helps to work with arrays. It makes easy to for example add, remove, combine elements to arrays.<br>
 *  Example:<br>
 *  	  {@code String[] strings = ArrayHelper.addArrayToElement(String.class, "you", new String[]{"do", "not", "have", "to", "worry"});}<br>  
 * */
public class ArrayHelper {

    /** Add the array elements of the array values to the "first" position of the String-Array.<br> 
     *  Example: 
     *   	{@code ArrayHelper.addArrayToElement(String.class, "you", new String[]{"do", "not", "have", "to", "worry"});}<br>
     *      {@code // returns: [you, do, not, have, to, worry]}<br>
     *  */
    public static <T> T[] addArrayToElement(Class<T> valueClass, T insert, T[] addvalues){
        // extendArraySize returns a copy one slot longer, so [do, not] arrives as [do, not, null].
        // Reading from addvalues rather than earray keeps the shift from overwriting values not
        // yet moved: the loop gives [do, do, not].
        T[] earray = extendArraySize(valueClass, addvalues);
        int index = 1;
        for(T elem: addvalues){
            earray[index] = addvalues[index-1];
            index++;
        }
        // Slot 0 still holds the leftover copy of addvalues[0] until it is overwritten here,
        // giving [you, do, not].
        earray[0] = insert;

        return earray;
    }

    /** Append the element to the end of the array.<br> 
     *  Example: 
     *   	{@code ArrayHelper.addElementToArray(String.class, new String[]{"hello", "what", "is", "up"}, "John");}<br>
     *      {@code // returns: [hello, what, is, up, John]}<br>
     *  */
    public static <T> T[] addElementToArray(Class<T> cls, T[] addvalues, T append){
        // The extended copy has its last slot empty. A null array yields a single slot, so append
        // becomes the only element.
        T[] earray = extendArraySize(cls, addvalues);
        earray[earray.length-1] = append;
        return earray;
    }

    /** Cast an array of type object to an typed array
     * */
    public static <T> T[] cast(Class<T> classType, Object[] values){
        // Either argument null returns null. The single | evaluates both tests, which is harmless
        // here.
        if(classType == null | values == null){
            return null;
        }
        // The array is created with classType as its runtime component type, so the cast to T[]
        // holds for callers. classType must be a reference type, because a primitive class yields
        // an array that is not an Object[]. An element that is not an instance of classType throws
        // ArrayStoreException.
        Object[] cast = (Object[]) Array.newInstance(classType, values.length);
        for(int x = 0; x<values.length; x++){
            cast[x] =  values[x];
        }
        return (T[]) cast;
    }

    /** Convert an array with values and add the given ascend to each value.
     *  			<br>Example: String prefix = "You and"
     *  				String[] ascended = {"I", "her", "she", "he", "they", "we"}
     *  							The return value is:
     *  							{"You and I", "You and her", "You and she", "You and he", "You and they", "You and we"}
     * */
    public static String[] ascendToValues(String[] values, String ascend){
        // The array is changed in place and the same instance is returned. A null ascend leaves it
        // untouched.
        if(values == null || ascend == null)
            return values;
        for(int i=0; i<values.length; i++){
            values[i] = ascend + values[i];
        }
        return values;
    }

    /** Takes an array of strings and combines them to a string, splitted by a given connector.
     * 			<br>Example: ArrayHelper.combineArray(new String[] {"a", "b", "c"}, ", ")
     * 						 <br>The return value is "a, b, c".
     * @return the combined string or null if one of the inputs was null
     */
    public static String combineArray(String[] arr, String connector){
        if(arr == null | connector == null){
            return null;
        }
        // An empty array gives "". A null element is appended as the text "null". The connector
        // goes only between elements, so {"a","b","c"} with ", " gives "a, b, c".
        String outp = "";
        for(int i = 0; i< arr.length; i++){
            outp+=arr[i];
            if(i<arr.length-1){
                outp+=connector;
            }
        }
        return outp;

    }

    /**
     * Concatenates two arrays of the same type and outputs a new one, starting with a and ending with b.<br>
     * e.g. a=[1,2] b=[3,4] return=[1,2,3,4]
     * @param a
     * @param b
     * @return a concatenate b, or the non-null one of both if the other is null
     */
    public static <T> T[] concatenateArrays(T[] a, T[] b) {
        // When either side is null, the result comes from NullHelper.coalesce and no copy is made
        // here.
        if(a == null || b == null){
            return NullHelper.coalesce(a, b);
        }
        int aLen = a.length;
        int bLen = b.length;
        // The result takes the runtime component type of a. An element of b that is not an
        // instance of it throws ArrayStoreException during the copy.
        T[] c = (T[]) Array.newInstance(a.getClass().getComponentType(), aLen+bLen);
        System.arraycopy(a, 0, c, 0, aLen);
        System.arraycopy(b, 0, c, aLen, bLen);

        return c;
    }

    /** Concatenates an array of a given type with one or more arrays of the same type and outputs a new one, starting with a and ending with the last array of T[].<br>
     * e.g. a=[1,2] b=[3,4] c=[5] return = [1,2,3,4,5]
     * @param a
     * @return a concatenate the arrays, or null if a was null
     */
    public static <T> T[] concatenateArrays(T[] a, T[] ... arrays) {
        // A call with exactly two arrays resolves to the fixed-arity overload, not this one. Every
        // entry of arrays must be non-null, since its length is read.
        if(a == null){
            return null;
        }
        T[] onlyA = a;

        int length = onlyA.length;
        for (T[] a1 : arrays) {
            length += a1.length;
        }
        // This pads a with nulls up to the total length. With a=[1,2], b=[3,4], c=[5] it gives
        // [1,2,null,null,null], and the loop below fills from position 2.
        onlyA = copyOfRange(onlyA, 0, length);
        int pos = a.length;
        for (T[] array : arrays) {
            System.arraycopy(array, 0, onlyA, pos, array.length);
            pos += (array.length);
        }
        return onlyA;
    }

    /** Return true, iff the array contains the value-object returned by equals
     * @param array The array that checks for containing elements
     * @param test The test object that is tested for each object in array via the equals function.
     * @return True, iff one or more object(s) in the array return true at {@link Object#equals(Object)} called with the test object as parameter. False, if nothing was found or any of the input parameters was null.
     */
    public static <T> boolean contains(T[] array, T test){
        // A null test returns false even when the array holds null elements; null elements are
        // skipped during the search.
        if(array == null | test == null){
            return false;
        }
        for(T obj : array){
            if(obj != null && obj.equals(test)){
                return true;
            }
        }
        return false;
    }

    /**
     * A negative span or a null array returns the input itself, not a copy. The copy length is
     * capped at array.length, so a range past the end pads with nulls: length 2 with range 0..5
     * gives [a,b,null,null,null]. A span of 0 gives an empty array of the same runtime type.
     */
    public static <T> T[] copyOfRange(T[] array, int bottomIncl, int topExal){
        if(topExal - bottomIncl < 0 || array==null){
            return array;
        }
        T[] end = (T[]) Array.newInstance(array.getClass().getComponentType(), topExal - bottomIncl);
        System.arraycopy(array,bottomIncl,end,0, topExal - bottomIncl > array.length ? array.length : topExal - bottomIncl);
        return end;
    }

    /**
     * A null src with a class gives one null slot. A null class returns src unchanged and
     * unextended.
     */
    public static <T> T[] extendArraySize(Class<T> cls, T[] src){
        T[] earray = null;
        if(src == null && cls != null){
            earray = (T[]) Array.newInstance(cls, 1);
        }
        else if(cls != null){
            earray = (T[]) Array.newInstance(cls, src.length+1);
            System.arraycopy(src, 0, earray, 0, src.length);
        }
        else{
            earray = src;
        }
        return earray;
    }

    /** Check if "array" is not null and contains at least "index+1 elements", which is a greater or equals check to index for the length*/
    public static <T> boolean HasIndex(T[] array, int index){
        return array != null && array.length > index;
    }

    /** Check if this array contains values, with foreach in mind. <br>
     *  It will return false if array is null or contains zero elements, which will make foreach throw a null pointer exception.<br>
     *  If it has elements, it will allow to go into the foreach loop without errors.
     * 	@param array the array to check if it contains values
     * 	@return true if array is not null and at least one element was found, otherwise false*/
    public static <T> boolean HasValues(T[] array){
        return array != null && array.length > 0;
    }

    /** Removes an element from a given array and returns a new array without it
     * @param sourceArray     the source array
     * @param removeElement    the element to remove
     * @return                 a new array with the sourceArray values but without the ones to remove, or null if sourceArray was null.
     * */
    public static <T> T[] removeIfPresent(T[] sourceArray, T removeElement) {
        if(sourceArray == null) {
            return sourceArray;
        }

        int originalLength = sourceArray.length;

        boolean[] hasToBeRemoved = new boolean[originalLength];
        for(int i = 0; i<sourceArray.length; i++ ) {
            T element = sourceArray[i];

            // Equality is null-safe: a null removeElement removes the null entries, and a non-null
            // one is matched via equals.
            boolean isRemember = element != null && removeElement != null ? removeElement.equals(element) : element == null && removeElement == null;
            hasToBeRemoved[i] = isRemember;
        }

        // This starts from an empty array of the source's runtime type, so the result is always a
        // new array, even when nothing matches.
        T[] newArray = copyOfRange(sourceArray, 0, 0);
        for ( int i = 0; i < originalLength; i++ ) {
            if(!hasToBeRemoved[i])
                newArray = concatenateArrays(newArray,  copyOfRange(sourceArray, i, i+1));
        }

        return newArray;
    }

    /** Removes all instances of removeElements array in the given sourceArray.
     * @param sourceArray    the array to remove the elements from.
     * @param removeElements  all elements to remove from the sourceArray
     * @return               An array which has no occurence of the elements of removeElements. Or sourceArray itself, if removeElements was null
     */
    public static <T> T[] removeIfPresent(T[] sourceArray, T[] removeElements) {
        // A null sourceArray stays null through every pass. Each element of removeElements removes
        // all of its occurrences in turn.
        T[] tempArray = sourceArray;
        if(removeElements == null){
            return tempArray;
        }
        for(T element : removeElements) {
            tempArray = removeIfPresent(tempArray, element);
        }

        return tempArray;
    }

    /**
     * @param sourceArray the strings to filter
     * @param parts       the parts to look for
     * @return a new array without the strings that contain any of the parts
     */
    public static String[] removeIfContaining(String[] sourceArray, String... parts) {
        // sourceArray, parts and their elements must be non-null. An empty parts list keeps
        // everything, while an empty string as a part removes everything, since every string
        // contains "".
        List<String> kept = new ArrayList<String>();
        for (String value : sourceArray) {
            boolean contains = false;
            for (String part : parts)
                contains |= value.contains(part);
            if (!contains)
                kept.add(value);
        }
        return kept.toArray(new String[kept.size()]);
    }

    /**
     * A String[] argument selects this overload over the generic one. It returns "" rather than
     * null when the first element is null or empty, and later elements are never consulted.
     */
    public static String ReturnFirstOrNothing(String[] strings) {
        if (HasValues(strings)) {
            String s = strings[0];
            if (!StringUtilsNew.IsNullOrEmpty(s)) {
                return s;
            }
        }
        return "";
    }

    public static <T> T ReturnFirstOrNothing(T[] array) {
        return HasValues(array) ? array[0] : null;
    }

    	/** Returns an array with all elements of the given List as a typesafe array, given the correct class parameter.
    	 * @param cls the class of the list content
    	 * @param lst the list
    	 * @return an array with all elements of the list contained in. If the list was null, it will return an empty array. If the class type was null, it will return null to indicate an error.*/
    	public static <T> T[] toArray(Class<T> cls, List<T> lst){
    		// A null class returns null even for a non-null list. A null list with a class gives
    		// an empty array.
    		T[] arr = null;
    		if(cls != null && lst != null){
    				arr = (T[]) Array.newInstance(cls, lst.size());
    				for(int i=0; i< lst.size();i++){
    					arr[i] = lst.get(i);
    				}
    		}
    		else if(cls != null){
    			arr = (T[]) Array.newInstance(cls, 0);
    		}
    		return arr;
    	}

    	/** Converts to an array of T[]
    	 * @param all which all should be included in the later array.*/
    	public static <T> T[] toArray(T... all){
    	    // A caller passing an existing array gets that same array back, not a copy.
    	    return all;
    	}

    /** Returns the same array as input or null, if all elements inside the array are null.*/
    public static <T> T[] UnlimitedArgumentsNullChecker(T[] arr){
        if(arr != null) {
            boolean values = false;
            for(T elem : arr) {
                if(elem != null) {
                    values = true;
                    break;
                }
            }
            // An empty array also reaches this point with values false, so it maps to null too.
            if(!values) {
                return null;
            }
            //arr has length greater than zero, because otherwise we would have returned in an earlier step or one of value would be not null...
        }
        return arr;
    }

    /**
     * Any times up to 1, including 0 and negatives, returns the input itself. times=3 on [1,2]
     * gives [1,2,1,2,1,2].
     */
    public static <T> T[] duplicateArray(T[] array, int times) {
        if(times <= 1) {
            return array;
        }

        T[] tempArray = array;
        for(int i = 0; i<times-1; i++){
            tempArray = concatenateArrays(tempArray, array);
        }
        return tempArray;
    }

    /**
     * A null array counts as length 0.
     */
    public static <T> int length(T[] array) {
        return array != null ? array.length : 0;
    }
}
