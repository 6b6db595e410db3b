/*
 * Shows a list of Contact2 entries grouped by sort letter and exposes those letters for fast index
 * jumps. The constructor stores the items and sorts them once, and getView relies on that order.
 * getView compares each row's sort letter with its neighbours. The letter header shows on the
 * first row of a group, and the divider line shows only when the next row has the same letter.
 * getPositionForSection and getSectionForPosition convert between row positions and sort letters
 * using the same comparison.
 */
package com.yy.yyconference.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.base.BaseListAdapter;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 联系人列表Adapter
 */
public class ContactAdapter extends BaseListAdapter<Contact2> implements SectionIndexer {
    /**
     * Taken once from the application context and reused to inflate every row.
     */
    private LayoutInflater inflater = null;

    public ContactAdapter(ArrayList<Contact2> contacts) {
        inflater = LayoutInflater.from(YYConferenceApplication.context());
        // Sorting follows setItems, so getView's grouping depends on Contact2's natural order
        // placing equal sort letters next to each other.
        setItems(contacts);
        //排序
        Collections.sort(items);
    }

    /**
     * Kept in each row's tag so a recycled row reuses its child views without calling findViewById
     * again.
     */
    private class ContactViewHolder {
        public TextView catalog; //分类
        public RelativeLayout line; //线
        public RoundImageView head; //头像
        public TextView title; //标题
        public TextView signature; //签名
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder = null;
        if (convertView == null) {
            holder = new ContactViewHolder();
            convertView = inflater.inflate(R.layout.item_list_contact, parent, false);

            holder.catalog = (TextView)convertView.findViewById(R.id.contact_catalog);
            holder.head = (RoundImageView)convertView.findViewById(R.id.contact_head);
            holder.line = (RelativeLayout)convertView.findViewById(R.id.contact_line);
            holder.title = (TextView)convertView.findViewById(R.id.contact_title);
            holder.signature = (TextView)convertView.findViewById(R.id.contact_signature);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder)convertView.getTag();
        }
        final Contact2 c = items.get(position);
        if(c.getName() != null){
            holder.title.setText(c.getName());
            holder.signature.setText(c.getRemark());
            ImageLoader.getInstance().displayImage(c.getAvatarUrl(), holder.head,  YYConferenceApplication.getSimpleOptions());
        }else{
            holder.title.setText(c.getName());
            holder.signature.setText(c.getRemark());
            ImageLoader.getInstance().displayImage(c.getAvatarUrl(), holder.head,  YYConferenceApplication.getSimpleOptions());
        }
        
        // A header shows whenever the letter differs from the row above. Example: letters A, A, B
        // put a header on rows 0 and 2 and none on row 1.
        if (position == 0) {
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(c.getSortLetter() + "");
        } else {
            Contact2 pre = items.get(position - 1);
            if (c.getSortLetter() != pre.getSortLetter()) {
                holder.catalog.setVisibility(View.VISIBLE);
                holder.catalog.setText(c.getSortLetter() + "");
            } else {
                holder.catalog.setVisibility(View.GONE);
            }

        }
        
        // The divider appears only between rows of the same letter, and is hidden before a new
        // group and on the last row. With A, A, B, row 0 shows the line and rows 1 and 2 do not.
        if(position < items.size() - 1){
            Contact2 next = items.get(position + 1);
            if(c.getSortLetter() != next.getSortLetter()){
                holder.line.setVisibility(View.GONE);
            }else {
                holder.line.setVisibility(View.VISIBLE);
            }    
        }else{
            holder.line.setVisibility(View.GONE);
        }
        return convertView;
    }
    
    @Override
    public int getSectionForPosition(int position) {
        // Returns the sort letter's numeric value as the section index, the same value
        // getPositionForSection matches against.
        return items.get(position).getSortLetter();
    }

    // 求该首字母在listview中第一次出现的位置，这是一个非常方便的方法，实现的是给定参照物首字母求第一次出现的位置，返回值类型是int类型。
    @Override
    public int getPositionForSection(int section) {
        // Scans from the top, so the first row of the group is returned. A letter with no contacts
        // gives -1.
        for (int i = 0; i < getCount(); i++) {
            if (items.get(i).getSortLetter() == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

}
