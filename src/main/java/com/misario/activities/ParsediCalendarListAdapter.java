/*
 * Flattens every parsed calendar container into one list of event containers when the adapter is
 * built, and serves those events to a list view with one row per event. Each row is inflated fresh
 * and shows the first summary, start date and end date found beneath its event, with "NA" in any
 * field that has no value.
 */
package com.misario.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misario.library.R;
import com.lantelin.ListHelper;
import com.norbevik.dateend.iCalDtEnd;
import com.norbevik.datestart.iCalDtStart;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.helper.list.ParserLists;
import com.norbevik.helper.parser.ParserAccessHelper;
import com.norbevik.parser.parentcontainer.VCalendarListContainer;
import com.norbevik.parser.parentcontainer.VEventContainer;
import com.norbevik.summary.iCalSummary;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ParsediCalendarListAdapter extends BaseAdapter {
	
	private Context _context = null;
	/**
	 * Filled once in the constructor and never changed afterwards. getCount, getItem and getItemId
	 * all index into it, so rows follow container order and then each container's extraction
	 * order.
	 */
	private List<VEventContainer> _iCalList = new ArrayList<VEventContainer>();
	
	/**
	 * Every event from every container is appended in turn, so an empty input list gives an
	 * adapter with zero rows. The context is only used later, to inflate rows.
	 */
	public ParsediCalendarListAdapter(List<VCalendarListContainer> iCalList, Context context){
		for (VCalendarListContainer container : iCalList){
			_iCalList.addAll(ParserAccessHelper.ExtractAllVEvents(container));
		}
		_context = context;
	}

	@Override
	public int getCount() {
		return _iCalList.size();
	}

	@Override
	public VEventContainer getItem(int position) {
		return _iCalList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, which holds steady because the list never changes after
		// construction.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final VEventContainer calendarEntry = getItem(position);
		// convertView is ignored, so a new row is inflated on every call. The parent is passed
		// only for layout parameters, and attachToRoot is false.
		LinearLayout calView = (LinearLayout) LayoutInflater.from(_context).inflate(R.layout.listrowdisplayical, parent, false);
		
		TextView title = (TextView) calView.findViewById(R.id.DisplayItemTitel);
		// The one-element stack names the child type to collect beneath this event. Only the first
		// summary found is shown.
		List<iCalSummary> sumaries = ParserLists.GetAllChildsFromList(calendarEntry, new Stack<ElementTypeChilds>() {{
            add(ElementTypeChilds.Summary);
        }}, iCalSummary.class);
		if (ListHelper.HasValues(sumaries)){
			title.setText(sumaries.get(0).getSummary());
		}else{
			title.setText("NA");
		}
		
		List<iCalDtStart> startdates = ParserLists.GetAllChildsFromList(calendarEntry, new Stack<ElementTypeChilds>() {{ add(ElementTypeChilds.DtStart); }}, iCalDtStart.class);
		TextView start = (TextView) calView.findViewById(R.id.DisplayItemStart);
		if (ListHelper.HasValues(startdates)){
			// The text is the parsed date's toString, so its format is whatever that date object
			// produces.
			start.setText(startdates.get(0).getParsedDate().getDate().toString());
		}else{
			start.setText("NA");
		}

		List<iCalDtEnd> enddates = ParserLists.GetAllChildsFromList(calendarEntry, new Stack<ElementTypeChilds>() {{ add(ElementTypeChilds.DtEnd); }}, iCalDtEnd.class);
		TextView enddate = (TextView) calView.findViewById(R.id.DisplayItemEnd);
		if (ListHelper.HasValues(enddates)){
			enddate.setText(enddates.get(0).getParsedDate().getDate().toString());
		}else{
			enddate.setText("NA");
		}
		
		return calView;
	}

}
