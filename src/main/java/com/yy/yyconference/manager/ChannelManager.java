/*
 * Keeps an in-memory list of ConferenceSession channels keyed by company id, plus the current
 * channel id and a list of selected ids, as a process-wide singleton. All lookups are linear
 * scans. getChannel creates and registers a session for any unknown id, so a read can grow the
 * list. Membership is not stored; it is worked out on each call from the current user's role level
 * in each channel.
 */
package com.yy.yyconference.manager;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.ConferenceSession;
import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.data.Meeting;
import com.yy.yyconference.listener.Resettable;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel manager that manage all channel related functions.
 */
public enum ChannelManager implements Resettable {
    INSTANCE;

    /**
     * Each company id appears at most once, because addChannel and getChannel both scan the list
     * before adding.
     */
    private ArrayList<ConferenceSession> channels = new ArrayList<>();
    private int currentChannelId = -1;
    private List<Integer> selectedIds = new ArrayList<>();

    private ChannelManager()
    {

    }

    public static ChannelManager getInstance() {
        return INSTANCE;
    }

    public int getCurrentChannelId()
    {
        return this.currentChannelId;
    }

    /**
     * An id with no matching channel is ignored and the previous value stays, while -1 always
     * clears it. For example, with channels 5 and 7 and a current id of 5, setCurrentChannelId(9)
     * leaves 5.
     */
    public void setCurrentChannelId(int id)
    {
        if (-1 != id)
        {
            for (ConferenceSession channel : channels)
            {
                if (channel.getCompanyId() == id)
                {
                    this.currentChannelId = id;

                    break;
                }
            }
        }
        else {
            this.currentChannelId = id;
        }
    }

    public ConferenceSession getCurrentChannel()
    {
        // Because getChannel auto-creates, a current id whose channel was removed yields a new
        // empty session instead of null.
        return this.currentChannelId == -1 ? null : getChannel(this.currentChannelId);
    }

    public ConferenceSession getChannel(int channelId)
    {
        ConferenceSession result = null;

        for (ConferenceSession channel : channels)
        {
            if (channel.getCompanyId() == channelId)
            {
                result = channel;
                break;
            }
        }

        if (null == result)
        {
            result = new ConferenceSession(channelId);
            channels.add(result);
        }

        return result;
    }

    public List<Integer> getMemberChannelIds()
    {
        List<Integer> memberChannelIds = new ArrayList<>();
        Contact2 user = MemberManager.getInstance().getOrCreateMember(YYConferenceApplication.mUid);

        for (ConferenceSession channel : channels)
        {

            // A role level of 100 or more counts as membership, so a level of 100 includes the
            // channel and 99 excludes it.
            if (user.getRoleLevelIn(channel.getCompanyId()) >= 100)
            {
                memberChannelIds.add(channel.getCompanyId());
            }
        }

        return memberChannelIds;
    }

    public int getMemberChannelCount()
    {
        List<Integer> memberChannelIds = getMemberChannelIds();

        return memberChannelIds == null ? 0 : memberChannelIds.size();
    }

    public boolean isMemberChannel(int channelId)
    {
        boolean result = false;

        // Rebuilds the whole member list and then scans it, so each call costs two passes.
        List<Integer> memberChannelIds = getMemberChannelIds();
        if (memberChannelIds != null)
        {
            for (int id : memberChannelIds)
            {
                if (id == channelId)
                {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    public List<Integer> getSelectedIds()
    {
        return selectedIds;
    }

    public void setSelectedIds(List<Integer> ids)
    {
        // Stores the caller's list object itself, so the caller's later changes show up here.
        selectedIds = ids;
    }

    public void addChannel(ConferenceSession channel)
    {
        if (!containsChannel(channel))
        {
            channels.add(channel);
        }
    }

    public boolean containsChannel(ConferenceSession channel)
    {
        boolean result = false;
        for (ConferenceSession mChannel : channels)
        {
            if (mChannel.getCompanyId() == channel.getCompanyId())
            {
                result = true;
                break;
            }
        }

        return result;
    }

    public ConferenceSession findChannelByName(String name)
    {
        ConferenceSession result = null;
        for (ConferenceSession channel : channels)
        {
            // Returns the first channel whose name equals the argument, or null. The stored name
            // is the receiver of equals, so every channel scanned before a match needs a non-null
            // name.
            if (channel.getName().equals(name))
            {
                result = channel;
                break;
            }
        }

        return result;
    }

    public void removeChannel(int channelId)
    {
        for (ConferenceSession channel : channels)
        {
            if (channel.getCompanyId() == channelId)
            {
                // Removing inside the for-each loop works only because the loop breaks at once,
                // before the iterator advances again.
                channels.remove(channel);
                break;
            }
        }
    }

    public Meeting getCurrentChannelInfo()
    {
        Meeting result = null;

        ConferenceSession channel = getInstance().getCurrentChannel();

        if (null != channel)
        {
            result = channel.getSelectedItem();
        }

        return result;
    }

    @Override
    public void reset() {
        // The selected list is cleared in place, so any list handed out by getSelectedIds or
        // passed to setSelectedIds is emptied too.
        currentChannelId = -1;
        channels.clear();
        selectedIds.clear();
    }

}
