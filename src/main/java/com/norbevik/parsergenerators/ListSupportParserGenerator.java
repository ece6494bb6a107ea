/*
 * Base for generators whose parsers may be grouped into lists. When a parser's element type names
 * a list child type, the parser is wrapped in an ArrayListParserElementContainer and passed to the
 * inherited add or remove. Otherwise it is mapped, or unmapped, directly under each of its own
 * tags. A parser that reports no tags is ignored by both paths.
 */
package com.norbevik.parsergenerators;

import com.lantelin.ArrayHelper;
import com.norbevik.container.CaseInsensitiveMap;
import com.norbevik.interfaces.IElementType;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.parser.parentcontainer.ArrayListParserElementContainer;
import com.norbevik.parserconfiguration.ExtracterParserConfiguration;
import com.norbevik.stringparser.ConfigSupportedParserGeneratorHelper;

public abstract class ListSupportParserGenerator extends ConfigSupportedParserGeneratorHelper
{
	public ListSupportParserGenerator()
	{
	}

	public ListSupportParserGenerator(ExtracterParserConfiguration config)
	{
		super(config);
	}

	@Override
	protected void AddParser(IParserParseElementCloneable parser, CaseInsensitiveMap<IParserParseElementCloneable> container)
	{
		if (ArrayHelper.HasValues(parser.GetStartsWith()))
		{
			IElementType listType = TryGetListType(parser);
			if (listType != null)
			{
				// The wrapper carries only the list type and the parser's class, so the instance
				// passed in is not registered on this path.
				super.AddParser(new ArrayListParserElementContainer(listType, parser.getClass()), container);
			}
			else
			{
				final String[] startWithList = parser.GetStartsWith();
				for (String startWith : startWithList)
				{
					// This direct put bypasses super.AddParser, and every tag points at the same
					// parser instance.
					container.put(startWith, parser);
				}
			}
		}
	}

	@Override
	protected void RemoveParser(IParserParseElementCloneable parser, CaseInsensitiveMap<IParserParseElementCloneable> container)
	{
		if (ArrayHelper.HasValues(parser.GetStartsWith()))
		{
			IElementType listType = TryGetListType(parser);
			if (listType != null)
			{
				// Removal builds the same kind of wrapper as the add path, so the two stay
				// symmetric.
				super.RemoveParser(new ArrayListParserElementContainer(listType, parser.getClass()), container);
			}
			else
			{
				final String[] startWithList = parser.GetStartsWith();
				for (String startWith : startWithList)
				{
					container.remove(startWith);
				}
			}
		}
	}



	/**
	 * Returns null for a null parser, a null element type, or an element type with no list child
	 * type; each of these sends the caller to the direct per-tag path.
	 */
	private IElementType TryGetListType(IParserParseElementCloneable parser)
	{
		if (parser != null)
		{
			IElementType elementType = parser.GetIElementType();
			if (elementType != null)
			{
				return elementType.GetListOfChildType();
			}
		}
		return null;
	}
}
