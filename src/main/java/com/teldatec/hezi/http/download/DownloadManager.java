/*
 * Runs each download on its own thread, streaming the url into a file with the download's name in
 * the app's files directory, and reports start, progress, success or failure to one listener on
 * the main thread. Every report goes through post, which holds it in mPending while no listener is
 * set, drops it once the download is cancelled, and removes the download from mDownloadingList
 * with the final report. The unfinished list can be saved to preferences, and the constructor
 * reads it back.
 */
package com.teldatec.hezi.http.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 下载管理：每个下载在自己的线程里保存到应用目录，结果在主线程通知监听者
 */
public class DownloadManager {

    public interface OnDownLoadListener {
        void onStart(long id, DownloadInfo downloadInfo);

        void onLoading(long id, String speed, long total, long current, String display, DownloadInfo downloadInfo);

        void onCancelled(long id);

        void onSuccess(long id, ResponseInfo<File> responseInfo);

        void onFailure(HttpException error, String msg);
    }

    private final Context mContext;
    private final SharedPreferences mBackup;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final List<DownloadInfo> mDownloadingList = new ArrayList<DownloadInfo>();
    /**
     * Filled from main-thread runnables in post; setOnDownLoadListener replays them in arrival
     * order.
     */
    private final List<Runnable> mPending = new ArrayList<Runnable>();
    /**
     * Synchronized because worker threads check it between reads while stopAllDownload adds to it
     * from another thread; entries are never removed, so a cancelled download stays silent.
     */
    private final Set<DownloadInfo> mCancelled = Collections.synchronizedSet(new HashSet<DownloadInfo>());
    private OnDownLoadListener mListener;
    /**
     * The highest id handed out, resumed from saved entries so new ids come after them: saved ids
     * 3 and 7 make the next one 8.
     */
    private long mLastId;

    public DownloadManager(Context context) {
        mContext = context;
        mBackup = context.getSharedPreferences("download", Context.MODE_PRIVATE);
        String saved = mBackup.getString("list", null);
        if (saved != null) {
            mDownloadingList.addAll(JSON.parseArray(saved, DownloadInfo.class));
        }
        for (DownloadInfo info : mDownloadingList) {
            mLastId = Math.max(mLastId, info.getId());
        }
    }

    /**
     * 设置监听者，并补发在此之前到达的通知（服务启动前开始的下载）
     */
    public void setOnDownLoadListener(OnDownLoadListener listener) {
        mListener = listener;
        // Copies and clears before running, because each replayed runnable adds itself back to
        // mPending if the listener is null again, and it repeats the cancel and removal checks.
        List<Runnable> pending = new ArrayList<Runnable>(mPending);
        mPending.clear();
        for (Runnable callback : pending) {
            callback.run();
        }
    }

    /**
     * 未完成的下载
     */
    public List<DownloadInfo> getDownloadingList() {
        return mDownloadingList;
    }

    /**
     * 开始下载，返回下载编号
     */
    public long addNewDownload(String url, String fileName) {
        final DownloadInfo info = new DownloadInfo();
        info.setId(++mLastId);
        info.setUrl(url);
        info.setFileName(fileName);
        // Listed before the thread starts, so it counts as unfinished until post removes it with
        // the final report.
        mDownloadingList.add(info);
        new Thread() {
            @Override
            public void run() {
                download(info);
            }
        }.start();
        return info.getId();
    }

    public void stopAllDownload() {
        for (DownloadInfo info : mDownloadingList) {
            // Set.add returns false for a download that is already cancelled, so each one gets a
            // single onCancelled. Cancelled downloads stay in mDownloadingList, since post skips
            // the removal for them.
            if (mCancelled.add(info) && mListener != null) {
                mListener.onCancelled(info.getId());
            }
        }
    }

    public void backupDownloadInfoList() throws DbException {
        // commit writes synchronously and returns false on failure, which becomes a DbException
        // for the caller.
        if (!mBackup.edit().putString("list", JSON.toJSONString(mDownloadingList)).commit()) {
            throw new DbException(new IOException("download list not saved"));
        }
    }

    private void download(final DownloadInfo info) {
        final long id = info.getId();
        post(info, false, new Runnable() {
            @Override
            public void run() {
                mListener.onStart(id, info);
            }
        });
        final File file = new File(mContext.getFilesDir(), info.getFileName());
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            final long total = conn.getContentLength();
            long start = System.currentTimeMillis();
            long current = 0;
            long percent = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Cancellation is checked after each read and ends the loop, which then reaches
                // the success post; post drops that report for a cancelled download.
                for (int n; (n = in.read(buffer)) > 0 && !mCancelled.contains(info); ) {
                    out.write(buffer, 0, n);
                    current += n;
                    // Progress is posted only when the whole percent changes: with 2,000,000 bytes
                    // and 8192-byte reads, one percent is 20,000 bytes, so a report comes every
                    // two or three reads.
                    if (current * 100 / total != percent) {
                        percent = current * 100 / total;
                        final long loaded = current;
                        // Average speed since the start: 512,000 bytes after 2,000 ms gives
                        // 512000*1000/1024/2000 = 250KB/s, and max(1, ...) keeps the divisor from
                        // being zero.
                        final String speed = loaded * 1000 / 1024 / Math.max(1, System.currentTimeMillis() - start) + "KB/s";
                        final String display = percent + "%";
                        post(info, false, new Runnable() {
                            @Override
                            public void run() {
                                mListener.onLoading(id, speed, total, loaded, display, info);
                            }
                        });
                    }
                }
            } finally {
                conn.disconnect();
            }
            post(info, true, new Runnable() {
                @Override
                public void run() {
                    mListener.onSuccess(id, new ResponseInfo<File>(file));
                }
            });
        } catch (final IOException e) {
            post(info, true, new Runnable() {
                @Override
                public void run() {
                    mListener.onFailure(new HttpException(e), info.getFileName() + " 下载失败");
                }
            });
        }
    }

    /**
     * 在主线程通知监听者，没有监听者时先保留；已取消的下载不再通知；finished 时移出未完成列表
     */
    private void post(final DownloadInfo info, final boolean finished, final Runnable callback) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                // Re-queues this same outer runnable, so the cancel and finished checks run again
                // when it is replayed.
                if (mListener == null) {
                    mPending.add(this);
                } else if (!mCancelled.contains(info)) {
                    if (finished) {
                        mDownloadingList.remove(info);
                    }
                    callback.run();
                }
            }
        });
    }
}
