/*
 * Describes a contact whose identity is its id alone: equals and hashCode use only id, while
 * natural ordering goes by a sort key derived from the name. setName feeds the name through
 * SortKeyUtils into setSortKey, which also picks the index letter, so key and letter stay
 * consistent when names are set through setName. Role levels are kept per channel in a map and are
 * read or written for the channel ChannelManager reports as current, with -1 meaning none.
 */
package com.yy.yyconference.data;

import android.content.ContentValues;

import com.yy.yyconference.manager.ChannelManager;
import com.yy.yyconference.utils.Logger2;
import com.yy.yyconference.utils.SortKeyUtils;

import java.util.HashMap;

public class Contact2 implements Cloneable, Comparable {
	public static final int NO_TYPE = 0, TYPE_CONTACT = 100;
	public static final long NO_ID = 0;
	public static final int MAX_TYPE_VALUE = 200;
	public static final int MAX_CHAR_VALUE = 255;
	public static final int DEFAULT_ROLE_LEVEL = 20;
	/**
	 * Maps a channel id to this contact's role level in that channel; absent channels fall back to
	 * DEFAULT_ROLE_LEVEL.
	 */
	private HashMap<Integer, Integer> roleLevels = new HashMap<Integer, Integer>();
	private long id;
	private int gender;
	private String name;
	private String remark;
	private String avatarUrl;
	private boolean selected;
	private String sortKey;
	/**
	 * Either an upper-case A to Z or '#', set by setName and setSortKey.
	 */
	private char sortLetter;
	private int contactType;
	private boolean buddy;
	private int status;

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Shallow copy of this object, keeping its runtime class.
		return super.clone();
	}
	
	/**
	 * Casts to Contact2, so a different type throws ClassCastException.
	 */
	@Override
	public int compareTo(Object another) {
		Contact2 item = (Contact2)another;
		return this.compareByName(item);
	}
	
	public Contact2() {
	}
	
	public Contact2(long id) {
		this.id = id;
	}
	
	public Contact2(long id, String name, int gender, String remark, String url, boolean selected) {
		this.id = id;
		this.name = name;
		this.gender = gender;
		this.remark = remark;
		this.avatarUrl = url;
		this.selected = selected;
	}
	
	public Contact2(String name) {
		this.name = name;
	}
	
	public Contact2(String name, int id) {
		this.name = name;
		this.id = id;
	}
	
	public int getGender() {
		return this.gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}
	
	public long getId() {
		return this.id;
	}

	public void setId(long  id) {
		this.id = id;
	}
	
	public String getName() {
		return this.name;
	}

	/**
	 * A null or empty name gets '#' for both key and letter without calling SortKeyUtils.
	 */
	public void setName(String name) {
		this.name = name;
		if(this.name != null && this.name.length() > 0) {
			this.setSortKey(SortKeyUtils.toSortKey(this.name));
		}
		else {
			this.sortKey = "#";
			this.sortLetter = '#';
		}
	}
	
	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public String getAvatarUrl() {
		return this.avatarUrl;
	}
	
	public void setAvatarUrl(String url) {
		this.avatarUrl = url;
	}
	
	/**
	 * With no current channel the level is 0; in channel 5 with no stored entry it is 20, from
	 * getRoleLevelIn.
	 */
	public int getRoleLevel() {
		int id = ChannelManager.getInstance().getCurrentChannelId();
		return id == -1 ? 0 : this.getRoleLevelIn(id);
	}
	
	/**
	 * Unknown channels report DEFAULT_ROLE_LEVEL (20), not 0.
	 */
	public int getRoleLevelIn(int id) {
		return this.roleLevels.containsKey(id)
				? this.roleLevels.get(id)
				: DEFAULT_ROLE_LEVEL;
	}
	
	public void setRoleLevel(int id, int level) {
		this.roleLevels.put(id, level);
	}
	
	/**
	 * Does nothing when there is no current channel, so no level is stored under -1.
	 */
	public void setCurrentRoleLevel(int level) {
		int id = ChannelManager.getInstance().getCurrentChannelId();
		if(id != -1) {
			this.setRoleLevel(id, level);
		}
	}
	
	public boolean isSelected() {
		return this.selected;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getSortKey() {
		return this.sortKey;
	}
	
	/**
	 * The key must not be null. Only its first character decides the letter: a key starting with z
	 * gives 'Z', one starting with 3 gives '#'.
	 */
	public void setSortKey(String key) {
		this.sortKey = key;
		if(key.length() > 0) {
			String temp = key.substring(0, 1);
			if (temp.matches("[A-Za-z]")) {
				this.sortLetter = temp.toUpperCase().charAt(0);
			}
			else {
				this.sortLetter = '#';
			}
		}
		else {
			this.sortLetter = '#';
		}
	}
	
	public char getSortLetter() {
		return this.sortLetter;
	}
	
	public int getContactType() {
		return this.contactType;
	}
	
	public void setContactType(int type) {
		this.contactType = type;
	}
	
	public void setBuddy(boolean buddy) {
		this.buddy = buddy;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	/**
	 * True for a null or empty URL, one ending in the text null, or one without an http or https
	 * scheme, so a URL ending in /null counts as invalid even with an https scheme.
	 */
	public boolean hasInvalidAvatar() {
		return this.avatarUrl == null || this.avatarUrl.isEmpty() || this.avatarUrl.endsWith("null") || (!this.avatarUrl.startsWith("http://") && !this.avatarUrl.startsWith("https://"));
	}
	
	/**
	 * A null key sorts first; two null keys compare as equal.
	 */
	public int compareByName(Contact2 item) {
		int result = -1;
		String key1 = this.getSortKey();
		String key2 = item.getSortKey();
		if (key1 == null) {
			result = key2 == null ? 0 : -1;
		}
		else {
			if (key2 == null) {
				result = 1;
			} 
			else {
				// Non-null keys use String.compareTo, so ordering is case-sensitive and by UTF-16
				// code units.
				result = key1.compareTo(key2);
			}
		}
		return result;
	}
	
	public Meeting copyAsMeeting() {
		Meeting item = null;
		try {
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
		// getClass rather than instanceof keeps a subclass instance from equalling a Contact2 with
		// the same id.
		if (obj == null || getClass() != obj.getClass()) return false;
		Contact2 item = (Contact2) obj;
	    return this.id == item.id;
	}
	
	@Override
	public int hashCode() {
	    // Folds the 64-bit id into an int the same way Long.hashCode does, consistent with equals
	    // comparing only id.
	    return (int) (this.id ^ (this.id >>> 32));
	}
	
	/**
	 * Only the name and contact type are written; the id and other fields are not.
	 */
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("contactType", contactType);
		return values;
	}
}
