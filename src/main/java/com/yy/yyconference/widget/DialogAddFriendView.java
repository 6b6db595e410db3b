/*
 * onFinishInflate looks up the avatar, name and button children by id, and every setter and getBtn
 * relies on those fields, so use them only after inflation has finished. The avatar is fetched
 * through the shared Universal Image Loader instance with the application's simple display
 * options. The dialog click listener is only stored and handed back by its getter; nothing in this
 * view calls it.
 */
package com.yy.yyconference.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;

/**
 * Header of a member bottom sheet (root of dialog_add_friend): avatar, name and an add-friend
 * button; the sheet wires the button to the listener set here.
 */
public class DialogAddFriendView extends LinearLayout {

    private RoundImageView avatarView;
    private TextView nameView;
    private Button addFriendBtn;
    private DialogInterface.OnClickListener addFriendDialogClickListener;

    public DialogAddFriendView(Context context) {
        super(context);
    }

    public DialogAddFriendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatarView = (RoundImageView) findViewById(R.id.add_friend_avatar);
        nameView = (TextView) findViewById(R.id.add_friend_name);
        addFriendBtn = (Button) findViewById(R.id.add_friend_btn);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setAvatar(String url) {
        ImageLoader.getInstance().displayImage(url, avatarView, YYConferenceApplication.getSimpleOptions());
    }

    /**
     * The add-friend button is shown only when adding is allowed.
     */
    public void setAllowAddFriend(boolean allow) {
        // GONE rather than INVISIBLE, so the button's space goes back to the other children of the
        // row.
        addFriendBtn.setVisibility(allow ? View.VISIBLE : View.GONE);
    }

    public Button getAddFriendBtn() {
        return addFriendBtn;
    }

    public DialogInterface.OnClickListener getAddFriendDialogClickListener() {
        return addFriendDialogClickListener;
    }

    public void setAddFriendDialogClickListener(DialogInterface.OnClickListener listener) {
        this.addFriendDialogClickListener = listener;
    }
}
