/*
 * Keeps the box's list of game downloads and drives them through the FileDownloader library. init
 * must run first: it sets the context and save folder, restores the list from preferences, and
 * recreates one paused task per saved game. addDownload starts a task, and pause toggles one. All
 * tasks report to the single queueTarget listener. That listener finds games by matching sdk_url
 * to the task URL, updates bytes and status (0 paused, 1 downloading, 2 done), forwards the event
 * to each registered IDownloadCallback, and writes the list back to preferences. On completion it
 * also starts installation.
 */
package com.cynoren.gameBox.download;

import android.content.Context;
import android.text.TextUtils;

import com.cynoren.gameBox.bean.GameBean;
import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.utils.FileUtils;
import com.cynoren.gameBox.utils.InstallUtils;
import com.cynoren.gameBox.utils.PreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameDownloadManager {

    private static GameDownloadManager singleInstance;
    private Context mContext;

    private GameDownloadManager() {

    }

    /**
     * Lazily creates the single instance. There is no context or savePath until init runs.
     */
    public static GameDownloadManager getInstance() {
        if (singleInstance == null) {
            singleInstance = new GameDownloadManager();
        }
        return singleInstance;
    }

    public void init(Context mContext) {
        this.mContext = mContext;
        // Downloads are saved in a bingxuegame folder under the path that FileUtils.getSDPath
        // returns.
        savePath = FileUtils.getSDPath() + File.separator + "bingxuegame";

        initDownloadStatus();
    }

    /**
     * New games go to index 0. The list is restored from, and saved to, preferences as JSON.
     */
    public List<GameBean> downloadGameList = new ArrayList<>();
    /**
     * Listeners that queueTarget forwards progress, completed, paused and error events to, in the
     * order they were added.
     */
    private List<IDownloadCallback> mDownloadCallbackList = new ArrayList<>();

    public String savePath;

    private final String DOWNLOAD_CACHE_KEY = "downloadCacheKey";

    /**
     * When the stored value is missing or empty, the list stays empty. Otherwise Gson reads back
     * the JSON array that saveDownloadSatus wrote.
     */
    private void initDownloadStatus() {
        String savedList = PreferenceUtil.getString(mContext, DOWNLOAD_CACHE_KEY);
        LogUtil.d("获取下载状态：" + savedList);
        if (!TextUtils.isEmpty(savedList)) {
            downloadGameList = new Gson().fromJson(savedList, new TypeToken<ArrayList<GameBean>>() {
            }.getType());

            LogUtil.d("获取下载状态 " + downloadGameList.size());
        }

        for (int i = 0; i < downloadGameList.size(); i++) {
            GameBean bean = downloadGameList.get(i);

            // The file name is the text after the last '/', so ".../files/game.apk" gives
            // "game.apk". A URL with no '/' yields the whole URL.
            String fileName = bean.getSdk_url().substring(bean.getSdk_url().lastIndexOf("/") + 1);

            LogUtil.d("下载保存地址：" + savePath + File.separator + fileName);
            // Uses the same URL, path and listener as addDownload, with the game id as tag and up
            // to 500 progress callbacks. These tasks are not put in mTasks, so a later pause() on
            // a restored game goes through addDownload.
            BaseDownloadTask task = FileDownloader.getImpl().create(bean.getSdk_url()).setTag(bean.getId())
                    .setPath(savePath + File.separator + fileName).setCallbackProgressTimes(500)
                    .setListener(queueTarget);
            task.pause();

        }
    }

    /**
     * Writes the listed fields by hand as a JSON array under DOWNLOAD_CACHE_KEY. The keys must
     * match what Gson expects for GameBean in initDownloadStatus. An empty list writes nothing,
     * and any exception also leaves the previously stored value unchanged.
     */
    public void saveDownloadSatus() {
        try {
            if (downloadGameList.size() > 0) {
                JSONArray mJSONArray = new JSONArray();
                for (int i = 0; i < downloadGameList.size(); i++) {
                    JSONObject mJSON = new JSONObject();
                    mJSON.put("id", downloadGameList.get(i).getId());
                    mJSON.put("sdk_url", downloadGameList.get(i).getSdk_url());
                    mJSON.put("game_name", downloadGameList.get(i).getGame_name());
                    mJSON.put("icon", downloadGameList.get(i).getIcon());
                    mJSON.put("star", downloadGameList.get(i).getStar());
                    mJSON.put("game_video_picture", downloadGameList.get(i).getGame_video_picture());
                    mJSON.put("game_video", downloadGameList.get(i).getGame_video());
                    mJSON.put("score", downloadGameList.get(i).getScore());
                    mJSON.put("banner_url", downloadGameList.get(i).getBanner_url());
                    mJSON.put("download_path", downloadGameList.get(i).getDownload_path());
                    mJSON.put("package_name", downloadGameList.get(i).getPackage_name());
                    mJSON.put("size", downloadGameList.get(i).getSize());
                    mJSON.put("soFarBytes", downloadGameList.get(i).getSoFarBytes());
                    mJSON.put("totalBytes", downloadGameList.get(i).getTotalBytes());
                    mJSON.put("status", downloadGameList.get(i).getStatus());
                    mJSONArray.put(mJSON);
                }

                String saveData = mJSONArray.toString();
                LogUtil.d("保存下载状态：" + saveData);
                PreferenceUtil.putString(mContext, DOWNLOAD_CACHE_KEY, saveData);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Maps FileDownloader task id to task, so pause() can find a game's live task. Only
     * addDownload fills it.
     */
    private HashMap<Integer, BaseDownloadTask> mTasks = new HashMap<>();

    /**
     * Builds and enqueues a task, records the task id on the bean, and marks the bean as
     * downloading with its target path.
     */
    public void addDownload(GameBean bean) {
        String fileName = bean.getSdk_url().substring(bean.getSdk_url().lastIndexOf("/") + 1);

        LogUtil.d("下载保存地址：" + savePath + File.separator + fileName);
        BaseDownloadTask task = FileDownloader.getImpl().create(bean.getSdk_url()).setTag(bean.getId())
                .setPath(savePath + File.separator + fileName).setCallbackProgressTimes(500).setListener(queueTarget);

        task.asInQueueTask().enqueue();
        bean.setTaskId(task.getId());
        mTasks.put(bean.getTaskId(), task);

        bean.setDownload_path(savePath + File.separator + fileName);
        bean.setDownloading(true);
        // The false flag starts the tasks queued on queueTarget in parallel rather than one after
        // another.
        FileDownloader.getImpl().start(queueTarget, false);
        boolean hasAdd = false;
        for (int i = 0; i < downloadGameList.size(); i++) {
            if (downloadGameList.get(i).getId() == bean.getId()) {
                hasAdd = true;
                break;
            }
        }
        // A game is added only if its id is not already listed and it has a non-empty name.
        // Re-adding a listed game starts a new task without duplicating the entry.
        if (!hasAdd && !TextUtils.isEmpty(bean.getGame_name())) {
            downloadGameList.add(0, bean);
        }
    }

    public void addDownloadCallback(IDownloadCallback callback) {
        mDownloadCallbackList.add(callback);
    }

    public void removeDownloadCallback(IDownloadCallback callback) {
        mDownloadCallbackList.remove(callback);
    }

    /**
     * Works as a toggle: a running task is paused. A missing or stopped task is restarted through
     * addDownload, which creates a fresh task.
     */
    public void pause(GameBean bean) {
        BaseDownloadTask task = mTasks.get(bean.getTaskId());

        LogUtil.d("pause " + bean.getTaskId());
        if (task == null) {
            addDownload(bean);
        } else {
            if (task.isRunning()) {
                task.pause();
                LogUtil.d("下载 pause " + bean.getTaskId());
            } else {
                addDownload(bean);
                LogUtil.d("下载 开始 " + bean.getTaskId());
            }
        }
    }


    /**
     * The single listener for every task this class creates. pending, connected, blockComplete,
     * retry and warn do nothing, so callbacks only hear about progress, completion, pauses and
     * errors.
     */
    FileDownloadListener queueTarget = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtil.d(" download tag = " + task.getTag());

            // Matches by URL, not by tag, so every listed game with that sdk_url is updated.
            for (int i = 0; i < downloadGameList.size(); i++) {
                if (downloadGameList.get(i).getSdk_url().equals(task.getUrl())) {
                    downloadGameList.get(i).setSoFarBytes(soFarBytes);
                    downloadGameList.get(i).setTotalBytes(totalBytes);
                    // 0 暂停 1 下载中 2 下载完成
                    downloadGameList.get(i).setStatus(1);
                }
            }
            //通知回调
            if (mDownloadCallbackList.size() > 0) {
                for (int i = 0; i < mDownloadCallbackList.size(); i++) {
                    mDownloadCallbackList.get(i).progress(task, soFarBytes, totalBytes);
                }
            }

            // Saves on each progress event, so the stored byte counts lag by at most one callback.
            saveDownloadSatus();
        }

        @Override
        protected void blockComplete(BaseDownloadTask task) {

        }

        @Override
        protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

        }

        @Override
        protected void completed(BaseDownloadTask task) {

            //通知回调
            if (mDownloadCallbackList.size() > 0) {
                // Callbacks run before the list is marked complete, so reading the list inside
                // completed still shows the old status.
                for (int i = 0; i < mDownloadCallbackList.size(); i++) {
                    mDownloadCallbackList.get(i).completed(task);
                }
            }

            for (int i = 0; i < downloadGameList.size(); i++) {
                if (downloadGameList.get(i).getSdk_url().equals(task.getUrl())) {
                    // soFarBytes is set to the total, so progress reads as full.
                    downloadGameList.get(i).setSoFarBytes(task.getTotalBytes());
                    downloadGameList.get(i).setTotalBytes(task.getTotalBytes());
                    downloadGameList.get(i).setStatus(2);
                }
            }

            saveDownloadSatus();
            // Installation starts only after the completed status has been saved.
            InstallUtils.install(task.getPath(), mContext);
            LogUtil.d("下载完成：保存：" + task.getPath());


        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            for (int i = 0; i < downloadGameList.size(); i++) {
                if (downloadGameList.get(i).getSdk_url().equals(task.getUrl())) {
                    downloadGameList.get(i).setSoFarBytes(soFarBytes);
                    downloadGameList.get(i).setTotalBytes(totalBytes);
                    // A paused game keeps its byte counts so the UI can show partial progress.
                    downloadGameList.get(i).setStatus(0);
                }
            }
            for (int i = 0; i < mDownloadCallbackList.size(); i++) {
                mDownloadCallbackList.get(i).paused(task, soFarBytes, totalBytes);
            }
            saveDownloadSatus();

        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            for (int i = 0; i < downloadGameList.size(); i++) {
                if (downloadGameList.get(i).getSdk_url().equals(task.getUrl())) {
                    // An error resets the status to 0, the same as paused, and leaves the byte
                    // counts unchanged.
                    downloadGameList.get(i).setStatus(0);
                }
            }
            for (int i = 0; i < mDownloadCallbackList.size(); i++) {
                mDownloadCallbackList.get(i).error(task, e);
            }
            saveDownloadSatus();
        }

        @Override
        protected void warn(BaseDownloadTask task) {

        }
    };
}
