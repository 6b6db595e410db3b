/*
 * Holds the signed-in account's name, password, credit and uid as a process-wide singleton,
 * caching each value in memory and persisting it on set. Name and password go to the default
 * SharedPreferences, while credit, uid and the third-party-login flag go through
 * YYConferenceApplication.set/get. Getters prefer the cached value and fall back to storage while
 * the cache holds its empty marker (null, or -1 for uid), so reset clears only memory and later
 * reads reload the stored values.
 */
package com.yy.yyconference.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.listener.Resettable;

/**
 * Account manager that manage all account functions.
 */
public enum AccountManager implements Resettable {
    INSTANCE;

    private Context context;
    private String account = null;
    private String password = null;
    private String credit = null;
    private long uid = -1;

    private AccountManager()
    {
        // The context is captured once, when the enum constant is first initialized, so
        // YYConferenceApplication.context() must already be usable the first time AccountManager
        // is touched.
        this.context = YYConferenceApplication.context();
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /**
     * Set local account
     * @param account
     */
    public void setAccount(String account) {
        this.account = account;

        saveAccount();
    }

    /**
     * Set local password
     * @param password
     */
    public void setPassword(String password) {
        this.password = password;

        savePassword();
    }

    /**
     * Set local credit
     * @param credit
     */
    public void setCredit(String credit) {
        this.credit = credit;
        YYConferenceApplication.set("credit", this.credit);
    }

    /**
     * Set user's uid.
     * @param uid
     */
    public void setUid(long uid) {
        this.uid = uid;
        YYConferenceApplication.set("uid", this.uid);

    }

    public void setIs3rdLogin(boolean is3rdLogin) {
        YYConferenceApplication.set("is3rdLogin",is3rdLogin);

    }

    public String getCredit() {
        // Unlike getAccount, this does not write the stored value back into the cache, so after a
        // reset every call reads storage again.
        return this.credit != null ? this.credit : YYConferenceApplication.get("credit","");
    }

    public long getUid() {
        // A real uid of -1 cannot be told apart from unset, so it always falls through to storage,
        // whose default is also -1.
        return this.uid != -1 ? this.uid: YYConferenceApplication.get("uid",-1L);
    }

    public boolean is3rdLogin() {
        return YYConferenceApplication.get("is3rdLogin",false);
    }

    private void saveAccount()
    {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();

        editor.putString("account", this.account);
        // commit writes synchronously and blocks until the value is stored.
        editor.commit();
    }

    public String getAccount()
    {
        if (null == this.account)
        {
            SharedPreferences preferences = PreferenceManager
                    .getDefaultSharedPreferences(context);

            // The loaded value, or an empty string when nothing is stored, is cached, so later
            // reads skip storage until reset.
            this.account = preferences.getString("account", "");
        }

        return account;
    }

    private void savePassword()
    {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();

        editor.putString("password", this.password);
        editor.commit();
    }

    public String getPassword()
    {
        if (null == this.password)
        {
            SharedPreferences preferences = PreferenceManager
                    .getDefaultSharedPreferences(context);

            this.password = preferences.getString("password", "");
        }

        return this.password;
    }

    @Override
    public void reset() {
        account = null;
        password = null;
        credit = null;
        uid = -1;
    }

}
