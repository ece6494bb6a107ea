/*
 * Keeps detailed statistic entries in insertion order and hands them out as a read-only view. Both
 * add overloads quietly skip null input, and no method removes entries.
 */
package com.valvolia.statistics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DetailedStatisticsEntryList<DetailedStatistics extends BaseDetailedStatisticEntry> implements Serializable{

	private static final long serialVersionUID = 7114420606293306242L;
	private List<DetailedStatistics> dateElementDetails = new ArrayList<DetailedStatistics>();
	
	public DetailedStatisticsEntryList(){
	}
	
	public void AddDetailedEntries(DetailedStatistics entry){
		if(entry != null){
			dateElementDetails.add(entry);
		}
	}
	
	/**
	 * Copies the other list's entries one by one, so later additions to either list do not show in
	 * the other. The entry objects themselves are shared, and duplicates are kept.
	 */
	public void AddDetailedEntries(DetailedStatisticsEntryList<DetailedStatistics> entries){
		if(entries != null){
			for (DetailedStatistics entry : entries.getDetailedEntries()) {
				dateElementDetails.add(entry);
			}
		}
	}
		
	
	/**
	 * The view reflects later additions but throws if a caller tries to change it.
	 */
	public List<DetailedStatistics> getDetailedEntries(){
		return Collections.unmodifiableList(dateElementDetails);
	}

	public boolean isEmpty() {
		return dateElementDetails.isEmpty();
	}
	
}
