/*
 * Turns a click on a seat avatar or the default head view into a seat menu, choosing what to offer
 * from the current user's role level, whether the seat's b value is 0, and whether the user is the
 * seat owner. Below level 200 a seat with b of 0 is taken at once, otherwise an add-friend card or
 * a single release button appears. At 200 or more the bottom sheet offers take-seat plus lock or
 * unlock, or release, kick-out, add-friend and extra member items. Each button hands off to a
 * small listener that calls the fragment or the room HTTP session.
 */
package com.yy.yyconference.fragment.meettinglive;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.SeatData;
import com.yy.yyconference.dialog.CustomerDialog;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.session.RoomHttpSession;
import com.yy.yyconference.widget.DialogAddFriendView;

class SeatMenuListener implements View.OnClickListener {
    final LiveFragment liveFragment;

    SeatMenuListener(LiveFragment liveFragment) {
        this.liveFragment = liveFragment;
    }

    public void showSeatMenu(byte index) {
        // Requires liveFragment.room to be non-null; the seat is read from room.g with the clicked
        // index and its b value is resolved to a member with getOrCreateMember.
        SeatData seatInfo = this.liveFragment.room.g(index);
        Contact2 seatOwener = MemberManager.getInstance().getOrCreateMember(seatInfo.b);
        Contact2 currentUser = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid);
        // True only when the resolved owner's id equals the logged-in uid.
        boolean bCurrentUserOnTheSeat = YYConferenceApplication.mUid == seatOwener.getId();
        // Example: a user at level 150 on a seat with b of 0 goes to the direct take-seat path,
        // while one at level 200 gets the full sheet.
        if (currentUser.getRoleLevel() < 200) {
            if (seatInfo.b == 0) {
                if (!seatInfo.c) {
                    // No confirmation here: the request is sent straight away, with mUid as both
                    // requester and the member to seat.
                    RoomHttpSession.getInstance().turnSeatOn(this.liveFragment.getActivity(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, this.liveFragment.room.f(), this.liveFragment.room.b(), index, YYConferenceApplication.mUid, this.liveFragment.getString(R.string.menu_item_my_onseat));
                    return;
                } else {
                    YYConferenceApplication.showToast(R.string.onseat_failed_locked);
                    return;
                }
            } else if (!bCurrentUserOnTheSeat) {
                CustomerDialog.BottomSheetBuilder builder = new CustomerDialog.BottomSheetBuilder(this.liveFragment.getActivity());
                ConferenceSession channel = ChannelManager.getInstance().getCurrentChannel();
                Contact2 contact = MemberManager.getInstance().getOrCreateMember(seatInfo.b);
                // The string is the value of Context.LAYOUT_INFLATER_SERVICE; inflating with a
                // null parent gives a detached view for the bottom sheet.
                LayoutInflater inflater = (LayoutInflater) this.liveFragment.getActivity().getSystemService("layout_inflater");
                DialogAddFriendView view = (DialogAddFriendView) inflater.inflate(R.layout.dialog_add_friend, (ViewGroup) null);
                // The add-friend click listener is attached only when the current channel allows
                // adding friends and the seat owner is not selected. Otherwise the view is shown without
                // a listener.
                if (channel != null && channel.isAddFriendAllowed() && !seatOwener.isSelected()) {
                    view.setAddFriendDialogClickListener(new AddFriendFallbackListener(this, seatInfo));
                }
                // This flag ignores isSelected, so a selected owner gets a card marked as allowed
                // but with no click listener attached.
                view.setAllowAddFriend(channel != null && channel.isAddFriendAllowed());
                view.setName(contact.getName());
                view.setAvatar(contact.getAvatarUrl());
                builder.setAddFriendView(view);
                builder.create().show();
                return;
            } else {
                CustomerDialog.BottomSheetBuilder builder2 = new CustomerDialog.BottomSheetBuilder(this.liveFragment.getActivity());
                builder2.addButton(this.liveFragment.getString(R.string.menu_item_my_offseat), new ReleaseMySeatRetryListener(this, seatInfo));
                builder2.create().show();
                return;
            }
        } else if (seatInfo.b == 0) {
            CustomerDialog.BottomSheetBuilder builder3 = new CustomerDialog.BottomSheetBuilder(this.liveFragment.getActivity());
            // Take-seat is always offered when seatInfo.b is 0; the second button is unlock when
            // seatInfo.c is true and lock otherwise.
            builder3.addButton(this.liveFragment.getString(R.string.menu_item_my_onseat), new TakeSeatConfirmListener(this, index));
            if (seatInfo.c) {
                builder3.addButton(this.liveFragment.getString(R.string.menu_item_unloackseat), new UnlockSeatListener(this, index));
            } else {
                builder3.addButton(this.liveFragment.getString(R.string.menu_item_loackseat), new LockSeatListener(this, index));
            }
            builder3.create().show();
        } else {
            CustomerDialog.BottomSheetBuilder builder4 = new CustomerDialog.BottomSheetBuilder(this.liveFragment.getActivity());
            if (bCurrentUserOnTheSeat) {
                builder4.addButton(this.liveFragment.getString(R.string.menu_item_my_offseat), new ReleaseMySeatListener(this, seatInfo));
            } else if (seatOwener.getRoleLevel() <= 255) {
                builder4.addButton(this.liveFragment.getString(R.string.menu_item_other_offseat), new ReleaseOtherSeatListener(this, seatInfo));
            }
            if (!bCurrentUserOnTheSeat) {
                ConferenceSession channel2 = ChannelManager.getInstance().getCurrentChannel();
                Contact2 contact2 = MemberManager.getInstance().getOrCreateMember(seatInfo.b);
                LayoutInflater inflater2 = (LayoutInflater) this.liveFragment.getActivity().getSystemService("layout_inflater");
                DialogAddFriendView view2 = (DialogAddFriendView) inflater2.inflate(R.layout.dialog_add_friend, (ViewGroup) null);
                if (channel2 != null && channel2.isAddFriendAllowed() && !seatOwener.isSelected()) {
                    view2.setAddFriendDialogClickListener(new AddFriendListener(this, seatInfo));
                }
                view2.setAllowAddFriend(channel2 != null && channel2.isAddFriendAllowed());
                view2.setName(contact2.getName());
                view2.setAvatar(contact2.getAvatarUrl());
                builder4.setAddFriendView(view2);
                // Kick-out needs a strictly higher level: a user at 300 can kick an owner at 255,
                // but not one at 300.
                if (currentUser.getRoleLevel() > seatOwener.getRoleLevel()) {
                    builder4.addButton(this.liveFragment.getString(R.string.kick_out), new KickOutListener(this, seatInfo));
                }
                // The fragment adds any further member items for this owner to the same builder
                // before it is shown.
                this.liveFragment.addMemberMenuItems(seatOwener, builder4);
            }
            // The sheet is shown only when the builder reports content, so a click may open
            // nothing.
            if (builder4.hasContent()) {
                builder4.create().show();
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Views are matched by identity against seatAvatars; the first match opens that seat's
        // menu and stops the scan, and its index is narrowed to a byte.
        for (Integer i = 0; i.intValue() < SeatData.seatCount; i = i.intValue() + 1) {
            if (v == this.liveFragment.seatAvatars[i.intValue()]) {
                showSeatMenu(i.byteValue());
                break;
            }
        }
        // The default head view stands for seat 0.
        if (v == this.liveFragment.defaultHeadView) {
            showSeatMenu(new Integer(0).byteValue());
        }
    }
}
