/*
 * Starts an app update check by sending an HTTP GET through AsyncHttpClient with a
 * VersionCheckCallback. notifyUpdate compares version codes and opens UpdateConfirmActivity when
 * the cloud version is newer. Two static flags are shared across calls. updating lets only the
 * first checkVersion call through until checkVersionWithToast clears it. showLatestToast decides
 * whether an already-current result is announced.
 */
package com.yy.yyconference.session;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.loopj.android.http.AsyncHttpClient;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.activity.UpdateConfirmActivity;
import com.yy.yyconference.utils.Logger2;

import org.json.JSONObject;

public class VersionChecker {

    private static boolean updating = false;

    static boolean showLatestToast = true;

    static void notifyUpdate(Context mContext, int localVer, int cloudVer,
                             String downloadUrl, String md5) {
        // Equal versions count as current. Local 12 against cloud 12 returns here, while 11
        // against 12 opens the update screen.
        if (localVer >= cloudVer) {
            if (showLatestToast) {
                YYConferenceApplication.showToast("当前已经是最新版本");
            }
            return;
        }

        Logger2.debug("notifyUserToUpdate ");
        Intent updateIntent = new Intent(mContext,
                UpdateConfirmActivity.class);
        // The download url and md5 travel to UpdateConfirmActivity as intent extras named url and
        // md5.
        updateIntent.putExtra("url", downloadUrl);
        updateIntent.putExtra("md5", md5);
        mContext.startActivity(updateIntent);
    }

    public static void checkVersion(Context context, int topSid) {
        if (!updating) {
            // The flag is set before the request is sent and is not cleared in this class when the
            // request finishes. Later calls do nothing until checkVersionWithToast runs.
            updating = true;
            try {

                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);

                JSONObject json = new JSONObject();
                json.put("version", packageInfo.versionName);
                json.put("code", packageInfo.versionCode);

                AsyncHttpClient client = new AsyncHttpClient();

                String versionCheckUrl = "https://update.example/version.php";
                client.get(versionCheckUrl, new VersionCheckCallback(false, context, topSid));
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

    }

    public static void checkVersionWithToast(Context context, int topSid, boolean showLatest) {
        // Clearing the flag forces a new check even if one was started before. The toast setting
        // also stays in effect for later checks.
        updating = false;
        showLatestToast = showLatest;
        checkVersion(context, topSid);
    }

}
