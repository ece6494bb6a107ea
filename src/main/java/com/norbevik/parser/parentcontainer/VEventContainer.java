/*
 * A dictionary container for one VEVENT block that can also own a child list of events. It renders
 * its own block first and then, if there are child entries, the child list. The child list is
 * created lazily on first access.
 */
package com.norbevik.parser.parentcontainer;

import com.norbevik.container.ContainerHelper;
import com.norbevik.container.ParserElementsContainerDictionaryWithChilds;
import com.norbevik.enumerations.elements.ParentContainerType;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.version.VersionHelper;

public class VEventContainer extends ParserElementsContainerDictionaryWithChilds<VEventListContainer> {
    
    /**
     * Stays null until ReturnOrInitChildContainer is called.
     */
    private VEventListContainer childs = null;
    
    public VEventContainer() {
        super(ParentContainerType.VEvent);
    }
    
    @Override
    public boolean CheckVersionSupported(IElementVersion eVersion) {
        return VersionHelper.CheckVersionAllowOnlyAll(eVersion);
    }

    @Override
    public String toStringConcrete(IElementVersion eVersion) {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(ContainerHelper.SimpleToString("VEVENT", eVersion, this));
        
        // The CRLF and the child list are added only when child entries exist. A plain event
        // renders as the VEVENT block alone.
        if (this.hasChildEntries()) {        
            strBuilder.append("\r\n");
            strBuilder.append(this.ReturnOrInitChildContainer().toString(eVersion));
        }
        
        
        return strBuilder.toString();    
    }   

    @Override
    public VEventListContainer ReturnOrInitChildContainer() {
        // Lazy creation, so later calls return the same child list instance.
        if (this.childs == null) {
            childs = new VEventListContainer();
        }
        
        return childs;
    }

}
