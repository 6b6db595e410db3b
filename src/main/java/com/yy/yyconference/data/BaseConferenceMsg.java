/*
 * Base record for conference messages: a type tag, NONE unless set, and an optional timestamp,
 * with a natural ordering that sorts messages newest first by that timestamp.
 */
package com.yy.yyconference.data;

import java.util.Date;

public class BaseConferenceMsg implements Comparable {
    public enum MsgType {
        NONE,
        IM_MSG,
        NEW_BUDDY_MSG,
        SYSTEM_MSG,
    }

    private MsgType type = MsgType.NONE;

    public BaseConferenceMsg() {
    }

    public BaseConferenceMsg(MsgType type) {
        this.type = type;
    }

    public void setType(MsgType type) {
        this.type = type;
    }

    public MsgType getType() {
        return type;
    }

    private Date time;

    public void setTime(Date time) {
        this.time = time;
    }

    public Date getTime() {
        return time;
    }

    /**
     * Returns 1 when this message is older, so sorting puts newer messages first. Equal times give
     * 0, and two null times also give 0.
     */
    public int compareByTime(BaseConferenceMsg another) {
        int result;
        if (this.time == null) {
            // An undated message sorts ahead of any dated one, and the branch below mirrors this,
            // so undated messages lead a sorted list.
            result = another.time == null ? 0 : -1;
        } else {
            if (another.time == null) {
                result = 1;
            } else {
                result = this.time.getTime() < another.time.getTime() ? 1
                        : (this.time.getTime() == another.time.getTime() ? 0 : -1);
            }
        }

        return result;
    }

    @Override
    public int compareTo(Object another) {
        // Comparable is raw, so this cast throws ClassCastException for any other type, and a null
        // argument fails when its time is read.
        BaseConferenceMsg obj = (BaseConferenceMsg) another;
        return compareByTime(obj);
    }
}
