/*
 * Writes each activity lifecycle transition to Logger2 once registered as an Application's
 * lifecycle callbacks, joining the event name with the activity's toString. Every callback only
 * logs and changes no state.
 */
package com.yy.yyconference.listener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.yy.yyconference.utils.Logger2;

public class ActivityLifecycleLogger implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Only this message puts a colon after the event name; the others run the name straight
        // into the activity text, as in "onActivityStarted" followed directly by the activity
        // string.
        Logger2.log((Object) ("onActivityCreated:" + activity.toString()));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger2.log((Object) ("onActivityStarted" + activity.toString()));

    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger2.log((Object) ("onActivityResumed" + activity.toString()));

    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger2.log((Object) ("onActivityPaused" + activity.toString()));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger2.log((Object) ("onActivityStopped" + activity.toString()));

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Logger2.log((Object) ("onActivitySaveInstanceState" + activity.toString()));

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger2.log((Object) ("onActivityDestroyed" + activity.toString()));

    }
}
