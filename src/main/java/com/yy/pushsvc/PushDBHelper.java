/*
 * Keeps the push service's local state in one SQLite database through SQLiteOpenHelper. The state
 * is the token and device identity in push_info, a test flag, a watcher pid, received messages
 * with a per-message state bitmask, marshalled app records, restart bookkeeping and receiver
 * component names. Single-row tables are replaced by deleting every row and then inserting one, so
 * readers only ever look at the first row. Schema changes run through onUpgrade, which calls the
 * public step methods by reflection and rebuilds every table when a step fails. Most failures are
 * logged to PushLog and the crash reporter and become a default result (false, null or -1). Many
 * methods lock on the helper instance and others do not.
 */
package com.yy.pushsvc;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.yy.pushsvc.PushAppManager.AppInfo;
import com.yy.pushsvc.protocol.PushMessageEnvelope;
import com.yy.pushsvc.util.CommonUtil;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;
import com.yy.sdk.crashreport.CrashReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PushDBHelper extends SQLiteOpenHelper {
    /**
     * Passed to SQLiteOpenHelper as the schema version. Raising it makes the framework call
     * onUpgrade, which then needs a public onUpgrade<n>to<n+1> method for each step, or else it
     * drops and recreates every table.
     */
    private static int dbVersion = 2;
    /**
     * Database file name handed to SQLiteOpenHelper; every instance built with any Context opens
     * this same file.
     */
    private static String dbName = "com.yy.pushsharedsvc.db";
    /**
     * One push_info row in memory: the token as text, and the device id and mac as byte arrays
     * that are stored as blobs.
     */
    public static class PushDeviceInfo
    {
        public String token = null;
        public byte[] deviceId = null;
        public byte[] mac = null;

        public PushDeviceInfo()
        {
        }

        public PushDeviceInfo(String _token, byte[] _deviceId, byte[] _mac)
        {
            this.token = _token;
            this.deviceId = _deviceId;
            this.mac = _mac;
        }

        /**
         * Returns false when the token fails CommonUtil.isNullOrEmpty or either array is null.
         * Arrays of length zero still pass. A row written by saveTokenIDToPersistence has no
         * deviceid or mac, so it reads back as invalid.
         */
        public boolean isValid()
        {
            if (CommonUtil.isNullOrEmpty(this.token) || this.deviceId == null || this.mac == null) {
                return false;
            }
            return true;
        }
    }

    /**
     * The constructor does not open the file. SQLiteOpenHelper opens it lazily on the first
     * getReadableDatabase or getWritableDatabase call, and runs onCreate or onUpgrade at that
     * moment.
     */
    public PushDBHelper(Context context) {
        super(context, dbName, null, dbVersion);
    }

    /**
     * Asks for zero rows with LIMIT 0. The cursor still carries the table's column names, so
     * getColumnIndex returns -1 only when the column is absent. Any exception, such as a missing
     * table, is logged and gives false.
     */
    private boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        Cursor cursor = null;
        boolean result = false;
        try {
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
                result = true;
            }
        } catch (Exception e) {
            PushLog.instance().log(PushLog.ELogLevel.ERROR, "PushDBHelper.checkColumnExists... error: " + CommonUtil.exceptionToString(e));
            CrashReporter.log("PushDBHelper.checkColumnExist error: " + e.toString());
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Counts sqlite_master entries of type table whose name equals the trimmed argument. It
     * returns true only for a count above zero. A null name or any exception gives false.
     */
    private boolean tableExists(SQLiteDatabase db, String tableName) {
        boolean result = false;
        if (tableName == null)
            return false;

        try {
            Cursor c = db.rawQuery("select count(*) as c from sqlite_master where type =" + "'table' and name ='" + tableName.trim() + "' ", null);
            if (c.moveToNext()) {
                int count = c.getInt(0);
                if (count > 0) {
                    return true;

                }
            }

        } catch (Exception e) {
            PushLog.instance().log(PushLog.ELogLevel.ERROR, "PushDBHelper.isTableExist... error: " + CommonUtil.exceptionToString(e));
            CrashReporter.log("PushDBHelper.isTableExist error: " + e.toString());

        }

        return result;
    }
    /**
     * Drops each of the seven tables that exists and recreates all seven with the same statements
     * as onCreate, so every stored token, message, app and receiver is lost. onUpgrade falls back
     * to this when a step fails, so the create list here must match onCreate.
     */
    private void rebuildDB(SQLiteDatabase db)
    {
        PushLog.instance().log(ELogLevel.INFO, "PushDBHelper.rebuildDB");
        // Each drop is guarded by an existence check so that a partial schema, such as a version 1
        // file without push_start_info, does not make the drop statement throw.
        if (this.tableExists(db, "push_info"))
            db.execSQL("drop table push_info;");
        if (this.tableExists(db, "push_ctl_info"))
            db.execSQL("drop table push_ctl_info;");
        if (this.tableExists(db, "push_jni_watcher"))
            db.execSQL("drop table push_jni_watcher;");
        if (this.tableExists(db, "push_msg"))
            db.execSQL("drop table push_msg;");
        if (this.tableExists(db, "push_app_infos"))
            db.execSQL("drop table push_app_infos;");
        if (this.tableExists(db, "push_start_info"))
            db.execSQL("drop table push_start_info;");
        if (this.tableExists(db, "push_receivers"))
            db.execSQL("drop table push_receivers;");
        // Same seven statements as onCreate; a table added to one list must be added to the other.
        db.execSQL("create table push_info(token varchar(64), deviceid varchar(64), mac varchar(64));");
        db.execSQL("create table push_ctl_info(test integer);");
        db.execSQL("create table push_jni_watcher(pid integer);");
        db.execSQL("create table push_msg(id integer primary key autoincrement, msg_id long, msg_body varchar(4096), state long);");
        db.execSQL("create table push_app_infos(app_key integer primary key, app_info varchar(4096));");
        db.execSQL("create table push_start_info(start_time long, times integer);");
        db.execSQL("create table push_receivers(id integer primary key autoincrement, pkg_name varchar(128), class_name varchar(128));");
    }
    /**
     * SQLiteOpenHelper calls this only when the file has no schema yet, and afterwards records
     * dbVersion. A SQLException is only logged, so tables created before the failing statement
     * stay and later queries on the missing ones land in each method's catch block.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        PushLog.instance().log(ELogLevel.INFO, "PushDBHelper.onCreate");
        try {
            // The columns are declared varchar, but SQLite's dynamic typing lets
            // savePushDeviceInfo store byte arrays in deviceid and mac, and getPushDeviceInfo
            // reads them back with getBlob.
            db.execSQL("create table push_info(token varchar(64), deviceid varchar(64), mac varchar(64));");
            db.execSQL("create table push_ctl_info(test integer);");
            db.execSQL("create table push_jni_watcher(pid integer);");
            // id autoincrements, so larger ids are newer rows; recordMsg's trim relies on this
            // order. msg_id is the message's own id, and state is a bitmask that addMsgState and
            // clearMsgState change.
            db.execSQL("create table push_msg(id integer primary key autoincrement, msg_id long, msg_body varchar(4096), state long);");
            // app_key is the primary key, so the table holds at most one row per app. An insert
            // with a key already present fails, and SQLiteDatabase.insert reports that as -1
            // rather than throwing.
            db.execSQL("create table push_app_infos(app_key integer primary key, app_info varchar(4096));");
            db.execSQL("create table push_start_info(start_time long, times integer);");
            db.execSQL("create table push_receivers(id integer primary key autoincrement, pkg_name varchar(128), class_name varchar(128));");
        }
        catch (SQLException ex)
        {
            PushLog.instance().log(ELogLevel.ERROR, "PushDBHelper.onCreate can not create db: " + CommonUtil.exceptionToString(ex));
        }
    }

    /**
     * Walks from oldVersion to newVersion one step at a time and calls the public method named
     * onUpgrade<n>to<n+1> for each step. A false result or any exception triggers rebuildDB and
     * ends the loop. Downgrades never enter the loop.
     */
    @Override   
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        PushLog.instance().log(ELogLevel.INFO, "PushDBHelper.onUpgrade oldVer=" + oldVersion + ", newVer=" + newVersion);
        int nVersion = oldVersion;
        while (nVersion < newVersion)
        {
            int t = nVersion + 1;
            // Example: going from version 1 to 2 builds the name "onUpgrade1to2", which matches
            // the method below.
            String str = "onUpgrade" + nVersion + "to" + t;
            try {
                // getMethod finds only public methods, so a step method declared private or
                // protected ends up in the catch block and causes a rebuild.
                java.lang.reflect.Method m = this.getClass().getMethod(str, SQLiteDatabase.class);
                Object r = m.invoke(this, db);
                // The cast requires the step to return boolean. A step that returns anything else
                // throws ClassCastException, which is caught and also rebuilds.
                if (((Boolean)r).booleanValue() == false) {
                    PushLog.instance().log(ELogLevel.ERROR, "PushDBHelper.onUpgrade db wrong error: version = " + t);
                    // After a rebuild the schema is already at the current version, so the loop
                    // stops instead of running later steps on fresh tables.
                    this.rebuildDB(db);
                    break;
                }
                // The version advances only after a step reports success.
                nVersion++;
            } catch(Exception e) {
                PushLog.instance().log(ELogLevel.ERROR, "PushDBHelper.onUpgrade getMethod error: " + CommonUtil.exceptionToString(e));
                this.rebuildDB(db);
                CrashReporter.log("PushDBHelper.onUpgrade error: " + e.toString());
                break;
            }
            
        }
    }

    /**
     * Step from version 1 to 2: creates push_start_info and push_receivers. If either table
     * already exists, its create statement throws, the method returns false, and onUpgrade
     * rebuilds the whole database.
     */
    public boolean onUpgrade1to2(SQLiteDatabase db) {
        PushLog.instance().log(ELogLevel.INFO, "PushDBHelper.onUpgrade1to2");
        boolean r = true;
        try {
            db.execSQL("create table push_start_info(start_time long, times integer);");
            db.execSQL("create table push_receivers(id integer primary key autoincrement, pkg_name varchar(128), class_name varchar(128));");
        } catch (SQLException ex) {
            PushLog.instance().log(ELogLevel.INFO, "PushDBHelper.onUpgrade1to2 can not alert db: " + CommonUtil.exceptionToString(ex));
            CrashReporter.log("PushDBHelper.onUpgrade1to2 error: " + CommonUtil.exceptionToString(ex));
            r = false;
        } 
        return r;
    }
    /**
     * Reads the first row of push_ctl_info. Only a stored value of 1 yields true; no row, a 0, or
     * a SQLException all yield false.
     */
    public boolean getTestFlagFromDB()
    {
        Cursor cursor = null;
        boolean flag = false;
        // -1 marks "nothing read" and is never equal to 1, so every failure path leaves the flag
        // false.
        int t = -1;
        
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            if (db == null)
                return false;
            // saveTestFlagToDB keeps this table at one row, so the first row is the current value.
            cursor = db.query("push_ctl_info", null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                t = cursor.getInt(cursor.getColumnIndex("test"));
            }
        } catch (SQLException ex) {
            PushLog.instance().log(ELogLevel.WARN, "PushDBHelper.getTestFlagFromDB can not open db for readable: " + CommonUtil.exceptionToString(ex));
            CrashReporter.log("PushDBHelper.getTestFlagFromDB error: " + CommonUtil.exceptionToString(ex));
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }

            // logged and returned on every path; any other error is swallowed here
            if (t == 1)
                flag = true;
            PushLog.instance().log(ELogLevel.INFO, "PushDBHelper.getTestFlagFromDB return=" + flag);
            return flag;
        }
    }
    
    /**
     * Replaces the single push_ctl_info row with 1 or 0. If the insert fails after the delete, the
     * table is left empty and getTestFlagFromDB then reads false. The result is true only when the
     * insert returns a row id.
     */
    public boolean saveTestFlagToDB(boolean testFlag)
    {
        boolean r = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db == null)
                return false;
            PushLog.instance().log(ELogLevel.INFO, "PushDBHelper.saveTestFlagToDB save=" + testFlag);
            // Deleting every row first keeps the table at most one row long.
            db.delete("push_ctl_info", null, null);
            ContentValues values = new ContentValues();
            values.put("test", testFlag ? 1 : 0);
            long ret = db.insert("push_ctl_info", null, values);
            if (ret < 0) {
                PushLog.instance().log(ELogLevel.INFO, "PushDBHelper.saveTestFlagToDB failed on saving to db");
            }
            else {
                PushLog.instance().log(ELogLevel.INFO, "PushDBHelper.saveTestFlagToDB successfully save to db");
                r = true;
            }
        } catch (SQLiteException ex) {
            PushLog.instance().log(ELogLevel.WARN, "PushDBHelper.saveTestFlagToDB can not open db for writeable: " + CommonUtil.exceptionToString(ex));
            CrashReporter.log("PushDBHelper.saveTestFlagToDB error: " + CommonUtil.exceptionToString(ex));
        }
        return r;
    }
    
    /**
     * Returns the token of the first push_info row, or null when the table is empty or any error
     * occurs. It locks on the helper, as saveTokenIDToPersistence does.
     */
    public String getTokenIDFromPersistence() {
        synchronized (this) {
            Cursor cursor = null;
            String result = null;
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                if (db == null)
                    return null;
                cursor = db.query("push_info", null, null, null, null, null, null);
                if (cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex("token"));
                }
            } catch (SQLException ex) {
                PushLog.instance().log(ELogLevel.WARN, "PushDBHelper.getTokenIDFromPersistence can not open db for readable: " + CommonUtil.exceptionToString(ex));
                CrashReporter.log("PushDBHelper.getTokenIDFromPersistence error: " + CommonUtil.exceptionToString(ex));
            } catch (Throwable ex) {
                // any other error falls back to no token
            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
            return result;
        }
    }

    /**
     * Empties push_info and stores a row holding only the token, so any deviceid and mac written
     * by savePushDeviceInfo are dropped. A null token only clears the table and reports true.
     */
    public boolean saveTokenIDToPersistence(String token) {
        synchronized (this) {
            boolean r = false;
            try {
                SQLiteDatabase db = this.getWritableDatabase();
                if (db == null)
                    return r;
                // The delete runs before the null check, which makes a null token act as "clear".
                db.delete("push_info", null, null);
                if (token == null) {
                    r = true;
                    return r;
                }

                ContentValues values = new ContentValues();
                values.put("token", token);
                long ret = db.insert("push_info", null, values);
                if (ret < 0) {
                    PushLog.instance().log(ELogLevel.INFO, "PushDBHelper.saveTokenIDToPersistence failed on saving to db");
                }
                else {
                    PushLog.instance().log(ELogLevel.INFO, "PushDBHelper.saveTokenIDToPersistence successfully save to db");
                    r = true;
                }
            } catch (SQLiteException ex) {
                PushLog.instance().log(ELogLevel.WARN, "PushDBHelper.saveTokenIDToPersistence can not open db for writeable: " + CommonUtil.exceptionToString(ex));
                CrashReporter.log("PushDBHelper.saveTokenIDToPersistence error: " + CommonUtil.exceptionToString(ex));
            }

            return r;
        }
    }

    /**
     * Empties push_info, removing the token and the device info alike. It returns true whenever
     * the delete ran without a SQLiteException, even if the table was already empty.
     */
    public boolean removeTokenIDFromDB() {
        boolean r = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db == null)
                return r;
            db.delete("push_info", null, null);
            r = true;

        } catch (SQLiteException ex) {
            PushLog.instance().log(ELogLevel.WARN, "PushDBHelper.removeTokenIDFromDB can not open db for writeable: " + CommonUtil.exceptionToString(ex));
            CrashReporter.log("PushDBHelper.removeTokenIDFromDB error: " + CommonUtil.exceptionToString(ex));
        }

        return r;
    }

    /**
     * Reads the first push_info row into a PushDeviceInfo, giving null when the table is empty or
     * on a SQLException. The columns are read as they are, so a token-only row comes back with
     * null deviceId and mac.
     */
    public PushDeviceInfo getPushDeviceInfo() {
        Cursor cursor = null;

        try
        {
            PushDeviceInfo deviceInfo = new PushDeviceInfo();
            SQLiteDatabase db = this.getReadableDatabase();
            if (db == null)
                return null;
            cursor = db.query("push_info", null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                deviceInfo.token = cursor.getString(cursor.getColumnIndex("token"));
                // deviceid and mac are read with getBlob because savePushDeviceInfo writes them as
                // byte arrays.
                deviceInfo.deviceId = cursor.getBlob(cursor.getColumnIndex("deviceid"));
                deviceInfo.mac = cursor.getBlob(cursor.getColumnIndex("mac"));;
            }
            else{
                return null;
            }

            return deviceInfo;
        } catch (SQLException ex) {
            PushLog.instance().log(ELogLevel.WARN, "PushDBHelper.getPushDeviceInfo can not open db for readable: " + CommonUtil.exceptionToString(ex) );
            CrashReporter.log("PushDBHelper.getPushDeviceInfo error: " + CommonUtil.exceptionToString(ex) );
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return null;
    }

    /**
     * Empties push_info, the same effect as removeTokenIDFromDB but without a result. A failure to
     * open the database is logged only.
     */
    public void removePushDeviceInfo()
    {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db == null)
                return;
            db.delete("push_info", null, null);
        } catch (SQLiteException ex) {
            PushLog.instance().log(ELogLevel.WARN, "PushDBHelper.removePushDeviceInfo can not open db for writeable: " + CommonUtil.exceptionToString(ex) );
            CrashReporter.log("PushDBHelper.removePushDeviceInfo error: " + CommonUtil.exceptionToString(ex) );
        }
    }

    /**
     * Replaces the push_info row with the token, device id and mac. A null object or any null part
     * only clears the table and still reports true. An empty token string passes this check and is
     * stored, although isValid would reject it.
     */
    public boolean savePushDeviceInfo(PushDeviceInfo deviceInfo)
    {
        boolean r = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db == null)
                return r;
            db.delete("push_info", null, null);
            if (deviceInfo == null || deviceInfo.token == null || deviceInfo.deviceId == null || deviceInfo.mac == null) {
                r = true;
                return r;
            }

            ContentValues values = new ContentValues();
            values.put("token", deviceInfo.token);
            values.put("deviceid", deviceInfo.deviceId);
            values.put("mac", deviceInfo.mac);
            long ret = db.insert("push_info", null, values);
            if (ret < 0) {
                PushLog.instance().log(ELogLevel.INFO, "PushDBHelper.savePushDeviceInfo failed on saving to db");
            }
            else {
                PushLog.instance().log(ELogLevel.INFO, "PushDBHelper.savePushDeviceInfo successfully save to db");
                r = true;
            }
        } catch (SQLiteException ex) {
            PushLog.instance().log(ELogLevel.WARN, "PushDBHelper.savePushDeviceInfo can not open db for writeable: " + CommonUtil.exceptionToString(ex));
            CrashReporter.log("PushDBHelper.savePushDeviceInfo error: " + CommonUtil.exceptionToString(ex));
        }

        return r;
    }

    /**
     * Returns the pid in the single push_jni_watcher row. -1 means there is no row or an error
     * occurred.
     */
    public int getJNIWatcherPidFromDB() {
        synchronized (this) {
            Cursor cursor = null;
            try
            {
                SQLiteDatabase db = this.getReadableDatabase();
                if (db == null)
                    return -1;

                int result = -1;
                cursor = db.query("push_jni_watcher", null, null, null, null, null, null);
                if (cursor.moveToFirst()) {
                    result = cursor.getInt(cursor.getColumnIndex("pid"));
                }
                return result;
            } catch (SQLException ex) {
                PushLog.instance().log(ELogLevel.WARN, "PushDBHelper.getJNIWatcherPidFromDB can not open db for readable: " + CommonUtil.exceptionToString(ex));
                CrashReporter.log("PushDBHelper.getJNIWatcherPidFromDB error: " + CommonUtil.exceptionToString(ex));
            } catch (Throwable ex) {
                // any other error falls back to -1
            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
            return -1;
        }
    }

    /**
     * Replaces the single push_jni_watcher row. A negative pid only clears the table and reports
     * true. For example, saving -1 leaves the table empty, so getJNIWatcherPidFromDB returns -1
     * again, which keeps negative values meaning "no pid".
     */
    public boolean saveJNIWatcherPidToDB(int pid)
    {
        synchronized (this) {
            boolean r = false;
            try
            {
                SQLiteDatabase db = this.getWritableDatabase();
                if (db == null)
                    return r;
                db.delete("push_jni_watcher", null, null);
                if (pid < 0)
                {
                    r = true;
                    return r;
                }
                ContentValues values = new ContentValues();
                values.put("pid", pid);
                if (db.insert("push_jni_watcher", null, values) < 0)
                {
                    PushLog.instance().log(ELogLevel.INFO, "saveJNIWatcherPidToDB failed on saving to db");
                } else {
                    PushLog.instance().log(ELogLevel.INFO, "saveJNIWatcherPidToDB successfully save to db");
                    r = true;
                }
            } catch (SQLiteException ex) {
                PushLog.instance().log(ELogLevel.INFO, "saveJNIWatcherPidToDB can not open db for writeable: " + CommonUtil.exceptionToString(ex));
                CrashReporter.log("PushDBHelper.saveJNIWatcherPidToDB error: " + CommonUtil.exceptionToString(ex));
            }

            return r;
        }
    }

    /**
     * True when push_msg has any row with this msg_id. msgid is a long, so the concatenated where
     * clause is a plain number such as msg_id=42. A SQLiteException gives false, and the message
     * is then treated as new.
     */
    public boolean isReduplicateMsg(long msgid) {
        synchronized (this) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = this.getReadableDatabase();
                if (db == null)
                    return false;
                cursor = db.query("push_msg", null, "msg_id=" + msgid, null, null, null, null);
                if (cursor.moveToFirst()) {
                    return true;
                }
            } catch (SQLiteException ex) {
                PushLog.instance().log(ELogLevel.ERROR, "PushDBHelper.isReduplicateMsg: " + CommonUtil.exceptionToString(ex));
                CrashReporter.log("PushDBHelper.isReduplicateMsg error: " + CommonUtil.exceptionToString(ex));
            }  finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
            return false;
        }
    }
    /**
     * Inserts the message with state 1, then trims the table. There is no duplicate check here, so
     * isNewMsg is the separate test. msg must not be null, since only SQLException is caught.
     */
    public boolean recordMsg(PushMessageEnvelope msg) {
        synchronized (this) {
            boolean r = false;
            try {
                SQLiteDatabase db = this.getWritableDatabase();
                if (db == null)
                    return r;
                ContentValues values = new ContentValues();
                values.put("msg_id", msg.msgId);
                values.put("msg_body", msg.body);
                // Every recorded message starts with bit 1 set, so it shows up in
                // getUnreportedMsgs until clearMsgState brings its state to zero.
                values.put("state", 1L);
                long ret = db.insert("push_msg", null, values);
                if (ret < 0) {
                    PushLog.instance().log(ELogLevel.INFO, "PushDBHelper.recordMsg failed on saving msgid to db");
                    // A failed insert returns before the trim, so the table is not trimmed on that
                    // call.
                    return r;
                }
                else {
                    PushLog.instance().log(ELogLevel.INFO, "PushDBHelper.recordMsg successfully save msgid to db");
                    r = true;
                }
                
                // keep only the newest 500 messages
                db.execSQL("delete from push_msg where (select count(id) from push_msg) > 500 and id in (select id from push_msg order by id desc limit (select count(id) from push_msg) offset 500)");
                
            } catch(SQLException ex) {
                PushLog.instance().log(ELogLevel.WARN, "PushDBHelper.recordMsg can not open db for writeable: " + CommonUtil.exceptionToString(ex));
                CrashReporter.log("PushDBHelper.recordMsg error: " + CommonUtil.exceptionToString(ex));
            }

            return r;
        }
    }

    /**
     * Builds one log line of "id - msg_id - state" for every row in push_msg. recordMsg's trim
     * keeps that to about 500 entries.
     */
    public void printReceivedMsgs() {
        synchronized (this) {
            Cursor cursor= null;
            try {
                SQLiteDatabase db = this.getWritableDatabase();
                if (db == null)
                    return;

                cursor = db.query("push_msg", null, null, null, null, null, null);
                String s = "";
                while(cursor.moveToNext()) {
                    // getString on the integer id and msg_id columns returns their decimal text,
                    // which is all the log line needs.
                    s += cursor.getString(cursor.getColumnIndex("id")) + " - " +
                         cursor.getString(cursor.getColumnIndex("msg_id")) + " - " +
                         cursor.getLong(cursor.getColumnIndex("state")) + "; ";
                }

                PushLog.instance().log(ELogLevel.INFO, "PushDBHelper.printReceivedMsgs tuple id - msg_id - state: " + s);


            } catch (SQLException ex) {
                PushLog.instance().log(ELogLevel.WARN, "PushDBHelper.printReceivedMsgs can not open db for writeable: " + CommonUtil.exceptionToString(ex));
                CrashReporter.log("PushDBHelper.printReceivedMsgs error: " + CommonUtil.exceptionToString(ex));
            }  finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
        }
    }

    /**
     * Inverse of isReduplicateMsg, and it logs the stored messages when a duplicate is found. A
     * failed lookup makes isReduplicateMsg return false, so this then returns true.
     */
    public boolean isNewMsg(long msgid) {
        if (this.isReduplicateMsg(msgid)) {
            printReceivedMsgs();
            return false;
        }
        return true;
    }
    /**
     * ORs the given bits into the stored state of the message. Example: a stored state of 1 with
     * state 4 becomes 5. If msgid has no row, nothing is written.
     */
    public void addMsgState(long msgid, long state) {
        synchronized (this) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = this.getWritableDatabase();
                if (db == null)
                    return;
                cursor = db.query("push_msg", null, "msg_id="+msgid, null, null, null, null);
                
                while(cursor.moveToNext()) {
                    PushLog.instance().log(ELogLevel.INFO, "PushDBHelper.addMsgState found msg with msgid = " + msgid);
                    ContentValues values = new ContentValues();
                    long origstate = cursor.getLong(cursor.getColumnIndex("state"));
                    // OR only sets bits. Passing bits that are already set leaves the value
                    // unchanged, so repeating a call is harmless.
                    long newstate = origstate | state;
                    values.put("state", newstate);
                    
                    PushLog.instance().log(ELogLevel.INFO, "PushDBHelper.addMsgState updating state to " + values.getAsLong("state"));
                    
                    // The update's where clause matches every row with this msg_id, so any
                    // duplicate rows all receive the value computed from the first row read.
                    db.update("push_msg", values, "msg_id="+msgid, null);
                    // A single update already covers every matching row, so the loop never needs a
                    // second pass.
                    break;
                }
                
                
            } catch (SQLException ex) {
                PushLog.instance().log(ELogLevel.WARN, "PushDBHelper.addMsgState can not open db for writeable: " + CommonUtil.exceptionToString(ex));
                CrashReporter.log("PushDBHelper.addMsgState error: " + CommonUtil.exceptionToString(ex));
            }  finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
        }
    }
    /**
     * Flips the given bits of the stored state with XOR. Example: a stored 5 with state 4 becomes
     * 1, and 1 with state 1 becomes 0, after which getUnreportedMsgs no longer lists the message.
     * A stored 0 is left untouched.
     */
    public void clearMsgState(long msgid, long state) {
        synchronized (this) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = this.getWritableDatabase();
                if (db == null)
                    return;
                cursor = db.query("push_msg", null, "msg_id="+msgid, null, null, null, null);
                
                while(cursor.moveToNext()) {
                    PushLog.instance().log(ELogLevel.INFO, "PushDBHelper.clearMsgState found msg with msgid = " + msgid);
                    long origstate = cursor.getLong(cursor.getColumnIndex("state"));
                    // A state of zero stops here, so a row that is already at zero is never
                    // rewritten.
                    if (origstate == 0) {
                        break;
                    }
                    
                    ContentValues values = new ContentValues();
                    long newstate = origstate ^ state;
                    values.put("state", newstate);
                    PushLog.instance().log(ELogLevel.INFO, "PushDBHelper.clearMsgState updating state to " + values.getAsLong("state"));

                    db.update("push_msg", values, "msg_id="+msgid, null);
                    break;
                }
            } catch (SQLException ex) {
                PushLog.instance().log(ELogLevel.WARN, "PushDBHelper.clearMsgState can not open db for writeable: " + CommonUtil.exceptionToString(ex));
                CrashReporter.log("PushDBHelper.clearMsgState error: " + CommonUtil.exceptionToString(ex));
            }  finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
        }
    }
    /**
     * Returns msg_id mapped to state for every row whose state is non-zero. Rows that share a
     * msg_id collapse to the last one read. The map is empty when nothing is pending, null only
     * when the database handle is null, and partly filled if a SQLException occurs mid-scan.
     */
    public Map<Long, Long> getUnreportedMsgs() {
        synchronized (this) {
            Cursor cursor = null;
            Map<Long, Long> result = new HashMap<Long, Long>();
            try {
                SQLiteDatabase db = this.getWritableDatabase();
                if (db == null)
                    return null;
                cursor = db.query("push_msg", null, "state<>0", null, null, null, null);
                while(cursor.moveToNext()) {
                    long msgid = cursor.getLong(cursor.getColumnIndex("msg_id"));
                    long state = cursor.getLong(cursor.getColumnIndex("state"));
                    result.put(msgid, state);
                }
                return result;
            } catch (SQLException ex) {
                PushLog.instance().log(ELogLevel.INFO, "PushDBHelper.getUnreportedMsgs can not open db for writeable: " + CommonUtil.exceptionToString(ex));
                CrashReporter.log("PushDBHelper.getUnreportedMsgs error: " + CommonUtil.exceptionToString(ex));
            }  finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
            return result;
        }
    }


    /**
     * Replaces the whole push_app_infos table with the manager's apps. The database is opened
     * before the try block, so a failure to open reaches the caller instead of being logged here.
     * A null manager returns before anything is deleted.
     */
    public void saveAppMgrToDB(PushAppManager mgr)
    {
        synchronized (this) {
            PushLog.instance().log(ELogLevel.INFO, "saveAppMgrToDB");
            SQLiteDatabase db = this.getWritableDatabase();
            if (db == null)
                return;
            if (mgr == null)
                return;
            try {
                // The delete comes first, so a manager whose getApps returns null leaves the table
                // empty.
                int r = db.delete("push_app_infos", null, null);
                PushLog.instance().log(ELogLevel.INFO, "PushDBHelper.saveAppMgrToDB delete return " + r);

                Map<Integer, AppInfo> apps = mgr.getApps();
                if (apps == null) {
                    PushLog.instance().log(ELogLevel.INFO, "PushDBHelper.saveAppMgrToDB no app to save");
                }
                else {
                    Iterator itr = apps.entrySet().iterator();
                    while (itr.hasNext()) {
                        Map.Entry pair = (Map.Entry)itr.next();
                        AppInfo ai = (AppInfo)pair.getValue();
                        // Entries with map key -1, app key -1 or no package name are logged and
                        // skipped, so they are never persisted.
                        if (((Integer)pair.getKey()) == -1
                                || ai.getAppKey() == -1
                                || ai.getPkgName() == null)
                        {
                            PushLog.instance().log(ELogLevel.WARN, "PushDBHelper.saveAppMgrToDB appkey=" + pair.getKey() + ", appinfo.appkey=" + ai.getAppKey() + ", pkgname=" +ai.getPkgName());
                            continue;
                        }
                        ContentValues values = new ContentValues();
                        values.put("app_key", ai.getAppKey());
                        // The marshalled form goes in app_info. getAppMgrFromDB and
                        // getAppInfoFromDB read it back with getBlob and unmarshall.
                        values.put("app_info", ai.marshall());

                        long ret = db.insert("push_app_infos", null, values);
                        // Two entries with the same getAppKey value collide on the primary key.
                        // The second insert returns -1 and is only logged.
                        if (ret < 0) {
                            PushLog.instance().log(ELogLevel.INFO, "PushDBHelper.saveAppMgrToDB failed on saving appInfo to db");
                        }
                    }
                }

            } catch (SQLException ex) {
                PushLog.instance().log(ELogLevel.WARN, "PushDBHelper.saveAppMgrToDB can not open db for getReadableDatabase: " + CommonUtil.exceptionToString(ex));
                CrashReporter.log("PushDBHelper.saveAppMgrToDB error: " + CommonUtil.exceptionToString(ex));
            }
        }
    }

    /**
     * Builds a new PushAppManager from every stored row through unmarshall and addApp. It returns
     * null when the manager ends up with no apps, on a SQLException, or when the handle is null.
     * Opening the database happens outside the try block.
     */
    public PushAppManager getAppMgrFromDB() {
        synchronized (this) {
            PushLog.instance().log(ELogLevel.INFO, "PushDBHelper.getAppMgrFromDB");
            SQLiteDatabase db = this.getReadableDatabase();
            if (db == null)
                return null;
            Cursor cursor = null;
            try {
                PushAppManager mgr = new PushAppManager();

                cursor = db.query("push_app_infos", null, null, null, null, null, null);
                while(cursor.moveToNext()) {
                    AppInfo ai = new AppInfo();
                    byte[] buf = cursor.getBlob(cursor.getColumnIndex("app_info"));
                    ai.unmarshall(buf);
                    mgr.addApp(ai);
                }
                // An empty table is reported as null rather than as an empty manager, so callers
                // tell "nothing stored" apart by null.
                if (mgr.getAppCount() <= 0) {
                    PushLog.instance().log(ELogLevel.INFO, "PushDBHelper.getAppMgrFromDB no app");
                    return null;
                }
                return mgr;
            } catch(SQLException ex) {
                PushLog.instance().log(ELogLevel.WARN, "PushDBHelper.getAppMgrFromDB can not open db for getReadableDatabase: " + CommonUtil.exceptionToString(ex));
                CrashReporter.log("PushDBHelper.getAppMgrFromDB error: " + CommonUtil.exceptionToString(ex));
            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
            return null;
        }
    }

    /**
     * Loads the single row for appkey and returns null when there is none or on a SQLException.
     * The int key concatenates into a numeric literal in the query.
     */
    public AppInfo getAppInfoFromDB(int appkey) {
        synchronized (this) {
            PushLog.instance().log(ELogLevel.INFO, "PushDBHelper.getAppInfoFromDB");
            SQLiteDatabase db = this.getReadableDatabase();
            if (db == null)
                return null;
            Cursor cursor = null;
            AppInfo ai = null;
            try {

                cursor = db.rawQuery("select * from push_app_infos where app_key=" + appkey + ";", null);
                if (cursor.moveToNext()) {
                    ai = new AppInfo();
                    byte[] buf = cursor.getBlob(cursor.getColumnIndex("app_info"));
                    ai.unmarshall(buf);
                }

                return ai;
            } catch(SQLException ex) {
                PushLog.instance().log(ELogLevel.WARN, "PushDBHelper.getAppMgrFromDB can not open db for getReadableDatabase: " + CommonUtil.exceptionToString(ex));
                CrashReporter.log("PushDBHelper.getAppMgrFromDB error: " + CommonUtil.exceptionToString(ex));
            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
            return ai;
        }
    }

    /**
     * Plain insert of the app's key and marshalled data. If the key already exists, insert returns
     * -1 without throwing, and that is ignored. saveAppInfo checks for the row first to avoid this
     * case. appInfo must not be null.
     */
    public void insertAppInfoIntoDB(AppInfo appInfo) {
        synchronized (this) {
            PushLog.instance().log(ELogLevel.INFO, "PushDBHelper.insertAppInfoIntoDB");
            SQLiteDatabase db = this.getWritableDatabase();
            if (db == null)
                return;
            Cursor cursor = null;
            try {
                ContentValues values = new ContentValues();
                values.put("app_key", appInfo.getAppKey());
                values.put("app_info", appInfo.marshall());
                db.insert("push_app_infos", null, values);
            } catch(SQLException ex) {
                PushLog.instance().log(ELogLevel.WARN, "PushDBHelper.insertAppInfoIntoDB can not open db for getReadableDatabase: " + CommonUtil.exceptionToString(ex));
                CrashReporter.log("PushDBHelper.insertAppInfoIntoDB error: " + CommonUtil.exceptionToString(ex));
            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
        }
    }

    /**
     * Rewrites the row whose app_key matches the app's key, bound as a string argument. If no row
     * matches, the update changes nothing, which is why saveAppInfo inserts in that case.
     */
    public void updateAppInfoInDB(AppInfo appInfo) {
        synchronized (this) {
            PushLog.instance().log(ELogLevel.INFO, "PushDBHelper.updateAppInfoInDB");
            SQLiteDatabase db = this.getWritableDatabase();
            if (db == null)
                return;
            Cursor cursor = null;
            try {
                ContentValues values = new ContentValues();
                values.put("app_key", appInfo.getAppKey());
                values.put("app_info", appInfo.marshall());
                db.update("push_app_infos", values, "app_key=?", new String[]{String.valueOf(appInfo.getAppKey())});
            } catch(SQLException ex) {
                PushLog.instance().log(ELogLevel.WARN, "PushDBHelper.updateAppInfoInDB can not open db for getReadableDatabase: " + CommonUtil.exceptionToString(ex));
                CrashReporter.log("PushDBHelper.updateAppInfoInDB error: " + CommonUtil.exceptionToString(ex));
            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
        }
    }

    /**
     * Deletes the row for appKey; if no row matches, nothing changes.
     */
    public void removeAppInfoFromDB(int appKey) {
        synchronized (this) {
            PushLog.instance().log(ELogLevel.INFO, "PushDBHelper.removeAppInfoFromDB appKey=" + appKey);
            SQLiteDatabase db = this.getWritableDatabase();
            if (db == null)
                return;
            try {
                db.execSQL("delete from push_app_infos where app_key=" + appKey+ ";");
            } catch(SQLException ex) {
                PushLog.instance().log(ELogLevel.WARN, "PushDBHelper.removeAppInfoFromDB appKey can not open db for getReadableDatabase: " + CommonUtil.exceptionToString(ex));
                CrashReporter.log("PushDBHelper.removeAppInfoFromDB error: " + CommonUtil.exceptionToString(ex));
            }
        }
    }

    /**
     * Replaces the single push_start_info row with the start time and times count, and returns
     * true only when the insert succeeds. This method does not lock on the helper.
     */
    public boolean setStartTimeInfo(long startTime, int times) {
        boolean r = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db == null)
                return false;
            PushLog.instance().log(ELogLevel.INFO, "PushService setStartTimeInfo startTime=" + startTime + ", times=" + times);
            db.delete("push_start_info", null, null);
            ContentValues values = new ContentValues();
            values.put("start_time", startTime);
            values.put("times", times);
            long ret = db.insert("push_start_info", null, values);
            if (ret < 0) {
                PushLog.instance().log(ELogLevel.WARN, "PushDBHelper.setStartTimeInfo failed on saving to db");
            }
            else {
                PushLog.instance().log(ELogLevel.INFO, "PushDBHelper.setStartTimeInfo successfully save to db");
                r = true;
            }
        } catch (SQLiteException ex) {
            PushLog.instance().log(ELogLevel.WARN, "PushDBHelper.setStartTimeInfo can not open db for writeable: " + ex.toString());
            CrashReporter.log("PushDBHelper.setStartTimeInfo error: " + ex.toString());
        }

        return r;
    }

    /**
     * Returns the stored times count, or -1 when there is no row or on
     * error.
     */
    public int getRestartTimes() {
        Cursor cursor = null;
        try {
            int times = -1;
            SQLiteDatabase db = this.getReadableDatabase();
            if (db == null)
                return times;

            cursor = db.query("push_start_info", null, null, null, null, null, null);
            // Only the first row is read; setStartTimeInfo keeps the table at one row.
            if (cursor.moveToFirst()) {
                times = cursor.getInt(cursor.getColumnIndex("times"));
            } else {
                return -1;
            }

            return times;
        } catch (SQLException ex) {
            PushLog.instance().log(ELogLevel.WARN, "PushDBHelper.getRestartTimes can not open db for readable: " + ex.toString());
            CrashReporter.log("PushDBHelper.getRestartTimes error: " + ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return -1;
    }

    /**
     * Returns the stored start_time, or -1 when there is no row or on
     * error.
     */
    public long getLastStartTime() {
        Cursor cursor = null;
        try {

            SQLiteDatabase db = this.getReadableDatabase();
            if (db == null)
                return -1;
            cursor = db.query("push_start_info", null, null, null, null, null, null);
            // Reads start_time from the first row; an empty table falls through to -1.
            if (cursor.moveToFirst()) {
                long lastStartTime = cursor.getLong(cursor.getColumnIndex("start_time"));
                return lastStartTime;
            }

            return -1;
        } catch (SQLException ex) {
            PushLog.instance().log(ELogLevel.WARN, "PushDBHelper.getLastStartTime can not open db for readable: " + ex.toString());
            CrashReporter.log("PushDBHelper.getLastStartTime error: " + ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return -1;
    }
    /**
     * Empties push_start_info, after which getRestartTimes and getLastStartTime both return -1.
     */
    public void clearStartTimeInfo() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db == null)
                return;
            PushLog.instance().log(ELogLevel.INFO, "PushService.clearStartTimeInfo");
            db.delete("push_start_info", null, null);
        } catch (SQLiteException ex) {
            PushLog.instance().log(ELogLevel.WARN, "PushDBHelper.setStartTimeInfo can not open db for writeable: " + ex.toString());
            CrashReporter.log("PushDBHelper.setStartTimeInfo error: " + ex.toString());
        }
    }

    /**
     * Inserts the package and class pair unless an equal pair is already stored, so calling it
     * twice leaves one row. The lookup and insert run without the helper's lock.
     */
    public void addReceiver(String pkg, String cls) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db == null)
                return;
            // The pair is bound as selection arguments. String.valueOf turns each value into the
            // text compared against the stored columns.
            cursor = db.query("push_receivers", null, "pkg_name=? and class_name=?", new String[]{String.valueOf(pkg), String.valueOf(cls)}, null, null, null);
            if (cursor.moveToNext()) {
                PushLog.instance().log(ELogLevel.INFO, "PushDBHelper.addReceiver found receiver named " + pkg + "/" + cls);
                return;
            }
            PushLog.instance().log(ELogLevel.INFO, "PushDBHelper.addReceiver not found receiver named " + pkg + "/" + cls);
            ContentValues values = new ContentValues();
            values.put("pkg_name", pkg);
            values.put("class_name", cls);
            long ret = db.insert("push_receivers", null, values);
            if (ret < 0) {
                PushLog.instance().log(ELogLevel.WARN, "PushDBHelper.addReceiver failed on saving receiver to db");
            }
        } catch (SQLException ex) {
            PushLog.instance().log(ELogLevel.WARN, "PushDBHelper.addReceiver can not open db for writeable: " + CommonUtil.exceptionToString(ex));
            CrashReporter.log("PushDBHelper.addReceiver error: " + CommonUtil.exceptionToString(ex));
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
    }

    /**
     * Deletes every stored receiver, after which getAppReceivers returns null.
     */
    public void clearAllReceivers() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db == null)
                return;
            PushLog.instance().log(ELogLevel.INFO, "PushService.clearAllReceivers");
            db.delete("push_receivers", null, null);
        } catch (SQLiteException ex) {
            PushLog.instance().log(ELogLevel.WARN, "PushDBHelper.clearAllReceivers can not open db for writeable: " + CommonUtil.exceptionToString(ex));
            CrashReporter.log("PushDBHelper.clearAllReceivers error: " + CommonUtil.exceptionToString(ex));
        }
    }

    /**
     * Turns each push_receivers row into a ComponentName of package and class. Errors keep
     * whatever was collected before them.
     */
    public ArrayList<ComponentName> getAppReceivers() {
        ArrayList<ComponentName> result = new ArrayList<ComponentName>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db == null)
                return null;

            cursor = db.query("push_receivers", null, null, null, null, null, null);
            while(cursor.moveToNext()) {
                ComponentName name = new ComponentName(cursor.getString(cursor.getColumnIndex("pkg_name")), cursor.getString(cursor.getColumnIndex("class_name")));
                PushLog.instance().log(ELogLevel.INFO, "PushDBHelper.getAppReceivers receiver: " + name.toString());
                result.add(name);
            }

        } catch (SQLException ex) {
            PushLog.instance().log(ELogLevel.WARN, "PushDBHelper.getAppReceivers can not open db for writeable: " + CommonUtil.exceptionToString(ex));
            CrashReporter.log("PushDBHelper.getAppReceivers error: " + CommonUtil.exceptionToString(ex));
        } catch (Throwable ex) {
            // any other error returns the receivers read so far
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        // result is never null at this point, so a null return means no receivers were found, the
        // database handle was null, or an error happened before any row was read.
        return result != null && result.size() > 0 ? result : null;
    }

    /**
     * Writes the app's row, adding it when the app is not stored yet.
     */
    public void saveAppInfo(AppInfo appInfo) {
        // The lock is held across the lookup and the insert or update. Both inner methods also
        // lock on this instance, and Java monitors are reentrant, so this does not block itself.
        // Another locked method cannot add the same key between the check and the write.
        synchronized (this) {
            if (getAppInfoFromDB(appInfo.getAppKey()) != null) {
                updateAppInfoInDB(appInfo);
            } else {
                insertAppInfoIntoDB(appInfo);
            }
        }
    }

    /**
     * Called once the server acked the reported states; logs what is still left to report.
     */
    public void flushMsgStats() {
        // getUnreportedMsgs returns null only when the database handle is null, and that case is
        // logged as 0 pending messages.
        Map<Long, Long> left = getUnreportedMsgs();
        PushLog.instance().log(ELogLevel.INFO, "PushDBHelper.flushMsgStats unreported msgs left = " + (left == null ? 0 : left.size()));
    }
}
