/*
 * Shows the current channel's meetings in a pull-to-refresh list topped by an announcement header,
 * switching between the list, a no-meeting layout and a load-failure layout. Meeting ids are
 * copied from ChannelManager's current channel into meetingIds, the same list the adapter was
 * built with. Separate listener objects, each given this fragment, call back into its
 * package-level helpers to join meetings, ask for passwords, show progress and refresh. Listeners
 * on four session singletons and on LoginManager are added in onCreateView and removed in
 * onDestroyView, tying those callbacks to the lifetime of the view. Joining a meeting first exits
 * any meeting already joined, then shows a progress dialog.
 */
package com.yy.yyconference.fragment.company;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.activity.MeetingLiveActivity;
import com.yy.yyconference.adapter.MeetingListAdapter;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.dialog.CustomerAlerDialog;
import com.yy.yyconference.dialog.CustomerProgressDialog;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.manager.LoginManager;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.session.ChannelCloudBroadcast;
import com.yy.yyconference.session.ChannelHttpSession;
import com.yy.yyconference.session.MeetingSession;
import com.yy.yyconference.session.RoomHttpSession;
import com.yy.yyconference.utils.DisplayUtils;
import com.yy.yyconference.utils.Logger2;
import com.yy.yyconference.utils.StringUtils;
import com.yy.yyconference.widget.LinePasswordEdit;
import com.yy.yyconference.widget.PtrLogoHeader;
import com.yy.yyconference.widget.PtrYYLogoHeaderFramelayout;

import java.util.ArrayList;

/**
 * 频道只常态会议界面
 */
public class ChannelMeetingFragment extends Fragment implements LoginManager.LoginListener {
    @Bind(R.id.loading_fail_layout)
    RelativeLayout mLaodingFailLayout;
    @Bind(R.id.no_meeting_layout)
    RelativeLayout mLayoutNoMeeting; //无会议时显示创建会议按钮
    @Bind(R.id.add_meeting_layout)
    RelativeLayout mLayoutAddMeeting;// 有权限的成员可见的创建会议入口
    @Bind(R.id.swipe_container)
    PtrYYLogoHeaderFramelayout mPtrClassicFrameLayout;
    @Bind(R.id.fragment_channel_meeting_list)
    ListView mListView;
    @Bind(R.id.create_meeting)
    LinearLayout mCreateMeeting;

    /**
     * Passed to the adapter in onCreate and refilled by loadMeetings, so the adapter and this
     * fragment work from one list object.
     */
    ArrayList<Integer> meetingIds = new ArrayList<>();

    /**
     * Created per view in onCreateView and used both as the pull header view and as a UI handler
     * of the pull layout.
     */
    PtrLogoHeader header;

    MeetingListAdapter adapter;

    /**
     * Created lazily by showProgress and reused after that; onDestroyView drops it, so the next
     * view creates a new dialog.
     */
    private CustomerProgressDialog progressDialog = null;

    /**
     * Each listener object below holds this fragment, so its callbacks act on this instance's
     * fields and helpers.
     */
    private View.OnClickListener adapterClickListener = new MeetingSettingClickListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new MeetingItemClickListener(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new MeetingItemLongClickListener(this);

    private View.OnTouchListener createTouchListener = new CreateMeetingTouchListener(this);

    private RoomHttpSession.RoomListener roomSessionListener = new MeetingJoinCallback(this);

    private MeetingSession.EmptyMeetingListener meetingEventListener = new SessionResultListener(this);

    private ChannelHttpSession.ChannelListener channelSessionListener = new ChannelMeetingListener(this);

    private ChannelCloudBroadcast.Listener cloudBroadcastListener = new CloudBroadcastListener(this);

    public MeetingListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Built from the separately inflated list header in onCreateView; these stay null until that
     * runs.
     */
    private TextView announcementText;
    private LinearLayout announcementLayout;
    private View announcementHeader;

    /**
     * Four leading spaces are added and the first three are covered by the icon span, so the icon
     * takes their place and the fourth space is left as a gap before the text.
     */
    private void setAnnouncementWithIcon(TextView textView, String content) {
        String contentText = "    " + content;
        SpannableString ss = new SpannableString(contentText);
        Drawable drawable = YYConferenceApplication.context().getResources().getDrawable(R.drawable.ic_announcement);
        // The icon is sized to 26dp wide and 14dp high; getSize reports that width and draw
        // centres that height in the line.
        drawable.setBounds(0, 0, (int) DisplayUtils.dpToPx(26.0F),
                (int) DisplayUtils.dpToPx(14.0F));
        AnnouncementIconSpan is = new AnnouncementIconSpan(drawable);
        ss.setSpan(is, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }

    /**
     * Image span that reports a line height equal to the icon's height and draws the icon
     * vertically centred, so the icon lines up with the text beside it.
     */
    public class AnnouncementIconSpan extends ImageSpan {

        public AnnouncementIconSpan(Drawable b) {
            super(b);
        }

        /**
         * The font metrics are rewritten so ascent plus descent equals the drawable height, split
         * around the baseline by a quarter of the font height. Example: icon 28px high, font top
         * -30 and bottom 10 give fontHeight 40, dr = 14 + 10 = 24 and bottom = 14 - 10 = 4, so
         * ascent is -24 and descent 4, a 28px span.
         */
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();

                final int fontHeight = fmPaint.bottom - fmPaint.top;
                final int drHeight = rect.bottom - rect.top;

                final int top = drHeight / 2 - fontHeight / 4;      //字体上移
                final int bottom = drHeight / 2 - fontHeight / 4;
                final int dr = drHeight / 2 + fontHeight / 4;

                fm.ascent = -dr;
                fm.top = -dr;
                fm.bottom = top;
                fm.descent = bottom;
            }
            // The span's width is the drawable's right bound, 26dp as set in
            // setAnnouncementWithIcon.
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            // Centres the icon in the line box: for top 0, bottom 40 and an icon 28px high, transY
            // = (40 - 28) / 2 + 0 = 6.
            int transY = ((bottom - top) - (b.getBounds().bottom)) / 2 + top;
            // save and restore keep the translation from affecting whatever the canvas draws next.
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is made here rather than in onCreateView, so it and meetingIds outlive a
        // recreated view.
        adapter = new MeetingListAdapter(meetingIds, adapterClickListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_comanymeeting, container, false);
        // Binding must run first, because mListView and mCreateMeeting are used further down in
        // this method.
        ButterKnife.bind(this, rootView);
        header = new PtrLogoHeader(getActivity());
        mPtrClassicFrameLayout = (PtrYYLogoHeaderFramelayout) rootView.findViewById(R.id.swipe_container);
        mPtrClassicFrameLayout.setHeaderView(header);
        mPtrClassicFrameLayout.addPtrUIHandler(header);
        mPtrClassicFrameLayout.setPtrHandler(new ChannelPtrHandler(this));

        // The announcement header is inflated without a parent and added before setAdapter, the
        // order older ListView versions require for header views.
        announcementHeader = inflater.inflate(R.layout.announcement_list_header, null);
        announcementLayout = (LinearLayout) announcementHeader.findViewById(R.id.layout_sub_announcement);
        announcementText = (TextView) announcementHeader.findViewById(R.id.tv_announcement);
        mListView.addHeaderView(announcementHeader);
        mListView.setAdapter(adapter);

        mCreateMeeting.setOnTouchListener(createTouchListener);
        // Each registration here is paired with a removal in onDestroyView; adding one without the
        // other would leave callbacks reaching a fragment without a view.
        RoomHttpSession.getInstance().addRoomListener(roomSessionListener);
        MeetingSession.getInstance().addListener(meetingEventListener);
        ChannelHttpSession.getInstance().addListener(channelSessionListener);
        ChannelCloudBroadcast.getInstance().addListener(cloudBroadcastListener);
        LoginManager.getInstance().addListener(this);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ChannelHttpSession.getInstance().removeListener(channelSessionListener);
        ChannelCloudBroadcast.getInstance().removeListener(cloudBroadcastListener);
        LoginManager.getInstance().removeListener(this);
        MeetingSession.getInstance().removeListener(meetingEventListener);
        RoomHttpSession.getInstance().removeRoomListener(roomSessionListener);
        Logger2.debug("onDestroyView");
        // The dialog reference is dropped with the view, so showProgress builds a fresh dialog
        // against the current activity next time.
        progressDialog = null;
    }

    //检查当前是否已经在频道其他的房间里面了，这里需要判断是否正在上麦
    public boolean showExitConfirmIfInMeeting(final Meeting m) {
        // Only the first adapter item is checked: if it is the channel's selected meeting and
        // marked auto-join, a two-button confirmation is shown that passes m to a
        // JoinMeetingClickListener, and true tells the caller not to proceed yet. With no items,
        // or no current channel, it returns false; the missing-channel case also shows a toast.
        boolean inMeethRoom = false;
        if (adapter.getItems().size() > 0) {
            int firstId = adapter.getMeetingId(0);
            ConferenceSession conf = ChannelManager.getInstance().getCurrentChannel();
            if (conf != null) {
                Meeting mmm = conf.getItemById(firstId);
                if (mmm != null && mmm.getMeetingId() == conf.getSelectedMeetingId() && mmm.isAutoJoin()) {
                    inMeethRoom = true;
                    CustomerAlerDialog.showTwoBtnAlerDialog(getActivity(),
                            getString(R.string.exit_company_but_in_meeting),
                            new JoinMeetingClickListener(this, m));
                }
            } else {
                YYConferenceApplication.showToast("你已经不在频道里面了,请重新进入频道");
            }
        }
        return inMeethRoom;
    }

    void joinMeeting(final Meeting m, String pwd) {
        // Exiting the meeting already joined before sending the join request means the user is in
        // at most one meeting of this channel at a time.
        Meeting joinedMeeting = ChannelManager.getInstance().getCurrentChannelInfo();
        //退出当前已经在的一个房间呢
        if (joinedMeeting != null) {
            RoomHttpSession.getInstance().exitMeeting(getActivity(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, ChannelManager.getInstance().getCurrentChannelId(), joinedMeeting.getMeetingId(), false);
        }
        // The join uses the login uid and token held in YYConferenceApplication, and the progress
        // dialog stays up until something calls dismissProgress.
        RoomHttpSession.getInstance().joinMeeting(getActivity(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, m.getCompanyId(), m.getMeetingId(), pwd);
        showProgress(getString(R.string.waiting_into_meeting));
    }


    final void openMeetingLive() {
        Intent intent = new Intent(getActivity(), MeetingLiveActivity.class);
        // Request code 19 identifies this launch when the live activity returns a result.
        startActivityForResult(intent, 19);
    }

    /**
     * The entered password is read by PasswordConfirmListener from pwdEdit when OK is pressed and
     * used for meeting m; Cancel goes to a CancelDialogListener holding this fragment.
     */
    final void showMeetingPasswordDialog(final Meeting m) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pwdView = inflater.inflate(R.layout.dialog_set_meeting_pwd_layout, null);
        final LinePasswordEdit pwdEdit = (LinePasswordEdit) pwdView.findViewById(R.id.meeting_pwd);
        TextView titleText = (TextView) pwdView.findViewById(R.id.dialog_title_text);
        titleText.setText(getString(R.string.input_meeting_pwd));
        CustomerAlerDialog.AlertBuilder builder = new CustomerAlerDialog.AlertBuilder(getActivity()).
                setContentView(pwdView).
                setNegativeButton(R.string.cancel, new CancelDialogListener(this));
        builder.setPositiveButton(R.string.ok, new PasswordConfirmListener(this, pwdEdit, m));
        CustomerAlerDialog dlBuilder = builder.create(pwdView);
        dlBuilder.show();
    }

    private void showProgress(String msg) {
        // Reuses an existing dialog by calling show, so a new message only takes effect when the
        // dialog is first created.
        if (progressDialog == null) {
            progressDialog = CustomerProgressDialog.showAlerDialog(getActivity(), msg, false);
        } else {
            progressDialog.show();
        }
    }

    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Reloads the meetings, then shows the add-meeting entry only for members whose role level is
     * 200 or above; the item click and long-click listeners are attached again on every refresh.
     */
    final void refreshMeetingControls() {
        loadMeetings();
        int admin = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid).getRoleLevel();
        if (admin >= 200) {
            mLayoutAddMeeting.setVisibility(View.VISIBLE);
        } else {
            mLayoutAddMeeting.setVisibility(View.GONE);
        }
        mListView.setOnItemClickListener(itemClickListener);
        mListView.setOnItemLongClickListener(itemLongClickListener);
    }

    final void refreshList() {
        // The adapter is notified first, and loadMeetings then refills meetingIds and hands the
        // list to the adapter.
        adapter.notifyDataSetChanged();
        refreshMeetingControls();
    }


    @Override
    public void onStartLogin() {

    }

    @Override
    public void onLoginSuccess(long uid, long tokenTimestamp, String token, String imTicket, String extraToken) {

    }

    @Override
    public void onLoginFail(String strInfo, int resId) {

    }

    @Override
    public void onLogout() {
        // On logout, only the meeting of the first adapter item is exited, using the channel id
        // current at that moment.
        if (adapter != null && adapter.getItems().size() > 0) {
            int firstId = adapter.getMeetingId(0);
            RoomHttpSession.getInstance().exitMeeting(getActivity(), YYConferenceApplication.mUid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, ChannelManager.getInstance().getCurrentChannelId(), firstId, false);
        }
    }

    public void hideMeetingViews() {
        // Each view is null-checked because this can be called while no view is bound; the list
        // container is left visible and only the overlays are hidden.
        if (announcementLayout != null) {
            announcementText.setText("");
            announcementLayout.setVisibility(View.GONE);
        }
        if (mLaodingFailLayout != null) {
            mLaodingFailLayout.setVisibility(View.GONE);
        }
        if (mLayoutNoMeeting != null) {
            mLayoutNoMeeting.setVisibility(View.GONE);
        }
        if (mPtrClassicFrameLayout != null) {
            mPtrClassicFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    void updateEmptyState(boolean success) {
        // The loading-fail layout is shown only when loading failed, an adapter exists and it
        // holds no items; any other case shows the list.
        if (success || adapter == null || adapter.getItems().size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mLaodingFailLayout.setVisibility(View.GONE);
        } else {
            // The no-meeting layout is hidden so that only the failure layout shows, inside the
            // visible pull container.
            mLayoutNoMeeting.setVisibility(View.GONE);
            mPtrClassicFrameLayout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            mLaodingFailLayout.setVisibility(View.VISIBLE);
        }
    }

    final void loadMeetings() {
        // With no current channel nothing changes, so the list keeps whatever it showed before.
        ConferenceSession conf = ChannelManager.getInstance().getCurrentChannel();
        if (conf != null) {
            if (!StringUtils.isEmpty(conf.getBulletin())) {
                // announcementHeader is set in onCreateView, so before the view exists the bulletin
                // is skipped.
                if (null != announcementHeader) {
                    announcementLayout.setVisibility(View.VISIBLE);
                    setAnnouncementWithIcon(announcementText, conf.getBulletin());
                }
            } else {
                announcementLayout.setVisibility(View.GONE);
            }
            // The list is rebuilt from scratch in the channel's item order, so repeated loads
            // never accumulate duplicates.
            meetingIds.clear();
            for (Meeting m : conf.getItems()) {
                meetingIds.add(m.getMeetingId());
            }
            // An empty channel shows the no-meeting layout and hides the pull container, and in
            // that case the adapter is not given the emptied list.
            if (meetingIds.size() <= 0) {
                mLayoutNoMeeting.setVisibility(View.VISIBLE);
                mPtrClassicFrameLayout.setVisibility(View.GONE);
            } else {
                mLayoutNoMeeting.setVisibility(View.GONE);
                mPtrClassicFrameLayout.setVisibility(View.VISIBLE);
                adapter.setItems(meetingIds);
            }
        }
    }

    final void requestChannelMeetings() {
        ConferenceSession conf = ChannelManager.getInstance().getCurrentChannel();
        // A request is made only when a current channel exists, and it asks for the meeting count
        // of that channel's company.
        if (conf != null) {
            ChannelHttpSession.getInstance().getMeetingCount(YYConferenceApplication.context(), YYConferenceApplication.mUid,
                    YYConferenceApplication.mLgTokenTS,
                    YYConferenceApplication.mLgToken,
                    conf.getCompanyId(), true);
        }
    }

}
