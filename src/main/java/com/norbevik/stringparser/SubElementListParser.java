/*
 * Parses one block of lines, bounded by a start and an end marker, into a new container of the
 * configured type and adds that container to the parent container. Parse walks the lines. A line
 * matching a sub-parser's start hands the rest of the list to that sub-parser and skips ahead by
 * the offset it returns. Every other line is split to get its name and is passed to
 * ParseConcreateElementData, which uses the ParserGenerator's parser for that name. When no
 * version is known, element lines are held in a ContainerCache and sub-parsers in a list, and
 * ProcessCachedParsersWithVersion replays both once a version arrives. The version field lasts for
 * one parse: injectVersion or GetVersion sets it, and the end of Parse clears it.
 */
package com.norbevik.stringparser;

import com.lantelin.ListHelper;
import com.norbevik.container.CaseInsensitiveMap;
import com.norbevik.container.ParserElementsContainer;
import com.norbevik.interfaces.IDoesNotNeedVersion;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.logger.ParserLogger;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class SubElementListParser<baseContainer extends ParserElementsContainer,parentContainer extends ParserElementsContainer>
{

	/**
	 * Rebuilt at the start of every Parse from subElementClassTypes, so each parse uses fresh
	 * sub-parser objects.
	 */
	protected List<SubElementListParser> subElementInstances = new ArrayList<>();
	protected List<Class<? extends SubElementListParser>> subElementClassTypes = new ArrayList<>();

	// caches of elements that were parsed before a version was known
	private List<ContainerCache> cacheWaitingForVersion = new ArrayList<>();
	/**
	 * Sub-parsers that received a null version during Parse; ProcessCachedParsersWithVersion
	 * passes the version down to each of them recursively.
	 */
	private List<SubElementListParser> cacheWaitingForVersionSubElementInstances = new ArrayList<>();

	private final String start;
	private final String end;

	private Class<baseContainer> containerType;
	private ParserGenerator parser;
	/**
	 * Set by injectVersion or GetVersion and cleared to null at the end of Parse.
	 */
	private IElementVersion version;

	public SubElementListParser(String start, String end, List<Class<? extends SubElementListParser>> subtypes, ParserGenerator generator,
			Class<baseContainer> containertype)
	{
		this.start = start;
		this.end = end;

		if (ListHelper.HasValues(subtypes))
		{
			this.subElementClassTypes.addAll(subtypes);
		}

		if (containertype == null)
		{
			throw new IllegalArgumentException("Element container must not be null.");
		}
		if (generator == null)
		{
			throw new IllegalArgumentException("Parser must not be null.");
		}

		this.containerType = containertype;
		this.parser = generator;
	}

	public SubElementListParser(String tag, List<Class<? extends SubElementListParser>> subtypes, ParserGenerator generator,
			Class<baseContainer> containertype)
	{
		// For tag "VEVENT" the markers become "BEGIN:VEVENT" and "END:VEVENT".
		this("BEGIN:" + tag, "END:" + tag, subtypes, generator, containertype);
	}

	public boolean DoesEqualSubStart(String line)
	{
		// The comparison ignores case, so "begin:vevent" also counts as the start of a "VEVENT"
		// block.
		return StringUtilsNew.EqualsIgnoreCaseAndNull(line, this.start);
	}

	protected void ProcessCachedParsersWithVersion(IElementVersion version)
	{
		if (version != null)
		{
			// Only caches that have both parsers and a target container are replayed, and entries
			// whose content is not valid are skipped; the whole list is cleared afterwards, so a
			// failed entry is logged and dropped rather than retried.
			for (int index = 0; index < cacheWaitingForVersion.size(); index++)
			{
				ContainerCache cache = cacheWaitingForVersion.get(index);
				
				if (cache.HasCachedParser() && cache.HasBelongingContainer())
				{
					for (ParserCache parser : cache.GetParserCache())
					{
						if (parser.HasValidContent())
						{
							this.ParseCacheEntry(version, cache, parser);
						}
					}
				}
			}
			cacheWaitingForVersion.clear();

			for (SubElementListParser subParser : this.cacheWaitingForVersionSubElementInstances)
			{
				subParser.ProcessCachedParsersWithVersion(version);
			}
			this.cacheWaitingForVersionSubElementInstances.clear();
		}
	}

	protected void RefreshSubElementInstances()
	{
		try
		{
			subElementInstances.clear();

			if (ListHelper.HasValues(this.subElementClassTypes))
			{
				for (Class<? extends SubElementListParser> type : this.subElementClassTypes)
				{
					// Needs an accessible no-argument constructor; the first failure ends the loop
					// and is logged, leaving only the instances created before it.
					SubElementListParser instance = type.newInstance();
					this.subElementInstances.add(instance);
				}
			}

		}
		catch (Exception ex)
		{
			ParserLogger.Log(ex, "Error during refreshing sub elements!");
		}
	}

	private void ParseCacheEntry(IElementVersion version, ContainerCache cache, ParserCache parser)
	{
		if (cache != null && parser != null)
		{
			try
			{
				parser.getParser().getParserToParse().Parse(version, parser.getValueToParse());
				cache.getBelongingContainer().AddElement(parser.getParser().getParserToAdd());
			}
			catch (Exception ex)
			{
				ParserLogger.Log(ex, "Error during parsing of cache entry. Value to parse:" + parser.getValueToParse());
			}
		}
	}

	protected abstract parentContainer GetParentContainer();

	public void injectVersion(IElementVersion version)
	{
		// The first non-null version wins; later calls change nothing until Parse resets the field
		// to null.
		if (this.version == null && version != null)
		{
			this.version = version;
		}
	}

	protected abstract void AfterParserPostProcessing(List<String> lines);

	/**
	 * Returns the index of the end line within the given list, lines.size() if no end marker was
	 * found, or 0 if setup failed. The caller adds this to its own index and then steps past it:
	 * if a parent at index 5 passes subList(5, max) and the child finds its end at 3, the parent's
	 * index becomes 8 and then 9.
	 */
	public int Parse(List<String> lines)
	{
		int current = 0;
		boolean foundStart = false;
		int start = 0;
		boolean foundEnd = false;
		int end = 0;
		baseContainer instanceContainer;
		ContainerCache cache;
		try
		{
			CaseInsensitiveMap<IParserParseElementCloneable> cloneables = this.parser
					.GetParser();

			instanceContainer = this.containerType
					.newInstance();
			RefreshSubElementInstances();

			cache = new ContainerCache(instanceContainer);
			int max = lines.size();
			while (current < max)
			{
				String currentLine = lines.get(current);
				if (!foundStart && StringUtilsNew.EqualsIgnoreCaseAndNull(currentLine, this.start))
				{
					start = current;
					foundStart = true;
				}
				else if (foundStart && StringUtilsNew.EqualsIgnoreCaseAndNull(currentLine, this.end))
				{
					end = current;
					foundEnd = true;
				}
				if (foundStart && foundEnd)
				{
					break;
				}
				else if (foundStart)
				{

					boolean hadProcess = false;
					for (SubElementListParser subParserInstance : subElementInstances)
					{
						if (subParserInstance.DoesEqualSubStart(currentLine))
						{
							hadProcess = true;
							// The block container keeps one parent container per element type,
							// added the first time a sub-block of that type appears.
							if (!instanceContainer.HasElement(subParserInstance.GetParentContainer().GetIElementType()))
							{
								instanceContainer.AddElement(subParserInstance.GetParentContainer());
							}

							// Remembered so the version found later can be pushed down to this
							// sub-parser.
							if (this.version == null)
							{
								this.cacheWaitingForVersionSubElementInstances.add(subParserInstance);
							}

							subParserInstance.injectVersion(this.version);

							// The sub-parser's list starts at its own start line, so the returned
							// offset counts from current.
							int offset = subParserInstance.Parse(lines.subList(current, max));

							current += offset;

							break;
						}
					}
					if (!hadProcess)
					{
						try
						{
							// split at ';' or ':' unless escaped by a backslash
							String[] splittedCurrentLine = currentLine.split("(?<!\\\\)[;:]");
							// A line made only of separators, such as ":", splits into an empty
							// array and is only logged.
							if (splittedCurrentLine.length > 0)
							{
								String name = splittedCurrentLine[0];
								// A one-element array lets AssembleSplittedRows report a new
								// position through j[0], which becomes current.
								int[] j = { current };
								String assembledLine = StringUtilsNew.AssembleSplittedRows(lines, j);
								current = j[0];
								try
								{
									this.ParseConcreateElementData(cloneables, cache, instanceContainer, assembledLine, name);
								}
								catch (Exception ex)
								{
									ParserLogger.Log(ex, "Error during parsing current line:" + currentLine);
								}
							}
							else
							{
								ParserLogger.Info("There was a empty line after currentline split:" + currentLine);
							}

						}
						catch (Exception ex)
						{
							ParserLogger.Log(ex, "Error during parsing current line:" + currentLine);
						}

					}
				}
				current++;
			}
		}
		catch (Exception ex)
		{
			ParserLogger.Log(ex, "Error during parsing!");
			// Nothing is added to the parent, and 0 is returned so the caller does not skip ahead.
			return 0;
		}
		try
		{
			// Kept only when some line is still waiting for a version.
			if (cache.HasCachedParser())
			{
				this.cacheWaitingForVersion.add(cache);
			}

			// Added even when no end marker was found.
			this.GetParentContainer().AddElement(instanceContainer);

			// reset the version for the next parse
			this.version = null;

			if (foundStart && foundEnd)
			{
				// subList excludes the end line, so post-processing sees the start line and the
				// lines inside the block.
				AfterParserPostProcessing(Collections.unmodifiableList(lines.subList(start, end)));
			}
			else
			{
				AfterParserPostProcessing(Collections.unmodifiableList(lines));
			}

		}
		catch (Exception ex)
		{
			ParserLogger.Log(ex, "Error during parsing!");
		}
		return current;
	}

	private void ParseConcreateElementData(CaseInsensitiveMap<IParserParseElementCloneable> cloneables, ContainerCache cache,
			ParserElementsContainer instanceContainer, String currentLine, String name)
	{
		try
		{
			FoundParser parser = this.parser.TryGetParser(cloneables, name, currentLine);
			if (parser != null && parser.hasParser())
			{
				// Parsers marked IDoesNotNeedVersion skip the version lookup and are parsed at
				// once.
				if (this.version == null && !(parser.getParserToParse() instanceof IDoesNotNeedVersion))
				{
					this.version = this.GetVersion();
					// without a version the element is cached until one is known

					if (this.version == null && cache != null)
					{
						// The line is stored rather than parsed; ProcessCachedParsersWithVersion
						// parses it and adds the element later.
						cache.AddParser(new ParserCache(parser, currentLine));
					}
				}

				// A version-dependent parser with no version adds nothing here, because its line
				// now waits in the cache.
				if (this.version != null || parser.getParserToParse() instanceof IDoesNotNeedVersion)
				{
					parser.getParserToParse().Parse(this.version, currentLine);
					instanceContainer.AddElement(parser.getParserToAdd());
				}
			}
		}
		catch (Exception ex)
		{
			ParserLogger.Log(ex, "Error during parsing. Line:"+currentLine);
		}
	}

	protected abstract IElementVersion GetVersion();
}
