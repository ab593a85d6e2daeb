/*
 * Android service that mirrors each download of a shared DownloadManager in a notification and
 * keeps the app in the foreground while downloads run. getDownloadManager starts the service and
 * lazily creates the static manager and notification builder. onStartCommand builds the
 * notification once and, if the manager exists, registers a listener. That listener adds and
 * removes ids in the loading map, posts or cancels notifications by download id, and leaves the
 * foreground when nothing remains. onDestroy stops all downloads and backs up their list.
 */
package com.teldatec.hezi.http.download;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.teldatec.hezi.R;
import com.teldatec.hezi.home.MainActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadService extends Service {

    /**
     * Static, so one manager is shared by every caller and outlives individual service instances
     * within the process.
     */
    private static DownloadManager DOWNLOAD_MANAGER;
    private RemoteViews mRemoteView;
    private static NotificationManager manager;
    private Notification notification;
    private static NotificationCompat.Builder mNotificationBuilder;
    /**
     * Keyed by download id. An entry exists from onStart until cancel or success, and progress
     * updates are shown only for ids still present.
     */
    private Map<Long,DownloadInfo> loading=new HashMap<>();
    public static DownloadManager getDownloadManager(Context appContext) {
        Intent dintent =new Intent(appContext, DownloadService.class);
        // startService runs on every call, so each call delivers another onStartCommand, which
        // re-registers the listener and rebuilds mRemoteView.
        appContext.startService(dintent);
        if (DOWNLOAD_MANAGER == null) {
            // The manager keeps the context of whichever caller created it first.
            DOWNLOAD_MANAGER = new DownloadManager(appContext);
        }
        if(mNotificationBuilder == null)
        {
            mNotificationBuilder = new NotificationCompat.Builder(appContext);
        }
        return DOWNLOAD_MANAGER;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private boolean isForeGround;

    public void startFore(int id, Notification notification) {
        try {

            // The flag makes only the first started download call startForeground. Later downloads
            // reuse that foreground state and the notification posted under the first id.
            if (!isForeGround) {
                isForeGround = true;
                startForeground(id, notification);
            }

        } catch (Throwable e) {
        }
    }

    public void stopFore() {
        isForeGround = false;
        // Passing true also removes the notification that was attached to the foreground state.
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            mRemoteView = new RemoteViews(getPackageName(), R.layout.notification_layout);

            // Built at most once per service instance; later start commands reuse the same
            // Notification object for every download id.
            if(notification == null && mNotificationBuilder != null)
            {
                Intent it  = new Intent(this, MainActivity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                it.putExtra("main_tab", 4);
                //点击通知时通过pendingintent打开主页面
                PendingIntent pintent = PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_CANCEL_CURRENT);
                this.notification = mNotificationBuilder
                        .setAutoCancel(true)//设置可以清除
                        .setSmallIcon(R.drawable.logo)
                        .setTicker("正在下载")
                        .setContentText("")
                        .setContentTitle("")
                        .setContentInfo("")
                        .setDefaults(Notification.DEFAULT_LIGHTS)
                        .setContent(mRemoteView)
                        .setContentIntent(pintent).build();
                // FLAG_NO_CLEAR stops "clear all" from dismissing the notification, while
                // setAutoCancel still lets a tap dismiss it.
                this.notification.flags |= Notification.FLAG_NO_CLEAR;
            }
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (DOWNLOAD_MANAGER != null) {

                DOWNLOAD_MANAGER.setOnDownLoadListener(new DownloadManager.OnDownLoadListener() {
                    @Override
                    public void onStart(long id, DownloadInfo downloadInfo) {
                       // A zero-progress notification is posted before entering the foreground, so
                       // the shared notification already has this download's title.
                       setNotification(id, "", 0, 0, "",downloadInfo);
                        // The long id is cast to int here and in every notify or cancel call. Ids
                        // beyond the int range wrap: 4294967297 becomes 1, which would collide
                        // with download 1.
                        startFore((int) id, notification);
                        loading.put(id,downloadInfo);
                    }

                    @Override
                    public void onLoading(long id, String speed, long total, long current, String display,DownloadInfo downloadInfo) {
                        // After onCancelled removes the id, late progress callbacks are ignored,
                        // so a cancelled notification does not reappear.
                        if(loading.containsKey(id))//不能关闭了之后还弹出来
                            setNotification(id, speed, total, current, display,downloadInfo);

                    }

                    @Override
                    public void onCancelled(long id) {
                        // The id is removed before the emptiness check, so cancelling the last
                        // tracked download leaves the foreground.
                        loading.remove(id);
                        if(loading.isEmpty())
                            stopFore();
                        manager.cancel((int)id);
                    }

                    @Override
                    public void onSuccess(long id, ResponseInfo<File> responseInfo) {
                        loading.remove(id);
                        // Success decides foreground exit from the manager's downloading list, not
                        // from the loading map that cancellation uses.
                        List<DownloadInfo> downloadList = DOWNLOAD_MANAGER.getDownloadingList();
                        manager.cancel((int)id);
                        if(downloadList == null || downloadList.size()<=0)
                            stopFore();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }

                });
            }

        } catch (Throwable e) {
        }
        return super.onStartCommand(intent, flags, startId);
    }

    //设置通知栏
    private void setNotification(long id, String speed, long total, long current, String display,DownloadInfo info) {
        try {
            // A fresh RemoteViews is inflated on every update and replaces the content view, so
            // each notify carries only the values set below.
            notification.contentView = new RemoteViews(getPackageName(), R.layout.notification_layout);
            if(info!=null){
                notification.contentView.setTextViewText(R.id.notification_title,info.getFileName());
            }

            notification.contentView.setTextViewText(R.id.notification_speed,speed);
            notification.contentView.setTextViewText(R.id.notification_ratio,display);
            // total and current are cast to int, so they must stay below 2147483648 for the bar to
            // draw correctly.
            notification.contentView.setProgressBar(R.id.notification_progress, (int) total, (int) current, false);
            // Notifying with the same id replaces that download's earlier notification instead of
            // adding another.
            manager.notify((int) id,notification);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onDestroy() {
        if (DOWNLOAD_MANAGER != null) {
            try {
                // Downloads are stopped before the backup, so the saved list reflects their
                // stopped state.
                DOWNLOAD_MANAGER.stopAllDownload();
                DOWNLOAD_MANAGER.backupDownloadInfoList();

            } catch (DbException e) {
            }
        }
        super.onDestroy();
    }

    /**
     * Return true if Service is running or false if not
     *
     * @param context
     * @return
     */
    public static boolean isServiceRunning(Context context) {

        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service. The method returns true as soon as one
        // entry's class name equals this service's, and false for a null or empty list.
        List<ActivityManager.RunningServiceInfo> runningServices = manager
                .getRunningServices(Integer.MAX_VALUE);
        if (null == runningServices || runningServices.size() == 0) {
            return false;
        }
        for (int i = 0; i < runningServices.size(); i++) {
            if (runningServices.get(i).service.getClassName().equals(
                    DownloadService.class.getName())) {
                return true;
            }
        }
        return false;
    }
}
