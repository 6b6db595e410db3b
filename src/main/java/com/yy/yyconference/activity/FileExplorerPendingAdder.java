/*
 * Runnable that merges files queued in newFiles into the explorer list. Holding newFiles' lock, it
 * appends each queued entry whose path is not already listed, then empties the queue. It then
 * notifies the adapter and shows the empty view only when the list is still empty.
 */
package com.yy.yyconference.activity;

import android.view.View;

import com.yy.yyconference.utils.Logger2;

import java.util.Map;

class FileExplorerPendingAdder implements Runnable
{
	final FileExplorerActivity activity;
	
	FileExplorerPendingAdder(FileExplorerActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		// 将新添加到列表中
		synchronized(activity.newFiles)
		{
			for(Map<String,Object> item:activity.newFiles)
			{
				// An entry is skipped whenever containsPath already reports its path, so a path is
				// not added twice.
				if(!activity.containsPath((String)item.get("info")))
				{
					Logger2.debug("add item,"
							+"path:"+item.get("info"));
					activity.fileItems.add(item);
				}
			}
			// Clearing under the same lock as the loop means other code that also locks newFiles
			// cannot queue an entry between the merge and the clear.
			activity.newFiles.clear();
		}
		
		// The adapter is notified after the lock is released.
		activity.adapter.notifyDataSetChanged();
		
		
		if(activity.fileItems.size() > 0)
		{
			activity.emptyView.setVisibility(View.GONE);
		}
		else
		{
			activity.emptyView.setVisibility(View.VISIBLE);
		}
	}
}
