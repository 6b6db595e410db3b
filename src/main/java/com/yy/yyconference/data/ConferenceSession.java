package com.yy.yyconference.data;

import com.yy.yyconference.utils.Logger2;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Sessions order by company id alone, and clone returns a shallow copy that shares the item and
 * id lists with this session.
 */
public class ConferenceSession implements Cloneable, Comparable {

    public static final int NONE_ID = -1;
    public static final String EMPTY = "";

    private String name = EMPTY;
    private int companyId = NONE_ID;
    private String logo;
    private String intro;
    private String bulletin;
    private long ownerId = -1;
    private boolean addFriendAllowed = false;
    private int memberCount;
    private String company = "Intocompany";
    private boolean selected = false;
    private ArrayList<Meeting> items = new ArrayList<Meeting>();
    private ArrayList<Long> ids = new ArrayList<Long>();
    private int selectedMeetingId = -1;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // copy() logs and returns null if cloning fails, so this override never throws despite its
        // signature.
        return copy();
    }

    @Override
    public int compareTo(Object another) {
        return compareToSession((ConferenceSession) another);
    }

    public ConferenceSession() {
    }

    public ConferenceSession(int companyId) {
        this.companyId = companyId;
    }

    public ConferenceSession(int companyId, String name, boolean addFriendAllowed) {
        this.name = name;
        this.companyId = companyId;
        this.addFriendAllowed = addFriendAllowed;
    }

    public ConferenceSession(String name) {
        this.name = name;
    }

    public ConferenceSession(String name, int companyId) {
        this.name = name;
        this.companyId = companyId;
    }

    public ConferenceSession(String name, int companyId, long ownerId) {
        this.name = name;
        this.companyId = companyId;
        this.ownerId = ownerId;
    }

    public ConferenceSession(String name, int companyId, long ownerId, boolean addFriendAllowed) {
        this.name = name;
        this.companyId = companyId;
        this.ownerId = ownerId;
        this.addFriendAllowed = addFriendAllowed;
    }

    /**
     * Clears items and ids and drops the selection; name, company id, flags and owner id stay as
     * they are.
     */
    public void reset() {
        items.clear();
        ids.clear();
        selectedMeetingId = -1;
    }

    public String getLogo() {
        return logo;
    }

    public synchronized ConferenceSession setLogo(String logo) {
        this.logo = logo;
        return this;
    }

    public String getIntro() {
        return intro;
    }

    public synchronized ConferenceSession setIntro(String intro) {
        this.intro = intro;
        return this;
    }

    public String getBulletin() {
        return bulletin;
    }

    public synchronized ConferenceSession setBulletin(String bulletin) {
        this.bulletin = bulletin;
        return this;
    }

    public String getName() {
        return name;
    }

    public synchronized ConferenceSession setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * return item id;
     * @return
     */
    public int getSelectedMeetingId() {
        return selectedMeetingId;
    }

    /**
     * get selected item
     * @return
     */
    public Meeting getSelectedItem() {
        // The selected meeting is looked up by its id.
        return selectedMeetingId == -1 ? null : getItemById(selectedMeetingId);
    }

    /**
     * set selected meeting
     * @param meetingId id
     */
    public synchronized void setSelectedMeetingId(int meetingId) {
        // The id is kept only if a meeting with it is present; any other value resets the
        // selection to -1.
        for( Meeting item:items) {
            if (item.getMeetingId() == meetingId) {
                this.selectedMeetingId = meetingId;
                return;
            }
        }
        this.selectedMeetingId = -1;
    }

    public int getCompanyId() {
        return companyId;
    }

    /**
     * Unlike the other setters this one is not synchronized.
     */
    public ConferenceSession setCompanyId(int companyId) {
        this.companyId = companyId;
        return this;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public synchronized ConferenceSession setOwnerId(long ownerId) {
        this.ownerId = ownerId;
        return this;
    }

    public boolean isAddFriendAllowed() {
        return addFriendAllowed;
    }

    public synchronized ConferenceSession setAddFriendAllowed(boolean addFriendAllowed) {
        this.addFriendAllowed = addFriendAllowed;
        return this;
    }

    public synchronized void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getCompany() {
        return company;
    }

    public synchronized void setCompany(String company) {
        this.company = company;
    }

    public boolean isSelected() {
        return selected;
    }

    public synchronized void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Matching is by meeting id, not by object identity or equals.
     */
    public boolean containsItem(Meeting obj) {
        boolean isContains = false;
        for (Meeting obj2 : items) {
            if (obj2.getMeetingId() == obj.getMeetingId()) {
                isContains = true;
                break;
            }
        }
        return isContains;
    }

    /**
     * check item with id is exist
     * @param id data id
     * @return true, if find it
     */
    public boolean hasItemWithId(int id) {
        boolean isContains = false;
        for (Meeting obj2 : items) {
            if (obj2.getMeetingId() == id) {
                isContains = true;
                break;
            }
        }
        return isContains;
    }

    /**
     * A meeting whose id is already present is ignored, so the list holds at most one item per id.
     */
    public void addItem(Meeting obj) {
        if (!containsItem(obj)) {
            items.add(obj);
        }
    }

    /**
     * Returns the live list; changes made through it skip the duplicate check and the synchronized
     * methods.
     */
    public ArrayList<Meeting> getItems() {
        return items;
    }

    public Meeting getItemById(int id) {
        return findItem(id, false);
    }

    /**
     * find a app item, create one or do nothing while app not exist according to flag
     * notice: only app that id != NONE_ID can be found.
     * @param id The app id.
     * @param isCreate If app with the "id" is not find, flag in create or do nothing.
     * @return item A app, or null.
     */
    public Meeting findItem(int id, boolean isCreate) {
        // NONE_ID (-1) is never looked up or created; it always yields null.
        if (id != NONE_ID) {
            for (Meeting appData : items) {
                if (appData.getMeetingId() == id) {
                    return appData;
                }
            }

            if (isCreate) {
                Meeting appData = new Meeting(id);
                items.add(appData);
                return appData;
            }
        }

        return null;
    }

    /**
     * remove item
     * @param id item id
     */
    public synchronized void removeItemById(int id) {
        Meeting itemToRemove = null;
        for (Meeting obj : items) {
            if (obj.getMeetingId() == id) {
                itemToRemove = obj;
                // Removing the selected meeting also clears the selection so it never points at a
                // missing id.
                if (id == selectedMeetingId) {
                    selectedMeetingId = -1;
                }
                break;
            }
        }
        if (itemToRemove != null) {
            items.remove(itemToRemove);
        }
    }

    /**
     * Stores the given list as is, so later changes by the caller show up here.
     */
    public synchronized void setIds(ArrayList<Long> ids) {
        this.ids = ids;
    }

    public ArrayList<Long> getIds() {
        return ids;
    }

    public synchronized void removeId(long id) {
        // The cast to Long selects remove(Object) and drops the value; without it remove(int)
        // would treat the id as a list position.
        ids.remove((Long) id);
    }

    public synchronized boolean containsId(long id) {
        boolean isContains = false;
        for (Long id2 : ids) {
            // Unboxes id2 so values are compared, not Long references.
            if (id2 == id) {
                isContains = true;
                break;
            }
        }
        return isContains;
    }

    public synchronized void addId(long id) {
        if (!containsId(id)) {
            ids.add(id);
        }
    }

    public int compareToSession(ConferenceSession another) {
        int result = 0;
        // Compares company id only; sessions with equal company id rank as equal even with
        // different names.
        return (companyId == another.getCompanyId()) ? result : (companyId > another.getCompanyId()) ? 1 : -1;
    }

    public ConferenceSession copy() {
        ConferenceSession session = null;
        try {
            // Object.clone copies fields shallowly, so items and ids lists are shared with the
            // original.
            session = (ConferenceSession) super.clone();
        } catch (CloneNotSupportedException e) {
            Logger2.e("clone error, %s", e.getMessage());
        }
        return session;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ConferenceSession that = (ConferenceSession) o;

        if (companyId != that.companyId) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        // companyId is an int, so companyId >>> 32 shifts by 0 and this term is
        // companyId ^ companyId, always 0; the hash comes from name alone.
        result = 31 * result + (companyId ^ (companyId >>> 32));
        return result;
    }
}
