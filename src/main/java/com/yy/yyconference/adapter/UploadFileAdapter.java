/*
 * Shows uploaded files as list rows with the name, page count and either the upload date or a
 * status message. Only rows whose fileType is 2 have their content filled in. A fileState of 1
 * shows the date block; the other known states show a status text instead. Rows reuse their child
 * views through UploadViewHolder, and the file list can be swapped with setFiles.
 */
package com.yy.yyconference.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.yyconference.R;
import com.yy.yyconference.upload.FileInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class UploadFileAdapter extends BaseAdapter {
	/**
	 * 定义复用缓存
	 */
	private class UploadViewHolder {
		public ImageView typeIcon;
		public TextView fileNameView;
		public ImageView stateIcon;
		public TextView pageCountView;
		public RelativeLayout dataLayout;
		public TextView dateView;
		public TextView stateView;
	}

	/**
	 * Must not be null, since getCount and getItem read it directly.
	 */
	private ArrayList<FileInfo> files = null;
	private LayoutInflater inflater = null;

	/**
	 * 构造函数，传递数据集合
	 * 
	 * @param files
	 */
	public UploadFileAdapter(Context context, ArrayList<FileInfo> files) {
		this.files = files;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the backing list without notifying the list; the caller must call
	 * notifyDataSetChanged.
	 */
	public void setFiles(ArrayList<FileInfo> files) {
		this.files = files;
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UploadViewHolder holder = null;
		if (convertView == null) {
			holder = new UploadViewHolder();
			// Inflated without a parent, so the row's root layout parameters from the XML are not
			// applied.
			convertView = inflater.inflate(R.layout.upload_file_item, null, false);
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.icon);
			holder.fileNameView = (TextView) convertView.findViewById(R.id.file_name);
			holder.stateIcon = (ImageView) convertView.findViewById(R.id.icon1);
			holder.pageCountView = (TextView) convertView.findViewById(R.id.ppt_page);
			holder.dataLayout = (RelativeLayout) convertView.findViewById(R.id.data_layout);
			holder.dateView = (TextView) convertView.findViewById(R.id.upload_date);
			holder.stateView = (TextView) convertView.findViewById(R.id.upload_state);
			convertView.setTag(holder);
		} else {
			holder = (UploadViewHolder) convertView.getTag();
		}

		FileInfo file = (FileInfo) getItem(position);
		if (file.fileType == 2) {
			holder.fileNameView.setText(file.showName);
			// Appending an empty string turns the numeric page count into text, since setText with
			// an int would look up a string resource.
			holder.pageCountView.setText(file.filePage + "");
			// State 1 shows the date block and hides the status text; every other state does the
			// reverse.
			if (file.fileState == 1) {
				holder.dataLayout.setVisibility(View.VISIBLE);
				holder.stateView.setVisibility(View.GONE);
				holder.dateView.setText(formatDate(file.addTime));
			} else {
				holder.dataLayout.setVisibility(View.GONE);
				holder.stateView.setVisibility(View.VISIBLE);
				// Known states: 0 uploading, 2 upload failed, 10 converting, 11 conversion timed
				// out, 12 empty file, 13 file error, 14 too many pages.
				if (file.fileState == 2) {
					holder.stateView.setText("上传失败");
				} else if (file.fileState == 0) {
					holder.stateView.setText("正在上传");
				} else if (file.fileState == 10) {
					holder.stateView.setText("PPT正在转换");
				} else if (file.fileState == 11) {
					holder.stateView.setText("PPT转换超时");
				} else if (file.fileState == 12) {
					holder.stateView.setText("空文件");
				} else if (file.fileState == 13) {
					holder.stateView.setText("文件错误");
				} else if (file.fileState == 14) {
					holder.stateView.setText("文件页码太多");
				}
			}
		}

		return convertView;
	}

	/**
	 * The stored time is in seconds, so it is multiplied by 1000 for Date; an input of 60 becomes
	 * 60000 ms, one minute past the epoch in the device's time zone.
	 */
	private String formatDate(long milSeconds) {
		Date date = new Date(milSeconds * 1000);
		// A new formatter is created per call, so no SimpleDateFormat is shared between threads.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return dateFormat.format(date);
	}

}
