/*
 * Fills MemberListAdapter through its three entry points (setOwner, addFriend, addStranger) and
 * checks the row count, the order of rows, the identity icon chosen from each member's role level
 * in the current company, and the section title. Each test resets ChannelManager and makes company
 * 7 current before building members. The second test checks that with no owner set the rows start
 * directly at the first friend.
 */
package com.yy.yyconference.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.yyconference.R;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.manager.ChannelManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The company member list: each row shows its member's role, members get their own section. */
@RunWith(RobolectricTestRunner.class)
public class MemberListAdapterTest {

    private static final int COMPANY = 7;

    @Before
    public void enterCompany() {
        // Roles are stored per company id, so COMPANY is registered and made current before any
        // member is given a role in it or any row is rendered.
        ChannelManager.getInstance().reset();
        ChannelManager.getInstance().addChannel(new ConferenceSession(COMPANY));
        ChannelManager.getInstance().setCurrentChannelId(COMPANY);
    }

    /**
     * The role is set only for COMPANY, so this member has no level in any other company.
     */
    private static Contact2 member(long uid, String name, int role) {
        Contact2 c = new Contact2(uid);
        c.setName(name);
        c.setRoleLevel(COMPANY, role);
        return c;
    }

    @Test
    public void rowsShowOwnerAdminAndMemberRoles() {
        MemberListAdapter adapter = new MemberListAdapter();
        // The count of 4 covers the owner plus one friend and two strangers. The positions are
        // owner 0, friend 1, then the strangers in the order they were added.
        adapter.setOwner(member(1, "owner", 255));
        adapter.addFriend(member(2, "admin", 200));
        adapter.addStranger(member(3, "member", 100));
        adapter.addStranger(member(4, "visitor", 20));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        assertEquals(4, adapter.getCount());
        // Icons by position: level 255 gives ic_identity_founder, 200 gives ic_identity_manager
        // and 100 gives ic_identity_vip. Only the first three rows are looped over.
        int[] icons = {R.drawable.ic_identity_founder, R.drawable.ic_identity_manager, R.drawable.ic_identity_vip};
        for (int i = 0; i < icons.length; i++) {
            View row = adapter.getView(i, null, parent);
            ImageView identity = (ImageView) row.findViewById(R.id.identity);
            assertEquals(View.VISIBLE, identity.getVisibility());
            assertEquals(icons[i], shadowOf(identity.getDrawable()).getCreatedFromResId());
        }
        View visitorRow = adapter.getView(3, null, parent);
        // Level 20 has none of these icons, so its identity view is hidden rather than left empty.
        assertEquals(View.GONE, visitorRow.findViewById(R.id.identity).getVisibility());

        // The title is shown on row 2, the first stranger, and hidden on row 1, the friend. This
        // marks where the member section begins.
        TextView memberTitle = (TextView) adapter.getView(2, null, parent).findViewById(R.id.title);
        assertEquals(View.VISIBLE, memberTitle.getVisibility());
        assertEquals(View.GONE, adapter.getView(1, null, parent).findViewById(R.id.title).getVisibility());
    }

    @Test
    public void withoutAnOwnerEveryMemberHasARow() {
        // With no setOwner call no row is reserved for an owner: getMemberAt(0) is the friend (uid
        // 2) and getMemberAt(1) is the stranger (uid 3).
        MemberListAdapter adapter = new MemberListAdapter();
        adapter.addFriend(member(2, "admin", 200));
        adapter.addStranger(member(3, "member", 100));

        assertEquals(2, adapter.getCount());
        assertEquals(2, adapter.getMemberAt(0).getId());
        assertEquals(3, adapter.getMemberAt(1).getId());
    }
}
