/*
 * Binds DataSystemDisplayEntity values into file list rows. Each row shows the name, decoded if it
 * looks URL-encoded, plus the date, the size (for files only), the path and, optionally, a type
 * icon. Fields the entity lacks are set to GONE so recycled rows don't show stale values.
 * Selection is handled by SelectableListAdapter, and every selection change is passed to an
 * EntiyListEntrySelected listener together with the entity at that position.
 */
package com.valvolia.calendarcontactsyncui.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvelor.ByteUtils;
import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.R;
import com.valretor.StringUtilsNew;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.List;

public class DataSystemEntityListAdapter extends SelectableListAdapter<DataSystemDisplayEntity>
{
	/**
	 * Optional; while null, selection changes are dropped.
	 */
	private EntiyListEntrySelected listener;
	/**
	 * False hides the type icon, since a file or folder marker adds nothing when only one type is
	 * listed.
	 */
	private final boolean multipleEntityTypes;
	
	
	public DataSystemEntityListAdapter(Context context, List<DataSystemDisplayEntity> objects, boolean multipleMultiSelect, boolean multipleEntityTypes)
	{
		// The fourth base-class flag is fixed to false here, while KeyValueListAdapter passes
		// true.
		super(context, objects, multipleMultiSelect, false);
		
		this.multipleEntityTypes = multipleEntityTypes;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if (view == null)
			view = LayoutInflater.from(getContext()).inflate(R.layout.general_file_list_entry, null);

		DataSystemDisplayEntity entity = getItem(position);
		if (entity != null)
		{
			// Applies this position's selection state through the base class before the content is
			// filled in.
			handleSelector(view, position);
			TextView textViewFileName = (TextView) view.findViewById(R.id.textViewFileName);
			TextView textViewPath = (TextView) view.findViewById(R.id.textViewPath);
			TextView textViewDate = (TextView) view.findViewById(R.id.textViewDate);
			TextView textViewSize = (TextView) view.findViewById(R.id.textViewSize);

			ImageView imageViewFileFolder = (ImageView) view.findViewById(R.id.imageViewFileFolder);
			
			//hide icon if unnessesary
			if(!multipleEntityTypes)
				imageViewFileFolder.setVisibility(View.GONE);
			else
			{				
				//XXX this could be a factory
				switch(entity.getType())
				{
					case File:
						imageViewFileFolder.setImageResource(android.R.drawable.ic_menu_agenda);
						break;
					case Folder:
						imageViewFileFolder.setImageResource(android.R.drawable.sym_contact_card);
						break;				
				}				
			}
			
			String toDisplay = StringUtilsNew.ReturnStringOrDefault(entity.getName(), "No file name given");
			
			// Only names containing '%' are decoded. On failure, such as a malformed escape, the
			// undecoded text stays and the error is logged. The decode also turns '+' into a
			// space.
			if(toDisplay.contains("%"))
			{					
				try
				{
					//decode url encoded strings
					toDisplay = URLDecoder.decode(entity.getName());					
				}
				catch(Exception e)
				{
					MyLogger.Log(e, "tried decoding url encoded text and failed: "+toDisplay);
				}				
			}
			
			textViewFileName.setText(toDisplay);

			//hide date if nessesary
			if(entity.hasDate())
			{				
				String localToEnglishDate = getContext().getString(R.string.LocalDateTime);
		        SimpleDateFormat df2 = new SimpleDateFormat(localToEnglishDate);
		        String prettyDate = df2.format(entity.getLocalTimeZoneDate());		        
				textViewDate.setText(prettyDate);
				textViewDate.setVisibility(View.VISIBLE);
			}
			else
				textViewDate.setVisibility(View.GONE);
			
			//hide size if nesessary
			if(entity.hasSize() && entity.getType() == DataSystemDisplayEntity.EntityType.File)
			{	
				textViewSize.setText(ByteUtils.formatFileSize(entity.getSizeInByte()));
				textViewSize.setVisibility(View.VISIBLE);
			}
			else
				textViewSize.setVisibility(View.GONE);
			
			//hide path if nessesary
			if(entity.hasPath())
			{
				textViewPath.setText(entity.getPathForDisplay());
				textViewPath.setVisibility(View.VISIBLE);
			}
			else
				textViewPath.setVisibility(View.GONE);
			
			// The listener is replaced on every bind, which is harmless because it looks up the
			// entity at selectedPosition only when the selection changes.
			setSelectedPositionListener(new SelectedPosition()
			{				
				@Override
				public void actionOccured(int selectedPosition, boolean isSelected)
				{
					if(listener != null)				
						listener.selectionChanged(getItem(selectedPosition), isSelected);
				}
			});
		}

		return view;
	}


	public void setSelectedListener(EntiyListEntrySelected listener)
	{
		this.listener = listener;
	}

	public static interface EntiyListEntrySelected
	{
		void selectionChanged(DataSystemDisplayEntity entity, boolean isSelected);
	}
}
