/*
 * Lists members as an optional owner row, then friends, then strangers, all behind one flat
 * position index. getMemberAt maps a position to a member and getCount matches it. getView
 * recomputes the same owner-adjusted row to place the strangers' title and hide dividers at group
 * ends. The setters replace a group and refresh the list. addFriend, addStranger and clear change
 * the lists without refreshing, so the caller must call notifyDataSetChanged afterwards.
 */
package com.yy.yyconference.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

public class MemberListAdapter extends BaseAdapter{
	private Contact2 owner;
	/**
	 * setData stores copies, but setFriends and setStrangers keep the caller's list. After those
	 * calls, clear and the add methods change the caller's list too.
	 */
	private List<Contact2> friends = new ArrayList<Contact2>();
	private List<Contact2> strangers = new ArrayList<Contact2>();

    private LayoutInflater inflater = null;
    
    public MemberListAdapter() {
    	inflater = LayoutInflater.from(YYConferenceApplication.context());
        
    }
    
    public MemberListAdapter(Contact2 owner, List<Contact2> friends,List<Contact2> strangers) {
        inflater = LayoutInflater.from(YYConferenceApplication.context());
        setData(owner,friends,strangers);
    }
    
    @Override
    public int getCount() {
        // The extra row is counted only when an owner is set. Without an owner getMemberAt shifts
        // every index by one to match.
        if (owner == null) {
            return friends.size() + strangers.size();
        } else {
            return friends.size() + strangers.size() + 1;
        }
        
    }
    
    /**
     * Returns null for a negative index or one past the last stranger. Without an owner every index
     * is shifted by one, so index 0 yields the first friend. For example, with an owner, 2 friends
     * and 3 strangers, rows 1-2 are friends and rows 3-5 are strangers.
     */
    public Contact2 getMemberAt(int index) {
    	Contact2 member = null;
    	if (owner == null) {
    		index++;
    	}
    	
    	if (index >= 0) {
    		if (index == 0) {
    			member = owner;
    		} else if (index <= friends.size()) {
    			member = friends.get(index - 1);
    		} else if (index <= friends.size() + strangers.size()) {
    			member = strangers.get(index - friends.size() - 1);
    		}
    	}
    	
    	return member;
    }

    @Override
    public Object getItem(int position) {
        return getMemberAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    public void setData(Contact2 owner, List<Contact2> friends,List<Contact2> strangers) {
    	this.owner = owner;
    	this.friends = new ArrayList<Contact2>(friends);
    	this.strangers = new ArrayList<Contact2>(strangers);
        notifyDataSetChanged();
    }
    
    public void setOwner(Contact2 owner) {
        this.owner = owner;
        notifyDataSetChanged();
    }
    
    public void setFriends(List<Contact2> friends) {
        this.friends = friends;
        notifyDataSetChanged();
    }
   
    public void setStrangers(List<Contact2> strangers) {
        this.strangers = strangers;
        notifyDataSetChanged();
    }
    
    /**
     * A member whose id matches one already listed is ignored. The list grows without a refresh.
     */
    public void addFriend(Contact2 member) {
    	for(Contact2 u : friends) {
			if (u.getId() == member.getId()) {
				return;
			}
		}
    	
    	friends.add(member);
    }
    
    /**
     * Same id check as addFriend, applied to strangers, with no refresh.
     */
    public void addStranger(Contact2 member) {
    	for(Contact2 u : strangers) {
			if (u.getId() == member.getId()) {
				return;
			}
		}
    	
    	strangers.add(member);
    }
    
    /**
     * Setting the owner to null also shifts indexing, so index 0 maps to the first friend again.
     */
    public void clear() {
    	owner = null;
    	friends.clear();
        strangers.clear();
    }
    
    private class MemberViewHolder {
        public TextView title;
        public ImageView peopleIcon;
        public ImageView identity;
        public TextView name;
        public TextView signature;
        public RelativeLayout bottomLine;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         
        MemberViewHolder holder = null;
        if (convertView == null) {  
        	holder = new MemberViewHolder();
        	
            convertView = inflater.inflate(R.layout.company_member_item_layout, parent, false);

            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.peopleIcon = (ImageView) convertView.findViewById(R.id.people_icon);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.identity = (ImageView) convertView.findViewById(R.id.identity);
            holder.signature = (TextView) convertView.findViewById(R.id.signature);
            holder.bottomLine = (RelativeLayout)convertView.findViewById(R.id.bottom_line);
            
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }

		Contact2 member = getMemberAt(position);
		// row uses getMemberAt's owner-present numbering, where friends occupy 1 to friends.size()
		// and strangers follow.
		int row = owner == null ? position + 1 : position;
		if (member != null) {
			// The members title appears only above the first stranger. With 2 friends, that is row
			// 3.
			if(row == friends.size() + 1) {
				holder.title.setText(R.string.member_title);
				holder.title.setVisibility(View.VISIBLE);
	        } else {
	            holder.title.setVisibility(View.GONE);
	        }

			// Dividers are hidden under the last friend and the last stranger. With an owner and
			// no friends, row 0 equals friends.size(), so the owner row loses its line too.
			if (row == friends.size() || row == friends.size() + strangers.size()) {
				holder.bottomLine.setVisibility(View.GONE);
			} else {
				holder.bottomLine.setVisibility(View.VISIBLE);
			}

			// Members flagged with an invalid avatar get the default head directly instead of
			// going through ImageLoader.
			if (member.hasInvalidAvatar()) {
				holder.peopleIcon.setImageDrawable(YYConferenceApplication.context()
						.getResources().getDrawable(R.drawable.default_head_rect));
			} else {
				ImageLoader.getInstance().displayImage(member.getAvatarUrl(), holder.peopleIcon,
						YYConferenceApplication.getSimpleOptions());
			}

			holder.name.setText(member.getName());
			holder.signature.setText(member.getRemark());

			// Role levels 255, 200 and 100 show the founder, manager and VIP badges. Other levels
			// hide the badge, and it is made visible first so a recycled row can show it again.
			int identity = member.getRoleLevel();
			holder.identity.setVisibility(View.VISIBLE);
			if (255 == identity) {
				holder.identity.setImageDrawable(YYConferenceApplication
						.context().getResources()
						.getDrawable(R.drawable.ic_identity_founder));
			} else if (200 == identity) {
				holder.identity.setImageDrawable(YYConferenceApplication
						.context().getResources()
						.getDrawable(R.drawable.ic_identity_manager));
			} else if(100 == identity){
				holder.identity.setImageDrawable(YYConferenceApplication
						.context().getResources()
						.getDrawable(R.drawable.ic_identity_vip));
			}else{
				holder.identity.setVisibility(View.GONE);
			}

			// The signed-in user's row gets its own name color. Both branches set the color
			// because rows are recycled.
			if (member.getId() == YYConferenceApplication.mUid) {
				holder.name.setTextColor(YYConferenceApplication.context().getResources()
						.getColor(R.color.online_list_my_text_color));
			}else{
				holder.name.setTextColor(YYConferenceApplication.context().getResources()
						.getColor(R.color.online_list_default_text_color));
			}
			
		}

        return convertView;
    }

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns, which ranges from 0 to 2.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Null members and unknown role levels fall back to type 0, the same as founders. getView
		// inflates one layout for all types, so the types only separate recycling pools.
		int itemViewType = 0;
		
		Contact2 member = getMemberAt(position);
		if (member != null) {
			int identity = member.getRoleLevel();
			if (255 == identity) {
				itemViewType = 0;
			} else if (200 == identity) {
				itemViewType = 1;
			} else if(100 == identity){
				itemViewType = 2;
			} else {
				Logger2.error("Invalid type.");
			}
		}
		
		return itemViewType;
	}
}
