/*
 * Shows the pending new-buddy requests in a swipe-menu list, marks them all read and asks
 * BuddyManager to reload them when opened. Auto-accept is switched on for the lifetime of the
 * screen and off again in onDestroy. onDestroy also removes the buddy-summary and user-info
 * listeners that initViews adds. Pull-to-refresh, item clicks and long clicks are delegated to
 * separate listener classes, each given this activity.
 */
package com.yy.yyconference.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.yy.yyconference.R;
import com.yy.yyconference.adapter.NewBuddyAdapter;
import com.yy.yyconference.base.BaseConfActivity;
import com.yy.yyconference.data.NotifyMessage;
import com.yy.yyconference.listener.ActionCallback;
import com.yy.yyconference.manager.BuddyManager;
import com.yy.yyconference.session.UserHttpSession;
import com.yy.yyconference.utils.Logger2;
import com.yy.yyconference.widget.PtrYYLogoHeaderFramelayout;
import com.yy.yyconference.widget.swipemenulistview.SwipeMenuListView;

public class NewBuddyActivity extends BaseConfActivity {

    NewBuddyAdapter buddyAdapter;
    SwipeMenuListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turned on before any view or listener is set up and only turned off in onDestroy, so it
        // covers the whole time the screen exists.
        BuddyManager.getInstance().setAutoAccept(true);
        setContentView(R.layout.activity_new_buddy);
        initViews();
    }


    /**
     * Public with a single View parameter, the signature an XML onClick attribute requires.
     */
    public void onBack(View view) {
        finish();
    }

    private void initViews() {
        listView = (SwipeMenuListView) findViewById(R.id.new_buudy_msg_listview);
        // clickListener and the other listener fields are initialised in the constructor, so they
        // are non-null here even though they are declared further down.
        buddyAdapter = new NewBuddyAdapter(listView, BuddyManager.getInstance().getNewBuddies(), clickListener);
        listView.setAdapter(buddyAdapter);
        listView.setOnItemLongClickListener(longClickListener);
        BuddyManager.getInstance().addSummaryListener(buddyListener);
        UserHttpSession.getInstance().addListener(userListener);
        refreshLayout = (PtrYYLogoHeaderFramelayout) findViewById(R.id.swipe_container);
        refreshLayout.setPtrHandler(new NewBuddyRefreshListener(this));
        // 设置为已读
        ContentValues values = new ContentValues();
        values.put("read", "1");
        BuddyManager.getInstance().updateNewBuddyAsync(new NotifyMessage(), true, values);
        // The reload is requested only after the read-flag update for all new buddies has been
        // issued.
        BuddyManager.getInstance().refreshNewBuddies(true);
    }

    private ActionCallback buddyListener = new NewBuddyDataChangeListener(this);

    PtrYYLogoHeaderFramelayout refreshLayout;

    View.OnClickListener clickListener = new NewBuddyItemClickListener(this);

    private AdapterView.OnItemLongClickListener longClickListener = new NewBuddyItemLongClickListener(this);

    @Override
    public void onResume() {
        super.onResume();
        Logger2.log("onResume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BuddyManager.getInstance().setAutoAccept(false);
        BuddyManager.getInstance().removeSummaryListener(buddyListener);
        UserHttpSession.getInstance().removeListener(userListener);
    }

    /**
     * 用户信息结果回调
     */
    private UserHttpSession.UserListener userListener = new NewBuddyLoadCallback(this);
}
