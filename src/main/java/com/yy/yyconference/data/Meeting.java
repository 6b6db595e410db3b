/*
 * Holds one meeting's state: its scalar properties, a fixed array of seat slots, an ordered list
 * of selected user ids, member entries, a capped list of display records, a settings map and a
 * history list. Most accessors are synchronized on the instance, but getters hand out the live
 * collections, so callers who change them bypass that lock. copy, which clone delegates to, is a
 * shallow Object clone, so a copy shares every collection and seat with the original. reset
 * empties the per-session collections and seats while keeping identity, name and settings.
 */
package com.yy.yyconference.data;

import android.content.ContentValues;

import com.yy.yyconference.utils.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Meeting implements Cloneable, Comparable {
	public static final int NO_VALUE = -1;
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_LOCKED = 1;
	public static final int MAX_PEOPLE_NUM = 100;
	public interface MeetingColumns {
		public static final String MEETING_ID = "meetingid";
		public static final String MEETING_NAME = "meetingname";
		public static final String MEETING_ISLOCK = "meetingislock";
		public static final String MEETING_PWD = "meetingpwd";
		public static final String MEETING_PEOPLE_NUM = "meetingpeoplenum";
		public static final String COMPANY_ID = "companyid";
	}
	
	private int meetingId;
	private boolean locked;
	private String meetingName;
	private int peopleNum;
	private int companyId;
	private String password;
	private int status = 0;
	private boolean autoJoin;
	private int level = 0;
	private int pending = 0;
	private String note;
	private String description;
	private long startTime;
	private int duration;
	private String topic;

	/**
	 * Kept in insertion order with no duplicates, as addSelectedId enforces.
	 */
	private LinkedList<Long> selectedIds;
	private ArrayList<MeetingInfo> members;

	private ArrayList<DisplayItem> records;
	private final int MAX_RECORDS = 3000;
	
	private SeatData[] slots;
	private Map<Integer, Integer> settings;
	private List<Map<Integer, Long>> history;
	private int limit = 20;
	
	/**
	 * Stays -1 until setSyncTime is called.
	 */
	private long syncTime = -1l;
	
	// 会议owner
	private ChannelInfo owner = null;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return this.copy();
	}
	
	@Override
	public int compareTo(Object another) {
		Meeting item = (Meeting)another;
		return this.compareByName(item);
	}
	
	/**
	 * Both constructors build the same empty collections, create one SeatData per seat index and
	 * seed the settings map with the same two entries.
	 */
	public Meeting(int id) {
		this.selectedIds = new LinkedList<Long>();
		this.members = new ArrayList<MeetingInfo>();
		this.records = new ArrayList<DisplayItem>();
		this.slots = new SeatData[SeatData.seatCount];
		this.settings = new HashMap<Integer, Integer>();
		this.history = new ArrayList<Map<Integer, Long>>();
		this.meetingId = id;
		for(byte i = 0; i < SeatData.seatCount; i++) {
			this.slots[i] = new SeatData(i);
		}
		this.settings.put(100, 1);
		this.settings.put(20, 1);
	}
	
	public Meeting(int id, String name, boolean locked, int peopleNum,
			int companyId, String password, int status, boolean autoJoin, String note) {
		this.selectedIds = new LinkedList<Long>();
		this.members = new ArrayList<MeetingInfo>();
		this.records = new ArrayList<DisplayItem>();
		this.slots = new SeatData[SeatData.seatCount];
		this.settings = new HashMap<Integer, Integer>();
		this.history = new ArrayList<Map<Integer, Long>>();
		this.meetingId = id;
		this.locked = locked;
		this.meetingName = name;
		this.peopleNum = peopleNum;
		this.companyId = companyId;
		this.password = password;
		this.status = status;
		this.autoJoin = autoJoin;
		this.note = note;
		for(byte i = 0; i < SeatData.seatCount; i++) {
			this.slots[i] = new SeatData(i);
		}
		this.settings.put(100, 1);
		this.settings.put(20, 1);
	}
	
	public synchronized void setSyncTime(long time) {
		this.syncTime = time;
	}
	
	public synchronized long getSyncTime() {
		return this.syncTime;
	}
	
	public synchronized int getMeetingId() {
		return meetingId;
	}

	public synchronized Meeting setMeetingId(int meetingId) {
		this.meetingId = meetingId;
		return this;
	}

	public synchronized String getMeetingName() {
		return meetingName;
	}

	public synchronized Meeting setMeetingName(String meetingName) {
		this.meetingName = meetingName;
		return this;
	}

	public synchronized int getPeopleNum() {
		return peopleNum;
	}

	public synchronized Meeting setPeopleNum(int peopleNum) {
		this.peopleNum = peopleNum;
		return this;
	}

	public synchronized boolean isLocked() {
		return locked;
	}
	
	public synchronized Meeting setLocked(boolean locked) {
		this.locked = locked;
		return this;
	}

	public synchronized int getCompanyId() {
		return companyId;
	}

	public synchronized void setCompanyId(int companyId) {
		this.companyId = companyId;
	}
	
	public synchronized String getPassword() {
		return password;
	}

	public synchronized void setPassword(String password) {
		this.password = password;
	}
	
	public synchronized boolean isFree() {
		return this.status == 0;
	}
	
	public synchronized int getStatus() {
		return status;
	}
	
	public synchronized void setStatus(int status) {
		this.status = status;
	}
	
	public synchronized boolean isAutoJoin() {
		return this.autoJoin;
	}
	
	public synchronized void setAutoJoin(boolean autoJoin) {
		this.autoJoin = autoJoin;
	}
	
	public synchronized void onChanged() {
	}

	public synchronized boolean isPending() {
		// Only the value 1 counts as pending; getPending returns the raw number.
		return this.pending == 1;
	}
	
	public synchronized int getPending() {
		return this.pending;
	}

	public synchronized void setPending(int pending) {
		this.pending = pending;
	}
	
	public synchronized int getLimit() {
		return this.limit;
	}
	
	public synchronized void setLimit(int limit) {
		this.limit = limit;
	}

	public synchronized String getNote() {
		return note;
	}
	
	public synchronized void setNote(String note) {
		this.note = note;
	}

	public synchronized void setDescription(String description) {
		this.description = description;
	}

	public synchronized void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public synchronized void setDuration(int duration) {
		this.duration = duration;
	}

	public synchronized void setTopic(String topic) {
		this.topic = topic;
	}

	/** Empties every seat: no occupant, not locked. */
	public synchronized void clearSeats() {
		for (SeatData slot : this.slots) {
			slot.reset();
		}
	}

	public synchronized ArrayList<Long> newIdList() {
		return new ArrayList<Long>();
	}
	
	public synchronized SeatData[] getSlots() {
		return this.slots;
	}
	
	public synchronized SeatData getSlot(int seat) {
		// Out-of-range seats return null instead of throwing; with seatCount seats, index
		// seatCount returns null.
		if(seat < 0 || seat > SeatData.seatCount - 1) {
			return null;
		}
		return this.slots[seat];
	}
	
	public synchronized void updateSlot(SeatData slot) {
		// Copies fields into the slot already at that index instead of replacing it, so references
		// taken from getSlots or getSlot see the update; slot.seatId must be a valid index.
		this.slots[slot.seatId].seatId = slot.seatId;
		this.slots[slot.seatId].uid = slot.uid;
		this.slots[slot.seatId].locked = slot.locked;
	}
	
	public synchronized boolean isFirstSlot(long uid) {
		// Only seat 0 is checked, so a uid sitting in any later seat returns false.
		return this.slots[0].uid == uid;
	}
	
	public synchronized boolean containsSlot(long uid) {
		boolean contains = false;
		for(int i = 0; i < SeatData.seatCount; i++) {
			if(this.slots[i].uid == uid) {
				contains = true;
				break;
			}
		}
		return contains;
	}
	
	/**
	 * Writes only the six MeetingColumns fields; seats, members, records and the other properties
	 * are not included.
	 */
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(MeetingColumns.COMPANY_ID, companyId);
		values.put(MeetingColumns.MEETING_ID, meetingId);
		values.put(MeetingColumns.MEETING_NAME, meetingName);
		values.put(MeetingColumns.MEETING_ISLOCK, locked);
		values.put(MeetingColumns.MEETING_PEOPLE_NUM, peopleNum);
		values.put(MeetingColumns.MEETING_PWD, password);
		return values;
	}
	
	/**
	 * Compares by longValue, so a different Long object with the same value matches; id must not
	 * be null. It takes no lock of its own; addSelectedId calls it while holding the instance
	 * lock.
	 */
	public boolean containsSelectedId(Long id) {
		boolean found = false;
		for(Long item : this.selectedIds) {
			if(id.longValue() == item.longValue()) {
				found = true;
				break;
			}
		}
		return found;
	}
	
	/**
	 * Duplicates are ignored and onChanged runs only when the list grows. Example: with [5, 7],
	 * adding 3 with preferFirst gives [3, 5, 7], while adding 5 leaves the list unchanged and
	 * skips onChanged.
	 */
	public synchronized void addSelectedId(Long id, boolean preferFirst) {
		if(this.selectedIds == null) {
			this.selectedIds = new LinkedList<Long>();
		}
		if(!containsSelectedId(id)) {
			if(preferFirst) {
				this.selectedIds.addFirst(id);
			}
			else {
				this.selectedIds.addLast(id);
			}
			this.onChanged();
		}
	}
	
	public synchronized void removeSelectedId(Long id) {
		if(this.selectedIds == null) {
			this.selectedIds = new LinkedList<Long>();
		}
		// LinkedList.remove(Object) drops the first element equal to id and reports whether one
		// was found, so onChanged runs only on a real removal.
		if(this.selectedIds.remove(id)) {
			this.onChanged();
		}
	}
	
	public synchronized LinkedList<Long> getSelectedIds() {
		return this.selectedIds;
	}
	
	public synchronized void clearSelectedIds() {
		if(this.selectedIds != null) {
			this.selectedIds.clear();
			this.onChanged();
		}
	}
	
	public int compareByName(Meeting item) {
		// Both meeting names must be non-null; String.compareTo orders them case-sensitively.
		int result = this.meetingName.compareTo(item.meetingName);
		return result;
	}
	
	public Meeting copy() {
		Meeting item = null;
		try {
			// Object.clone copies field references, so the copy and this meeting share
			// selectedIds, members, records, slots, settings and history.
			item = (Meeting)super.clone();
		}
		catch(CloneNotSupportedException cns) {
			Logger2.e("clone error, %s", cns.getMessage());
		}
		return item;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		// Identity is meetingId alone; getClass keeps subclass instances from equalling a Meeting.
		if (obj == null || getClass() != obj.getClass()) return false;
		Meeting item = (Meeting) obj;
	    return this.meetingId == item.meetingId;
	}
	
	@Override
	public int hashCode() {
	    return (int) (this.meetingId ^ (this.meetingId >>> 32));
	}
	
	public MeetingInfo findOrAddMember(String id) {
		MeetingInfo result = null;
		// Matches MeetingInfo.getName against id and appends a new MeetingInfo(id) when nothing
		// matches, so repeated calls with one id return the same entry. It takes no lock.
		for(MeetingInfo info : this.members) {
			if(info.getName().equals(id)) {
				result = info;
				break;
			}
		}
		if(result == null) {
			result = new MeetingInfo(id);
			this.members.add(result);
		}
		return result;
	}
	
	public synchronized void addMember(MeetingInfo item) {
		this.members.add(item);
	}

	public synchronized void removeMember(MeetingInfo item) {
		this.members.remove(item);
	}
	
	public void removeMemberByName(String id) {
		for(MeetingInfo info : this.members) {
			if(info.getName().equals(id)) {
				// The break after remove is needed: continuing the for-each over a modified
				// ArrayList would throw ConcurrentModificationException. Only the first match is
				// removed.
				this.members.remove(info);
				break;
			}
		}
	}
	
	public synchronized ArrayList<MeetingInfo> getMembers() {
		return this.members;
	}
	
	public synchronized void setOwner(ChannelInfo contactRecord) {
		this.owner = contactRecord;
	}
	
	public synchronized ChannelInfo getOwner() {
		return this.owner;
	}
	
	public synchronized ArrayList<DisplayItem> getRecords() {
		return this.records;
	}
	
	/**
	 * Once size passes MAX_RECORDS the oldest (first) entry is dropped before the add, so the list
	 * holds at most MAX_RECORDS+1 items.
	 */
	public synchronized void addRecord(DisplayItem item) {
		// 超过3000条时先移除最早一条
		if(this.records.size() > MAX_RECORDS) {
			this.records.remove(0);
		}
		this.records.add(item);
	}
	
	public synchronized Map<Integer, Integer> getSettings() {
		return this.settings;
	}
	
	/**
	 * Replaces the map reference, so the two constructor-seeded entries are gone unless the new
	 * map has them.
	 */
	public synchronized void setSettings(Map<Integer, Integer> settings) {
		this.settings = settings;
	}
	
	public synchronized int getLevel() {
		return this.level;
	}
	
	public synchronized void setLevel(int lv) {
		this.level = lv;
	}
	
	public synchronized List<Map<Integer, Long>> getHistory() {
		return this.history;
	}
	
	/**
	 * Replaces the list reference; clearHistory later empties whatever list was set here.
	 */
	public synchronized void setHistory(List<Map<Integer, Long>> settings) {
		this.history = settings;
	}
	
	public void clearHistory() {
		this.history.clear();
	}
	
	/**
	 * Leaves meetingId, name, status, settings, password, level, syncTime and the other scalars
	 * untouched; seats are reset in place rather than replaced.
	 */
	public synchronized void reset() {
		if(this.selectedIds != null) {
			this.selectedIds.clear();
		}
		for(byte i = 0; i < SeatData.seatCount; i++) {
			this.slots[i].reset();
		}
		this.members.clear();
		this.records.clear();
		this.history.clear();
		this.owner = null;
		this.autoJoin = false;
	}
}
