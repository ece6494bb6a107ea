/*
 * Folds cancelled occurrences of a recurring event into EXDATE entries on the parent event. The
 * child VEvents are scanned, and each one whose first STATUS is CANCELLED is queued for removal.
 * Its DTSTART values are grouped by their timezone parameter. After the scan the queued children
 * are removed, and one iCalExDate per timezone group is appended to the parent's ExDate list
 * container, which is created if it is missing. The ExportResult overload only unwraps its
 * container and delegates.
 */
package com.misario.networksync.workarounds;

import com.misario.deviceappointmentexporting.ExportResult;
import com.lantelin.FoundElement;
import com.lantelin.ListHelper;
import com.norbevik.datestart.iCalDtStart;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.exdate.iCalExDate;
import com.norbevik.helper.dates.iCalDateTimezoneHelper;
import com.norbevik.params.TzIdParam;
import com.norbevik.parser.parentcontainer.ArrayListParserElementContainer;
import com.norbevik.parser.parentcontainer.VEventContainer;
import com.norbevik.parser.parentcontainer.VEventListContainer;
import com.norbevik.status.StatusEnum;
import com.norbevik.status.iCalStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeletedRecurringEventsWorkaround {

	/**
	 * Returns without changes for a null parent or a parent with no child entries; otherwise it
	 * mutates the parent in place.
	 */
	public static void addExdatesForCancceledStates(VEventContainer export) {
		if (export == null)
			return;
		if (export.hasChildEntries() == false)
			return;

		VEventListContainer eventList = export
				.ReturnOrInitChildContainer();

		// Groups are keyed by the TZID parameter; a DTSTART without one lands under the null key,
		// which HashMap accepts. Two cancelled starts sharing a TZID plus one with none give two
		// groups.
		Map<TzIdParam, List<iCalDtStart>> newExdates = new HashMap<TzIdParam, List<iCalDtStart>>();
		// Removal is deferred to a second loop so eventList is not changed while the for-each is
		// still walking it.
		List<VEventContainer> eventsToRemove = new ArrayList<VEventContainer>();
		for (VEventContainer curEvent : eventList) {
			// Only the first STATUS element of an event decides whether it counts as cancelled.
			FoundElement contStatus = ListHelper
					.ReturnFirst(curEvent
							.getElements(ElementTypeChilds.Status, iCalStatus.class));
			if (contStatus.hasFoundSomething()) {
				iCalStatus curState = (iCalStatus) contStatus
						.getFoundElement();
				// if we have STATUS == CANCELLED we will add the recurring
				// event
				// again as a DTStart into the main recurring event with the
				// ExDate parameter
				if (curState.getValue() == StatusEnum.CANCELLED) {
					eventsToRemove.add(curEvent);

					for (final iCalDtStart cur : curEvent
							.getElements(ElementTypeChilds.DtStart, iCalDtStart.class)) {

						// getOrElse(null) turns an absent timezone parameter into a null map key.
						TzIdParam param = (TzIdParam) iCalDateTimezoneHelper
								.GetTimeZoneIDParam(cur).getOrElse(null);

						if (newExdates.containsKey(param) == false) {
							newExdates.put(param, new ArrayList<iCalDtStart>());
						}

						newExdates.get(param).add(cur);
					}
				}
			}
		}

		// first remove all canceled entries from the container

		for (VEventContainer curEvent : eventsToRemove) {
			eventList.RemoveElement(curEvent);
		}

		// then add the entries as exdates

		if (ListHelper.HasValues(newExdates)) {
			ArrayListParserElementContainer exDateContainer;
			// An existing ExDate list is reused, so the new EXDATEs are appended after any entries
			// already on the parent.
			if (export.HasElement(ElementTypeChilds.ExDate.GetListOfChildType()) == false) {
				exDateContainer = new ArrayListParserElementContainer<iCalExDate>(
						ElementTypeChilds.ExDate.GetListOfChildType(),
						iCalExDate.class);
				export.AddElement(exDateContainer);
			} else {
				// The container is already here we just set the variable
				exDateContainer = (ArrayListParserElementContainer) export
						.GetIterator(ElementTypeChilds.ExDate.GetListOfChildType())
						.next(ArrayListParserElementContainer.class);
			}

			for (Map.Entry<TzIdParam, List<iCalDtStart>> curNewExdate : newExdates
					.entrySet()) {

				// One EXDATE per timezone group, since the group's TZID is attached as a parameter
				// and every start date in that group becomes one of its values.
				final iCalExDate nonSharedExportError = new iCalExDate();

				exDateContainer.AddElement(nonSharedExportError);
				nonSharedExportError.getParams().AddElement(curNewExdate.getKey());

				for (iCalDtStart curDtstart : curNewExdate.getValue()) {
					nonSharedExportError.AddValue(curDtstart.getParsedDate());
				}

			}
		}
	}

	/**
	 * Null-safe entry point for an export result; it works on the VEvent container that the result
	 * wraps.
	 */
	public static void addExdatesForCancceledStates(ExportResult export) {
		if (export == null)
			return;
		addExdatesForCancceledStates(export.getvEventContainer());
	}
}
