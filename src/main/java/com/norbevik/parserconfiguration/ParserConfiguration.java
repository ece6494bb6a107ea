/*
 * Collects per-parent parser customizations in three maps keyed by IParserType: extra parser
 * classes filed under each tag they report, element types to remove, and element types to keep.
 * Each add call appends to a list that is created on first use for that parent. The getters return
 * the field maps themselves, so changes a caller makes through them are visible to this object.
 */
package com.norbevik.parserconfiguration;

import com.lantelin.ArrayHelper;
import com.norbevik.container.CustomEnumMap;
import com.norbevik.interfaces.IElementType;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.interfaces.IParserType;
import com.norbevik.logger.ParserLogger;

import java.util.ArrayList;
import java.util.List;

public class ParserConfiguration
{
	/**
	 * One entry per tag rather than per class: a parser class reporting three tags adds three
	 * SingleParserConfig entries that share the same class.
	 */
	private CustomEnumMap<List<SingleParserConfig>> additionalSupportedParsers;
	private CustomEnumMap<List<IElementType>> removedParsers;
	private CustomEnumMap<List<IElementType>> whitelistedParsers;

	public ParserConfiguration(){
		additionalSupportedParsers = new CustomEnumMap<>();
		removedParsers = new CustomEnumMap<>();
		whitelistedParsers = new CustomEnumMap<>();
	}

	/**
	 * Duplicates are not filtered here, so adding the same class twice lists each of its tags
	 * twice under the parent.
	 */
	public void AddAdditonalParser(IParserType parent, Class<? extends IParserParseElementCloneable> extraParser){
		FillParsers(parent, extraParser, getAdditionalSupportedParsers());
	}

	/**
	 * A null parent or an empty type array changes nothing. Repeated types are skipped by
	 * contains, so RemoveSpecificParser(p, A, A, B) leaves the list as [A, B], and a later call
	 * with B again adds nothing.
	 */
	private void FillElementTypeList(CustomEnumMap<List<IElementType>> map, IParserType parent, IElementType... types){
		if(parent != null && ArrayHelper.HasValues(types)){
			List<IElementType> addedParsers = map.getValue(parent);
			if(addedParsers == null){
				addedParsers = new ArrayList<>();
				map.addValue(parent, addedParsers);
			}
			for(IElementType type  : types){
				if(!addedParsers.contains(type)){
					addedParsers.add(type);
				}
			}
		}
	}

	private void FillParsers(IParserType parent, Class<? extends IParserParseElementCloneable> extraParser, CustomEnumMap<List<SingleParserConfig>> map){
		try {
			// The instance exists only to read its tags; the stored config keeps the class. Needs
			// a public no-argument constructor, and any failure, including a null tag array, is
			// logged and swallowed. Entries added before the failure stay in the map.
			final String[] startsWith = extraParser.getConstructor().newInstance().GetStartsWith();
			for(final String iCaltoHandle  : startsWith){
				final SingleParserConfig config = new SingleParserConfig(iCaltoHandle, extraParser);
				List<SingleParserConfig> addedParsers = map.getValue(parent);
				// An empty tag array never reaches this point, so no list is created for the
				// parent in that case.
				if(addedParsers == null){
					addedParsers = new ArrayList<>();
					map.addValue(parent, addedParsers);
				}

				addedParsers.add(config);
			}
		} catch (Exception e) {
			ParserLogger.Log(e, "Error preparing parser configuration.");
		}
	}

	public CustomEnumMap<List<SingleParserConfig>> getAdditionalSupportedParsers()
	{
		return additionalSupportedParsers;
	}

	public CustomEnumMap<List<IElementType>> getRemovedParsers(){
		return removedParsers;
	}

	public CustomEnumMap<List<IElementType>> getWhitelistedParsers()
	{
		return whitelistedParsers;
	}

	public void RemoveSpecificParser(IParserType parent, IElementType... childs){
		FillElementTypeList(removedParsers, parent, childs);
	}

	public void WhiteListOnlySpecificParsers(IParserType parent, IElementType... childs){
		FillElementTypeList(whitelistedParsers, parent, childs);
	}

}
