/*
 * A dictionary container for one VTODO block that can own a lazily created child list of to-dos.
 * It is the element type that VTodoParser fills.
 */
package com.norbevik.parser.parentcontainer;

import com.norbevik.container.ContainerHelper;
import com.norbevik.container.ParserElementsContainerDictionaryWithChilds;
import com.norbevik.enumerations.elements.ParentContainerType;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.version.VersionHelper;

public class VTodoContainer extends ParserElementsContainerDictionaryWithChilds<VTodoListContainer> {
    
    /**
     * Stays null until ReturnOrInitChildContainer first runs.
     */
    private VTodoListContainer childs = null;
    
    public VTodoContainer() {
        super(ParentContainerType.VTodo);
    }
    
    
    @Override
    public boolean CheckVersionSupported(IElementVersion eVersion) {
        return VersionHelper.CheckVersionAllowOnlyAll(eVersion);
    }

    @Override
    public String toStringConcrete(IElementVersion eVersion) {
        // Only the VTODO block is rendered here. Unlike VEventContainer, any child list is not
        // appended.
        return ContainerHelper.SimpleToString("VTODO", eVersion, this);    
    }

    @Override
    public VTodoListContainer ReturnOrInitChildContainer() {
        // Created on first request, so every later call returns the same list.
        if (this.childs == null) {
            childs = new VTodoListContainer();
        }
        
        return childs;
    }
}
