/*
 * Keeps one in-memory list of conference members, unique by id, behind a single enum instance.
 * Lookups scan the list linearly, getOrCreateMember and addMember only add ids not yet present,
 * and reset empties it.
 */
package com.yy.yyconference.manager;

import com.yy.yyconference.data.Contact2;
import com.yy.yyconference.listener.Resettable;

import java.util.ArrayList;

public enum MemberManager implements Resettable{
    /**
     * The enum constant gives exactly one instance, created by the JVM when the class is first
     * used.
     */
    INSTANCE;

    private ArrayList<Contact2> members = new ArrayList<Contact2>();
    
    private long lastId = 0L;

    public static MemberManager getInstance()
    {
        return INSTANCE;
    }

    public Contact2 getOrCreateMember(long memberId)
    {
        for (Contact2 member : members)
        {
            if (member.getId() == memberId)
            {
                return member;
            }
        }

        Contact2 member = new Contact2(memberId);
        members.add(member);
        return member;
    }
    
    public void addMember(Contact2 member) {
    	// Duplicates are judged by id alone, so another object carrying an existing id is dropped,
    	// not merged.
    	if (!containsMember(member))
    		members.add(member);
    }

    public boolean containsMember(Contact2 aMember)
    {
        for (Contact2 member : members)
        {
            if (member.getId() == aMember.getId())
            {
                return true;
            }
        }

        return false;
    }

    public boolean containsMemberId(long uid)
    {
        for (Contact2 member : members)
        {
            if (member.getId() == uid)
            {
                return true;
            }
        }

        return false;
    }

    public Contact2 getMemberByName(String name)
    {
        for (Contact2 member : members)
        {
            if (member.getName().equals(name))
            {
                return member;
            }
        }

        return null;
    }

    public ArrayList<Contact2> getMembers()
    {
        // Returns the live list, not a copy, so changes made by a caller show in every later
        // lookup and are wiped by reset.
        return members;
    }

	@Override
	public void reset() {
		members.clear();
	}
}
