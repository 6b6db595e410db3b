package com.yy.yyconference.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.yyconference.R;
import com.yy.yyconference.ScreenHelpers;
import com.yy.yyconference.manager.AccountManager;
import com.yy.yyconference.manager.LoginManager;
import com.yy.yyconference.stubs.Bs2StorageServer;
import com.yy.yyconference.stubs.GatewayServer;
import com.yy.yyconference.stubs.ShadowWxLoginHelper;
import com.yy.yyconference.service.UpdateService;
import com.yy.yyconference.utils.PasswordEncoder;
import com.zalvinor.stubs.SignalServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start and account screens from the launcher on, against the gateway, signal and WeChat
 * replacements: sign-in by phone and password, by WeChat or by the stored credit, registration,
 * password reset, signing out, being signed in elsewhere, and the update check from the About screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Shared by every test and started once in startGateway, so users from earlier tests remain;
     * unique phone numbers keep tests apart.
     */
    private static final GatewayServer gateway = new GatewayServer();
    private static final Bs2StorageServer storage = new Bs2StorageServer();
    private static int nextPhone = 1;

    /**
     * JUnit builds a new instance per test, so the first test gets 13800000001, the next
     * 13800000002, and so on.
     */
    private final String phone = String.valueOf(13800000000L + nextPhone++);
    private Application app;

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway.start();
        storage.start();
        gateway.useStorage(storage);
    }

    @AfterClass
    public static void stopGateway() throws Exception {
        gateway.stop();
        storage.stop();
    }

    @Before
    public void setUp() throws Exception {
        // The signal replacement and stored account are cleared so no credit or connection carries
        // into the next test.
        SignalServer.reset();
        app = RuntimeEnvironment.getApplication();
        AccountManager.getInstance().reset();
    }

    @After
    public void tearDown() throws Exception {
        ScreenHelpers.closeScreens();
        LoginManager.getInstance().reset();
    }

    @Test
    public void launcherWithNothingStoredShowsLoginAndRegister() {
        Activity splash = ScreenHelpers.open(SplashActivity.class, null);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.login_view).getVisibility());
        splash.findViewById(R.id.start_register_btn).performClick();
        // next() takes started activities in order, so the register click must be checked before
        // the login click.
        assertEquals(RegisterActivity.class.getName(), next().getComponent().getClassName());
        splash.findViewById(R.id.start_login_btn).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void signInWithPhoneAndPasswordReachesTheMainScreenAndStoresTheCredit() throws Exception {
        gateway.addUser(phone, PasswordEncoder.encode("secret1"), "Ann");
        signIn(phone, "secret1");
        assertNotNull(await(DrawerMainActivity.class));
        GatewayServer.User ann = gateway.userByAccount(phone);
        assertEquals(ann.uid, AccountManager.getInstance().getUid());
        assertEquals(ann.credit, AccountManager.getInstance().getCredit());
    }

    @Test
    public void emptyPhoneIsRefusedAndAWrongPasswordShowsTheFailure() throws Exception {
        gateway.addUser(phone, PasswordEncoder.encode("secret1"), "Ann");
        signIn("", "secret1");
        // An empty phone is refused locally with a dialog; no gateway answer is awaited.
        assertTrue(shows(ShadowDialog.getLatestDialog(), app.getString(R.string.register_phone_is_null)));

        signIn(phone, "wrong1");
        // The dialog text "wrong password" comes from the gateway's failure reply, so it may take
        // several looper passes to appear.
        Dialog failure = awaitDialog("wrong password");
        assertNotNull(failure);
    }

    @Test
    public void launcherWithAStoredCreditSignsInByItself() throws Exception {
        gateway.addUser(phone, PasswordEncoder.encode("secret1"), "Ann");
        // gateway.signIn issues a valid credit, which is stored as if from an earlier session so
        // the launcher can sign in unattended.
        GatewayServer.User ann = gateway.signIn(phone);
        AccountManager.getInstance().setAccount(phone);
        AccountManager.getInstance().setUid(ann.uid);
        AccountManager.getInstance().setCredit(ann.credit);

        Activity splash = ScreenHelpers.open(SplashActivity.class, null);
        // The login view stays hidden while the stored credit is being used.
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.login_view).getVisibility());
        assertNotNull(await(DrawerMainActivity.class));
    }

    @Test
    public void launcherWithAnOverdueCreditFallsBackToTheLoginScreen() throws Exception {
        gateway.addUser(phone, PasswordEncoder.encode("secret1"), "Ann");
        AccountManager.getInstance().setAccount(phone);
        AccountManager.getInstance().setUid(gateway.signIn(phone).uid);
        // A credit the gateway does not accept must send the launcher back to the login screen
        // with its login view shown.
        AccountManager.getInstance().setCredit("overdue");

        Activity splash = ScreenHelpers.open(SplashActivity.class, null);
        assertNotNull(await(LoginActivity.class));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.login_view).getVisibility());
    }

    @Test
    public void registeringANewPhoneWithAnAvatarThroughBothScreensEndsSignedIn() throws Exception {
        Activity register = ScreenHelpers.open(RegisterActivity.class, null);
        ((EditText) register.findViewById(R.id.phone_num)).setText(phone);
        View obtainCode = register.findViewById(R.id.obtain_verification_code);
        obtainCode.performClick();
        // The button is disabled once the countdown starts, which happens after the code request
        // is answered; only then does the gateway hold a code.
        idleUntil(() -> !obtainCode.isEnabled());
        ((EditText) register.findViewById(R.id.verification_code)).setText(gateway.lastCode(phone));
        register.findViewById(R.id.next_step_btn).performClick();
        Intent info = await(RegisterInfoActivity.class);
        assertNotNull(info);

        RegisterInfoActivity details = ScreenHelpers.open(RegisterInfoActivity.class, info);
        // The crop screen's result is fed in directly, carrying the 8x8 picture from
        // croppedAvatar.
        details.onActivityResult(6709, Activity.RESULT_OK, croppedAvatar());
        ((EditText) details.findViewById(R.id.nickname)).setText("Bob");
        ((EditText) details.findViewById(R.id.password)).setText("secret2");
        details.findViewById(R.id.finish_btn).performClick();
        assertNotNull(await(DrawerMainActivity.class));
        GatewayServer.User bob = gateway.userByAccount(phone);
        assertEquals("Bob", bob.name);
        assertEquals(PasswordEncoder.encode("secret2"), bob.password);
        assertEquals(bob.uid, AccountManager.getInstance().getUid());
        // The stored logo name must end with the name the screen gave the image, and that object
        // must exist in the yyconf-logo bucket.
        assertTrue(bob.logo.endsWith(details.imageName));
        assertNotNull(storage.object("yyconf-logo", details.imageName));
    }

    @Test
    public void registeringATakenPhoneOffersToSignIn() throws Exception {
        gateway.addUser(phone, PasswordEncoder.encode("secret1"), "Ann");
        Activity register = ScreenHelpers.open(RegisterActivity.class, null);
        ((EditText) register.findViewById(R.id.phone_num)).setText(phone);
        register.findViewById(R.id.obtain_verification_code).performClick();
        assertNotNull(awaitDialog(app.getString(R.string.register_error_phone_exist)));
    }

    @Test
    public void signingOutAndInAgainOpensTheCompanyPage() throws Exception {
        GatewayServer.User ann = gateway.addUser(phone, PasswordEncoder.encode("secret1"), "Ann");
        // A user with a company must land on fragment 1 of the main screen after signing in again.
        gateway.addCompany(ann.uid, "Ann's company");
        signIn(phone, "secret1");
        assertNotNull(await(DrawerMainActivity.class));

        Activity settings = ScreenHelpers.open(SettingsActivity.class, null);
        settings.findViewById(R.id.layout_logout).performClick();
        // The logout confirmation is accepted by clicking the button whose text is the OK string.
        ScreenHelpers.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.ok));
        signIn(phone, "secret1");
        assertEquals(1, await(DrawerMainActivity.class).getIntExtra("fragment", -1));
    }

    @Test
    public void aPasswordResetFromTheLoginScreenSignsIn() throws Exception {
        gateway.addUser(phone, PasswordEncoder.encode("secret1"), "Ann");
        LoginActivity login = ScreenHelpers.open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.name)).setText(phone);
        login.findViewById(R.id.find_password_btn).performClick();
        // The find-password click starts the reset screen; opening it with that intent must carry
        // the typed phone over.
        Activity reset = ScreenHelpers.open(ResetPasswordActivity.class, next());
        assertEquals(phone, ((EditText) reset.findViewById(R.id.name)).getText().toString());
        View obtainCode = reset.findViewById(R.id.obtain_verification_code);
        obtainCode.performClick();
        idleUntil(() -> !obtainCode.isEnabled());
        ((EditText) reset.findViewById(R.id.verification_code)).setText(gateway.lastCode(phone));
        ((EditText) reset.findViewById(R.id.password)).setText("secret3");
        ((EditText) reset.findViewById(R.id.repeat_password)).setText("secret3");
        reset.findViewById(R.id.finish_btn).performClick();
        // The reset screen finishes after the gateway accepts the new password, and only then is
        // the success toast shown.
        idleUntil(reset::isFinishing);
        assertEquals(app.getString(R.string.modify_pwd_success), ShadowToast.getTextOfLatestToast());

        signIn(phone, "secret3");
        assertNotNull(await(DrawerMainActivity.class));
    }

    @Test
    public void twoResetScreensAskingForACodeAtOnceEachGetTheirOwnAnswer() throws Exception {
        gateway.addUser(phone, PasswordEncoder.encode("secret1"), "Ann");
        View[] obtainCodes = new View[2];
        for (int i = 0; i < 2; i++) {
            Activity reset = ScreenHelpers.open(ResetPasswordActivity.class, null);
            ((EditText) reset.findViewById(R.id.name)).setText(phone);
            obtainCodes[i] = reset.findViewById(R.id.obtain_verification_code);
            obtainCodes[i].performClick();
        }
        // Each screen disables its own button only when its own request is answered, so both being
        // disabled shows no reply went to the wrong screen.
        idleUntil(() -> !obtainCodes[0].isEnabled() && !obtainCodes[1].isEnabled());
        // each screen's code request was answered on that screen: both count down
        assertFalse(obtainCodes[0].isEnabled());
        assertFalse(obtainCodes[1].isEnabled());
    }

    @Test
    public void aNewerVersionOnTheUpdateServerOpensTheUpdateScreen() throws Exception {
        // Publishing a version on the gateway makes the About screen's check report an update.
        gateway.publishVersion("2.4.0", "apk of version 2.4.0".getBytes("UTF-8"));
        Activity about = ScreenHelpers.open(AboutYYConferenceActivity.class, null);
        about.findViewById(R.id.about_yy_layout_check_update).performClick();
        Intent update = await(UpdateConfirmActivity.class);
        assertNotNull(update);
        assertEquals("https://update.example/yyconference-2.4.0.apk", update.getStringExtra("url"));

        Activity confirm = ScreenHelpers.open(UpdateConfirmActivity.class, update);
        confirm.findViewById(R.id.confirm_update).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        // The md5 from the update screen's intent must be passed on to UpdateService for the
        // download.
        assertEquals(update.getStringExtra("md5"), download.getStringExtra("md5"));
    }

    @Test
    public void weChatSignInReachesTheMainScreenAndTheLauncherSignsInAgainByTicket() throws Exception {
        LoginActivity login = ScreenHelpers.open(LoginActivity.class, null);
        login.findViewById(R.id.wechat_login).performClick();
        assertNotNull(await(DrawerMainActivity.class));
        assertEquals(gateway.userByAccount("wechat:" + ShadowWxLoginHelper.openId).uid,
                AccountManager.getInstance().getUid());

        // WeChat sign-in marks the account as a third-party login, which the launcher uses to sign
        // in again by ticket.
        assertTrue(AccountManager.getInstance().is3rdLogin());
        // Drains the activities the first sign-in started, so the next await sees only what the
        // launcher starts.
        while (next() != null) {
            // the screens the first sign-in opened
        }
        String firstCredit = AccountManager.getInstance().getCredit();
        ScreenHelpers.open(SplashActivity.class, null);
        assertNotNull(await(DrawerMainActivity.class));
        // A new credit shows the launcher signed in again by ticket instead of reusing the old
        // one.
        assertNotEquals(firstCredit, AccountManager.getInstance().getCredit());
    }

    @Test
    public void aSignInElsewhereKicksOffAndLogsOutToTheLoginScreen() throws Exception {
        GatewayServer.User ann = gateway.addUser(phone, PasswordEncoder.encode("secret1"), "Ann");
        signIn(phone, "secret1");
        assertNotNull(await(DrawerMainActivity.class));

        // A second connection for the same uid on the signal server makes the app show the
        // kick-off screen.
        SignalServer.get().connect(ann.uid);
        Intent kicked = await(MutilKickOffActivity.class);
        assertNotNull(kicked);
        Activity notice = ScreenHelpers.open(MutilKickOffActivity.class, kicked);
        notice.findViewById(R.id.sure).performClick();
        Intent restart = await(SplashActivity.class);
        // Confirming the kick-off restarts the launcher with status 1, which makes it open the
        // login screen.
        assertEquals(1, restart.getIntExtra("status", -1));
        ScreenHelpers.open(SplashActivity.class, restart);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    /**
     * Opens a new LoginActivity on each call, so repeated sign-ins do not reuse an earlier
     * screen's fields.
     */
    private void signIn(String phone, String password) {
        LoginActivity login = ScreenHelpers.open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.name)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    /** What the crop screen returns: the cropped picture written where EXTRA_OUTPUT names. */
    private Intent croppedAvatar() throws Exception {
        // An 8x8 PNG in the cache directory stands in for the cropped picture.
        java.io.File picture = new java.io.File(app.getCacheDir(), "cropped.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picture));
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Polls for up to 10000 ms, running the main looper each pass; started activities that do not
     * match are consumed and lost, and null means the screen never started.
     */
    private Intent await(Class<?> screen) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = next();
            if (started != null && started.getComponent().getClassName().equals(screen.getName())) {
                return started;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /**
     * Like await but for dialogs: only the latest dialog is checked, and it must be showing the
     * exact text.
     */
    private Dialog awaitDialog(String text) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && shows(dialog, text)) {
                return dialog;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /**
     * A final idle runs even after a timeout, and nothing is asserted here, so callers check the
     * condition themselves.
     */
    private void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(Dialog dialog, String text) {
        // A dismissed dialog never matches, even if its views still hold the text.
        return dialog != null && dialog.isShowing() && contains(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Walks the view tree depth first; a TextView matches only when its whole text equals the
     * string, not when it merely contains it.
     */
    private static boolean contains(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
