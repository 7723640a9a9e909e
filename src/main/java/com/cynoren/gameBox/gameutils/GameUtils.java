/*
 * Routes a chosen game to the right way of playing it and sends in-app URLs to the matching
 * screen. startGame opens a web view when the bean carries a non-empty game URL (isH5Game).
 * Otherwise it launches the installed package through its launch intent, or queues a download with
 * GameDownloadManager. downloadDetailGame and startH5Game each take only one of those paths. Every
 * game entry point first calls GameService.playGame and playClick, and the static
 * mDownloadCallback, shared by all callers, is notified after each queued download.
 */
package com.cynoren.gameBox.gameutils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.cynoren.gameBox.bean.GameBean;
import com.cynoren.gameBox.callback.DownloadRedCallback;
import com.cynoren.gameBox.download.GameDownloadManager;
import com.cynoren.gameBox.download.IDownloadCallback;
import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.service.GameService;
import com.cynoren.gameBox.ui.activity.ChargeActivity;
import com.cynoren.gameBox.ui.activity.GameWebViewActivity;
import com.cynoren.gameBox.ui.activity.ShopActivity;
import com.cynoren.gameBox.utils.InstallUtils;

import java.io.File;

public class GameUtils {


    /**
     * Shared across all callers; its showDownloadRed is invoked after every download queued by
     * startGame or downloadDetailGame, and the call is skipped while it is null.
     */
    public static DownloadRedCallback mDownloadCallback = null;

    /**
     * 启动游戏
     *
     * @param mContext 应用上下文
     * @param bean     游戏数据
     */
    public static void startGame(Context mContext, GameBean bean, IDownloadCallback downloadCallback) {


        // Both GameService calls run before the branch, so they happen for the web, installed and
        // download cases alike.
        GameService.playGame(bean.getId());

        GameService.playClick();

        LogUtil.d("游戏地址：" + bean.getSdk_url());
        // The web path takes precedence: a bean with a non-empty game URL opens in the web view
        // even if its package is installed.
        if (isH5Game(bean)) {
            Intent mIntent = new Intent(mContext, GameWebViewActivity.class);
            mIntent.putExtra("game_url", bean.getGeme_url());
            mIntent.putExtra("screen", bean.getScreen());
            mIntent.putExtra("game_bean", bean);
            mContext.startActivity(mIntent);
        } else {
            if (InstallUtils.isAppInstalled(mContext, bean.getPackage_name())) {
                // 获取启动intent
                openInstalledApk(mContext, bean);
            } else {
                // The per-call callback is registered before addDownload queues the bean; a null
                // callback skips registration.
                if (downloadCallback != null) {
                    GameDownloadManager.getInstance().addDownloadCallback(downloadCallback);
                }
                Toast.makeText(mContext, "开始下载", Toast.LENGTH_SHORT).show();
                GameDownloadManager.getInstance().addDownload(bean);
                if (mDownloadCallback != null) {
                    mDownloadCallback.showDownloadRed();
                }
            }
        }
    }


    /**
     * 下载游戏
     *
     * @param mContext 应用上下文
     * @param bean     游戏数据
     */
    public static void downloadDetailGame(Context mContext, GameBean bean, IDownloadCallback downloadCallback) {
        GameService.playGame(bean.getId());
        GameService.playClick();
        LogUtil.d("游戏地址：" + bean.getSdk_url());
        // There is no isH5Game check here, so a bean with a game URL still goes through the
        // installed or download path.
        if (InstallUtils.isAppInstalled(mContext, bean.getPackage_name())) {
            // 获取启动intent
            openInstalledApk(mContext, bean);
        } else {
            if (downloadCallback != null) {
                GameDownloadManager.getInstance().addDownloadCallback(downloadCallback);
            }
            Toast.makeText(mContext, "开始下载", Toast.LENGTH_SHORT).show();
            GameDownloadManager.getInstance().addDownload(bean);
            if (mDownloadCallback != null) {
                mDownloadCallback.showDownloadRed();
            }
        }
    }


    /**
     * 启动H5游戏
     *
     * @param mContext 应用上下文
     * @param bean     游戏数据
     */
    public static void startH5Game(Context mContext, GameBean bean, IDownloadCallback downloadCallback) {
        GameService.playGame(bean.getId());
        GameService.playClick();
        LogUtil.d("游戏地址：" + bean.getSdk_url());

        // Opens the web view whatever isH5Game would say, with the same three extras startGame
        // passes.
        Intent mIntent = new Intent(mContext, GameWebViewActivity.class);

        mIntent.putExtra("game_url", bean.getGeme_url());
        mIntent.putExtra("screen", bean.getScreen());
        mIntent.putExtra("game_bean", bean);
        mContext.startActivity(mIntent);

    }

    /**
     * 启动游戏
     *
     * @param mContext 应用上下文
     * @param bean     游戏数据
     */
    public static void startGame(Context mContext, GameBean bean) {
        // Passing null means no per-call download callback is registered; only the static
        // mDownloadCallback is notified.
        startGame(mContext, bean, null);
    }

    /**
     * Returns true for a null bean or a non-empty game URL and false for an empty or null URL; for
     * example, a bean whose getGeme_url is "" counts as a non-web game.
     */
    public static boolean isH5Game(GameBean bean) {
        if (bean == null) {
            return true;
        }

        if (!TextUtils.isEmpty(bean.getGeme_url())) {
            return true;
        }

        return false;
    }

    /**
     * 根据URL跳转
     *
     * @param url 跳转地址
     */
    public static void jumpUrl(Context context, String url) {
        // url must be non-null. URLs containing "#" are matched in the order pointsMall, recharge,
        // news, so one containing both pointsMall and recharge opens ShopActivity. A "#" URL that
        // matches news, or none of the three, does nothing.
        if (url.contains("#")) {
            if (url.contains("pointsMall")) {
                Intent mIntent = new Intent(context, ShopActivity.class);
                context.startActivity(mIntent);
            } else if (url.contains("recharge")) {
                Intent mIntent = new Intent(context, ChargeActivity.class);
                context.startActivity(mIntent);
            } else if (url.contains("news")) {
                // news 链接在这里不做处理
            }
        } else {
            Intent mIntent = new Intent(context, GameWebViewActivity.class);
            // The suffix is appended as is, so "a?id=3" becomes "a?id=3&sdk_type=1".
            mIntent.putExtra("game_url", url + "&sdk_type=1");
            context.startActivity(mIntent);
        }
    }

    /**
     * 启动已经安装的APK
     *
     * @param context 应用上下文
     * @param bean    游戏数据
     */
    public static void openInstalledApk(Context context, GameBean bean) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(bean.getPackage_name());
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, so this toast also covers an installed app with no launch entry.
        if (intent == null) {
            Toast toast = Toast.makeText(context, "未安装", Toast.LENGTH_LONG);
            toast.show();
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * 判断游戏是否已经下载
     *
     * @param downPath 下载文件路径
     */
    public static boolean isDownloaded(String downPath) {
        // True whenever anything exists at the path, a directory included; a null path makes the
        // File constructor throw NullPointerException.
        File downFile = new File(downPath);
        if (downFile.exists()) {
            return true;
        }
        return false;
    }


}
