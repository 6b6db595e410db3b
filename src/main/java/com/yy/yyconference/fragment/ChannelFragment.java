/*
 * Runs the company screen: a title bar with a popup list of companies to switch to, a two-tab
 * pager of meeting rooms and members, and a fallback selection list shown when no company is
 * current. onCreateView binds the views, builds the popup and pager, then picks a starting company
 * and asks ChannelHttpSession to refresh it. The session and cloud-broadcast callbacks are fields
 * registered in onAttach and removed, with the room callback, in onDestroy. updateChannelUI and
 * resetChannelUI flip the screen between the selected-company state and the choose-a-company
 * state. clearForChannelSwitch empties the tabs behind a progress dialog, and results from the
 * search, create and info screens trigger refreshes or host callbacks.
 */
package com.yy.yyconference.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.activity.ChannelInfoActivity;
import com.yy.yyconference.activity.CreateChannelActivity;
import com.yy.yyconference.activity.SearchChannelActivity;
import com.yy.yyconference.adapter.CompanyInfoPageFragmentAdapter;
import com.yy.yyconference.adapter.MyCompanyListAdapter;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.data.RecentCompanyList;
import com.yy.yyconference.dialog.CustomerProgressDialog;
import com.yy.yyconference.fragment.company.ChannelMeetingFragment;
import com.yy.yyconference.fragment.company.ChannelMemberFragment;
import com.yy.yyconference.listener.SelectListener;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.session.ChannelCloudBroadcast;
import com.yy.yyconference.session.ChannelHttpSession;
import com.yy.yyconference.session.RoomHttpSession;
import com.yy.yyconference.utils.Logger2;
import com.yy.yyconference.utils.StringUtils;
import com.yy.yyconference.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * The host activity is reached through SelectListener for the drawer button and ChannelCallback
 * for company-count changes, both picked up in onAttach. If it implements neither, those clicks
 * and notifications are skipped.
 */
public class ChannelFragment extends Fragment implements View.OnClickListener {
    @Bind(R.id.channel_title_layout)
    RelativeLayout mTitleViewLayout;
    @Bind(R.id.channel_title_textView)
    TextView mChannelTitle;
    @Bind(R.id.btn_pop_channel)
    ImageButton mBtnPopChannel;
    @Bind(R.id.title_bar_layout)
    RelativeLayout mTitleBarLayout;
    @Bind(R.id.btn_channel_menu)
    ImageButton mBtnChannelMenu;
    @Bind(R.id.btn_drawer_show)
    ImageButton mBtnDrawerShow;
    @Bind(R.id.layout_channel_view_pager)
    RelativeLayout mLayoutChannelView;
    @Bind(R.id.fragment_channel_select_meeting_list)
    ListView mListSelectChannel;
    /**
     * One adapter backs both the popup list and mListSelectChannel, so each setData call refreshes
     * both lists at once.
     */
    MyCompanyListAdapter channelAdapter;
    /**
     * Reloaded by loadCurrentChannel and refreshChannelList; the recent list holds ids as strings,
     * which loadCurrentChannel parses with Integer.valueOf.
     */
    private List<Integer> channelIds = null;
    private List<String> recentChannelIds = null;
    /**
     * Built in initChannelPopup during onCreateView. onClick checks it for null, but
     * resetChannelUI dismisses it directly, so that method must run only after the view exists.
     */
    PopupWindow popupWindow;
    /**
     * Created by the first showProgress call and reused after that; onDestroy drops the reference.
     */
    private CustomerProgressDialog progressDialog = null;
    private ViewPager viewPager;
    protected PagerSlidingTabStrip tabStrip;
    protected CompanyInfoPageFragmentAdapter pagerAdapter;
    private SelectListener drawerListener;
    private ChannelCallback callback;
    /**
     * Arrow rotations built in initChannelPopup; onClick plays the up rotation when it shows the
     * popup.
     */
    private RotateAnimation rotateUpAnimation;
    RotateAnimation rotateDownAnimation;

    /**
     * Each listener gets this fragment so it can call back into it. Holding them in fields means
     * the instance passed to removeListener in onDestroy is the same one added in onAttach.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ChannelItemClickListener(this);

    private ChannelHttpSession.EmptyChannelListener channelSessionListener = new ChannelHttpCallback(this);
    private RoomHttpSession.RoomListenerAdapter roomSessionListener = new ChannelRoomCallback(this);
    private ChannelCloudBroadcast.Listener cloudBroadcastListener = new ChannelBroadcastCallback(this);

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult, one per
     * launched screen so their results can be told apart.
     */
    public static final int REQUEST_SEARCH_CHANNEL = 16;
    public static final int REQUEST_CREATE_CHANNEL = 17;
    public static final int REQUEST_CHANNEL_INFO = 18;
    public static final int REQUEST_CODE_RESERVED = 19;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_drawer_show:
                if (drawerListener != null) {
                    drawerListener.onSelect();
                }
                break;
            // The title layout gets clicks only after updateChannelUI makes this fragment its
            // listener, and resetChannelUI removes it again. So this branch runs only while a
            // company is shown. Each click toggles the popup and, whether opening or closing,
            // requests both the recent company info and the company list again.
            case R.id.channel_title_layout:
                Logger2.debug("btn_pop_channel");
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        popupWindow.showAsDropDown(mTitleBarLayout);
                        //展开向上箭头旋转动画
                        mBtnPopChannel.startAnimation(rotateUpAnimation);
                    }
                }
                //请求最近公司列表
                ChannelHttpSession.getInstance().getRecentCompanyInfo(getActivity(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken);
                ChannelHttpSession.getInstance().getMyCompanyList(getActivity(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, false);
                break;
            case R.id.btn_channel_menu:
                startChannelInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Fills the shared adapter from member ids and recent ids, inflates the popup list and
     * prepares both arrow rotations. It touches mListSelectChannel, so it must run after
     * ButterKnife.bind.
     */
    private void initChannelPopup() {
        ArrayList<Integer> recentCompanies = RecentCompanyList.getInstance().getRecentCompanyIds();
        channelAdapter = new MyCompanyListAdapter();
        channelAdapter.setData(ChannelManager.getInstance().getMemberChannelIds(), recentCompanies);
        View view = getActivity().getLayoutInflater().inflate(R.layout.selecet_channel_popup, null);
        ListView channelList = (ListView) view.findViewById(R.id.channel_list);
        channelList.setOnItemClickListener(itemClickListener);
        channelList.setAdapter(channelAdapter);
        // The fallback list shares the popup's click listener and adapter, so picking a company
        // there takes the same path as picking it in the popup.
        mListSelectChannel.setOnItemClickListener(itemClickListener);
        mListSelectChannel.setAdapter(channelAdapter);
        // Focusable true lets the popup take focus, so a back press or an outside tap can close
        // it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // PopupWindow needs a background drawable to dismiss on outside touches; a BitmapDrawable
        // with a null bitmap supplies one that draws nothing.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setOnDismissListener(new ChannelPopupDismissListener(this));
        // Rotates from 0 to -180 degrees around the view's own centre (0.5 of its width and
        // height) over 250 ms. setFillAfter keeps the arrow at -180 afterwards instead of snapping
        // back.
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setInterpolator(new LinearInterpolator());
        rotateUpAnimation.setDuration(250);
        rotateUpAnimation.setFillAfter(true);
        // Mirror of the up rotation, from -180 back to 0 degrees, so played after it the arrow
        // returns to where it started.
        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());
        rotateDownAnimation.setDuration(250);
        rotateDownAnimation.setFillAfter(true);
    }


    /**
     * The tab order set here fixes the positions that resetChannelUI and clearForChannelSwitch
     * cast. Index 0 must be the ChannelMeetingFragment tab and index 1 the ChannelMemberFragment
     * tab.
     */
    private void initViewPager(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        // A limit of 2 keeps pages up to two positions from the current one alive, so with these
        // two tabs neither page's fragment is dropped when swiping.
        viewPager.setOffscreenPageLimit(2);

        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pager_tabstrip);
        pagerAdapter = new CompanyInfoPageFragmentAdapter(getChildFragmentManager(), tabStrip, viewPager);
        viewPager.addOnPageChangeListener(new ChannelPageChangeListener(this));
        // Only the first two entries are read as tab titles; the array needs at least two items or
        // this throws ArrayIndexOutOfBoundsException.
        String[] channelTitles = getResources().getStringArray(R.array.companyinfo_viewpage_arrays);
        pagerAdapter.addTab(channelTitles[0], "meeting_room",
                ChannelMeetingFragment.class, createCompanyInfoArgs("meeting_room"));
        pagerAdapter.addTab(channelTitles[1], "company_member",
                ChannelMemberFragment.class, createCompanyInfoArgs("company_member"));
    }

    /**
     * Order matters: the views are bound first, then the popup and the pager that depend on them
     * are built, and loadCurrentChannel runs last. The title click listener is not set here;
     * updateChannelUI sets it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger2.info("onCreateView");
        View root = inflater.inflate(R.layout.fragment_channel, container, false);
        ButterKnife.bind(this, root);
        mBtnChannelMenu.setOnClickListener(this);
        mBtnDrawerShow.setOnClickListener(this);
        initChannelPopup();
        initViewPager(root);
        loadCurrentChannel();
        return root;
    }

    /**
     * Picks the starting company: the first recent id wins, else the first member id, else none.
     * For example, recent ["42"] gives 42 and also requests recent company info. Recent empty with
     * members [7, 9] gives 7. Both empty leaves -1, and no refresh is sent.
     */
    private void loadCurrentChannel() {
        recentChannelIds = RecentCompanyList.getInstance().loadRecentCompanies();
        channelIds = ChannelManager.getInstance().getMemberChannelIds();
        // -1 stands for no company chosen; both later checks test for it.
        int currentChannelId = -1;
        if (recentChannelIds != null && recentChannelIds.size() > 0) {
            //应当从历史记录中获取公司id
            currentChannelId = Integer.valueOf(recentChannelIds.get(0));
            ChannelManager.getInstance().getChannel(currentChannelId);
            //更新公司列表和当前公司信息
            ChannelHttpSession.getInstance().getRecentCompanyInfo(getActivity(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken);
        }
        if (currentChannelId == -1 && channelIds != null && channelIds.size() > 0) {
            currentChannelId = channelIds.get(0);
        }
        Logger2.info("onCreateView currentChannelId id " + currentChannelId);
        if (currentChannelId != -1) {
            ChannelHttpSession.getInstance().refreshCompany(getActivity(), currentChannelId, true);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger2.info("onDestroyView");
    }

    /**
     * Runs before onCreateView, so the host interfaces and both session listeners are in place
     * before loadCurrentChannel sends its first request.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SelectListener) {
            drawerListener = (SelectListener) context;
        }
        if (context instanceof ChannelCallback) {
            callback = (ChannelCallback) context;
        }

        ChannelHttpSession.getInstance().addListener(channelSessionListener);
        ChannelCloudBroadcast.getInstance().addListener(cloudBroadcastListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Undoes the registrations made in onAttach, so the sessions stop reaching this fragment once
     * it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RoomHttpSession.getInstance().removeRoomListener(roomSessionListener);
        ChannelHttpSession.getInstance().removeListener(channelSessionListener);
        ChannelCloudBroadcast.getInstance().removeListener(cloudBroadcastListener);
        progressDialog = null;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The value stored under BUNDLE_COMPANYINFO is the tab tag passed in, "meeting_room" or
     * "company_member", not a numeric id.
     */
    private Bundle createCompanyInfoArgs(String companyId) {
        Bundle args = new Bundle();
        args.putString("BUNDLE_COMPANYINFO", companyId);
        return args;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * The fragment itself starts the screen for a result, so the result returns to this fragment's
     * onActivityResult under REQUEST_SEARCH_CHANNEL.
     */
    public void startSearchChannel() {
        Intent intent =
                new Intent(getActivity(), SearchChannelActivity.class);
        startActivityForResult(intent, REQUEST_SEARCH_CHANNEL);
    }


    public void startCreateChannel() {
        Intent intent =
                new Intent(getActivity(), CreateChannelActivity.class);
        startActivityForResult(intent, REQUEST_CREATE_CHANNEL);
    }

    /**
     * Reached from the menu button; result code 0 from this screen makes onActivityResult reload
     * the company lists.
     */
    public void startChannelInfo() {
        Intent intent = new Intent(getActivity(), ChannelInfoActivity.class);
        startActivityForResult(intent, REQUEST_CHANNEL_INFO);
    }

    /**
     * Search and create both notify the host with 1 and refresh the returned company. They differ
     * in the result code they accept (100 vs 101), the extra key ("ChannelID" vs "CHANNELID") and
     * the refresh flag (false vs true).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SEARCH_CHANNEL:
                if (resultCode == 100 && data != null) {
                    int channelId = data.getIntExtra("ChannelID", -1);
                    if (channelId != -1) {
                        if (callback != null) {
                            callback.onChannelStateChanged(1);
                        }
                        int currentId = ChannelManager.getInstance().getCurrentChannelId();
                        // Skips the refresh when the returned company is already current, so
                        // choosing the open company from search only notifies the host.
                        if (currentId != channelId) {
                            ChannelHttpSession.getInstance().refreshCompany(getActivity(), channelId, false);
                        }
                    }
                }
                break;
            case REQUEST_CREATE_CHANNEL:
                if (resultCode == 101) {
                    int channelId = data.getIntExtra("CHANNELID", -1);
                    if (channelId != -1) {
                        if (callback != null) {
                            callback.onChannelStateChanged(1);
                        }
                        //刷新后进入创建的公司
                        ChannelHttpSession.getInstance().refreshCompany(getActivity(), channelId, true);
                    }
                }
                break;
            case REQUEST_CHANNEL_INFO:
                // Only result code 0 reloads the lists; any other code from the info screen is
                // ignored.
                if (resultCode == 0) {
                    refreshChannelList();
                }
                break;
        }
    }

    /**
     * Reloads both id lists. With no member companies and no recent ones, the host is told 0;
     * otherwise resetChannelUI switches to the choose-a-company state.
     */
    final void refreshChannelList() {
        recentChannelIds = RecentCompanyList.getInstance().loadRecentCompanies();
        channelIds = ChannelManager.getInstance().getMemberChannelIds();
        Logger2.info("mRecentChannelList:" + recentChannelIds);
        if ((channelIds == null || channelIds.size() == 0) && recentChannelIds.size() == 0) {
            if (callback != null) {
                callback.onChannelStateChanged(0);
            }
        } else {
            resetChannelUI();
        }
    }

    /**
     * Implemented by the host activity. The argument is 1 after a company is found or created and
     * 0 when refreshChannelList finds no companies at all.
     */
    public interface ChannelCallback {
        void onChannelStateChanged(int channelCount);
    }

    /**
     * Moves the screen to the no-selection state: both tabs are emptied, the title click and popup
     * are turned off, the arrow, menu and pager area are hidden, and the fallback list is refilled
     * and shown. updateChannelUI with a current company reverses each of these visibility and
     * click changes.
     */
    public void resetChannelUI() {
        //刷新会议
        ChannelMeetingFragment meetingFragment = (ChannelMeetingFragment) pagerAdapter.getFragment(0);
        // Each tab is reset only when getFragment returns a fragment for it.
        if (meetingFragment != null) {
            meetingFragment.getAdapter().getItems().clear();
            meetingFragment.getAdapter().notifyDataSetChanged();
            meetingFragment.hideMeetingViews();
        }
        //刷新成员
        ChannelMemberFragment memberFragment = (ChannelMemberFragment) pagerAdapter.getFragment(1);
        if (memberFragment != null) {
            memberFragment.getAdapter().clear();
            memberFragment.getAdapter().notifyDataSetChanged();
            memberFragment.showList();
        }
        //刷新切多公司界面
        mTitleViewLayout.setOnClickListener(null);
        popupWindow.dismiss();
        mBtnPopChannel.setVisibility(View.GONE);
        mBtnChannelMenu.setVisibility(View.GONE);
        mLayoutChannelView.setVisibility(View.GONE);
        Logger2.info("update");
        mChannelTitle.setText(R.string.channel_select);
        ArrayList<Integer> recentChannelList = RecentCompanyList.getInstance().getRecentCompanyIds();
        List<Integer> channelIds = ChannelManager.getInstance().getMemberChannelIds();
        Logger2.debug("updateSeleteChannelUI my list" + channelIds);
        // Uses fresh locals rather than the fields, so the channelIds field keeps its earlier
        // value.
        channelAdapter.setData(channelIds, recentChannelList);
        mListSelectChannel.setVisibility(View.VISIBLE);
    }

    /**
     * With a current company, its name goes in the title (or the placeholder if the name is
     * empty), and the title click, arrow, pager area and menu are enabled while the fallback list
     * is hidden. Without one, only the title, menu and arrow change, leaving the pager area and
     * fallback list as they were. The shared adapter is refreshed in both cases.
     */
    public void updateChannelUI() {
        //更新公司切换界面
        Logger2.info("update");
        ConferenceSession currentChannel = ChannelManager.getInstance().getCurrentChannel();
        Logger2.debug("updateChannelUI channelInfo " + currentChannel);
        if (currentChannel != null) {
            if (!StringUtils.isEmpty(currentChannel.getName())) {
                mChannelTitle.setText(currentChannel.getName());
            } else {
                Logger2.error("channel name is null");
                mChannelTitle.setText(R.string.channel_select);
            }
            mTitleViewLayout.setOnClickListener(this);
            mBtnPopChannel.setVisibility(View.VISIBLE);
            mLayoutChannelView.setVisibility(View.VISIBLE);
            mListSelectChannel.setVisibility(View.GONE);
            mBtnChannelMenu.setVisibility(View.VISIBLE);
        } else {
            mChannelTitle.setText(R.string.channel_select);
            mBtnChannelMenu.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the arrow's space in the title bar, so the title
            // does not shift.
            mBtnPopChannel.setVisibility(View.INVISIBLE);
        }
        if (channelAdapter != null) {
            channelAdapter.setData(ChannelManager.getInstance().getMemberChannelIds(), RecentCompanyList.getInstance().getRecentCompanyIds());
        }
    }

    /**
     * Used while moving to another company: shows the waiting dialog, resets the title and empties
     * both tabs as resetChannelUI does. Visibility, the popup and the title click are left
     * untouched.
     */
    public void clearForChannelSwitch(int channelId) {
        Logger2.debug("beginIntoChannelClearUI");
        showProgress(getString(R.string.waiting_into_company));
        if (mChannelTitle != null) {
            mChannelTitle.setText(R.string.channel_select);
        }

        //刷新会议
        ChannelMeetingFragment meetingFragment = (ChannelMeetingFragment) pagerAdapter.getFragment(0);
        if (meetingFragment != null) {
            meetingFragment.getAdapter().getItems().clear();
            meetingFragment.getAdapter().notifyDataSetChanged();
            meetingFragment.hideMeetingViews();
        }

        //刷新成员
        ChannelMemberFragment memberFragment = (ChannelMemberFragment) pagerAdapter.getFragment(1);
        if (memberFragment != null) {
            memberFragment.getAdapter().clear();
            memberFragment.getAdapter().notifyDataSetChanged();
            memberFragment.showList();
        }
        if (channelAdapter != null) {
            channelAdapter.setData(ChannelManager.getInstance().getMemberChannelIds(), RecentCompanyList.getInstance().getRecentCompanyIds());
        }
    }

    /**
     * Builds the dialog on the first call; later calls reshow that same dialog without changing
     * its text.
     */
    private void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = CustomerProgressDialog.showAlerDialog(getActivity(),
                    message, false);
        } else {
            progressDialog.show();
        }
    }

    /**
     * Hides the dialog but keeps the reference, so the next showProgress reshows the same
     * instance.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
