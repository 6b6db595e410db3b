/*
 * Shows face icons by filling each row's image with the drawable whose resource id the Faceicon
 * holds, while KJAdapter inflates and recycles the rows from the given layout.
 */
package com.yy.yyconference.adapter;

import android.widget.AbsListView;
import android.widget.ImageView;

import com.yy.yyconference.R;
import com.yy.yyconference.data.Faceicon;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

import java.util.Collection;

public class FaceAdapter extends KJAdapter<Faceicon> {

	public FaceAdapter(AbsListView view, Collection<Faceicon> mDatas) {
		super(view, mDatas, R.layout.chat_item_face);
	}
 
	@Override
	public void convert(AdapterHolder helper, Faceicon item, boolean isScrolling) {
		ImageView iv = (ImageView) helper.getView(R.id.itemImage);
		iv.setImageDrawable(iv.getResources().getDrawable(item.getResId()));
	}

}
