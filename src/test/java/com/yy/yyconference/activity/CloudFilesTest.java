package com.yy.yyconference.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.yy.yyconference.R;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.cloud.login.CloudLoginManager;
import com.yy.yyconference.cloud.protocol.message.TransResMsg;
import com.yy.yyconference.stubs.Bs2StorageServer;
import com.yy.yyconference.stubs.GatewayServer;
import com.yy.yyconference.upload.FileInfo;
import com.yy.yyconference.upload.UploadManager;
import com.yy.yyconference.utils.StorageUtils;
import com.zalvinor.stubs.SignalServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * My files (UploadFragment inside MyFileActivity), the file explorer that picks local PPT files
 * and the image viewer, signed in against the gateway replacement with the storage replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudFilesTest {
    private static final String BUCKET = "yyconf-files";

    /**
     * New servers per test, started in signIn and stopped in stop, so no users or files carry
     * over.
     */
    private final GatewayServer gateway = new GatewayServer();
    private final Bs2StorageServer storage = new Bs2StorageServer();
    /**
     * Every activity built through open is collected here so stop can destroy it.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private GatewayServer.User me;

    @Before
    public void signIn() throws Exception {
        // UploadManager is a singleton, so its status, queue and upload infos are cleared before
        // each test.
        UploadManager.getInstance().reset();
        UploadManager.getInstance().setStatus(UploadManager.STATUS_IDLE);
        UploadManager.getInstance().getUploadInfos().clear();
        storage.start();
        gateway.start();
        gateway.useStorage(storage);
        gateway.addUser("13800000014", "secret", "Files");
        me = gateway.signIn("13800000014");
        // The app's login state is set directly from the gateway's sign-in, skipping the login
        // screens.
        YYConferenceApplication.updateLoginInfo(me.uid, me.lgTokenTS, me.lgToken, null, me.cimToken);
        YYConferenceApplication.context().setLogin(true);
        YYConferenceApplication.context().mLoginStatus = true;
    }

    @After
    public void stop() throws Exception {
        for (ActivityController<?> c : opened) {
            c.destroy();
        }
        gateway.stop();
        storage.stop();
    }

    /**
     * Runs the main looper a bounded number of tasks at a time and moves the clock on, so the
     * pull-to-refresh header, which reposts itself until its scroll ends, gets to its end.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        // A self-reposting task would never let the looper go idle, so at most 100 tasks run per
        // round; with 50 ms of clock per round, animations still finish.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            for (int i = 0; i < 100 && !main.isIdle(); i++) {
                main.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // Checks once more after the 20000 ms deadline, so a timeout fails the test here.
        assertTrue(condition.call());
    }

    /**
     * Writes size zero bytes, creating parent folders, e.g. 300 * 1024 gives a 307200-byte file.
     */
    private static File write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /**
     * setup runs the activity through create, start and resume before it is returned.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        opened.add(c);
        return c.setup().get();
    }

    /** Names of the files the list shows, in order. */
    private static String rows(Activity files) {
        // Rows that are not FileInfo, such as headers, are skipped; the result is List.toString,
        // e.g. "[plan.ppt, review.pptx]", and "[]" for none.
        ListAdapter adapter = ((ListView) files.findViewById(R.id.listView)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof FileInfo) {
                names.add(((FileInfo) adapter.getItem(i)).showName);
            }
        }
        return names.toString();
    }

    /**
     * Builds each row view and matches on its visible text as a substring; -1 means no row shows
     * the text yet.
     */
    private static int indexOf(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (shadowOf(adapter.getView(i, null, list)).innerText().contains(text)) {
                return i;
            }
        }
        return -1;
    }

    private static void tap(ListView list, String text) {
        int i = indexOf(list, text);
        // The row must be shown; position and id are both its index.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    private Intent clickUpload(Activity files) {
        files.findViewById(R.id.upload_file).performClick();
        // The upload button must start FileExplorerActivity for a result; its intent is returned
        // for pick and receiveResult.
        Intent explore = shadowOf(files).getNextStartedActivityForResult().intent;
        assertEquals(FileExplorerActivity.class.getName(), explore.getComponent().getClassName());
        return explore;
    }

    /** Picks one file in the explorer the upload button opens and hands the result back. */
    private void pick(Activity files, String name) throws Exception {
        Intent explore = clickUpload(files);
        ActivityController<FileExplorerActivity> controller = Robolectric.buildActivity(FileExplorerActivity.class, explore).setup();
        FileExplorerActivity explorer = controller.get();
        ListView list = explorer.findViewById(R.id.listView);
        await(() -> indexOf(list, name) >= 0);
        tap(list, name);
        // A tap on a file must finish the explorer with its result.
        assertTrue(explorer.isFinishing());
        // The explorer's result code and intent are delivered to the files screen as a real result
        // would be.
        shadowOf(files).receiveResult(explore, shadowOf(explorer).getResultCode(), shadowOf(explorer).getResultIntent());
        // the picked file waits for its upload token: a garbage collection meanwhile must not lose it
        System.gc();
        // the finished explorer goes, and its refresh header, which animates while time stands still, with it
        controller.pause().stop().destroy();
    }

    @Test
    public void pickedPptFilesAreUploadedListedAndDeleted() throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        // One file in the root and one in a subfolder, so the explorer must list nested files too.
        write(new File(dir, "plan.ppt"), 300 * 1024);
        write(new File(dir, "talks/review.pptx"), 20 * 1024);
        MyFileActivity files = open(MyFileActivity.class, new Intent());

        pick(files, "plan.ppt");
        // Waits until the row is listed and no upload is still in progress before the next pick.
        await(() -> rows(files).equals("[plan.ppt]")
                && UploadManager.getInstance().getUploadingFiles().isEmpty());
        pick(files, "review.pptx");
        await(() -> rows(files).equals("[plan.ppt, review.pptx]")
                && UploadManager.getInstance().getUploadingFiles().isEmpty());
        // Gateway order matches pick order, so the first stored entry is plan.ppt.
        List<JSONObject> stored = gateway.user(me.uid).files;
        assertEquals(2, stored.size());
        String planKey = stored.get(0).getString("file_name");
        // The stored object must hold the whole 300 KiB file.
        assertEquals(300 * 1024, storage.object(BUCKET, planKey).length);
        assertNotNull(storage.object(BUCKET, stored.get(1).getString("file_name")));

        tap(files.findViewById(R.id.listView), "plan.ppt");
        Dialog menu = ShadowDialog.getLatestDialog();
        // In the row's menu this entry starts deletion; the positive button confirms it.
        menu.findViewById(R.id.relativeLayout2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        await(() -> rows(files).equals("[review.pptx]"));
        assertEquals(1, gateway.user(me.uid).files.size());
        // Deleting removes both the gateway's record and the stored object.
        assertNull(storage.object(BUCKET, planKey));
    }

    @Test
    public void aFileWhoseUploadFailedCanBeUploadedAgain() throws Exception {
        write(new File(Environment.getExternalStorageDirectory(), "plan.ppt"), 1024);
        MyFileActivity files = open(MyFileActivity.class, new Intent());
        java.util.concurrent.atomic.AtomicBoolean failed = new java.util.concurrent.atomic.AtomicBoolean();
        // Only onUploadFail matters; it flags the failure so the test can wait for it.
        UploadManager.UploadListener failures = new UploadManager.UploadListener() {
            @Override public void onProgress(int percent, Object uploadData) { }
            @Override public void onTokenReceived(Object uploadData) { }
            @Override public void onUploadSuccess(Object uploadData) { }
            @Override public void onUploadFail(Object uploadData) { failed.set(true); }
            @Override public void onFileAdded(Object uploadData) { }
            @Override public void onFileAddFailed(Object uploadData) { }
        };
        UploadManager.getInstance().addListener(failures);
        // With storage down the upload fails; the listener is removed at the end because
        // UploadManager outlives the test.
        storage.stop();
        pick(files, "plan.ppt");
        await(failed::get);
        // the failed file is no longer listed as uploading
        await(() -> rows(files).equals("[]"));
        // With storage back, the same file picked again must upload and be recorded once.
        storage.start();
        pick(files, "plan.ppt");
        await(() -> rows(files).equals("[plan.ppt]")
                && UploadManager.getInstance().getUploadingFiles().isEmpty());
        assertEquals(1, gateway.user(me.uid).files.size());
        UploadManager.getInstance().removeListener(failures);
    }

    @Test
    public void aFileThatIsNoPptIsRefused() throws Exception {
        File notes = write(new File(Environment.getExternalStorageDirectory(), "notes.txt"), 100);
        MyFileActivity files = open(MyFileActivity.class, new Intent());
        Intent explore = clickUpload(files);
        // The explorer is skipped and a .txt result is handed back directly.
        shadowOf(files).receiveResult(explore, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));

        // The refusal shows a toast and nothing is queued or stored.
        assertEquals(files.getString(R.string.choise_file_not_request_ppt), ShadowToast.getTextOfLatestToast());
        assertTrue(UploadManager.getInstance().getUploadingFiles().isEmpty());
        assertTrue(gateway.user(me.uid).files.isEmpty());
    }

    @Test
    public void theListPagesWithLoadMore() throws Exception {
        // 25 files on the gateway, of which the first page shows 20.
        for (int i = 1; i <= 25; i++) {
            gateway.addFile(me.uid, "deck" + i + ".ppt");
        }
        MyFileActivity files = open(MyFileActivity.class, new Intent());
        // The row count is the number of comma-separated names in the rows string: 20 after the
        // first load, 25 after the second.
        await(() -> rows(files).split(",").length == 20);

        ListView list = files.findViewById(R.id.listView);
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // Rows 15 to 20 visible means the end of the list is reached; going idle then loads the
        // next page.
        scroll.onScroll(list, 15, 6, list.getAdapter().getCount());
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(() -> rows(files).split(",").length == 25);
        // The second page appends in order, so the last two names are deck24 and deck25.
        assertTrue(rows(files).endsWith("deck24.ppt, deck25.ppt]"));
    }

    @Test
    public void aConversionPushShowsTheFileState() throws Exception {
        SignalServer.reset();
        // The signal login lets the server push to this uid; the test waits until the server has
        // the uid connected.
        new CloudLoginManager().sendLoginRequest(me.uid, "op-token");
        await(() -> SignalServer.get().app().uid == me.uid);
        String realName = gateway.addFile(me.uid, "budget.ppt").getString("file_name");
        MyFileActivity files = open(MyFileActivity.class, new Intent());
        ListView list = files.findViewById(R.id.listView);
        await(() -> indexOf(list, "budget.ppt") >= 0);

        TransResMsg converting = new TransResMsg();
        converting.realName = realName;
        converting.state = 10;
        // A conversion message for that file's realName with state 10 is pushed; the row must then
        // show the converting text.
        assertTrue(SignalServer.get().pushToUser(me.uid, converting));
        await(() -> indexOf(list, "PPT正在转换") >= 0);
    }

    @Test
    public void sharingAFileCopiesItsLink() throws Exception {
        long fileId = gateway.addFile(me.uid, "minutes.ppt").getLong("file_id");
        MyFileActivity files = open(MyFileActivity.class, new Intent());
        ListView list = files.findViewById(R.id.listView);
        await(() -> indexOf(list, "minutes.ppt") >= 0);
        tap(list, "minutes.ppt");
        ShadowDialog.getLatestDialog().findViewById(R.id.relativeLayout1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_meeting_copy).performClick();

        ClipboardManager clipboard = (ClipboardManager) files.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied link must name this file's id and the user's uid as query parameters.
        assertTrue(link, link.contains("/meetShare/sharePPT.htm?fileId=" + fileId + "&uid=" + me.uid + "&"));
    }

    @Test
    public void anUploadedPptxIsConvertedIntoOnePagePerSlide() throws Exception {
        File deck = new File(Environment.getExternalStorageDirectory(), "roadmap.pptx");
        // A minimal pptx: a zip with three slide entries, so conversion should yield three pages.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(deck))) {
            for (int i = 1; i <= 3; i++) {
                zip.putNextEntry(new ZipEntry("ppt/slides/slide" + i + ".xml"));
                zip.write("<p:sld/>".getBytes(StandardCharsets.UTF_8));
            }
        }
        MyFileActivity files = open(MyFileActivity.class, new Intent());
        pick(files, "roadmap.pptx");
        await(() -> gateway.user(me.uid).files.size() == 1);
        JSONObject stored = gateway.user(me.uid).files.get(0);
        ListView list = files.findViewById(R.id.listView);
        // add_time is in seconds, hence * 1000; the row shows the page count then the date, e.g.
        // "3 " followed by the formatted date.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(stored.getLong("add_time") * 1000));
        await(() -> indexOf(list, "3 " + date) >= 0);

        Intent intent = new Intent(YYConferenceApplication.context(), PPTInfoActivity.class)
                .putExtra("file_id", stored.getLong("file_id")).putExtra("show_name", "roadmap.pptx");
        ListView pages = open(PPTInfoActivity.class, intent).findViewById(R.id.listview);
        // PPTInfoActivity must list one page per slide: 3.
        await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
    }

    @Test
    public void theImageViewerShowsAPictureFromLocalStorage() throws Exception {
        File picture = new File(StorageUtils.getImageDir(), "whiteboard.png");
        // A 64x48 picture so the test can check the viewer kept its size.
        Bitmap drawn = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            drawn.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(YYConferenceApplication.context(), ImageViewerActivity.class)
                .putExtra("url", picture.getPath());
        ImageViewerActivity viewer = open(ImageViewerActivity.class, intent);

        await(() -> viewer.photoView.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) viewer.photoView.getDrawable()).getBitmap();
        assertEquals(64, shown.getWidth());
        assertEquals(48, shown.getHeight());
        // Tapping the photo closes the viewer.
        viewer.photoView.performClick();
        assertTrue(viewer.isFinishing());
    }
}
