/*
 * Tests downloading a game's files from the detail screen. Tapping a link asks the system to start
 * DownloadService, which the test then creates and starts by hand. The service reports progress
 * through notifications and writes each file into the app's files directory. setUp clears two
 * static fields of DownloadService by reflection so that no manager or notification builder
 * carries over between tests, then opens the second game and waits for its three links. Finished
 * files are compared byte for byte with GameServer.content.
 */
package com.teldatec.hezi.http.download;

import static com.teldatec.hezi.TestHelper.await;
import static com.teldatec.hezi.TestHelper.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.teldatec.hezi.R;
import com.teldatec.hezi.TestHelper;

import gameserver.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowNotificationManager notifications;
    private ViewGroup links;
    private ServiceController<DownloadService> service;

    @Before
    public void setUp() throws Exception {
        for (String name : new String[] {"DOWNLOAD_MANAGER", "mNotificationBuilder"}) {
            Field field = DownloadService.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        TestHelper.start();
        View detail = TestHelper.openGame(1).getSupportFragmentManager().findFragmentById(R.id.detail_frame_content).getView();
        links = detail.findViewById(R.id.game_detail_downloads);
        await(() -> links.getChildCount() == 3);
    }

    /** Taps download links; the system then starts the service they asked for. */
    private DownloadManager tap(int... positions) {
        for (int position : positions) links.getChildAt(position).performClick();
        // Only the first started-service intent is checked and run, with start id 1.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        return DownloadService.getDownloadManager(app);
    }

    private void assertWhole(String name, int size) throws Exception {
        byte[] expected = new byte[size];
        // The expected bytes are built position by position from GameServer.content.
        for (int i = 0; i < size; i++) expected[i] = GameServer.content(i);
        assertArrayEquals(expected, Files.readAllBytes(new File(app.getFilesDir(), name).toPath()));
    }

    private View shown(int id) {
        // The notification's RemoteViews are inflated into real views so their texts and progress
        // bar can be read.
        return notifications.getNotification(id).contentView.apply(app, new FrameLayout(app));
    }

    @Test
    public void downloadShowsProgressAndArrivesWhole() throws Exception {
        DownloadManager manager = tap(1);
        // The pattern accepts 1% to 99%, so the wait ends only while the download is part way
        // through.
        await(() -> notifications.getNotification(1) != null && text(shown(1), R.id.notification_ratio).matches("[1-9]\\d?%"));
        Notification notification = notifications.getNotification(1);
        View view = shown(1);
        assertEquals("勇者之路数据包", text(view, R.id.notification_title));
        assertTrue(text(view, R.id.notification_speed).matches("\\d+KB/s"));
        ProgressBar progress = view.findViewById(R.id.notification_progress);
        assertEquals(1048576, progress.getMax());
        // The ratio is progress × 100 / max, rounded down: 524288 of 1048576 bytes shows 50%.
        assertEquals(text(view, R.id.notification_ratio), progress.getProgress() * 100L / 1048576 + "%");
        assertEquals(1, shadowOf(service.get()).getLastForegroundNotificationId());
        await(() -> manager.getDownloadingList().isEmpty());
        assertWhole("勇者之路数据包", 1048576);
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        Parcel parcel = Parcel.obtain();
        // The notification's content view must stay under 4096 bytes when parcelled.
        notification.contentView.writeToParcel(parcel, 0);
        assertTrue(parcel.dataSize() < 4096);
        // A second download, started after the first has finished, uses foreground notification id
        // 2.
        links.getChildAt(0).performClick();
        service.startCommand(0, 2);
        await(() -> manager.getDownloadingList().isEmpty());
        assertEquals(2, shadowOf(service.get()).getLastForegroundNotificationId());
    }

    @Test
    public void twoDownloadsAtOnce() throws Exception {
        DownloadManager manager = tap(0, 1);
        // Two downloads run at once, each with its own notification.
        await(() -> notifications.size() == 2);
        await(() -> manager.getDownloadingList().isEmpty());
        assertWhole("勇者之路.apk", 262144);
        assertWhole("勇者之路数据包", 1048576);
    }

    @Test
    public void destroyCancelsAndBacksUpTheList() {
        DownloadManager manager = tap(1);
        await(() -> notifications.getNotification(1) != null);
        // Destroying the service removes its notification and stores the unfinished list, which a
        // new DownloadManager reads back.
        service.destroy();
        assertNull(notifications.getNotification(1));
        assertEquals("勇者之路数据包", new DownloadManager(app).getDownloadingList().get(0).getFileName());
        // After pending posts run, the old manager still lists the download and no notification
        // returns.
        await(() -> true);
        assertEquals(1, manager.getDownloadingList().size());
        assertEquals(0, notifications.size());
    }

    @Test
    public void failedLinkLeavesTheOthers() throws Exception {
        // Link 2 fails; link 0 must still arrive whole, and the failed link must leave no file
        // behind.
        DownloadManager manager = tap(2, 0);
        await(() -> manager.getDownloadingList().isEmpty());
        assertFalse(new File(app.getFilesDir(), "旧版本").exists());
        assertWhole("勇者之路.apk", 262144);
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }
}
