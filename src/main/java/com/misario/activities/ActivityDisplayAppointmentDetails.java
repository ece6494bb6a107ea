/*
 * Shows the details of one calendar event that another screen placed in AppState's date exchange.
 * On each resume, DisplayAppointmentInformations reads that VEventContainer and fills the start,
 * end, subject, description and attendee text views. It also ticks the recurrence checkbox when
 * the event has an RRULE child. Only the first DtStart, DtEnd, Summary and Description child is
 * shown, while every attendee gets its own line. Views whose element is missing are not cleared,
 * so they keep their previous or layout text.
 */
package com.misario.activities;

import android.os.Bundle;
import android.os.Handler;
import android.widget.CheckBox;
import android.widget.TextView;

import com.misario.activities.support.ActivityBase;
import com.misario.appstate.AppState;
import com.misario.helper.MyUncaughtExceptionHandler;
import com.misario.library.R;
import com.lantelin.ListHelper;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.norbevik.attendee.iCalAttendee;
import com.norbevik.dateend.iCalDtEnd;
import com.norbevik.datestart.iCalDtStart;
import com.norbevik.description.iCalDescription;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.helper.list.ParserLists;
import com.norbevik.interfaces.IParserElement;
import com.norbevik.params.CnParam;
import com.norbevik.parser.parentcontainer.VEventContainer;
import com.norbevik.summary.iCalSummary;

import java.util.List;
import java.util.Stack;

public class ActivityDisplayAppointmentDetails extends ActivityBase {
	private Handler _uiHandler = null;
	private ActivityDisplayAppointmentDetails _view = null;
	public ActivityDisplayAppointmentDetails()
	{
	}
	
	/**
	 * Marks an activity as displayed in AppState and attaches the crash handler before inflating
	 * the layout that the later findViewById calls depend on.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this._uiHandler = new Handler();
		this._view = this;
		AppState.getInstance().setIsThereAActivityDisplayed(true);
		MyUncaughtExceptionHandler.attach();
		
		this.setContentView(R.layout.parsedappointmentdetails);
		MyLogger.Log(MessageType.Debug,"Started display appointments details activity!");
	}
	

	
	/**
	 * Content is refilled on every resume rather than once in onCreate, so a container set in
	 * AppState before returning to this screen is picked up.
	 */
	@Override
	public void onResume() {
		super.onResume();
		this.Start();
	}
	
	private void Start()
	{
		DisplayAppointmentInformations();
	}

	/**
	 * Does nothing when no container was stored, leaving every view as laid out.
	 */
	private void DisplayAppointmentInformations() {
		VEventContainer cont = 
				AppState.getInstance().GetActivityDateExchange().get_appointmentForDetailsDisplay();
		if (cont!=null)
		{
			TextView tvStart = (TextView)findViewById(R.id.TBStart);
			TextView tvEnd = (TextView)findViewById(R.id.TBEnd);
			TextView tvSubject = (TextView)findViewById(R.id.TBSubject);
			TextView tvDescription = (TextView)findViewById(R.id.TBDescription);
			TextView tvParticipants = (TextView)findViewById(R.id.TBAttendees);
			
			CheckBox cb = (CheckBox)findViewById(R.id.cbDisplayRecurrence);
			
			// Ticked only if the iterator over RRULE children yields at least one element; the
			// rule's content is not shown.
			cb.setChecked(cont.GetIterator(ElementTypeChilds.RRULE).hasNext());
			
			// The one-element stack names the child type to collect; the list is guarded with
			// HasValues before index 0 is read.
			List<iCalDtStart> lst = ParserLists.GetAllChildsFromList(cont, new Stack<ElementTypeChilds>(){{
				this.add(ElementTypeChilds.DtStart);
			}}, iCalDtStart.class);
			
			if (ListHelper.HasValues(lst))
			{
				iCalDtStart start = lst.get(0);
				tvStart.setText(start.getParsedDate().getDate().toString());
			}
			
			List<iCalDtEnd> lst2 = ParserLists.GetAllChildsFromList(cont, new Stack<ElementTypeChilds>(){{
				this.add(ElementTypeChilds.DtEnd);
			}}, iCalDtEnd.class);
			
			if (ListHelper.HasValues(lst2))
			{
				iCalDtEnd end = lst2.get(0);
				tvEnd.setText(end.getParsedDate().getDate().toString());
			}
			
			List<iCalSummary> lst3 = ParserLists.GetAllChildsFromList(cont, new Stack<ElementTypeChilds>(){{
				this.add(ElementTypeChilds.Summary);
			}}, iCalSummary.class);
			
			if (ListHelper.HasValues(lst3))
			{
				iCalSummary sum = lst3.get(0);
				tvSubject.setText(sum.getSummary());
			}
			
			List<iCalDescription> lst4 = ParserLists.GetAllChildsFromList(cont, new Stack<ElementTypeChilds>(){{
				this.add(ElementTypeChilds.Description);
			}}, iCalDescription.class);
			
			if (ListHelper.HasValues(lst4))
			{
				iCalDescription des = lst4.get(0);
				tvDescription.setText(des.getDescription());
			}
			
			List<iCalAttendee> lst5 = ParserLists.GetAllChildsFromList(cont, new Stack<ElementTypeChilds>(){{
				this.add(ElementTypeChilds.Attendee);
			}}, iCalAttendee.class);
			
			

			// Builds one line per attendee as "CN-address". For example, CN "Ann" with a mailto
			// address gives "Ann-" plus the address. With no CN the line is just the address, and
			// with neither it is an empty line.
			if (ListHelper.HasValues(lst5))
			{
				StringBuilder sb = new StringBuilder();
				
				for(int i=0;i<lst5.size();i++)
				{
					iCalAttendee att = lst5.get(i);
					
					// Stops at the first CnParam, so an attendee with several CN parameters
					// contributes only one name.
					for (IParserElement par : att.getParams().GetAllElements()) {
						if (par instanceof CnParam)
						{
							CnParam name = (CnParam)par;
							sb.append(name.getValue());
							sb.append("-");
							break;
						}
					}
					
					if (att.getMailTo().getFoundMailTo())
					{
						// Only the first mailto address is appended, and only when one was found,
						// so the get(0) is never reached when the flag is false.
						sb.append(att.getMailTo().GetToAddress().get(0));
					}
					

					sb.append(System.getProperty("line.separator"));
				}
				
				tvParticipants.setText(sb.toString());
			}
		}
	}
}
