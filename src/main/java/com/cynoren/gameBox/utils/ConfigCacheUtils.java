package com.cynoren.gameBox.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Keeps server replies as files under the app's cache dir: <cache>/<dir>/<url as file name>.
 */
public class ConfigCacheUtils {

    /**
     * How long a cached reply stays valid.
     */
    public enum ConfigCacheModel {
        CONFIG_CACHE_MODEL_ML(24 * 60 * 60 * 1000L);

        final long timeout;

        ConfigCacheModel(long timeout) {
            this.timeout = timeout;
        }
    }

    private static File cacheFile(Context context, String dir, String url) {
        return new File(new File(context.getCacheDir(), dir), url.replaceAll("[^A-Za-z0-9._-]", "_"));
    }

    /**
     * The cached text, or null when there is none or it is older than the model allows.
     */
    public static String getCache(String dir, String url, ConfigCacheModel model, Context context) {
        File file = cacheFile(context, dir, url);
        if (!file.isFile() || System.currentTimeMillis() - file.lastModified() > model.timeout) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static void setCache(Context context, String dir, String data, String url) {
        File file = cacheFile(context, dir, url);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the cache of dir, or every cached reply when dir is null.
     */
    public static void clearCache(Context context, String dir) {
        delete(dir == null ? context.getCacheDir() : new File(context.getCacheDir(), dir));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
