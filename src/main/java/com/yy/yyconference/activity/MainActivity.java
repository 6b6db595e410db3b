/*
 * Hosts the app's three main sections as fragments under one tab bar, together with a network
 * banner, a logout flow and a back-key exit. onCreate registers a connectivity receiver, sets the
 * layout and binds views. It then subscribes to YcnNetworkManager and builds the tabs; views must
 * be bound before initTabs or updateNetworkStatus touches them. A tab click maps a view id to an
 * index into parallel fragment, icon and text arrays. It shows that fragment, hides the others and
 * lets onTabSelected adjust the title bar. Two back presses within two seconds run logoutAndExit,
 * and onDestroy removes the receiver and listener registrations.
 */
package com.yy.yyconference.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.base.BaseConfActivity;
import com.yy.yyconference.data.Company;
import com.yy.yyconference.data.CompanyDetail;
import com.yy.yyconference.dialog.CustomerAlerDialog;
import com.yy.yyconference.fragment.MeFragment;
import com.yy.yyconference.fragment.MessageFragment;
import com.yy.yyconference.fragment.RoomFragment;
import com.yy.yyconference.listener.YcnNetworkListener;
import com.yy.yyconference.manager.CompanyManager;
import com.yy.yyconference.manager.KeyboardManager;
import com.yy.yyconference.manager.LoginManager;
import com.yy.yyconference.manager.YcnNetworkManager;
import com.yy.yyconference.session.CompanySession;
import com.yy.yyconference.session.MeetingSession;
import com.yy.yyconference.session.VersionCheckSession;
import com.yy.yyconference.session.ZalsaZaLiveSession;
import com.yy.yyconference.utils.DisplayUtils;
import com.yy.yyconference.utils.BitmapUtils;
import com.yy.yyconference.utils.Logger2;

import java.util.Calendar;
import java.util.Date;

/***
 * 应用的主要类，包括了会议，消息，我三个大的模，每个模块对应自己的Fragment
 */
public class MainActivity extends BaseConfActivity implements RoomFragment.FragmentCallBack {
    // 进入公会申请码
    public static final int REQUEST_CODE_INTO_COMPANY = 17;
    // 按返回键间隔
    private Date lastBackPressTime = null;
    /**
     * Two presses less than 2000 ms apart count as an exit request. For example, presses at 0 and
     * 1500 ms exit; presses at 0 and 2500 ms only show the reminder again and restart the window.
     */
    private final long exitIntervalMillis = 2000;

    @Bind(R.id.tab_room)
    RelativeLayout mTabRoom;
    @Bind(R.id.tab_message)
    RelativeLayout mTabMessage;
    @Bind(R.id.tab_me)
    RelativeLayout mTabMe;

    @Bind(R.id.imageview_room)
    ImageView mImageViewRoom;
    @Bind(R.id.imageview_message)
    ImageView mImageViewMessage;
    @Bind(R.id.imageview_me)
    ImageView mImageViewMe;

    @Bind(R.id.textview_room)
    TextView mTextViewRoom;
    @Bind(R.id.textview_message)
    TextView mTextViewMessage;
    @Bind(R.id.textview_me)
    TextView mTextViewMe;

    @Bind(R.id.contacts_bubble)
    TextView mRoomBubble;
    @Bind(R.id.message_bubble)
    TextView mMessageBubble;
    @Bind(R.id.me_bubble)
    TextView mMeBubble;

    @Bind(R.id.btn_create_company)
    ImageView mImageViewCreateCompany;
    @Bind(R.id.btn_room_more)
    ImageView mBtnRoomMore;
    @Bind(R.id.btn_contact)
    ImageView mBtnContact;

    @Bind(R.id.btn_back)
    ImageView mBtnBackImgView;
    @Bind(R.id.btn_search)
    ImageView mBtnSearchImgView;

    @Bind(R.id.tv_network_status)
    TextView mTvNetworkStatus;

    //三个大的模块包括
    private MessageFragment messageFragment = null;
    /**
     * Created once in initTabs; the same instances sit in the fragments array, so index 0, 1, 2
     * means room, message, me in every array.
     */
    private RoomFragment roomFragment = null;
    private MeFragment meFragment = null;

    // 标题
    ImageView[] tabIcons = null;
    TextView[] tabTexts = null;
    Fragment[] fragments = null;
    /**
     * Index of the visible tab. It starts at 0 because initTabs shows the room fragment first, and
     * the click handler reads it to know which icon to deselect.
     */
    int currentTab = 0;

    /**
     * Kept so onDestroy can remove the exact listener that was added; the null check there covers
     * the case where initNetworkListener never ran.
     */
    private YcnNetworkManager networkManager = null;

    @Override
    public MainActivity getActivity() {
        return this;
    }

    /**
     * Any connectivity broadcast just rereads the current state rather than parsing the intent
     * extras.
     */
    BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNetworkStatus();
        }
    };

    /**
     * Shows the banner only while DisplayUtils reports no connection. It is called from the
     * broadcast, from every network listener callback and from onResume, so the banner matches the
     * state whenever the screen comes back.
     */
    public void updateNetworkStatus() {
        if (DisplayUtils.isNetworkConnected()) {
            Logger2.error("connectionReceiver connected.");
            mTvNetworkStatus.setVisibility(View.GONE);
        } else {
            Logger2.error("connectionReceiver disconnected.");
            mTvNetworkStatus.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectionReceiver, intentFilter);

        setContentView(R.layout.activity_main);

        // Fills the @Bind fields. It has to follow setContentView, because the lookups search the
        // content view, and precede initTabs, which dereferences those fields.
        ButterKnife.bind(this);

        initNetworkListener();
        initTabs();

        // 检查应用版本
        VersionCheckSession.checkVersion(this, YYConferenceApplication.getAppVersion(), false);

        Logger2.debug("onCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        YYConferenceApplication.clearNotification();

        // 更新下网络状态栏
        updateNetworkStatus();

        Logger2.debug("onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger2.debug("onStop");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger2.debug("onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger2.debug("onDestroy");

        if (connectionReceiver != null) {
            unregisterReceiver(connectionReceiver);
        }

        if (networkManager != null) {
            networkManager.removeListener(networkListener);
        }

        // Released on each destroy, after the receiver and network listener have been removed.
        ZalsaZaLiveSession.getInstance().release();
    }

    private void initNetworkListener() {
        networkManager = YcnNetworkManager.getInstance();

        //开始监听网络情况
        networkManager.addListener(networkListener);
    }

    /**
     * The order of the three arrays fixes the tab indexes that the click handler and getFragment
     * rely on: 0 room, 1 message, 2 me.
     */
    private void initTabs() {

        mTabRoom.setOnClickListener(tabClickListener);
        mTabMessage.setOnClickListener(tabClickListener);
        mTabMe.setOnClickListener(tabClickListener);

        tabIcons = new ImageView[]{mImageViewRoom, mImageViewMessage, mImageViewMe};
        tabTexts = new TextView[]{mTextViewRoom, mTextViewMessage, mTextViewMe};

        roomFragment = new RoomFragment();
        messageFragment = new MessageFragment();
        meFragment = new MeFragment();

        mMessageBubble.setBackground(BitmapUtils.createBubbleDrawable(getResources(), mMessageBubble));

        // All three fragments are added to mainLayout in one transaction, and only the room
        // fragment is shown. Later switches toggle visibility instead of replacing fragments, so a
        // hidden fragment stays attached.
        fragments = new Fragment[]{roomFragment, messageFragment, meFragment};

        getSupportFragmentManager().beginTransaction().add(R.id.mainLayout, roomFragment)
                .show(roomFragment).add(R.id.mainLayout, messageFragment).hide(messageFragment)
                .add(R.id.mainLayout, meFragment).hide(meFragment)
                .commit();

        // Marks tab 0 as selected to match the initial currentTab; here only the first tab's text
        // gets the selected colour.
        tabIcons[0].setSelected(true);
        tabTexts[0].setTextColor(getResources().getColor(R.color.main_tab_text_color_selected));
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An id other than the three tabs leaves index at -1, and a click on the tab already
            // shown returns early. Neither case runs a transaction or a refresh.
            int oldIndex = -1;
            int index = -1;
            switch (v.getId()) {
                case R.id.tab_room:
                    index = 0;
                    break;

                case R.id.tab_message:
                    index = 1;
                    break;

                case R.id.tab_me:
                    index = 2;
                    break;
            }

            if (index == -1 || index == currentTab) {
                return;
            }

            // oldIndex is saved before currentTab changes so the previous icon can be deselected
            // below; for example, going from message to me gives oldIndex 1 and currentTab 2.
            oldIndex = currentTab;
            currentTab = index;

            // Commits one transaction per fragment, hiding each index except currentTab and
            // showing that one.
            for (int i = 0; i < fragments.length; i++) {
                if (i != currentTab) {
                    getSupportFragmentManager().beginTransaction()
                            .hide(fragments[i]).commit();
                } else {
                    getSupportFragmentManager().beginTransaction()
                            .show(fragments[i]).commit();
                }
            }

            tabIcons[oldIndex].setSelected(false);
            tabIcons[index].setSelected(true);

            onTabSelected(index);
        }
    };

    /**
     * No bounds check: a position outside 0 to 2 throws ArrayIndexOutOfBoundsException, and a call
     * before initTabs hits a null array.
     */
    public Fragment getFragment(int position) {
        return fragments[position];
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * All four connection states lead to the same banner refresh, which asks DisplayUtils for the
     * state instead of using the event kind.
     */
    private YcnNetworkListener networkListener = new YcnNetworkListener() {
        @Override
        public void onConnected() {
            Logger2.debug("网络连接状态改变:CONNECTED");
            updateNetworkStatus();
        }

        @Override
        public void onDisconnected() {
            Logger2.debug("网络连接状态改变:DISCONNECTED");
            updateNetworkStatus();
        }

        @Override
        public void onAway() {
            Logger2.debug("网络连接状态改变:AWAY");
            updateNetworkStatus();
        }

        @Override
        public void onNetworkFailure() {
            Logger2.debug("网络连接状态改变:NETWORK_FAILURE");
            updateNetworkStatus();
        }
    };

    /**
     * Leaves the meeting, using the detail's meeting id, before exiting the company and logging
     * out.
     */
    final void logout(Company company, CompanyDetail companyDetail) {
        MeetingSession.getInstance().leaveMeeting(companyDetail.getMeetingId());

        // 退出公会发送下线通知
        CompanySession.getInstance().exitCompany(company.getCompanyId());

        Logger2.info("logout by yourselft");
        LoginManager.getInstance().logout(false, false);
    }

    /***
     * 注销并且退出
     */
    public void logoutAndExit() {
        // With no selected company, only the logout and the superclass back action run.
        final Company company = CompanyManager.getInstance().getSelectedCompany();
        if (company != null) {
            final CompanyDetail companyDetail = company.getCompanyDetail();

            // 会议中退出公会需先确认
            if (companyDetail != null && companyDetail.isInMeeting()) {
                // Returns right after showing the dialog; the logout then waits for the confirm
                // button and goes through logout().
                CustomerAlerDialog.showTwoBtnAlerDialog(this,
                        getString(R.string.exit_company_but_in_meeting), new CustomerAlerDialog.OnConfirmBtnClickListener() {
                            @Override
                            public void onBtnClick() {
                                logout(company, companyDetail);
                            }
                        });
                return;
            } else {
                CompanySession.getInstance().exitCompany(company.getCompanyId());
            }
        }

        Logger2.info("logout by yourselft");
        LoginManager.getInstance().logout(false, false);
        // Calls the superclass back handling directly, bypassing this class's two-press check, so
        // the activity leaves.
        super.onBackPressed();
    }

    /**
     * lastBackPressTime starts null, so the first press can never exit. A press outside the window
     * only records its time and shows the reminder.
     */
    @Override
    public void onBackPressed() {
        // 两次返回退出应用
        if (lastBackPressTime != null && (Calendar.getInstance().getTime().getTime() - lastBackPressTime.getTime()) < exitIntervalMillis) {
            logoutAndExit();
        } else {
            YYConferenceApplication.showToast(getString(R.string.back_key_main_acitivty_reminder));
            lastBackPressTime = Calendar.getInstance().getTime();
        }
        Logger2.debug("onBackPressed");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hides the soft keyboard on ACTION_DOWN for touches that reach the activity; returning
        // false leaves the event unconsumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardManager.hideKeyboard(this);
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_CANCELED return from the company-entry request is handled. The room tab is
        // selected first. A CompanyID extra other than -1 then either resets the room views, if it
        // equals the selected company, or enters that company. A missing extra reads as -1 and
        // changes nothing further.
        super.onActivityResult(requestCode, resultCode, data);
        //加入公会的返回
        if (REQUEST_CODE_INTO_COMPANY == requestCode && resultCode == RESULT_CANCELED) {
            mTabRoom.performClick();
            if (data != null) {
                int companyId = data.getIntExtra("CompanyID", -1);
                if (companyId != -1) {
                    int selectCompanyId = CompanyManager.getInstance().getSelectedCompanyId();
                    if (selectCompanyId == companyId) {
                        roomFragment.resetViews();
                    } else {
                        YYConferenceApplication.intoCompany(this, companyId, false);
                    }
                }
            }
        }
    }

    // 根据对应的Tab选项，改变标题状态栏
    final void onTabSelected(int index) {
        // Each index hides the title-bar buttons that belong to other tabs and asks its own
        // fragment to refresh; an index outside 0 to 2 changes nothing.
        if (index == 0) {
            mBtnContact.setVisibility(View.GONE);

            roomFragment.refresh();

        } else if (index == 1) {
            mBtnBackImgView.setVisibility(View.GONE);
            mBtnSearchImgView.setVisibility(View.GONE);

            mImageViewCreateCompany.setVisibility(View.GONE);
            mBtnRoomMore.setVisibility(View.GONE);

            messageFragment.refreshView();

        } else if (index == 2) {
            mBtnBackImgView.setVisibility(View.GONE);
            mBtnSearchImgView.setVisibility(View.GONE);

            mImageViewCreateCompany.setVisibility(View.GONE);
            mBtnRoomMore.setVisibility(View.GONE);
            mBtnContact.setVisibility(View.GONE);

            meFragment.refreshTitleBar();
        }
    }
}
