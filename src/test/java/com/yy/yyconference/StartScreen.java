/*
 * Boots the app as the launcher would, against local servers, and prints what appears. start
 * brings up the four servers, links the gateway to storage, registers a push app and hosts the
 * push service on the Application. It then resolves the launch activity from the package manager,
 * builds it, drains the main looper for about a second, and prints the visible non-empty texts
 * plus the next activity the screen started. When the start.account property is set, signIn then
 * creates that user and drives the login screen. The finally block stops every server whatever
 * happens.
 */
package com.yy.yyconference;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.im.stubs.ImMediaServer;
import com.yy.yyconference.stubs.Bs2StorageServer;
import com.yy.yyconference.stubs.CrashReportingServer;
import com.yy.yyconference.stubs.GatewayServer;
import com.yy.yyconference.utils.PasswordEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.push.PushServerStandIn;
import stubs.push.PushServiceHost;

/**
 * The start command (README, "Start"): not a test of its own (its name is outside surefire's
 * default patterns), run with -Dtest=StartScreen. Robolectric creates the Application from the
 * manifest, the replacement servers run, the launcher the manifest names starts as Android would
 * start it, and what the screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

    @Test
    public void start() throws Exception {
        Bs2StorageServer storage = new Bs2StorageServer();
        CrashReportingServer crashReports = new CrashReportingServer();
        GatewayServer gateway = new GatewayServer();
        ImMediaServer media = new ImMediaServer();
        // All servers listen before any screen is built, so the launcher's first requests find
        // them.
        storage.start();
        crashReports.start();
        gateway.start();
        media.start();
        gateway.useStorage(storage);
        try {
            Application app = RuntimeEnvironment.getApplication();
            PushServerStandIn.get().addApp(10086, "yyconference-push".getBytes());
            PushServiceHost.host(app);

            // The launcher is not named here; it comes from the manifest through the package
            // manager.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            String launcher = launch.getComponent().getClassName();
            Activity screen;
            try {
                // asSubclass throws ClassCastException if the named class is not an Activity;
                // setup resumes the screen.
                screen = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), launch)
                        .setup().get();
            } catch (ClassNotFoundException e) {
                // A launcher missing from the classpath ends the run with a message, not a
                // failure, and the finally block still stops the servers.
                System.out.println("START: the launcher " + launcher + " is not in the build yet");
                return;
            }
            // Fifty rounds of idling with a 20 ms sleep give background work about one second to
            // post its results before printing.
            for (int round = 0; round < 50; round++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("START: " + screen.getClass().getSimpleName() + " shows:");
            print(screen.getWindow().getDecorView(), "  ");
            // getNextStartedActivity removes and returns the oldest recorded start; null means the
            // launcher started nothing.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                System.out.println("START: and opens " + next.getComponent().getClassName());
            }
            // Signing in is opt-in, and the password defaults to an empty string when only the
            // account is given.
            String account = System.getProperty("start.account");
            if (account != null) {
                signIn(gateway, account, System.getProperty("start.password", ""));
            }
        } finally {
            // Servers stop in the reverse of their start order.
            media.stop();
            gateway.stop();
            crashReports.stop();
            storage.stop();
        }
    }

    /**
     * With -Dstart.account (and -Dstart.password), the account is created on the gateway
     * replacement and signed in through the login screen, and the screen it opens is printed.
     */
    private static void signIn(GatewayServer gateway, String account, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The account string is also passed as the third argument, so the new user's name is the
        // account itself.
        gateway.addUser(account, PasswordEncoder.encode(password), account);
        // The login screen's class is derived from the package name and is built without an
        // intent.
        Activity login = Robolectric.buildActivity(
                Class.forName(app.getPackageName() + ".activity.LoginActivity").asSubclass(Activity.class))
                .setup().get();
        ((TextView) login.findViewById(R.id.name)).setText(account);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        // The click begins the sign-in; its answer arrives through the main looper, which the loop
        // below drains.
        login.findViewById(R.id.login_btn).performClick();
        // This waits up to 500 rounds of 20 ms, about ten seconds. The first activity started,
        // whichever it is, ends the wait.
        for (int round = 0; round < 500; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                System.out.println("START: signed in as " + account + ", opens " + next.getComponent().getClassName());
                return;
            }
            Thread.sleep(20);
        }
        System.out.println("START: signing in as " + account + " opened no screen");
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only TextViews with text are printed. The indent is passed down unchanged, so the output
        // is flat rather than nested.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
