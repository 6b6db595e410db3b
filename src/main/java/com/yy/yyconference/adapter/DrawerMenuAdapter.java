/*
 * Supplies the four fixed side-drawer entries, each an icon and a label held in two parallel lists
 * that share positions. The row count follows the icon list, so both lists must grow together or
 * getView's label lookup goes out of range. A caller-set unread count controls one dot badge,
 * shown only on the third entry, the message item.
 */
package com.yy.yyconference.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.utils.Logger2;

import java.util.ArrayList;

/**
 * 侧边栏Adapter
 */
public class DrawerMenuAdapter extends BaseAdapter {
    /**
     * Index i here pairs with index i in labels, and insertion order is the menu order.
     */
    ArrayList<Integer> icons = new ArrayList<Integer>();
    ArrayList<Integer> labels = new ArrayList<Integer>();

    private LayoutInflater inflater = null;
    /**
     * Read in getView. Only a value above zero shows the badge.
     */
    private int unreadCount = 0;

    public DrawerMenuAdapter() {
        icons.add(R.drawable.drawer_menu_channel);
        icons.add(R.drawable.drawer_menu_skydrive);
        icons.add(R.drawable.drawer_menu_message);
        icons.add(R.drawable.drawer_menu_setting);

        labels.add(R.string.drawer_menu_channel);
        labels.add(R.string.drawer_menu_my_sky_drive);
        labels.add(R.string.drawer_menu_message);
        labels.add(R.string.drawer_menu_setting);

        inflater = LayoutInflater.from(YYConferenceApplication.context());
    }

    @Override
    public int getCount() {
        return icons == null ? 0 : icons.size();
    }

    /**
     * Only stores the value. The badge changes on the next getView, so the caller must refresh the
     * list for it to appear.
     */
    public void setUnreadCount(int count) {
        Logger2.info("count:" + count);
        this.unreadCount = count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private class DrawerMenuViewHolder {
        public ImageView icon;
        public TextView label;
        public ImageView badge;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawerMenuViewHolder holder = null;
        if (convertView == null) {
            holder = new DrawerMenuViewHolder();
            // Inflated against the parent without attaching, so the layout's own params are kept
            // and the list adds the row itself.
            convertView = inflater.inflate(R.layout.list_item_drawer_menu, parent, false);

            holder.icon = (ImageView) convertView.findViewById(R.id.drawer_menu_image);
            holder.label = (TextView) convertView.findViewById(R.id.drawer_menu_text);
            holder.badge = (ImageView) convertView.findViewById(R.id.bubble_image_view);

            convertView.setTag(holder);
        } else {
            holder = (DrawerMenuViewHolder) convertView.getTag();
        }
        holder.icon.setImageResource(icons.get(position));
        holder.label.setText(labels.get(position));
        // Position 2 is the message entry added third in the constructor. Any positive count shows
        // the dot, which carries no number.
        if(2 == position && unreadCount > 0){
            holder.badge.setVisibility(View.VISIBLE);
        }else{
            holder.badge.setVisibility(View.GONE);
        }
        return convertView;
    }
}
