/*
 * Shows the selected company's meetings as a pull-to-refresh list and handles joining them.
 * meetingIds is filled from CompanyManager's selected company and handed to CompanyMeetingAdapter,
 * whose row buttons call back into joinClickListener and enterClickListener. Joining first leaves
 * any current meeting and asks CompanyHttpSession.canEnterRoom; on success it joins through
 * MeetingSession and opens MeetingLiveActivity with RoomFragment's request code, and meetings that
 * need a password go through a dialog first. Session, broadcast and login listeners live from
 * onCreateView to onDestroyView, while the adapter listener lives from onCreate to onDestroy.
 */
package com.yy.yyconference.fragment.company;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melnykov.fab.FloatingActionButton;
import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.activity.MainActivity;
import com.yy.yyconference.activity.MeetingLiveActivity;
import com.yy.yyconference.adapter.CompanyMeetingAdapter;
import com.yy.yyconference.data.Company;
import com.yy.yyconference.data.CompanyDetail;
import com.yy.yyconference.data.Member;
import com.yy.yyconference.dialog.CustomerAlerDialog;
import com.yy.yyconference.dialog.CustomerProgressDialog;
import com.yy.yyconference.fragment.RoomFragment;
import com.yy.yyconference.manager.CompanyManager;
import com.yy.yyconference.manager.LoginManager;
import com.yy.yyconference.manager.MemberManager;
import com.yy.yyconference.session.CompanyHttpSession;
import com.yy.yyconference.session.CompanySession;
import com.yy.yyconference.session.MeetingSession;
import com.yy.yyconference.session.SignalCloudBroadcast;
import com.yy.yyconference.session.SignalCloudPacket;
import com.yy.yyconference.utils.Logger2;
import com.yy.yyconference.utils.YYAppLocalizer;
import com.yy.yyconference.widget.LinePasswordEdit;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyMeetingFragment extends Fragment implements com.yy.yyconference.manager.LoginManager.LoginListener {
    /**
     * Created in onCreate so it exists before any view; RoomFragment reaches it through
     * getMeetingAdapter to reset edit mode and notify changes.
     */
    CompanyMeetingAdapter meetingAdapter;

    /**
     * The same list object is passed to the adapter's constructor and to setMeetingIds;
     * refreshMeetingList clears and refills it in place.
     */
    ArrayList<Integer> meetingIds = new ArrayList<>();

    private CustomerProgressDialog progressDialog = null;

    @Bind(R.id.fab_create_company)
    FloatingActionButton mFABCreateMeeting;

    @Bind(R.id.list)
    ListView mListView;

    @Bind(R.id.swipe_container)
    PtrClassicFrameLayout mPtrClassicFrameLayout;

    /**
     * Reads the meeting id stored in the row's R.id.company_meeting_join tag and ignores negative
     * ids. It looks the meeting up in the selected company and does nothing when there is no
     * company or no such meeting.
     */
    private View.OnClickListener joinClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v != null) {
                        if (!((Integer) v.getTag(R.id.company_meeting_join) < 0)) {
                            Company company = CompanyManager.getInstance().getSelectedCompany();
                            final CompanyDetail detail = company != null ? company.getMeeting((Integer) v.getTag(R.id.company_meeting_join)) : null;
                            if (detail != null) {
                                if (!detail.needsPassword("")) { //密码为空, 不需要密码
                                    enterMeeting(detail, "");
                                }
                                else {
                                    showPasswordDialog(detail);
                                }
                            }
                        }
                    }
                }
            };

    /**
     * For a non-negative id in the R.id.company_meeting_enter tag, sends the fixed configuration
     * from setMeetingConfig for the selected company.
     */
    private View.OnClickListener enterClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v != null) {
                        if (!((Integer) v.getTag(R.id.company_meeting_enter) < 0)) {
                            setMeetingConfig(CompanyManager.getInstance().getSelectedCompanyId(), (Integer) v.getTag(R.id.company_meeting_enter));
                        }
                    }
                }
            };

    /**
     * A row tap only logs the company and meeting ids, and only when the list is not empty.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
            if (meetingAdapter.getMeetingIds().size() > 0) {
                int meeting = meetingAdapter.getMeetingId(position);
                Company company = CompanyManager.getInstance().getSelectedCompany();
                CompanyDetail detail = company != null ? company.getMeeting(meeting) : null;
                if (detail != null) {
                    Logger2.log("###### Meeting Clicked:" + String.format("compid:%d meetingid:%d", detail.getCompanyId(), detail.getMeetingId()));
                }
            }
        }
    };

    /**
     * Returning true marks the long press as handled, so the list does not also treat it as a
     * normal click.
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long rowId) {
            if (meetingAdapter.getMeetingIds().size() > 0) {
                int meeting = meetingAdapter.getMeetingId(position);
                Company company = CompanyManager.getInstance().getSelectedCompany();
                CompanyDetail detail = company != null ? company.getMeeting(meeting) : null;
                if (detail != null) {
                    Logger2.log("###### Meeting LongClicked:" + String.format("compid:%d meetingid:%d",detail.getCompanyId(),detail.getMeetingId()));
                }
            }
            return true;
        }
    };

    private View.OnClickListener fabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    @Override
    public void onLoginSuccess(long compid, long uid, String edtip, String edtport, String rawData) {
    }

    @Override
    public void onLoginFailure(String uid, int groupId) {
    }

    /**
     * Leaves only the meeting at list position 0; for example, ids [7, 9] leave meeting 7.
     */
    @Override
    public void onLogout() {
        if (meetingAdapter != null && meetingAdapter.getMeetingIds().size() > 0) {
            int meeting = meetingAdapter.getMeetingId(0);
            MeetingSession.getInstance().leaveMeeting(meeting);
        }
    }

    public CompanyMeetingAdapter getMeetingAdapter() {
        return meetingAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter listener added here is removed in onDestroy, not onDestroyView.
        meetingAdapter = new CompanyMeetingAdapter(meetingIds, joinClickListener, enterClickListener);
        meetingAdapter.addListener(meetingAdapterListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        meetingAdapter.removeListener(meetingAdapterListener);
    }
    
    /**
     * The pull handler allows a refresh only when mListView can be pulled down from its top. A
     * refresh rebuilds the list from the cached company, asks CompanySession to refresh, and ends
     * the refresh right away without waiting for a reply.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_comanymeeting, container, false);
        ButterKnife.bind(this, rootView);
        mPtrClassicFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.swipe_container);
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshMeetingList();
                CompanySession.getInstance().Refresh();
                frame.refreshComplete();
            }
        });

        mListView.setAdapter(meetingAdapter);
        mListView.setOnItemClickListener(itemClickListener);
        mListView.setOnItemLongClickListener(itemLongClickListener);
        mFABCreateMeeting.setOnClickListener(fabClickListener);

        CompanySession.getInstance().addListener(companySessionListener);
        SignalCloudBroadcast.getInstance().addListener(signalCloudListener);
        LoginManager.getInstance().addListener(this);
        // The list must be rebuilt first, because pushMeetingIds reads meetingIds to query the
        // user count for each meeting.
        refreshMeetingList();
        pushMeetingIds();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes or becomes visible again, edit mode is switched off.
        meetingAdapter.setEditMode(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            meetingAdapter.setEditMode(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CompanySession.getInstance().removeListener(companySessionListener);
        SignalCloudBroadcast.getInstance().removeListener(signalCloudListener);
        LoginManager.getInstance().removeListener(this);
        Logger2.log("onDestroyView");
        hideProgress();
        // After this, the next showProgress creates a new dialog instead of reshowing the old one.
        progressDialog = null;
    }

    /**
     * Returns true only when it shows the switch prompt. That happens when the first listed
     * meeting is the selected company's current meeting and is joined; on OK it leaves that
     * meeting and enters selectedMeeting with an empty password. An empty list returns false, and
     * no selected company shows a toast and returns false.
     */
    public boolean confirmSwitchMeeting(final CompanyDetail selectedMeeting) {
        boolean isMeetingDialogShowing = false;
        if (meetingAdapter.getMeetingIds().size() > 0) {
            int meeting = meetingAdapter.getMeetingId(0);
            Company currentCompany = CompanyManager.getInstance().getSelectedCompany();
            if (currentCompany != null) {
                CompanyDetail currentMeeting = currentCompany.getMeeting(meeting);
                if (currentMeeting != null && currentMeeting.getMeetingId() == currentCompany.getCurrentMeetingId() && currentMeeting.isJoined() == true) {
                    CustomerAlerDialog.showTwoBtnAlerDialog(getActivity(),
                            getString(R.string.exit_company_but_in_meeting),
                            new CustomerAlerDialog.OnDialogClickListener() {
                                @Override
                                public void onOK(DialogInterface dialog, int which) {
                                    CompanyDetail currentMeeting = CompanyManager.getInstance().getSelectedCompanyDetail();
                                    if (currentMeeting != null) {
                                        MeetingSession.getInstance().leaveMeeting(currentMeeting.getMeetingId());
                                    }

                                    enterMeeting(selectedMeeting, "");
                                }
                            });
                    isMeetingDialogShowing = true;
                }
            }
            else {
                YYConferenceApplication.showToast("你已经不在团队里面了,请重新进入团队");
            }
        }
        return isMeetingDialogShowing;
    }

    /**
     * Leaves the selected company's current meeting before asking the server whether this meeting
     * can be entered. The progress dialog shown at the end is hidden in the callback for every
     * error code.
     */
    private void enterMeeting(final CompanyDetail detail, final String pwd) {
        CompanyDetail currentMeetingInfo = CompanyManager.getInstance().getSelectedCompanyDetail();
        if (currentMeetingInfo != null) {
            MeetingSession.getInstance().leaveMeeting(currentMeetingInfo.getMeetingId());
        }

        long uid = YYConferenceApplication.mUid;
        CompanyHttpSession.getInstance().canEnterRoom(getActivity(), uid, YYConferenceApplication.mLgTokenTS, YYConferenceApplication.mLgToken, detail.getCompanyId(), detail.getMeetingId(), new CompanyHttpSession.OnCanEnterRoomResult(){
            @Override
            public void onResult(final int errcode, String errmsg, final int roomid) {
                // The result callback may arrive off the UI thread, and dialogs and toasts need
                // the UI thread. Nothing is done when the fragment has no activity.
                final Activity activity = CompanyMeetingFragment.this.getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code 0 joins and opens the live screen through MainActivity's fragment
                        // 0, which needs a MainActivity host. Code 2 offers a rejoin dialog for
                        // the returned room id. Codes 3 to 5 show localized toasts, and any other
                        // code only hides the progress dialog.
                        if (errcode == 0) {
                            MeetingSession.getInstance().joinMeeting(detail.getCompanyId(), detail.getMeetingId(), detail.getJoinType(), pwd);
                            if (getActivity() != null) {
                                Intent intent = new Intent(getActivity(), MeetingLiveActivity.class);
                                ((MainActivity) getActivity()).getFragment(0).startActivityForResult(intent, RoomFragment.REQUEST_CODE_MEETING_LIVE);
                            }
                        } else if (errcode == 2) {
                            showJoinFailDialog(roomid);
                        } else if (errcode == 3) {
                            YYConferenceApplication.showToast(YYAppLocalizer.getString("meeting_pwd_error"));
                        } else if (errcode == 4) {
                            YYConferenceApplication.showToast(YYAppLocalizer.getString("meeting_not_existed"));
                        } else if (errcode == 5) {
                            YYConferenceApplication.showToast(YYAppLocalizer.getString("meeting_not_allow_join"));
                        }
                        hideProgress();
                    }
                });
            }
        });

        showProgress(getString(R.string.waiting_into_meeting));
    }

    /**
     * Uses the same launch as the success path in enterMeeting, so the result goes to
     * MainActivity's fragment 0 under REQUEST_CODE_MEETING_LIVE.
     */
    final void startMeetingLive() {
        Intent intent = new Intent(getActivity(), MeetingLiveActivity.class);
        ((MainActivity) getActivity()).getFragment(0).startActivityForResult(intent, RoomFragment.REQUEST_CODE_MEETING_LIVE);
    }

    /**
     * The cancel button's handler is empty. The OK button hands this fragment, the password field
     * and the meeting to PasswordConfirmListener.
     */
    final void showPasswordDialog(final CompanyDetail detail) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_set_meeting_pwd_layout, null);
        final LinePasswordEdit lnePasswordEdit = (LinePasswordEdit) view.findViewById(R.id.meeting_pwd);
        TextView titleView = (TextView) view.findViewById(R.id.dialog_title_text);
        titleView.setText(getString(R.string.input_meeting_pwd));
        CustomerAlerDialog.Builder builder = new CustomerAlerDialog.Builder(getActivity()).setContentView(view).setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //确定
        builder.setPositiveButton(R.string.ok, new PasswordConfirmListener(this, lnePasswordEdit, detail));
        builder.create(view).show();
    }

    private void showProgress(String text) {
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

    //更新是否可以创建按钮
    final void updateCreateButton() {
        Member self = MemberManager.getInstance().getMember(YYConferenceApplication.mUid);
        // Only permissions of exactly 255 or 200 can show the button, and even then it stays
        // hidden in edit mode; for example, 200 with edit mode on gives GONE.
        if (self.getPermission() == 255 || self.getPermission() == 200) {
            mFABCreateMeeting.setVisibility(meetingAdapter.isEditMode() ? View.GONE : View.VISIBLE);
        }
        else {
            mFABCreateMeeting.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the ids in the order of the company's meetings. Without a selected company, the
     * list and the adapter are left untouched.
     */
    final void refreshMeetingList() {
        Company company = CompanyManager.getInstance().getSelectedCompany();
        if (company != null) {
            meetingIds.clear();
            for (CompanyDetail detail : company.getMeetings()) {
                meetingIds.add(detail.getMeetingId());
            }
            meetingAdapter.setMeetingIds(meetingIds);
        }
    }

    /**
     * Copies the boxed ids into the int[] that queryMeetingUserCount takes; for example, [3, 5]
     * becomes {3, 5}. An empty list sends an empty array, and without a selected company nothing
     * is sent.
     */
    final void pushMeetingIds() {
        Company company = CompanyManager.getInstance().getSelectedCompany();
        if (company != null) {
            int[] roomids = new int[meetingIds.size()];
            for (int i = 0; i < meetingIds.size(); i++){
                roomids[i] = meetingIds.get(i);
            }
            CompanySession.getInstance().queryMeetingUserCount(company.getId(), roomids);
        }
    }

    private void showJoinFailDialog(final int roomid) {
        CustomerAlerDialog.showTwoBtnAlerDialog(getActivity(),
                getString(R.string.join_meeting_fail_for_leave),
                new RejoinMeetingListener(this, roomid));
    }

    /**
     * Skips the call when either id is -1. Otherwise it sends JSON with canMemJoin 1,
     * canVisitorJoin 1 and isOnAir 0, together with 40960, to MeetingSession.
     */
    private void setMeetingConfig(int compId, int meetingId) {
        JSONObject config = new JSONObject();
        if (compId != -1 && meetingId != -1) {
            try {
                config.put("canMemJoin", 1);
                config.put("canVisitorJoin", 1);
                config.put("isOnAir", 0);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            MeetingSession.getInstance().updateMeetingConfig(compId, meetingId, config.toString(), 40960);
        }
    }

    @Override
    public void onLoginStart() {

    }

    // HANDLERS
    private CompanySession.NoOpCompanyListener companySessionListener = new CompanySession.NoOpCompanyListener() {
        @Override
        public void OnDispatchMessage(int op, int compid, long srcuid, long seqid, byte[] message, int len) {
            if (op == SignalCloudPacket.PUSH_NOTIFICATION_MEMBER_LEVEL_CHANGTED) {
                updateCreateButton();
            }
            else if(op == SignalCloudPacket.PUSH_NOTIFICATION_MEMBER_COUNT) {
                refreshMeetingList();
            }
        }
    };

    private SignalCloudBroadcast.Listener signalCloudListener = new SignalCloudBroadcast.Listener() {
        @Override
        public void OnUserEnterRoom(int roomid) {
        }

        @Override
        public void OnUserLeaveRoom(int roomid) {
        }

        // This flag belongs to the listener instance and lets only one join prompt show at a time;
        // either button clears it. The prompt appears only when roomid equals the selected company
        // detail's meeting id.
        boolean isShowing = false;
        @Override
        public void OnNotifyToJoinRoom(int roomid) {
            CompanyDetail currentMeeting = CompanyManager.getInstance().getSelectedCompanyDetail();
            if (currentMeeting != null) {
                if (currentMeeting.getMeetingId() == roomid) {
                    if (isShowing == false) {
                        isShowing = true;

                        CustomerAlerDialog.showTwoBtnAlerDialog(getActivity(),
                                getString(R.string.meeting_notify_to_join_room),
                                new CustomerAlerDialog.OnDialogClickListener() {
                                    @Override
                                    public void onOK(DialogInterface dialog, int which) {
                                        isShowing = false;
                                        MeetingSession.getInstance().acceptJoinRoom();
                                    }
                                },
                                new CustomerAlerDialog.OnDialogClickListener() {
                                    @Override
                                    public void onOK(DialogInterface dialog, int which) {
                                        isShowing = false;
                                        MeetingSession.getInstance().rejectJoinRoom();
                                    }
                                });
                    }
                }
            }
        }

        @Override
        public void OnDispatchMessage(final int compId, final int meetingId, final String toappId, final int dataLen, final byte[] dataBytes) {
            // The list is notified for an empty app id or for either named id, compared
            // case-insensitively.
            if (toappId.equalsIgnoreCase("") || toappId.equalsIgnoreCase("yym-videoim") || toappId.equalsIgnoreCase("yym_notify")) {
                meetingAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * When the adapter reports an empty list, a MainActivity host goes back to its home page;
     * other hosts are ignored.
     */
    private CompanyMeetingAdapter.MeetingAdapterListener meetingAdapterListener = new CompanyMeetingAdapter.MeetingAdapterListener() {
        @Override
        public void OnMeetingListEmpty() {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showHomePage();
            }
        }
    };
}
