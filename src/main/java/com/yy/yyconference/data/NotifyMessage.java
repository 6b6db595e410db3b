/*
 * A notification message with a sender uid, nickname, URL and accepted and read flags on top of
 * BaseConferenceMsg. Its time lives in time2 and each time setter here also passes it to the
 * superclass, while getTime reads only time2. toContentValues flattens the fields into strings and
 * a millisecond time.
 */
package com.yy.yyconference.data;

import android.content.ContentValues;

import com.yy.yyconference.utils.Logger2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NotifyMessage extends BaseConferenceMsg implements Cloneable {
	private long uid;
	private String nickname;
	private String url;
	private boolean accepted;
	private boolean read;
	private Date time2;
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return this.copy();
	}
	
	public NotifyMessage() {

	}
	
	public NotifyMessage(MsgType type) {
		super(type);
	}

	public NotifyMessage(MsgType type, long uid, String nickname, Date date,
			String url, boolean accepted, boolean read) {
		super(type);
		super.setTime(date);
		this.uid = uid;
		this.nickname = nickname;
		this.time2 = date;
		this.url = url;
		this.accepted = accepted;
		this.read = read;
	}
	
	public void setUid(long uid) {
		this.uid = uid;
	}
	
	public long getUid() {
		return this.uid;
	}
	
	public void setNickname(String nick) {
		this.nickname = nick;
	}
	
	public String getNickname() {
		return this.nickname;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getUrl() {
		return this.url;
	}
	
	/**
	 * accepted must not be null, since it is unboxed into a boolean field.
	 */
	public void setAccepted(Boolean accepted) {
		this.accepted = accepted;
	}
	
	public Boolean getAccepted() {
		return this.accepted;
	}
	
	@Override
	public void setTime(Date time) {
		super.setTime(time);
		this.time2 = time;
	}
	
	/**
	 * Parses the yyyy-MM-dd HH:mm:ss pattern in the default time zone; text that fails to parse
	 * falls back to the current time rather than leaving the time unset.
	 */
	public void setTimeFromString(String timeString) {		
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date now = null;
		try {
			now = format.parse(timeString);
		} catch (ParseException e) {
			e.printStackTrace();
			Logger2.b("parse the date fail");
		}
		
		if(now == null)
		{
			Calendar calendar = Calendar.getInstance();  
			now = calendar.getTime();
		}
		
		this.time2 = now;
		super.setTime(this.time2);
	}
	
	@Override
	public Date getTime() {
		return this.time2;
	}
	
	public String getTimeText() {
		String text = null;
		if(this.time2 != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			text = sdf.format(this.time2);
		}
		return text;
	}

	public boolean isRead() {
		return this.read;
	}
	
	public void setRead(boolean read) {
		this.read = read;
	}
	
	/**
	 * Never returns 0: equal or earlier own times give 1, so sorting with it puts newer messages
	 * first. Example: times 100 and 200 give 1, 200 and 100 give -1; a null own time gives -1, and
	 * a set own time against a null other time gives 1.
	 */
	public int compareByTime(NotifyMessage item) {
		int result = -1;
		if(this.time2 != null) {
			if(item.time2 == null) {
				result = 1;
			} else {
				if(this.time2.getTime() <= item.time2.getTime()) {
					result = 1;
				}
			}
		}
		return result;
	}

	/**
	 * The Date in time2 is shared with the copy, not duplicated.
	 */
	public NotifyMessage copy() {
		NotifyMessage item = null;
		try {
			item = (NotifyMessage)super.clone();
			item.uid = this.uid;
			item.nickname = this.nickname;
			item.time2 = this.time2;
		}
		catch(CloneNotSupportedException cns) {
			Logger2.e("clone error, %s", cns.getMessage());
		}
		return item;
	}
	
	public ContentValues toContentValues() {
		ContentValues item = new ContentValues();
		// uid is stored as decimal text and the two flags as 1 or 0; time2 must be set, or calling
		// getTime on it throws NullPointerException.
		item.put("uid", String.valueOf(this.uid));
		item.put("nickname", this.nickname);
		item.put("time", this.time2.getTime());
		item.put("url", this.url);
		item.put("accpet", accepted ? "1" : "0");
		item.put("read", read ? "1" : "0");
		return item;
	}


}
