/*
 * Shows the conversation list. The adapter is built over the message list from
 * ConferenceMsgManager, and helper listener objects, each given this fragment, pass clicks, long
 * clicks, swipe-menu actions, pull-to-refresh and manager callbacks back to it. Manager listeners
 * are registered in onActivityCreated and removed in onDestroy, and onDestroy uses the manager
 * references that only onActivityCreated assigns. onMessageClick opens a chat screen for an IM
 * conversation or the new-buddy screen, and onMessageLongClick deletes an IM conversation.
 */
package com.yy.yyconference.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.activity.ChatActivity;
import com.yy.yyconference.activity.NewBuddyActivity;
import com.yy.yyconference.adapter.ConversationAdapter;
import com.yy.yyconference.data.BaseConferenceMsg;
import com.yy.yyconference.data.ChatConversation;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.listener.ActionCallback;
import com.yy.yyconference.listener.DismissListener;
import com.yy.yyconference.listener.IndexListener;
import com.yy.yyconference.listener.SelectListener;
import com.yy.yyconference.manager.BuddyManager;
import com.yy.yyconference.manager.ConferenceMsgManager;
import com.yy.yyconference.manager.IMConversationManager;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.session.UserHttpSession;
import com.yy.yyconference.utils.Logger2;
import com.yy.yyconference.widget.PtrYYLogoHeaderFramelayout;
import com.yy.yyconference.widget.swipemenulistview.SwipeMenuListView;

public class MessageFragment extends Fragment {

    /**
     * Assigned in onActivityCreated; null before that, so initSwipeMenu and anything reading the
     * list must run after it.
     */
    SwipeMenuListView msgListView = null;
    //swipe menu

    IMConversationManager chatManager = null;
    /**
     * Assigned in onActivityCreated and set back to null in onDestroy, after its summary listener
     * has been removed.
     */
    private BuddyManager conferenceManager = null;
    /**
     * Package-private, like several fields here, so other classes in this package can reach it;
     * built over ConferenceMsgManager's message list.
     */
    ConversationAdapter msgAdapter = null;
    private ImageView logoView = null;
    private ImageButton drawerButton = null;
    PtrYYLogoHeaderFramelayout refreshLayout;
    /**
     * Stays null when the hosting context does not implement SelectListener.
     */
    SelectListener activityListener;

    /**
     * Each listener below is built with this fragment so its callbacks can call back into it; this
     * one is handed to the adapter rather than set on a view here.
     */
    private View.OnClickListener itemClickListener = new MessageNewBuddyClickListener(this);

    private View.OnClickListener toolbarClickListener = new MessageToolbarClickListener(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new MessageItemLongClickListener(this);
    /**
     * These four instances are added to the managers in onActivityCreated and removed by the same
     * reference in onDestroy, so they must not be replaced between those calls.
     */
    private DismissListener msgListener = new MessageConferenceListener(this);
    private IndexListener buddyListener = new MessageMsgListener(this);
    private ActionCallback chatListener = new MessageListener(this);
    private UserHttpSession.UserListener sessionListener = new MessageHttpCallback(this);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SelectListener) {
            activityListener = (SelectListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        View title = view.findViewById(R.id.drawer_button);
        // The drawer button and the contact button share one listener instance; the drawer
        // button's listener is replaced later in onActivityCreated.
        title.setOnClickListener(toolbarClickListener);
        View addBtn = view.findViewById(R.id.contact_btn);
        addBtn.setOnClickListener(toolbarClickListener);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resets the application-wide "new_msg" value to 0 each time the list is set up.
        YYConferenceApplication.set("new_msg", 0);
        chatManager = IMConversationManager.getInstance();
        conferenceManager = BuddyManager.getInstance();
        // Listeners are registered before the refresh requests below, so results those requests
        // report through these listeners reach this fragment.
        chatManager.addConversationListener(msgListener);
        chatManager.addUnreadListener(buddyListener);
        UserHttpSession.getInstance().addListener(sessionListener);
        conferenceManager.addSummaryListener(chatListener);
        // getView() is non-null here because onActivityCreated runs after onCreateView has
        // returned the inflated view.
        msgListView = (SwipeMenuListView) getView().findViewById(R.id.msg_listview);
        msgAdapter = new ConversationAdapter(getActivity(), ConferenceMsgManager.getInstance().getMessages(), itemClickListener);
        msgListView.setAdapter(msgAdapter);
        msgListView.setOnItemLongClickListener(itemLongClickListener);
        msgListView.setOnItemClickListener(new MessageItemClickListener(this));
        // Needs msgListView to be assigned, so it must stay after the findViewById above.
        initSwipeMenu();
        // These three calls start refreshes of the unread count, new-buddy requests and the buddy
        // list; any results come back through the listeners registered above.
        chatManager.updateUnreadCount(true);
        conferenceManager.queryNewBuddiesAsync();
        // A different BuddyManager from the imported one, so it is written with its full package
        // name.
        com.yy.yyconference.session.BuddyManager.getInstance().fetchBuddyList();
        refreshLayout = (PtrYYLogoHeaderFramelayout) getView().findViewById(R.id.swipe_container);
        refreshLayout.setPtrHandler(new MessageRefreshHandler(this));
        drawerButton = (ImageButton) getView().findViewById(R.id.drawer_button);
        // A View holds only one click listener, so this replaces the toolbarClickListener set on
        // the same drawer_button view in onCreateView.
        drawerButton.setOnClickListener(new MessageDrawerClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.debug("onResume");
    }

    /**
     * The creator supplies the swipe menu for each row and the item listener handles taps on it;
     * both are given this fragment.
     */
    private void initSwipeMenu() {
        // step 1. create a MenuCreator
        MessageSwipeMenuCreator creator = new MessageSwipeMenuCreator(this);
        // set creator
        msgListView.setMenuCreator(creator);
        // step 2. listener item click event
        msgListView.setOnMenuItemClickListener(new MessageSwipeMenuItemListener(this));
    }



    /**
     * Works on views owned by the activity, so it must be called while the fragment is attached;
     * it also clears the conversation manager's mark-read flag.
     */
    public void showChatRoomTitle() {
        logoView.setVisibility(View.VISIBLE);
        ((TextView) getActivity().findViewById(R.id.textview_company_title)).setVisibility(View.GONE);
        ((TextView) getActivity().findViewById(R.id.title_textView)).setText(getString(R.string.chat_room));
        getActivity().findViewById(R.id.divide).setVisibility(View.VISIBLE);
        IMConversationManager.getInstance().setMarkRead(false);
    }

    /**
     * Chooses by message type: the IM_MSG branch casts to ChatConversation, so any message with
     * that type must be a ChatConversation; SYSTEM_MSG and any other type do nothing.
     */
    final void onMessageClick(BaseConferenceMsg msg) {
        if (msg.getType() == BaseConferenceMsg.MsgType.IM_MSG) {
            ChatConversation imMsg = (ChatConversation) msg;
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            // The member record is looked up by the peer id, and the extras below carry that id
            // with the member's name, avatar URL and the peer's contact type.
            Contact2 member = MemberManager.getInstance().getOrCreateMember(imMsg.getPeer().getId());
            intent.putExtra("uId", imMsg.getPeer().getId());
            intent.putExtra("nickName", member.getName());
            intent.putExtra("url", member.getAvatarUrl());
            intent.putExtra("chatType", imMsg.getPeer().getContactType());
            getActivity().startActivity(intent);
        } else if (msg.getType() == BaseConferenceMsg.MsgType.NEW_BUDDY_MSG) {
            getActivity().startActivity(new Intent(getActivity(), NewBuddyActivity.class));
        } else if (msg.getType() == BaseConferenceMsg.MsgType.SYSTEM_MSG) {
        }
    }

    /**
     * Only IM conversations react: they are deleted through the conversation manager with a null
     * callback, and the other types do nothing.
     */
    final void onMessageLongClick(BaseConferenceMsg msg, int position) {
        if (msg.getType() == BaseConferenceMsg.MsgType.IM_MSG) {
            ChatConversation imMsg = (ChatConversation) msg;
            chatManager.deleteConversation(imMsg, null);
        } else if (msg.getType() == BaseConferenceMsg.MsgType.NEW_BUDDY_MSG) {

        } else if (msg.getType() == BaseConferenceMsg.MsgType.SYSTEM_MSG) {

        }
    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onDestroy()
    {
        // Listeners come off the same managers they were added to before the references are
        // cleared; this needs onActivityCreated to have run, or chatManager is still null.
        Logger2.info("zhangsan");
        chatManager.removeUnreadListener(buddyListener);
        chatManager.removeConversationListener(msgListener);
        conferenceManager.removeSummaryListener(chatListener);
        UserHttpSession.getInstance().removeListener(sessionListener);
        // After this, methods that use chatManager, such as onMessageLongClick, would throw a
        // NullPointerException if called.
        chatManager = null;
        chatListener = null;
        conferenceManager = null;
        super.onDestroy();
    }
}
