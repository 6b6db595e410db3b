/*
 * Shows a list of slide images given as URL strings, one ImageView per row, loaded asynchronously
 * by Universal Image Loader. Rows reuse their views through PptViewHolder, and every load uses a
 * single set of display options built lazily and cached in a field.
 */
package com.yy.yyconference.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yy.yyconference.R;

import java.util.ArrayList;

public class PptInfoAdapter extends BaseAdapter {
	/**
	 * 定义复用缓存
	 */
	private class PptViewHolder {
		public ImageView imageView;
	}

	private ArrayList<String> pictures = null;
	private LayoutInflater inflater = null;
	/**
	 * Built once by getDisplayOptions and reused for every image load.
	 */
	private DisplayImageOptions displayOptions = null;

	/**
	 * 构造函数，传递数据集合
	 * 
	 * @param pictures
	 */
	public PptInfoAdapter(Context context, ArrayList<String> pictures) {
		inflater = LayoutInflater.from(context);
		this.pictures = pictures;
		// Called here only so the options exist before the first row is drawn.
		getDisplayOptions();
	}

	/**
	 * Only replaces the list; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setPictures(ArrayList<String> pictures) {
		this.pictures = pictures;
	}

	@Override
	public int getCount() {
		// The picture list must not be null, or this call throws.
		return pictures.size();
	}

	@Override
	public Object getItem(int position) {
		return pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PptViewHolder holder = null;
		if (convertView == null) {
			holder = new PptViewHolder();
			// Inflated without a parent, so the row's root layout parameters from the XML are not
			// applied.
			convertView = inflater.inflate(R.layout.ppt_info_item, null, false);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		} else {
			holder = (PptViewHolder) convertView.getTag();
		}

		String url = (String) getItem(position);
		// Missing or empty URLs show the failure image; the loading image is shown until the
		// download completes.
		ImageLoader.getInstance().displayImage(url, holder.imageView, getDisplayOptions());
		return convertView;
	}

	public DisplayImageOptions getDisplayOptions() {
		// Images are cached in memory only, downsampled by a power of two to fit the view, and
		// decoded as RGB_565, which uses two bytes per pixel instead of four.
		if (displayOptions == null) {
			displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_loading_ppt)
					.showImageForEmptyUri(R.drawable.ic_loading_fail).showImageOnFail(R.drawable.ic_loading_fail)
					.cacheInMemory(true)
					.cacheOnDisk(false).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		return displayOptions;
	}

}
