// Stand-in for MMKV's native library, which cannot load on this host: a Robolectric shadow that keeps each MMKV's values in memory.
package standin;

import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Implements(MMKV.class)
public class ShadowMMKV {
    private static final String DEFAULT_ID = "mmkv.default";
    /** mmapID of each handle, and the values of each mmapID. */
    private static final List<String> ids = new ArrayList<>();
    private static final Map<String, Map<String, Object>> stores = new HashMap<>();

    @RealObject
    private MMKV realMMKV;

    /**
     * Robolectric calls this between tests, so no value carries over from one test to the next,
     * unlike MMKV, whose files outlive the process.
     */
    @Resetter
    public static synchronized void reset() {
        ids.clear();
        stores.clear();
    }

    /** Loads no native library: only sets the root directory, as MMKV.getRootDir reports it. */
    @Implementation
    protected static String doInitialize(String rootDir, String cacheDir, MMKV.LibLoader loader, MMKVLogLevel logLevel,
                                         boolean wantLogReDirecting) {
        ReflectionHelpers.setStaticField(MMKV.class, "rootDir", rootDir);
        return rootDir;
    }

    /**
     * The handle is the position in ids plus one, not a pointer to native memory. Mode, cryptKey
     * and expectedCapacity are ignored, so an instance opened with a key keeps its values
     * unencrypted here, unlike MMKV, which encrypts them with that key.
     */
    @Implementation
    protected static synchronized long getMMKVWithID(String mmapID, int mode, String cryptKey, String rootPath,
                                                     long expectedCapacity) {
        String id = rootPath == null ? mmapID : rootPath + "/" + mmapID;
        if (!ids.contains(id)) {
            ids.add(id);
            stores.put(id, new LinkedHashMap<String, Object>());
        }
        return ids.indexOf(id) + 1;
    }

    @Implementation
    protected static long getDefaultMMKV(int mode, String cryptKey) {
        return getMMKVWithID(DEFAULT_ID, mode, cryptKey, null, 0);
    }

    /** One process here, so every mode fits. */
    @Implementation
    protected static boolean checkProcessMode(long handle) {
        return true;
    }

    private static synchronized String id(long handle) {
        return ids.get((int) handle - 1);
    }

    private static synchronized Map<String, Object> store(long handle) {
        return stores.get(id(handle));
    }

    /** A null value removes the key. */
    private static boolean put(long handle, String key, Object value) {
        Map<String, Object> store = store(handle);
        synchronized (store) {
            if (value == null) store.remove(key); else store.put(key, value);
        }
        return true;
    }

    private static <T> T get(long handle, String key, Class<T> type, T defaultValue) {
        Map<String, Object> store = store(handle);
        synchronized (store) {
            Object value = store.get(key);
            return type.isInstance(value) ? type.cast(value) : defaultValue;
        }
    }

    @Implementation
    protected boolean encodeBool(long handle, String key, boolean value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean decodeBool(long handle, String key, boolean defaultValue) {
        return get(handle, key, Boolean.class, defaultValue);
    }

    @Implementation
    protected boolean encodeInt(long handle, String key, int value) {
        return put(handle, key, value);
    }

    @Implementation
    protected int decodeInt(long handle, String key, int defaultValue) {
        return get(handle, key, Integer.class, defaultValue);
    }

    @Implementation
    protected boolean encodeLong(long handle, String key, long value) {
        return put(handle, key, value);
    }

    @Implementation
    protected long decodeLong(long handle, String key, long defaultValue) {
        return get(handle, key, Long.class, defaultValue);
    }

    @Implementation
    protected boolean encodeFloat(long handle, String key, float value) {
        return put(handle, key, value);
    }

    @Implementation
    protected float decodeFloat(long handle, String key, float defaultValue) {
        return get(handle, key, Float.class, defaultValue);
    }

    @Implementation
    protected boolean encodeDouble(long handle, String key, double value) {
        return put(handle, key, value);
    }

    @Implementation
    protected double decodeDouble(long handle, String key, double defaultValue) {
        return get(handle, key, Double.class, defaultValue);
    }

    @Implementation
    protected boolean encodeString(long handle, String key, String value) {
        return put(handle, key, value);
    }

    @Implementation
    protected String decodeString(long handle, String key, String defaultValue) {
        return get(handle, key, String.class, defaultValue);
    }

    @Implementation
    protected boolean encodeSet(long handle, String key, String[] value) {
        return put(handle, key, value == null ? null : value.clone());
    }

    @Implementation
    protected String[] decodeStringSet(long handle, String key) {
        String[] value = get(handle, key, String[].class, null);
        return value == null ? null : value.clone();
    }

    @Implementation
    protected boolean encodeBytes(long handle, String key, byte[] value) {
        return put(handle, key, value == null ? null : value.clone());
    }

    @Implementation
    protected byte[] decodeBytes(long handle, String key) {
        byte[] value = get(handle, key, byte[].class, null);
        return value == null ? null : value.clone();
    }

    @Implementation
    protected boolean containsKey(long handle, String key) {
        Map<String, Object> store = store(handle);
        synchronized (store) {
            return store.containsKey(key);
        }
    }

    /**
     * filterExpire is ignored, and keys never expire here, while MMKV can leave out keys whose
     * expiry has passed.
     */
    @Implementation
    protected String[] allKeys(long handle, boolean filterExpire) {
        Map<String, Object> store = store(handle);
        synchronized (store) {
            return store.keySet().toArray(new String[0]);
        }
    }

    @Implementation
    protected long count(long handle, boolean filterExpire) {
        Map<String, Object> store = store(handle);
        synchronized (store) {
            return store.size();
        }
    }

    @Implementation
    protected void removeValueForKey(long handle, String key) {
        Map<String, Object> store = store(handle);
        synchronized (store) {
            store.remove(key);
        }
    }

    @Implementation
    protected void removeValuesForKeys(String[] keys) {
        for (String key : keys) {
            removeValueForKey(handle(), key);
        }
    }

    @Implementation
    protected void clearAll() {
        Map<String, Object> store = store(handle());
        synchronized (store) {
            store.clear();
        }
    }

    @Implementation
    protected String mmapID() {
        return id(handle());
    }

    /** Values live in memory, so there is nothing to write out. */
    @Implementation
    protected void sync(boolean sync) {
    }

    private long handle() {
        return ReflectionHelpers.<Long>getField(realMMKV, "nativeHandle");
    }
}
