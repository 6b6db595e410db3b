/*
 * Item click handler for the file explorer list. Each row is a map whose "info" is a path and
 * whose "img" is a drawable id. A folder icon moves the explorer into that directory and rebuilds
 * the list; any other row ends the explorer with that path through finishWithFile.
 */
package com.yy.yyconference.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.yy.yyconference.R;

import java.util.Map;

class FileExplorerItemClickListener implements AdapterView.OnItemClickListener
{
	final FileExplorerActivity activity;
	
	FileExplorerItemClickListener(FileExplorerActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent,View view,int position,long id)
	{
		Log.d("MyListView4-click",(String)((Map)activity.fileItems.get(position)).get("info"));
		// Folders are recognised only by their icon id, so a row with any other icon is treated as
		// a file.
		if((Integer)((Map)activity.fileItems.get(position)).get("img") == R.drawable.ic_file_floder_type)
		{
			// currentPath is updated first; later refreshes also scan currentPath, as seen in
			// FileExplorerRefreshThread.
			activity.currentPath = (String)((Map)activity.fileItems.get(position)).get("info");
			activity.fileItems = activity.buildDirectoryEntries();
			// A fresh adapter is created with the inner-class syntax and attached, so the list
			// shows the newly built entries.
			activity.adapter = activity.new FileAdapter(activity);
			activity.listView.setAdapter(activity.adapter);
		}
		else
		{
			activity.finishWithFile((String)((Map)activity.fileItems.get(position)).get("info"));
		}
	}
}
