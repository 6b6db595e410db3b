/*
 * Holds one meeting's details and orders meetings newest first: compareTo delegates to
 * compareByStartTime, and compareByYearMonth gives the same descending order at year and month
 * granularity. Equality and hashCode go by name only. The start time can be set as a Date or
 * parsed from a string, with the current time as the fallback when parsing fails. toContentValues
 * exports a single column.
 */
package com.yy.yyconference.data;

import android.content.ContentValues;

import com.yy.yyconference.utils.Logger2;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MeetingInfo implements Comparable {

    @Override
    public int compareTo(Object o) {
        return compareByStartTime((MeetingInfo)o);
    }

    public MeetingInfo() {
        name = "Undefined";
    }

    /**
     * Copies name, code, description, start time, max participants and createdAt. Duration, id,
     * state, capacity, location, password, pin, host, recording and summary keep their defaults.
     * The Date object is shared, not cloned.
     */
    public MeetingInfo(MeetingInfo other) {
        name = other.getName();
        code = other.getCode();
        description = other.getDescription();
        startTime = other.getStartTime();
        description = other.getDescription();
        maxParticipants = other.getMaxParticipants();
        createdAt = other.getCreatedAt();  
    }

    public MeetingInfo(String name, String code, int duration) {
        this.name = name;
        this.code = code;
        this.duration = duration;
    }

    public MeetingInfo(String name) {
        this.name = name;
    }


    
    /**
     * The creater argument is stored in createdAt, widened from int to long.
     */
    public MeetingInfo(String code, String name, String description,
			int duration, Date startTime, int creater, int maxParticipants) {
    	this.code = code;
    	this.name = name;
    	this.duration = duration;
        this.description = description;
        this.startTime = startTime;
        this.maxParticipants = maxParticipants;
        this.createdAt = creater;
	}

	/**
	 * Puts the code, not the name, under the key "name"; no other field is written.
	 */
	public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();

        contentValues.put("name", code);

        return contentValues;
    }

    public interface Code {
        public static final int CODE_ONE = 1;
        public static final int CODE_TWO = 2;
        public static final int CODE_FORTY = 40;
    }
    private int state;
    public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	private int capacity;
	private long id;
    private String name;
    private String code;
    private String description;
    private String location;

    private String password;

    private boolean recording;

    private int duration;
    private Date startTime;
    private int maxParticipants;
    private int attendeeCount = 0;
    private long createdAt;
    private ChannelInfo host;
    private String pin;
    private String summary;
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    /**
     * Parses with the pattern yyyy-MM-dd HH:mm:ss in the default locale and time zone, building a
     * new formatter on each call. If parsing fails, the exception is logged and startTime becomes
     * the current time, so a call that returns normally never leaves startTime null.
     */
    public void setStartTimeFromString(String startTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date parse = null;
        try {
            parse = format.parse(startTime);
        } catch (ParseException e) {
            e.printStackTrace();
            Logger2.warn("parse the date fail");
        }
        if (parse == null) {
            this.startTime = Calendar.getInstance().getTime();
        }else {
            this.startTime = parse;
        }
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setAttendeeCount(int attendeeCount) {
        this.attendeeCount = attendeeCount;
    }

    public int getAttendeeCount() {
        return attendeeCount;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setMaxParticipants(int maxParticipants) {
        this.maxParticipants = maxParticipants;
    }

    public int getMaxParticipants() {
        return maxParticipants;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    /**
     * The recording file is stored as given; nothing here checks that it exists.
     */
    private File recordingFile;

    public void setRecordingFile(File recordingFile) {
        this.recordingFile = recordingFile;
    }

    public File getRecordingFile() {
        return recordingFile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    /**
     * Sorts later starts first: a start 100 ms earlier than the other's returns 1, equal times
     * return 0, and a later start returns -1. A null start on this side returns -1 before the
     * other is checked, and a null other or other start returns 1, so meetings without a start
     * time sort to the front.
     */
    public int compareByStartTime(MeetingInfo another) {
        int result = -1;

        if (null == startTime) {
            result = -1;
        } else {
            if (null == another || null == another.startTime) {
                result = 1;
            } else {
                if (startTime.getTime() < another.startTime.getTime()) {
                    result = 1;
                } else if (startTime.getTime() == another.startTime.getTime()) {
                    result = 0;
                } else {
                    result = -1;
                }
            }
        }

        return result;
    }

    /**
     * Works in the same direction as compareByStartTime but counts only year and month, read
     * through the deprecated Date.getYear and getMonth in the default time zone. For example, in
     * the same year, this month 2 against other month 5 gives 1, so the earlier month sorts after.
     * An equal year and month gives 0 even when the days differ.
     */
    public int compareByYearMonth(MeetingInfo another) {
        int result = -1;
        int compareYear = 0;

        if (null == startTime) {
            compareYear = -1;
        } else {
            if (null == another || null == another.startTime) {
                compareYear = 1;
            } else {
                if (startTime.getYear() < another.getStartTime().getYear()) {
                    compareYear = 1;
                } else if (startTime.getYear()
                        == another.getStartTime().getYear()) {
                    compareYear = 0;
                } else {
                    compareYear = -1;
                }
            }
        }
        // compareYear is 0 only when both start times are set, so the month reads here never hit a
        // null.
        if (0 == compareYear) {
            if (startTime.getMonth() >= another.getStartTime().getMonth()) {
                if (startTime.getMonth() == another.getStartTime().getMonth()) {
                    result = 0;
                } else {
                    result = -1;
                }
            } else {
                result = 1;
            }
        } else {
            result = compareYear;
        }
        return result;
    }

    /**
     * Equality is by name alone and throws if this name is null; hashCode is by name to
     * match.
     */
    public boolean equals(Object o) {
        if (o instanceof MeetingInfo) {
            return this.name.equals(((MeetingInfo)o).name);
        }

        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    public ChannelInfo getHost() {
        return host;
    }

    public void setHost(ChannelInfo host) {
        this.host = host;
    }
}
