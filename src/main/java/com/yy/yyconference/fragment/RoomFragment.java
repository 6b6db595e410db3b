/*
 * Hosts the company screen inside the main activity: a two-tab pager for meetings and members,
 * plus title, search and "more" controls that belong to the activity's layout rather than this
 * fragment's view. On creation it wires those activity views, builds the popup menu and the pager,
 * and then either re-enters the most recent company from RecentCompanyList or, when none is
 * recorded and the user is logged in, opens FindCompanyActivity. Results from that activity and
 * from the live meeting screen come back through onActivityResult, which enters a company, reopens
 * the search or returns to the home page. resetViews and the company-session callback redraw the
 * header, the child lists and the "more" button from CompanyManager and MemberManager state. The
 * hosting context must implement FragmentCallBack.
 */
package com.yy.yyconference.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.activity.FindCompanyActivity;
import com.yy.yyconference.activity.MainActivity;
import com.yy.yyconference.adapter.CompanyInfoPageFragmentAdapter;
import com.yy.yyconference.adapter.PopupMenuAdapter;
import com.yy.yyconference.data.Company;
import com.yy.yyconference.data.Member;
import com.yy.yyconference.data.RecentCompanyList;
import com.yy.yyconference.dialog.CustomerProgressDialog;
import com.yy.yyconference.fragment.company.CompanyMeetingFragment;
import com.yy.yyconference.fragment.company.CompanyMemberFragment;
import com.yy.yyconference.manager.CompanyManager;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.session.CompanySession;
import com.yy.yyconference.session.MeetingSession;
import com.yy.yyconference.session.SignalCloudBroadcast;
import com.yy.yyconference.utils.DisplayUtils;
import com.yy.yyconference.utils.Logger2;
import com.yy.yyconference.widget.PagerSlidingTabStrip;

import java.util.LinkedList;

public class RoomFragment extends Fragment {
    /**
     * Both buttons are looked up in the hosting activity's layout in onCreateView, not in this
     * fragment's view.
     */
    ImageView searchButton = null;
    ImageView moreButton = null;
    /**
     * onAttach casts the host context to this interface, and onActivityResult uses it to reach
     * MainActivity.showHomePage.
     */
    public interface FragmentCallBack {
        MainActivity getMainActivity();
    }

    /**
     * Backs the popup list; updateMoreButton gives it the user's permission and sizes the popup
     * from its item count.
     */
    PopupMenuAdapter menuAdapter = new PopupMenuAdapter();
    PopupWindow popupWindow;
    /**
     * Stays -1 until FindCompanyActivity returns result code 1, which stores 1 or 0 from the
     * "allowaddfriend" extra (a missing extra counts as 1).
     */
    int allowAddFriend = -1;
    /**
     * Set from the "meetingname" extra on the same result code 1 path as allowAddFriend.
     */
    String meetingName = null;
    private ViewPager viewPager;
    protected CompanyInfoPageFragmentAdapter pagerAdapter;
    protected PagerSlidingTabStrip tabStrip;
    private RelativeLayout companyInfoLayout = null;
    private CustomerProgressDialog progressDialog = null;
    private TextView titleView = null;
    private TextView companyTitleView;
    private ListView popupListView;
    private FragmentCallBack callback;

    /**
     * Returns the container found in initCompanyInfo, so it is null until onCreateView has run.
     */
    public RelativeLayout getCompanyInfoLayout() {
        return companyInfoLayout;
    }

    /**
     * Picking any menu row only closes the popup; the row position is not used here.
     */
    private AdapterView.OnItemClickListener popupItemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            };

    /**
     * Builds a focusable PopupWindow around the menu list that also closes on outside touches. Its
     * width is measured once here from the adapter's items at this moment; updateMoreButton
     * measures it again after the permission changes the items.
     */
    private void initPopupMenu() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_view_company_edit_menu, null);
        popupListView = (ListView) view.findViewById(R.id.listView);
        popupWindow = new PopupWindow(view);
        popupWindow.setFocusable(true);
        popupListView.setAdapter(menuAdapter);
        // A zero size with UNSPECIFIED mode lets the list report its natural width with no parent
        // limit.
        popupListView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupWindow.setWidth(popupListView.getMeasuredWidth());
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_bg_popupwindow));
        popupWindow.setOutsideTouchable(true);

        popupListView.setOnItemClickListener(popupItemClickListener);
    }

    /**
     * The more button toggles the popup: a tap while it is showing only dismisses it and returns,
     * and otherwise it is shown below the button.
     */
    private View.OnClickListener clickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_room_more:
                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                                return;
                            }

                            if (popupWindow != null) {
                                // The negative x offset lines up the popup's right edge with the
                                // button's right edge; for example, a 300px popup under a 48px
                                // button is moved 252px left, so it ends at the button's left +
                                // 48.
                                popupWindow.showAsDropDown(moreButton,
                                        -(popupWindow.getWidth() - moreButton.getMeasuredWidth()),
                                        0);
                            }
                            break;

                        case R.id.btn_search:
                            startFindCompany();
                            break;
                    }
                }
            };

    /**
     * The title, ID and button views come from getActivity(), so the activity's layout must
     * already contain these ids when this runs. The popup and pager are built before the company
     * is chosen below.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_room, container, false);
        searchButton = (ImageView)getActivity().findViewById(R.id.btn_search);
        moreButton = (ImageView)getActivity().findViewById(R.id.btn_room_more);
        titleView = (TextView)getActivity().findViewById(R.id.title_textView);
        companyTitleView = (TextView)getActivity().findViewById(R.id.textview_company_title);

        searchButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        initPopupMenu();

        initCompanyInfo(view);

        // The ids are strings and the first entry is taken as the company to reopen;
        // Integer.valueOf throws NumberFormatException if that entry is not numeric.
        LinkedList<String> companys = RecentCompanyList.getInstance().getCompanyIds();
        int lastCompid = -1;
        if(companys.size() > 0){
            lastCompid = Integer.valueOf(companys.get(0));
        }

        if (lastCompid != -1) {
            //确保在退出重新登陆后后，进入上次退出是的company
            if (CompanyManager.getInstance().getSelectedCompanyId() != lastCompid) {
                // The company is entered only when its id differs from the current selection, so
                // an already selected company is not entered again.
                YYConferenceApplication.intoCompany(getActivity(), lastCompid, false);
            }
        } else {
            // With no recent company, the search screen opens only when the application reports
            // mLoginStatus as true.
            if (YYConferenceApplication.context().mLoginStatus) {
                startFindCompany();
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Fails at attach time with a message naming the host when it does not implement
     * FragmentCallBack.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        try {
            callback = (FragmentCallBack)context;
        } catch (ClassCastException e)
        {
            throw new ClassCastException(
                    context.toString() + " must implement FragmentCallBack");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These listeners are removed in onDestroy. Of the three, only the company listener acts,
        // redrawing the header and more button when an application to a company is answered.
        CompanySession.getInstance().addListener(companySessionListener);
        MeetingSession.getInstance().addListener(signalCloudSessionListener);
        SignalCloudBroadcast.getInstance().addListener(signalCloudListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CompanySession.getInstance().removeListener(companySessionListener);
        MeetingSession.getInstance().removeListener(signalCloudSessionListener);
        SignalCloudBroadcast.getInstance().removeListener(signalCloudListener);
        // Dropping the reference means a later showProgress builds a new dialog instead of
        // reshowing this one.
        progressDialog = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the pager from the fragment's own view. An offscreen limit of 2 with only two tabs
     * keeps both tab fragments created when the user switches tabs.
     */
    private void initCompanyInfo(View view) {
        companyInfoLayout = (RelativeLayout)view.findViewById(R.id.fragment_company_info);

        viewPager = (ViewPager) companyInfoLayout.findViewById(R.id.pager);
        viewPager.setOffscreenPageLimit(2);
        tabStrip = (PagerSlidingTabStrip) companyInfoLayout.findViewById(R.id.pager_tabstrip);

        // The child fragment manager makes the tab fragments children of this fragment.
        pagerAdapter = new CompanyInfoPageFragmentAdapter(getChildFragmentManager(),
                tabStrip, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The array must hold at least two titles. Tab order matters: position 0 is fetched as
        // CompanyMeetingFragment and position 1 as CompanyMemberFragment in resetViews,
        // updateCompanyHeader and updateCompanyId.
        String[] title = getResources().getStringArray(R.array.companyinfo_viewpage_arrays);

        pagerAdapter.addTab(title[0], "meeting_room", CompanyMeetingFragment.class, createArguments("meeting_room"));
        pagerAdapter.addTab(title[1], "company_member", CompanyMemberFragment.class, createArguments("company_member"));
    }

    /**
     * Each tab gets its own tag under the key "BUNDLE_COMPANYINFO".
     */
    private Bundle createArguments(String companyInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_COMPANYINFO", companyInfo);
        return bundle;
    }

    public void refresh() {
        resetViews();
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Needs onCreateView to have run, because searchButton and pagerAdapter are set there. It
     * turns off edit mode in the meetings tab only when that fragment already exists, then redraws
     * the header and the more button.
     */
    public void resetViews() {
        searchButton.setVisibility(View.VISIBLE);
        CompanyMeetingFragment meetingFragment = (CompanyMeetingFragment) pagerAdapter.getFragment(0);
        if (meetingFragment != null) {
            meetingFragment.getMeetingAdapter().setEditMode(false);
        }

        updateCompanyHeader();
        updateMoreButton();
    }

    public void startFindCompany() {
        Intent intent = new Intent(getActivity(), FindCompanyActivity.class);
        // The result comes back to onActivityResult under REQUEST_CODE_FIND_COMPANY.
        startActivityForResult(intent, REQUEST_CODE_FIND_COMPANY);
    }

    //REQUEST CODE
    public static final int REQUEST_CODE_FIND_COMPANY = 16;
    /**
     * CompanyMeetingFragment launches MeetingLiveActivity with this code, and this class refreshes
     * on result code 0 for it.
     */
    public static final int REQUEST_CODE_MEETING_LIVE = 18;

    /**
     * For a find-company result: code 0 with data enters the returned company only if it differs
     * from the selection, for example selected 12 and returned 30 calls intoCompany(30), while
     * returned 12 does nothing. If the selection is itself -1, a returned -1 matches and nothing
     * happens either. Code 1 with data always enters the company. Any other code, or null data,
     * goes back to the home page.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_CODE_FIND_COMPANY == requestCode) {
            if (resultCode == 0 && data != null) {
                int compid = data.getIntExtra("CompanyID", -1);
                if (CompanyManager.getInstance().getSelectedCompanyId() != compid) {
                    if (compid != -1) {
                        YYConferenceApplication.intoCompany(getActivity(), compid, false);
                    }
                    else {
                        Logger2.e("Company ID is UNDEFINED_ID -1");
                        // An undefined id reopens the search so the user can choose again.
                        startFindCompany();
                    }
                }
            }
            else if (resultCode == 1 && data != null) {
                int compid = data.getIntExtra("CompanyID", -1);
                allowAddFriend = (data.getBooleanExtra("allowaddfriend", true) ? 1 : 0);
                meetingName = data.getStringExtra("meetingname");
                if (compid != -1) {
                    YYConferenceApplication.intoCompany(getActivity(), compid, false);
                }
                else {
                    Logger2.e("Company ID is UNDEFINED_ID -1");
                    startFindCompany();
                }
            } else {
                callback.getMainActivity().showHomePage();
            }
        }
        else if (REQUEST_CODE_MEETING_LIVE == requestCode) {
            if (resultCode == 0) {
                refresh();
            }
        }
    }

    //更新公司id,名称,刷新成员列表
    final void updateCompanyHeader() {
        Company currentCompany = CompanyManager.getInstance().getSelectedCompany();
        if (currentCompany != null) {
            if (getActivity() instanceof MainActivity && ((MainActivity)getActivity()).getCurrentTab() == 0) {
                titleView.setText(currentCompany.getName());
                companyTitleView.setVisibility(View.VISIBLE);
                companyTitleView.setText(String.format("ID:%05d", currentCompany.getId()));
                getActivity().findViewById(R.id.divide).setVisibility(View.GONE);
            }

            //更新公司会议列表
            CompanyMeetingFragment meetingFragment = (CompanyMeetingFragment)pagerAdapter.getFragment(0);
            if (meetingFragment != null) {
                meetingFragment.getMeetingAdapter().notifyDataSetChanged();
            }

            //更新公司成员列表
            CompanyMemberFragment memberFragment = (CompanyMemberFragment)pagerAdapter.getFragment(1);
            if (memberFragment != null) {
                memberFragment.getMemberAdapter().notifyDataSetChanged();
            }
        }
        else {
            titleView.setText("");
            companyTitleView.setText("");
        }
    }

    /**
     * Shows only the new id and empties both tab lists before notifying them, so rows from the
     * previous company do not stay visible.
     */
    private void updateCompanyId(int compid) {
        titleView.setText("");
        companyTitleView.setText(String.format("ID:%05d",compid));

        CompanyMeetingFragment meetingFragment = (CompanyMeetingFragment)pagerAdapter.getFragment(0);
        if (meetingFragment != null) {
            meetingFragment.getMeetingAdapter().getMeetingIds().clear();
            meetingFragment.getMeetingAdapter().notifyDataSetChanged();
        }

        CompanyMemberFragment memberFragment = (CompanyMemberFragment)pagerAdapter.getFragment(1);
        if (memberFragment != null) {
            memberFragment.getMemberAdapter().clearMembers();
            memberFragment.getMemberAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Creates the dialog on first use and calls show() on the same instance after that;
     * hideProgress dismisses it but keeps the instance.
     */
    final void showProgress(String text) {
        if (progressDialog == null) {
            progressDialog = CustomerProgressDialog.showAlerDialog(getActivity(), text, false);
        }
        else {
            progressDialog.show();
        }
    }

    final void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    //权限改变, 更新更多按钮的显示状态
    final void updateMoreButton() {
        if (getActivity() instanceof MainActivity && ((MainActivity)getActivity()).getCurrentTab() == 0) {

            Member self = MemberManager.getInstance().getMember(YYConferenceApplication.mUid);

            if (self.getPermission() <= 20) { //不显示更多更多
                moreButton.setVisibility(View.GONE);
                popupWindow.dismiss();
            } else { //显示规定的菜单列表
                moreButton.setVisibility(View.VISIBLE);
                menuAdapter.setPermission(self.getPermission());
                popupListView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                popupWindow.setWidth(popupListView.getMeasuredWidth());

                if (popupWindow != null) {
                    popupWindow.update(moreButton,
                            -(popupWindow.getWidth() - moreButton.getMeasuredWidth()),
                            0,
                            popupListView.getMeasuredWidth(),
                            (int) DisplayUtils.dpToPx(20.0F) + (int) DisplayUtils.dpToPx(33.0F) * menuAdapter.getItems().size());
                }
            }
        }
    }

    // HANDLERS
    private SignalCloudBroadcast.Listener signalCloudListener = new SignalCloudBroadcast.Listener() {
        @Override
        public void OnUserEnterRoom(int roomid) {
        }

        @Override
        public void OnUserLeaveRoom(int roomid) {
        }

        @Override
        public void OnNotifyToJoinRoom(int roomid) {

        }

        @Override
        public void OnDispatchMessage(final int compId, final int meetingId, final String toappId, final int dataLen, final byte[] dataBytes) {

        }
    };

    /**
     * Of the two methods written here, only the answer to a company application does anything: it
     * redraws the header and the more button.
     */
    private CompanySession.NoOpCompanyListener companySessionListener = new CompanySession.NoOpCompanyListener() {
        @Override
        public void OnDispatchMessage(int op, int compid, long srcuid, long seqid, byte[] message, int len) {
        }

        @Override
        public void OnApplyForCompanyAnswered(int compid, int auth) {
            updateCompanyHeader();
            updateMoreButton();
        }
    };

    /**
     * All three meeting callbacks here are empty.
     */
    private MeetingSession.MeetingListener signalCloudSessionListener = new MeetingSession.MeetingListener() {
        @Override
        public void OnDispatchMessage(final int compid, final int reqid, final byte[] buffer, final int length) {

        }

        @Override
        public void OnDispatchOperationMessage(final int compid, final int reqid, final String message) {

        }

        @Override
        public void OnDispatchOperationV2Message(final int compid, final long fromid, final String roomid, final String toappid, final int reqid, final String message) {

        }

    };
}
