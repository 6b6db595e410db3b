/*
 * Handles taps on seat avatars by finding which seat was tapped and building a bottom sheet of
 * seat actions. Each sheet button is one of the small dialog listeners, and each keeps a reference
 * to this object to reach the activity. The current user's role level selects the management menu
 * or the regular one. Within each, the seat's uid (0 for an empty seat), its locked flag and
 * whether the occupant is the current user select the entries. A regular user tapping an unlocked
 * empty seat gets no menu; the seat-on request is sent at once. Nothing happens while the activity
 * has no room.
 */
package com.yy.yyconference.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.SeatData;
import com.yy.yyconference.dialog.CustomerDialog.BottomSheetBuilder;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.session.RoomHttpSession;
import com.yy.yyconference.widget.DialogAddFriendView;

class SeatClickListener implements View.OnClickListener {

    final MeetingLiveActivity activity;

    SeatClickListener(MeetingLiveActivity activity) {
        this.activity = activity;
    }

    // Shows the actions for the seat at the given index; members of level 200 or above get the management menu.
    public void showSeatMenu(byte seatIndex) {
        if (null != activity.room) {
            // getSlot must return a non-null seat for the index, because its uid is read without a
            // check.
            SeatData seat = activity.room.getSlot(seatIndex);
            // The occupant is looked up even for an empty seat, whose uid is 0.
            Contact2 mem = MemberManager.getInstance().getOrCreateMember(seat.uid);
            Contact2 member = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid);
            boolean self = (YYConferenceApplication.mUid == mem.getId());
            if (member.getRoleLevel() >= 200) {
                //--> seat menu
                if (seat.uid == 0) {
                    BottomSheetBuilder sheet = new BottomSheetBuilder(activity);
                    sheet.addButton(activity.getString(R.string.menu_item_my_onseat),
                            new MySeatListener(this, seatIndex));
                    if (seat.locked) {
                        sheet.addButton(activity.getString(R.string.menu_item_unloackseat),
                                new UnlockSeatListener(this, seatIndex));
                    } else {
                        sheet.addButton(activity.getString(R.string.menu_item_loackseat),
                                new LockSeatListener(this, seatIndex));
                    }
                    sheet.create().show();
                } else {
                    BottomSheetBuilder sheet = new BottomSheetBuilder(activity);
                    if (self) {
                        sheet.addButton(activity.getString(R.string.menu_item_my_offseat),
                                new MyOffSeatListener(this, seat));
                    } else if (mem.getRoleLevel() <= 255) {
                        sheet.addButton(activity.getString(R.string.menu_item_other_offseat),
                                new OtherOffSeatListener(this, seat));
                    }
                    if (!self) {
                        ConferenceSession channel = ChannelManager.getInstance().getCurrentChannel();
                        Contact2 addFriend = MemberManager.getInstance().getOrCreateMember(seat.uid);
                        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE);
                        DialogAddFriendView view = (DialogAddFriendView) inflater.inflate(
                                R.layout.dialog_add_friend, null);
                        // The add-friend click is wired only when the channel allows it and the
                        // occupant is not selected. The next line still shows the allowance based
                        // on the channel alone.
                        if (null != channel &&
                                channel.isAddFriendAllowed() &&
                                !mem.isSelected()) {
                            view.setAddFriendDialogClickListener(new AddFriendListener(this, seat));
                        }
                        view.setAllowAddFriend(null != channel && channel.isAddFriendAllowed());
                        view.setName(addFriend.getName());
                        view.setAvatar(addFriend.getAvatarUrl());
                        sheet.setAddFriendView(view);
                        // Kick-out appears only for a strictly lower level; two users at level 200
                        // get no kick-out button.
                        if (member.getRoleLevel() > mem.getRoleLevel()) {
                            sheet.addButton(activity.getString(R.string.kick_out),
                                    new KickOutListener(this, seat));
                        }
                        activity.addRoleButtons(mem, sheet);
                    }
                    // The check is needed because the off-seat and kick-out buttons are both
                    // conditional.
                    if (sheet.hasContent()) {
                        sheet.create().show();
                    }
                }
                //<-- seat menu
            } else {
                // Regular users: an empty unlocked seat is requested directly for the current uid,
                // and a locked one only shows a toast.
                if (seat.uid == 0) {
                    if (!seat.locked) { //等待自己上座
                        RoomHttpSession.getInstance().turnSeatOn(activity,
                                YYConferenceApplication.mUid,
                                YYConferenceApplication.mLgTokenTS,
                                YYConferenceApplication.mLgToken,
                                activity.room.getCompanyId(),
                                activity.room.getMeetingId(),
                                seatIndex, YYConferenceApplication.mUid,
                                activity.getString(R.string.menu_item_my_onseat));
                    } else { //锁定
                        YYConferenceApplication.showToast(R.string.onseat_failed_locked);
                    }
                } else {//被哪个人占了查看资料
                    if (self) {
                        BottomSheetBuilder sheet = new BottomSheetBuilder(activity);
                        sheet.addButton(activity.getString(R.string.menu_item_my_offseat),
                                new OffSeatConfirmListener(this, seat));
                        sheet.create().show();
                    } else {
                        // For someone else's seat, the sheet holds only the profile and add-friend
                        // view, with no action buttons.
                        BottomSheetBuilder sheet = new BottomSheetBuilder(activity);
                        ConferenceSession channel = ChannelManager.getInstance().getCurrentChannel();
                        Contact2 addFriend = MemberManager.getInstance().getOrCreateMember(seat.uid);
                        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE);
                        DialogAddFriendView view = (DialogAddFriendView) inflater.inflate(
                                R.layout.dialog_add_friend, null);
                        if (null != channel &&
                                channel.isAddFriendAllowed() &&
                                !mem.isSelected()) {
                            view.setAddFriendDialogClickListener(new AddFriendFallbackListener(this, seat));
                        }
                        view.setAllowAddFriend(null != channel && channel.isAddFriendAllowed());
                        view.setName(addFriend.getName());
                        view.setAvatar(addFriend.getAvatarUrl());
                        sheet.setAddFriendView(view);
                        sheet.create().show();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Scans all seatCount avatars and compares them by reference; a view that is not a seat
        // avatar matches none and is ignored. byteValue narrows the index to the byte the menu
        // takes.
        for (Integer i = 0; i < SeatData.seatCount; ++i) {
            if (v == activity.seatAvatars[i]) {
                showSeatMenu(i.byteValue());
                break;
            }
        }
    }
}
