/*
 * Builds the push service from its recorded start intent, lists it as running under the test's pid
 * plus one, registers its binder, then starts it before PushMgr binds again.
 */
package stubs.push;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.yy.pushsvc.HJPushService;
import com.yy.pushsvc.PushMgr;

import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * Stands for the system hosting the push service process, which Robolectric does not do: after
 * PushMgr.init asked to start HJPushService, it creates and starts the service from that start
 * intent, lists it as running in its own process and lets PushMgr bind to it again (its first
 * bind found no service). Needs -Drobolectric.bindRealServices=true, so that a bind to a service
 * that is not running waits instead of being answered with a null binder.
 */
public class PushServiceHost {

    public static HJPushService host(Application app) {
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<HJPushService> controller = Robolectric.buildService(HJPushService.class, started);
        ComponentName name = new ComponentName(app, HJPushService.class);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = name;
        running.started = true;
        running.pid = Process.myPid() + 1;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        shadowOf(app).setComponentNameAndServiceForBindService(name, controller.get().onBind(started));
        controller.create().startCommand(0, 1);
        PushMgr.getInstance().handleService();
        return controller.get();
    }
}
