// Plain stand-in for the Umeng share SDK (not served on Maven Central): only what ShareHelper
// calls. The share is built as the callers set it and reported as not done: no platform client
// is reached.
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Fluent builder: each with or set call stores one value and returns this, so calls chain and a
 * repeated call replaces the earlier value.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private String title;
    private UMImage media;
    private String targetUrl;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null platform prints as "null" in the share log.
     */
    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    /**
     * @return always false: the share is not done
     */
    public boolean share() {
        // The log line names the platform, title and target URL; text, media and the activity are
        // held but not logged.
        Log.i("ShareAction", "share not done (no share SDK): " + platform + " " + title + " " + targetUrl);
        return false;
    }
}
