/*
 * Builds meetings inside a company session registered with ChannelManager, renders rows through
 * MeetingListAdapter.getView and checks each row's name, its lock/on-air background resource and
 * its settings gear. The setup resets both manager singletons, sets the current uid to 5000 and
 * makes company 9 current. The test then changes uid 5000's role between two renders of the same
 * adapter, so the gear is shown to follow the role at render time rather than at construction.
 */
package com.yy.yyconference.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.manager.MemberManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The company's meeting list: lock and on-air state per meeting, the settings gear by the user's role. */
@RunWith(RobolectricTestRunner.class)
public class MeetingListAdapterTest {
    private static final int COMPANY = 9;
    private final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
    private ConferenceSession company;

    @Before
    public void enterCompany() {
        // Both managers are process-wide singletons, so without these resets channels and roles
        // from an earlier test would still be present here.
        ChannelManager.getInstance().reset();
        MemberManager.getInstance().reset();
        // The roles set in the test are given to uid 5000, the same value made the current user
        // here.
        YYConferenceApplication.mUid = 5000;
        company = new ConferenceSession(COMPANY);
        ChannelManager.getInstance().addChannel(company);
        ChannelManager.getInstance().setCurrentChannelId(COMPANY);
    }

    /**
     * findItem with true yields a Meeting for the id in this company, which is then named, locked
     * and given a level; the test passes 1 for the on-air meeting and 0 for the other.
     */
    private void meeting(int id, String name, boolean locked, int onAir) {
        Meeting m = company.findItem(id, true);
        m.setMeetingName(name);
        m.setLocked(locked);
        m.setLevel(onAir);
    }

    /**
     * A null convertView makes the adapter inflate a new row on every call, so a render after a
     * role change cannot reuse a row built under the old role.
     */
    private View row(MeetingListAdapter adapter, int position) {
        return adapter.getView(position, null, parent);
    }

    @Test
    public void lockedMeetingsShowTheLockAndOnlyAdminsGetTheSettingsGear() {
        meeting(1, "weekly", true, 1);
        meeting(2, "open", false, 0);
        // The adapter takes meeting ids, not Meeting objects, and keeps their order: position 0 is
        // id 1 ("weekly"), position 1 is id 2 ("open").
        MeetingListAdapter adapter = new MeetingListAdapter(new ArrayList<>(Arrays.asList(1, 2)), null);
        // The role is set after the adapter is built but before any row is rendered.
        MemberManager.getInstance().getOrCreateMember(5000).setRoleLevel(COMPANY, 100);

        View locked = row(adapter, 0);
        assertEquals("weekly", ((TextView) locked.findViewById(R.id.meeting_list_name)).getText().toString());
        // Locked with level 1 gives ic_onair_lock, while unlocked with level 0 gives
        // ic_not_onair_not_lock; getCreatedFromResId reports which drawable resource the
        // background was loaded from.
        assertEquals(R.drawable.ic_onair_lock,
                shadowOf(locked.findViewById(R.id.meeting_list_live_show).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_not_onair_not_lock,
                shadowOf(row(adapter, 1).findViewById(R.id.meeting_list_live_show).getBackground()).getCreatedFromResId());
        // At role level 100 the gear is GONE.
        assertEquals(View.GONE, locked.findViewById(R.id.meeting_list_setting).getVisibility());

        MemberManager.getInstance().getOrCreateMember(5000).setRoleLevel(COMPANY, 200);
        View gear = row(adapter, 0).findViewById(R.id.meeting_list_setting);
        assertEquals(View.VISIBLE, gear.getVisibility());
        // At level 200 the gear is shown, and its tag holds the id of the meeting in that row (1
        // for row 0).
        assertEquals(1, gear.getTag());
    }
}
