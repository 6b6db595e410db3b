/*
 * Lists MeetingInfo files with a type icon, download state, size or upload-failure text, and
 * year-month headers. Files of the same month must sit next to each other, because getView only
 * compares each item with the one above it to choose between a header and a divider line. Every
 * row first resets header and divider to hidden, so a recycled view never keeps the previous row's
 * choice.
 */
package com.yy.yyconference.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.base.BaseListAdapter;
import com.yy.yyconference.data.MeetingInfo;
import com.yy.yyconference.utils.FileUtils;
import com.yy.yyconference.utils.Logger2;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 文件列表Adapter
 */
public class FileListAdapter extends BaseListAdapter<MeetingInfo> {
	private LayoutInflater inflater = null;

	public FileListAdapter(List<MeetingInfo> files) {
		inflater = LayoutInflater.from(YYConferenceApplication.context());
		setItems(files);
	}

	private class FileViewHolder {
		public TextView name;
		public ImageView icon;
		public TextView date;
		public ImageView status;// 下载状态
		public RelativeLayout catalog;
		public TextView line;
		public TextView progressText;
		public TextView sizeText;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FileViewHolder holder = null;
		if (convertView == null) {
			holder = new FileViewHolder();
			convertView = inflater.inflate(R.layout.list_item_file, parent,
					false);

			holder.icon = (ImageView) convertView.findViewById(R.id.file_icon);;
			holder.name = (TextView) convertView.findViewById(R.id.file_name);
			holder.date = (TextView) convertView.findViewById(R.id.file_date);
			holder.status = (ImageView) convertView.findViewById(R.id.file_status);
			
			holder.catalog = (RelativeLayout) convertView
					.findViewById(R.id.file_catalog);
			holder.line = (TextView) convertView.findViewById(R.id.file_line);
			holder.progressText = (TextView) convertView
					.findViewById(R.id.progress_text_view);
			holder.sizeText = (TextView) convertView.findViewById(R.id.size_text_view);

			convertView.setTag(holder);
		} else {
			holder = (FileViewHolder) convertView.getTag();
		}

		final MeetingInfo c = getItem(position);
		
		//设置文件名
		holder.name.setText(c.getName());
		// getDate must not be null, since it is dereferenced here and formatted in the header code
		// below.
		Logger2.info(c.getName() + "," + c.getDate().toString());
		
		//按文件类型设置文件图标样式
		if(c.getFileType() == 2){
			// Types map as 0 music, 1 video, 2 presentation and 3 picture. Any other value leaves
			// the background unchanged, so a recycled row keeps its earlier icon.
			holder.icon.setBackgroundResource(R.drawable.ic_ppt_small);
		}else if(c.getFileType() == 3){
			holder.icon.setBackgroundResource(R.drawable.ic_picture_small);
		}else if(c.getFileType() == 1){
			holder.icon.setBackgroundResource(R.drawable.ic_video_small);
		}else if(c.getFileType() == 0){
			holder.icon.setBackgroundResource(R.drawable.ic_music_small);
		}
		
		//正在下载或状态为1时显示状态图标，否则隐藏
	    if (c.isDownloading() || 1 == c.getStatus()) {
	    	// An active download or status 1 shows the status icon. The percentage text is written
	    	// but stays GONE.
	    	holder.status.setVisibility(View.VISIBLE);
	    	holder.progressText.setVisibility(View.GONE);
	    	holder.progressText.setText(c.getProgress() + "%");
	    } else {
	    	holder.status.setVisibility(View.GONE);
	    	holder.progressText.setVisibility(View.GONE);
	    }
	    
	    //设置文件大小，上传失败时显示失败提示
	    if (40 == c.getStatus()) {
	    	// Status 40 replaces the size with the upload-failure message.
	    	holder.sizeText.setText(YYConferenceApplication.context().getString(R.string.upload_fail_statues));
	    } else {
	    	holder.sizeText.setText(FileUtils.formatSize(c.getSize()));
	    }

	    // Both start hidden so that each branch below only turns one of them on.
	    holder.catalog.setVisibility(View.GONE);
	    holder.line.setVisibility(View.GONE); 
	    if (position > 0) {
	    	//与上一项比较年月，决定是否显示年月标题
			if (items.get(position - 1).compareMonth(c) != 0) {
				// A month that differs from the row above opens a new "yyyy年MM月" header. For
				// example, a March file after an April file gets its own header, while a second
				// April file gets a divider.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
				holder.date.setText(sdf.format(c.getDate()));
				holder.catalog.setVisibility(View.VISIBLE);
			} else {
				holder.line.setVisibility(View.VISIBLE);
			}	
		}else {
			// The first row always opens a month header.
			holder.catalog.setVisibility(View.VISIBLE);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
			holder.date.setText(sdf.format(c.getDate()));
		}

		return convertView;
	}
}
