/*
 * Binds a list of member ids to list rows, resolving each id to a Contact2 through MemberManager
 * each time a row is drawn or its view type is asked for. getView fills a recycled row through
 * MemberViewHolder with the member's name, remark, avatar, role badge and name colour, and hides
 * the divider on the last row. getItemViewType maps the same role levels onto four view types, so
 * the list keeps a separate recycling pool for each role.
 */
package com.yy.yyconference.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.base.BaseListAdapter;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.utils.Logger2;
import com.yy.yyconference.widget.RoundImageView;

import java.util.List;

/**
 * 成员列表数据适配器
 */
public class MemberAdapter extends BaseListAdapter<Long> {


    /**
     * 定义复用缓存
     */
    private class MemberViewHolder {
        public TextView titleView;
        public RoundImageView headIcon;
        public TextView nameView;
        public ImageView identityIcon;
        public TextView signatureView;
        public RelativeLayout bottomLine;
    }

    /**
     * Built once in the constructor from the application context and reused for every row
     * inflation.
     */
    private LayoutInflater inflater = null;

    /**
     * 构造函数，传递数据集合
     *
     * @param memberIds
     */
    public MemberAdapter(List<Long> memberIds) {
        // The application context is used rather than a caller's context, so the adapter needs no
        // Activity.
        inflater = LayoutInflater.from(YYConferenceApplication.context());
        setItems(memberIds);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberViewHolder holder = null;
        if (convertView == null) {
            holder = new MemberViewHolder();
            // Passing the parent with attachToRoot false lets the row's layout parameters come
            // from the list while the list itself adds the view.
            convertView = inflater.inflate(R.layout.company_member_item_layout, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.headIcon = (RoundImageView) convertView.findViewById(R.id.people_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.identityIcon = (ImageView) convertView.findViewById(R.id.identity);
            holder.signatureView = (TextView) convertView.findViewById(R.id.signature);
            holder.bottomLine = (RelativeLayout) convertView.findViewById(R.id.bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }
        Long id = this.getItem(position);
        // The id is resolved on every bind, so changes to the shared member data show on the next
        // redraw.
        Contact2 member = MemberManager.getInstance().getOrCreateMember(id);
        // When no member comes back, the row view is returned with whatever it already showed.
        if (member != null) {
            // Only the final row drops its divider; with getCount() of 5, position 4 hides it and
            // positions 0 to 3 show it.
            if (position == getCount() - 1) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
            holder.nameView.setText(member.getName());
            holder.signatureView.setText(member.getRemark());

            //判断是否有自定义头像
            if (member.hasInvalidAvatar()) {
                holder.headIcon.setImageDrawable(YYConferenceApplication.context().getResources().getDrawable(
                        R.drawable.default_head_rect));
            } else {
                // The avatar URL is loaded asynchronously with the application's shared display
                // options.
                ImageLoader.getInstance().displayImage(member.getAvatarUrl(), holder.headIcon, YYConferenceApplication.getSimpleOptions());
            }

            // Role level 255 shows the founder badge, 200 the manager badge and 100 the VIP badge.
            int type = member.getRoleLevel();
            if (255 == type) {
                holder.identityIcon.setImageDrawable(YYConferenceApplication.context().getResources().getDrawable(
                        R.drawable.ic_identity_founder));
            } else if (200 == type) {
                holder.identityIcon.setImageDrawable(YYConferenceApplication.context().getResources().getDrawable(
                        R.drawable.ic_identity_manager));
            } else if (100 == type) {
                holder.identityIcon.setImageDrawable(YYConferenceApplication.context().getResources().getDrawable(
                        R.drawable.ic_identity_vip));
            } else {
                // 普通会员不显示会员图标
                holder.identityIcon.setVisibility(View.GONE);
            }

            // The signed-in user's own row gets a distinct name colour; every other row gets the
            // default colour.
            if (member.getId() == YYConferenceApplication.mUid) {
                holder.nameView.setTextColor(YYConferenceApplication.context().getResources().getColor(
                        R.color.online_list_my_text_color));
            } else {
                holder.nameView.setTextColor(YYConferenceApplication.context().getResources().getColor(
                        R.color.online_list_default_text_color));
            }
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        Long id = this.getItem(position);
        Contact2 member = MemberManager.getInstance().getOrCreateMember(id);
        if (member != null) {
            int type = member.getRoleLevel();
            if (255 == type) {
                return 0;
            } else if (200 == type) {
                return 1;
            } else if (100 == type) {
                return 2;
            } else if (20 >= type) {
                return 3;
            } else {
                // Any other level, for example 150, is logged and shares pool 0; a missing member
                // also falls back to 0.
                Logger2.e("Invalid type.");
                return 0;
            }
        }
        return 0;
    }
}
