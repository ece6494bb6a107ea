/*
 * Parses VTODO blocks delimited by the BEGIN:VTODO and END:VTODO lines, with VALARM blocks nested
 * inside them, into VTodoContainer elements. The constructor hands the markers, the nested parser
 * list, a generator and the configuration to the base parser. The base parser reads the parent
 * list from GetParentContainer. After parsing, AfterParserPostProcessing reports progress for any
 * lines that are left over.
 */
package com.norbevik.parser;

import com.lantelin.ListHelper;
import com.norbevik.enumerations.ParserTypeEnum;
import com.norbevik.enumerations.elements.ParentContainerType;
import com.norbevik.helper.parser.ParserDetailsAccessHelper;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserType;
import com.norbevik.logger.ParserLogger;
import com.norbevik.notifications.ParsedElementNotify;
import com.norbevik.notifications.ParserNotificationPublisher;
import com.norbevik.notifications.StartingParsingNotify;
import com.norbevik.parser.parentcontainer.VTodoContainer;
import com.norbevik.parser.parentcontainer.VTodoListContainer;
import com.norbevik.parserconfiguration.ParserConfiguration;
import com.norbevik.parsergenerators.VTodoParserGenerator;
import com.norbevik.stringparser.ConfigSupportSubElementListParser;
import com.norbevik.stringparser.SubElementListParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed on the single to-do element and on the list that collects the to-dos.
 */
public class VTodoParser extends ConfigSupportSubElementListParser<VTodoContainer, VTodoListContainer> {
    
    /**
     * One list per parser instance, and it lives as long as the parser does.
     */
    private final VTodoListContainer todoList = new VTodoListContainer();
    
    public VTodoParser(ParserConfiguration parserConfiguration) {
        // The double-brace ArrayList registers VAlarmParser as the only nested sub-element parser.
        // getParserType is static because Java cannot call instance methods inside a super(...)
        // argument list.
        super("BEGIN:VTODO", "END:VTODO", new ArrayList<Class<? extends SubElementListParser>>() {{ add(VAlarmParser.class); }},
                new VTodoParserGenerator(getExtracterParserConfiguration(parserConfiguration, getParserType())), VTodoContainer.class, parserConfiguration);
    }
    
    public VTodoParser() {
        this(null);
    }    

    @Override
    public IElementVersion GetVersion() {
        return null;
    }

    @Override
    protected void AfterParserPostProcessing(List<String> remainingElements) {
        try {
	    // Only runs when lines remain. Both notifications carry remainingElements.size(), so 5
	    // leftover lines publish a count of 5 twice.
	    if (ListHelper.HasValues(remainingElements)) {
                // Takes the most recently stored VTodo as the one to name in the notification.
                VTodoContainer todoContainer = (VTodoContainer) todoList.TryGetLastElement(ParentContainerType.VTodo);
                String mainText = ParserDetailsAccessHelper.getMainVTodoSummaryText(todoContainer);
                ParserNotificationPublisher.PUBLISH.publishNotification(new ParsedElementNotify(mainText, remainingElements.size()));
                ParserNotificationPublisher.PUBLISH.publishNotification(new StartingParsingNotify(remainingElements.size()));
            }
                
        } catch (Exception exc) {
            // Any failure here is logged and swallowed, so the end of the parse is never aborted
            // by reporting.
            ParserLogger.Log(exc, "Error addting after parser information at vtodo.");
        }   
    }
    
    @Override
    protected VTodoListContainer GetParentContainer() {
        // Returns the same final instance on every call.
        return todoList;
    }
    
    private static IParserType getParserType() {
        return ParserTypeEnum.VTodo;
    }
}
