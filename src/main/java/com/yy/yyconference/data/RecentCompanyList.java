/*
 * Keeps up to five company ids, most recent first, in an in-memory list mirrored to one preference
 * string whose last field is the owner's uid, e.g. "12,7,10001,". Loading checks that uid against
 * YYConferenceApplication.mUid and resets the stored string when another user wrote it. Add and
 * remove edit the in-memory list and then rewrite the whole string; they do nothing while mUid is
 * 0.
 */
package com.yy.yyconference.data;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.utils.Logger2;

import java.util.ArrayList;
import java.util.LinkedList;

//stores the recent company ids of the current user through the application settings.
public enum RecentCompanyList {
    INSTANCE;
    private final static String PREF_KEY = "RecentCompanyList";
    public final int RECENT_COMPANY_MAX_SIZE = 5;
    LinkedList<String> companyIds;

    public static RecentCompanyList getInstance() {
        return INSTANCE;
    }

    /**
     * Runs once, when the enum is first used. If mUid is still 0 then, the list stays empty until
     * loadRecentCompanies is called again.
     */
    private RecentCompanyList() {
        companyIds = new LinkedList<String>();
        loadRecentCompanies();
    }

    public String getRecentCompanyStr() {
        return YYConferenceApplication.get(PREF_KEY, "");
    }

    public LinkedList<String> loadRecentCompanies() {
        String strRecentCompanyList = YYConferenceApplication.get(PREF_KEY, "");//"companyId,...,uid,"
        Logger2.debug("strRecentCompanyList：" + strRecentCompanyList);
        companyIds.clear();

        if (YYConferenceApplication.mUid == 0) {
            return companyIds;
        } else if (!strRecentCompanyList.isEmpty()) {

            // split drops trailing empty fields, so "12,7,10001," gives [12, 7, 10001] and the
            // last element is the uid.
            String[] cIds = strRecentCompanyList.split(",");
            long lastUid = Long.parseLong(cIds[cIds.length - 1]);

            if (cIds.length > 0 && YYConferenceApplication.mUid == lastUid) {
                // Copies every field except the uid, keeping the stored most-recent-first order.
                for (int i = 0; i < cIds.length - 1; i++) {
                    companyIds.add(cIds[i]);
                }

            } else {
                // The stored list belongs to another uid. It is replaced by just this uid, so this
                // user starts with an empty list.
                YYConferenceApplication.set(PREF_KEY, Long.toString(YYConferenceApplication.mUid) + ",");
            }
        }

        return companyIds;
    }

    public ArrayList<Integer> getRecentCompanyIds() {
        // Reloads from preferences on each call, so the in-memory list is refreshed too; a
        // non-numeric entry makes Integer.valueOf throw.
        LinkedList<String> recentChannel = loadRecentCompanies();

        ArrayList<Integer> recentChannelInt = new ArrayList<Integer>();
        if (null != recentChannel) {
            for (String item : recentChannel) {
                recentChannelInt.add(Integer.valueOf(item));
            }
        }

        Logger2.debug("recentChannelInt：" + recentChannelInt);

        return recentChannelInt;
    }

    public void addRecentCompany(Integer id) {

        if (YYConferenceApplication.mUid == 0) {
            return;
        }

        String strId = id.toString();
        //if id is exist in the list , delete it first.
        if (companyIds.contains(strId)) {
            companyIds.remove(strId);
        }
        companyIds.addFirst(strId);

        // Since the list holds at most five before adding, one removeLast restores the cap:
        // [5,4,3,2,1] plus 6 gives [6,5,4,3,2].
        if (companyIds.size() > RECENT_COMPANY_MAX_SIZE) {
            companyIds.removeLast();
        }
        // Rebuilds the full string with the uid last, e.g. [6,5] and uid 10001 give "6,5,10001,".
        String strRecentCompanyList = "";
        for (int i = 0; i < companyIds.size(); i++) {
            strRecentCompanyList += companyIds.get(i).toString() + ",";
        }

        strRecentCompanyList += Long.toString(YYConferenceApplication.mUid) + ",";

        Logger2.info("set Recent Company" + strRecentCompanyList);

        YYConferenceApplication.set(PREF_KEY, strRecentCompanyList);

    }

    //remove one company from the recent company list.
    public void removeRecentCompany(Integer id) {
        //do nothing when no user id is set.
        if (YYConferenceApplication.mUid == 0) {
            return;
        }

        String strId = id.toString();
        // Only an id that is present triggers a rewrite, and the string is rebuilt the same way as
        // in addRecentCompany.
        if (companyIds.contains(strId)) {
            companyIds.remove(strId);
            String strRecentCompanyList = "";
            for (int i = 0; i < companyIds.size(); i++) {
                strRecentCompanyList += companyIds.get(i).toString() + ",";
            }

            strRecentCompanyList += Long.toString(YYConferenceApplication.mUid) + ",";

            Logger2.info("update Recent Company" + strRecentCompanyList + "," + "delete company : " + id);

            YYConferenceApplication.set(PREF_KEY, strRecentCompanyList);
        } else {
            Logger2.info(" id :" + id + ", not exist in recent list");
        }
    }


    //clear all recent comapny
    public void clearRecentCompanies() {
        // Runs even when mUid is 0. The empty string later loads as an empty list, without a
        // rewrite.
        companyIds.clear();
        YYConferenceApplication.set(PREF_KEY, "");//clear
    }

}
