/*
 * Backs a list view of FileComplex entries, one row per entry in the supplied list, which is held
 * by reference. Each row shows the file name and the full path from getCompletePathWithFilename.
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
import com.valvolia.calendarcontactsyncui.storage.FileComplex;

import java.util.List;

public class FilesICSListAdapter extends BaseAdapter {
	private List<FileComplex>
		_files;
	
	private Context
		_context;
	
	public FilesICSListAdapter(List<FileComplex> files, Context context){
		_files = files;
		_context = context;
	}


	@Override
	public int getCount() {
		return _files.size();
	}

	@Override
	public FileComplex getItem(int position) {
		return _files.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so an id follows where an entry sits rather than the
		// entry itself.
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileComplex currentFile = getItem(position);
		LayoutInflater mInflater = LayoutInflater.from(_context);
		// Each call inflates a fresh row without attaching it to parent, since the list view adds
		// the returned row itself.
		LinearLayout theView = (LinearLayout) mInflater.inflate(R.layout.listrowdisplayfileics, parent,false);

		TextView mContentView = (TextView) theView.findViewById(R.id.DisplayFileName);
		mContentView.setText(currentFile.get_filename());
		
		mContentView = (TextView) theView.findViewById(R.id.DisplayFilePath);
		mContentView.setText(currentFile.getCompletePathWithFilename().getPath());
		
		return theView;
	}


	@Override
	public boolean isEmpty() {
		return _files.isEmpty();
	}

}
