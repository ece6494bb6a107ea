/*
 * An array-list container for VEVENT blocks. It adds two ways to walk them: toString, which
 * concatenates each event's rendering, and a Java Iterable adapter over the same stored VEvent
 * elements. Both paths obtain a fresh iterator from GetIterator(ParentContainerType.VEvent), so
 * each walk starts from the first event.
 */
package com.norbevik.parser.parentcontainer;

import com.norbevik.container.ContainerHelper;
import com.norbevik.container.IIterator;
import com.norbevik.container.ParserElementsContainerArrayList;
import com.norbevik.enumerations.elements.ParentContainerType;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.version.VersionHelper;

import java.util.Iterator;

public class VEventListContainer extends ParserElementsContainerArrayList implements Iterable<VEventContainer>  {

    public VEventListContainer() {
        super(ParentContainerType.VEventList);
    }

    @Override
    public boolean CheckVersionSupported(IElementVersion eVersion) {
        return VersionHelper.CheckVersionAllowOnlyAll(eVersion);
    }

    @Override
    public String toStringConcrete(IElementVersion eVersion) {
        return ContainerHelper.SimpleToString(eVersion, this);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        
        // An empty list skips the loop and yields "".
        if (this.HasElement(ParentContainerType.VEvent)) {
            IIterator iterator = this.GetIterator(ParentContainerType.VEvent);
            
            // Iteration stops when next returns null. Each event gets a trailing CRLF, so two
            // events give "E1\r\nE2\r\n".
            VEventContainer curEventContainer = (VEventContainer) iterator.next(VEventContainer.class);
            while (curEventContainer != null) {
                builder.append(curEventContainer.toString());
                builder.append("\r\n");
                
                curEventContainer = (VEventContainer) iterator.next(VEventContainer.class);
            }
        }
        
        return builder.toString();
    }

    
    
    @Override
    public Iterator<VEventContainer> iterator() {
        // A new delegate is fetched per call, so separate for-each loops do not share their
        // position.
        final IIterator delegateIterator = this.GetIterator(ParentContainerType.VEvent);
        // Only hasNext and next are bridged. remove is left at the Iterator interface default,
        // which throws UnsupportedOperationException.
        final Iterator<VEventContainer> iterator = new Iterator<VEventContainer>() {

            @Override
            public boolean hasNext() {
                return delegateIterator.hasNext();
            }

            @Override
            public VEventContainer next() {
                // Each element is cast to VEventContainer, with the class passed so the delegate
                // knows the expected type.
                return (VEventContainer) delegateIterator.next(VEventContainer.class);
            }
        };
        
        return iterator;
        
    }

    
    
}
