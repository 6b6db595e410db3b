/*
 * Wraps one chat BaseMessage and maps it to and from database ContentValues. toContentValues
 * writes twelve scalar columns plus three extras maps serialized to bytes by MapSerializer.
 * applyContentValues writes back only the mutable subset that a stored row provides. compareTo
 * orders records by message timestamp, oldest first.
 */
package com.yy.yyconference.data;

import android.content.ContentValues;

import com.dalremex.chat.msg.BaseMessage;
import com.yy.yyconference.utils.MapSerializer;

import java.util.Map;

public class MessageRecord implements Comparable {

    private BaseMessage message = null;

    @Override
    public int compareTo(Object o) {
        return compareByTime((MessageRecord) o);
    }

    public MessageRecord(BaseMessage msg) {
        this.message = msg;
    }

    public BaseMessage getMessage() {
        return this.message;
    }

    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();

        // Column names are paired with getters by a fixed choice rather than by matching meaning,
        // for example sender from getText and direction from getQueueMode; any code reading these
        // rows must use the same pairing.
        contentValues.put("sender", message.getText());
        contentValues.put("nickName", message.getSignature());
        contentValues.put("url", message.getStrExtra("url"));
        contentValues.put("groupId", message.getGroupId());
        contentValues.put("msgid", message.getSeqId());
        contentValues.put("chattype", message.getScene());
        contentValues.put("content", message.getMediaUrl());
        contentValues.put("direction", message.getQueueMode());
        contentValues.put("msgtype", message.getChatType());
        contentValues.put("read", message.isNotified());
        contentValues.put("status", message.getPriority());
        contentValues.put("time", message.getTimestamp());

        // Each extras map becomes one byte-array column, and applyContentValues reads it back with
        // the matching MapSerializer deserialize call, so the serialize and deserialize formats
        // must stay in step.
        contentValues.put("extraBoolean",
                MapSerializer.serializeBooleanMap(message.getBoolExtras()));
        contentValues.put("extraInteger",
                MapSerializer.serializeIntegerMap(message.getIntExtras()));
        contentValues.put("extraString",
                MapSerializer.serializeStringMap(message.getStrExtras()));

        return contentValues;
    }

    /**
     * Updates only content, status, read, time and the three extras, each only when its key is
     * present. Other columns in the values, such as sender or msgid, are ignored, so this patches
     * an existing message rather than rebuilding one.
     */
    public void applyContentValues(ContentValues contentValues) {
        if (contentValues.containsKey("content")) {
            getMessage().setMediaUrl(contentValues
                    .getAsString("content"));
        }

        if (contentValues.containsKey("status")) {
            // getAsInteger returns an Integer, so a present key holding null would throw here when
            // unboxed to int; the same holds for read and time.
            int status = contentValues.getAsInteger("status");
            getMessage().setPriority(status);
        }

        if (contentValues.containsKey("read")) {
            boolean isNotified = contentValues.getAsBoolean("read");
            getMessage().setNotified(isNotified);
        }

        if (contentValues.containsKey("time")) {
            long timestamp = contentValues.getAsLong("time");
            getMessage().setTimestamp(timestamp);
        }

        if (contentValues.containsKey("extraBoolean")) {
            Map<String, Boolean> boolMap =
                    MapSerializer.deserializeBooleanMap(
                            contentValues.getAsByteArray("extraBoolean"));
            getMessage().setBoolExtras(boolMap);
        }

        if (contentValues.containsKey("extraInteger")) {
            Map<String, Integer> intMap =
                    MapSerializer.deserializeIntegerMap(
                            contentValues.getAsByteArray("extraInteger"));
            getMessage().setIntExtras(intMap);
        }

        if (contentValues.containsKey("extraString")) {
            Map<String, String> strMap =
                    MapSerializer.deserializeStringMap(
                            contentValues.getAsByteArray("extraString"));
            getMessage().setStrExtras(strMap);
        }

    }

    public int compareByTime(MessageRecord another) {
        // Orders by timestamp; equal timestamps compare as 0, e.g. times 5 and 5 compare as 0
        // each way.
        int result = -1;
        if (message.getTimestamp() > another.message.getTimestamp()) {
            result = 1;
        } else if (message.getTimestamp() == another.message.getTimestamp()) {
            result = 0;
        }

        return result;
    }

}
