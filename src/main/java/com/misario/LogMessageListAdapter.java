/*
 * Feeds a list of log messages to an Android list view, one row per message showing its text, type
 * and time. The adapter keeps the list it was given and reads it directly, so count and items
 * follow that list's current contents.
 */
package com.misario;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misario.library.R;
import com.galsaRo.LogMessage;

import java.util.List;

public class LogMessageListAdapter extends BaseAdapter {
	
	private List<LogMessage> _logmessages;
	private Context _context;
	
	public LogMessageListAdapter(List<LogMessage> logMessages, Context context)
    {
            _logmessages = logMessages;
            _context = context;
    }

    @Override
    public int getCount() {
            return _logmessages.size(); 
    }

    @Override
    public LogMessage getItem(int position) {
            return _logmessages.get(position);
    }

    @Override
    public long getItemId(int position) {
            // Ids are just positions, so they are not stable if the list order changes.
            return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
    	
    	
            // The recycled view argument is never reused. Each call inflates listrowappmessage
            // with the parent's layout params but without attaching it, and the layout's root must
            // be a LinearLayout or the cast fails.
            LogMessage logMessage = getItem(position);

            // Always inflate a new row view
            LinearLayout row = (LinearLayout) LayoutInflater.from(_context).inflate(R.layout.listrowappmessage, parent, false);

            // Lookup view for data population            
            TextView message = (TextView) row.findViewById(R.id.DisplayMessageItem);
            TextView messageType = (TextView) row.findViewById(R.id.DisplayMessageItemType);
            TextView time = (TextView) row.findViewById(R.id.DisplayMessageItemTime);
            

            // Populate the data into the template view using the data object
            message.setText(logMessage.get_message());
            // name() shows the enum constant's declared name.
            messageType.setText(logMessage.get_messageType().name());
            time.setText(logMessage.get_messageTime().toString());
           

            // Return the completed view to render on screen
            return row;
    }

	
}
