/*
 * Holds two lists of raw iCalendar lines that the parser could not map to known elements:
 * unrecognized ones and experimental ones. ExtractUnsupportedValues fills both lists from a parsed
 * element dictionary. FillUnsupportedValues writes them back into a dictionary as iCalUnrecognized
 * children of an UnrecognizedList container. In between, callers can look up or remove entries by
 * a case-insensitive prefix, add single values, or turn each list into one string and back through
 * MultiStringStore. Bulk loads clear the target list first, so the last load replaces earlier
 * contents.
 */
package com.norbevik.helper.parser;

import com.lantelin.ListHelper;
import com.norbevik.container.ParserElementsContainerDictionary;
import com.norbevik.enumerations.elements.ElemenTypeUniversal;
import com.norbevik.experimental.iCalXperimental;
import com.norbevik.helper.list.ParserLists;
import com.norbevik.parser.parentcontainer.ArrayListParserElementContainer;
import com.norbevik.unrecognized.iCalUnrecognized;
import com.ixroria.DoNotObfuscate;
import com.valretor.MultiStringStore;
import com.valretor.StringUtilsNew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UnsupportedValuesStorage implements Serializable, DoNotObfuscate 
{
    private static final long serialVersionUID = -8678996896661348470L;
    
    /*
     * iCalendar elements which the parser does not understand
     */
    private final List<String> unrecognizediCalendarElements = new ArrayList<>();

    /**
     * Experimental iCalendar elements; when filled by extraction, each entry has the form key +
     * ":" + value.
     */
    private final List<String> xperimentaliCalendarElement = new ArrayList<>();

    /**
     * Replaces rather than appends: the chosen list is cleared before the parsed strings are
     * added. Any type other than unrecognized, including null, goes to the experimental list.
     */
    public void addAndReplaceValues(String value,DataType type)
    {
        if(type == DataType.unrecognized)
        {
            unrecognizediCalendarElements.clear();
            unrecognizediCalendarElements.addAll(MultiStringStore.TryParseDataString(value));
        }
        else
        {
            xperimentaliCalendarElement.clear();
            xperimentaliCalendarElement.addAll(MultiStringStore.TryParseDataString(value));
        }
    }

    /**
     * Uses the same routing as addAndReplaceValues and does no duplicate check, so repeated calls
     * store repeated entries.
     */
    public void addSingleValue(String value,DataType type){
        if(type == DataType.unrecognized)
            unrecognizediCalendarElements.add(value);
        else
            xperimentaliCalendarElement.add(value);
    }

    public void ClearBoth(){
        unrecognizediCalendarElements.clear();
        xperimentaliCalendarElement.clear();
    }

    /**
     * Matches by prefix rather than by equality: it returns true as soon as any entry in either
     * list starts with key, ignoring case. For example, a stored entry "X-FOO:bar" matches the key
     * "x-foo". The experimental list is searched only when the unrecognized list has no match.
     */
    public boolean containsKeyIgnoreCase(String key)
    {
        boolean valueSupported = false;
        for (String value : unrecognizediCalendarElements) 
        {
            if(StringUtilsNew.StartWithIgnoreCase(value, key))
            {
                valueSupported = true;
                break;
            }
        }

        if(valueSupported == false)
        {
            //search experiemental values
            for (String string : xperimentaliCalendarElement) {
                if(StringUtilsNew.StartWithIgnoreCase(string, key))
                {
                    valueSupported = true;
                    break;
                }
            }
        }
        
        return valueSupported;    
    }
    
    /**
     * Both lists are cleared first, so earlier contents are lost even when the dictionary has no
     * such elements. Unrecognized values are copied as they are.
     */
    public void ExtractUnsupportedValues(ParserElementsContainerDictionary elementList,IIgnorableKeys ignoreObject)
    {
        this.unrecognizediCalendarElements.clear();
        this.xperimentaliCalendarElement.clear();
        
        List<iCalUnrecognized> unrecognizedElements = ParserLists.GetAllChildsFromList(elementList, ElemenTypeUniversal.Unrecognized, iCalUnrecognized.class);
        List<iCalXperimental> xperimentalElements = ParserLists.GetAllChildsFromList(elementList, ElemenTypeUniversal.Xperimental, iCalXperimental.class);
        
        if(ListHelper.HasValues(unrecognizedElements))
        {
            for (iCalUnrecognized value : unrecognizedElements) {
                this.unrecognizediCalendarElements.add(value.getValue());
            }
        }
        
        if(ListHelper.HasValues(xperimentalElements))
        {
            // Experimental entries are kept only when ignoreObject and its key array are both
            // non-null. If either is null, the experimental list stays empty.
            if(ignoreObject != null)
            {
                String[] ignoreXKeys = ignoreObject.getXPerimentalKeysToIgnore();

                if(ignoreXKeys != null)
                {
                    // An element is skipped when its key is found in the ignore array. Every other
                    // element is stored as key, a colon, then value, so the key can later be found
                    // by prefix.
                    for (iCalXperimental value : xperimentalElements)
                        if(!StringUtilsNew.ContainsIgnoreNull(ignoreXKeys, value.getKey()))
                            this.xperimentaliCalendarElement.add(value.getKey() + ":" + value.getValue());
                }
            }
        }

    }
    
    /**
     * Returns null and leaves the dictionary untouched when both lists are empty. Otherwise it
     * reuses the first existing UnrecognizedList container, or creates one and adds it to the
     * dictionary. The stored lists are not cleared afterwards, so a second call appends the same
     * values again.
     */
    public ArrayListParserElementContainer<iCalUnrecognized> FillUnsupportedValues(ParserElementsContainerDictionary elementList ) 
    {
        ArrayListParserElementContainer<iCalUnrecognized> unrecognizedParser  = null; 
        
        if(ListHelper.HasValues(this.unrecognizediCalendarElements) || ListHelper.HasValues(this.xperimentaliCalendarElement))
        {
            unrecognizedParser  = ListHelper.FirstOrNull(ParserLists.GetAllChildsFromList(elementList, ElemenTypeUniversal.UnrecognizedList, ArrayListParserElementContainer.class));
                
            if(unrecognizedParser == null)
            {
    	    	unrecognizedParser = new ArrayListParserElementContainer<>(ElemenTypeUniversal.UnrecognizedList, iCalUnrecognized.class);
                elementList.AddElement(unrecognizedParser);
            }
            
            for (String value : this.unrecognizediCalendarElements) 
            {
                iCalUnrecognized newValue = new iCalUnrecognized();
                newValue.setValue(value);
                unrecognizedParser.AddElement(newValue);
            }
            
            // Experimental entries become iCalUnrecognized values too, added after all the
            // unrecognized ones.
            for (String value : this.xperimentaliCalendarElement) 
            {
                iCalUnrecognized newValue = new iCalUnrecognized();
                newValue.setValue(value);
                unrecognizedParser.AddElement(newValue);
            }        
    	}
        
        return unrecognizedParser;
    }
    
    /**
     * Removes and returns only the first entry that starts with startsWith, ignoring case. A null
     * type or no match returns null and leaves both lists unchanged.
     */
    public String getAndRemoveValue(String startsWith, DataType type) 
    {
        String value = null;
        
        if(type == DataType.unrecognized)
        {    	
            Iterator<String> listTicker = this.unrecognizediCalendarElements.iterator();
            while (listTicker.hasNext()) 
            {
    			String currentString = listTicker.next();
            
    			if(StringUtilsNew.StartWithIgnoreCase(currentString,startsWith))
    			{
                    value = currentString;
                    listTicker.remove();
                    break;
    			}    			
    		}
        }
        else if(type == DataType.xperimental)
        {    	
            Iterator<String> listTicker = this.xperimentaliCalendarElement.iterator();
            while (listTicker.hasNext()) 
            {
    			String currentString = listTicker.next();
            
    			if(StringUtilsNew.StartWithIgnoreCase(currentString,startsWith))
    			{
                    value = currentString;
                    listTicker.remove();
                    break;
    			}    			
    		}
        }
        
        return value;
    }

    /**
     * Any type other than unrecognized, including null, serializes the experimental list.
     */
    public String getMultiStringForDatabase(DataType type)
    {
        String v = null;
        
        if(type == DataType.unrecognized)
            v = MultiStringStore.CreateDataString(this.unrecognizediCalendarElements);
        else
            v = MultiStringStore.CreateDataString(this.xperimentaliCalendarElement);
                
        return v;         
    }
    
    public boolean hasValues(){
    	return this.unrecognizediCalendarElements.size() > 0 || this.xperimentaliCalendarElement.size() > 0;
    }
    
    /**
     * Selects which of the two lists a method acts on.
     */
    public enum DataType implements DoNotObfuscate
    {
        unrecognized,
        xperimental;
    }
    
}
