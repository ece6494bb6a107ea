/*
 * Shared base for the optimized sync statistics. It holds four counts fixed at construction and
 * two lists of details for new and updated entries, which make it an IDetailedStatistics. The
 * display code uses non-empty detail lists to decide whether to offer a details button, and passes
 * these objects on to the detail activity.
 */
package com.valvolia.statistics;

import com.valvolia.calendarcontactsyncui.R;

public abstract class  BaseSyncStatisticsOptimizedBase extends BaseStatisticsBase implements IDetailedStatistics
{
	private static final long serialVersionUID = 6482340305801064751L;
	
	private int elementOnSystem;
	private int newElements;
	private int deletedElements;
	private int updatedElements;
	
	/**
	 * Each instance creates its own empty lists; the getters return these same instances, so
	 * entries added through them stay in this object.
	 */
	private DetailedStatisticsEntryList newAppointmentDetailsDevice = new DetailedStatisticsEntryList();
	private DetailedStatisticsEntryList updatedAppointmentDetailsDevice = new DetailedStatisticsEntryList();
	
	/**
	 * Arguments come in the order system count, new, deleted, updated, so callers must pass
	 * deleted before updated.
	 */
	public BaseSyncStatisticsOptimizedBase(String name, String details,int elementOnSystem,int newElements, int deletedElements,int updatedElements)
	{
		super(name, details);
		
		this.deletedElements 	= deletedElements;
		this .newElements 		= newElements;
		this.elementOnSystem 	= elementOnSystem;
		this .updatedElements 	= updatedElements;
	}

	public int getDeletedElements()
	{
		return deletedElements;
	}

	public int getElementOnSystem()
	{
		return elementOnSystem;
	}
	
	public DetailedStatisticsEntryList getNewAppointmentDetails()
	{
		return newAppointmentDetailsDevice;
	}

	public int getNewElements()
	{
		return newElements;
	}

	public DetailedStatisticsEntryList getUpdatedAppointmentDetails()
	{
		return updatedAppointmentDetailsDevice;
	}

	public int getUpdatedElements()
	{
		return updatedElements;
	}
	
	public String toString()
	{
		String foundNewElementsText = getContext().getString(R.string.StatisticsFoundNewAppointmentsOnServer);
		String foundUpdatedElementsText = getContext().getString(R.string.StatisticsFoundUpdatedAppointmentsOnServer);
		String foundDeletedElementsText = getContext().getString(R.string.StatisticsFoundDeletedAppointmentsOnServer);
		
		// Starts with a line break, so these lines follow the subclass's own lines with a gap. The
		// new, updated and deleted lines use the server-labelled templates even for the
		// device-to-server direction.
		return System.getProperty("line.separator") + 
				String.format(foundNewElementsText,getNewElements() ) + System.getProperty("line.separator") + 
				String.format(foundUpdatedElementsText,getUpdatedElements()) + System.getProperty("line.separator") + 
				String.format(foundDeletedElementsText,getDeletedElements()) + System.getProperty("line.separator") + 
				super.toString() + System.getProperty("line.separator");
	}
}
