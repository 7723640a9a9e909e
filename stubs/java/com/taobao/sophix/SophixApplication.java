// Stand-in for the Sophix hot-fix service's stub application: creates the @SophixEntry application and runs it.
package com.taobao.sophix;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Method;

public class SophixApplication extends Application {
    private Application realApplication;

    /**
     * Creates the application named by @SophixEntry on a nested class, gives it this base context
     * and runs its onCreate.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Class<?> entry = findEntry(getClass());
        if (entry == null) {
            return;
        }
        try {
            realApplication = (Application) entry.getDeclaredConstructor().newInstance();
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(realApplication, getBaseContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + entry.getName(), e);
        }
        realApplication.onCreate();
    }

    private static Class<?> findEntry(Class<?> stub) {
        for (Class<?> c = stub; c != null && c != SophixApplication.class; c = c.getSuperclass()) {
            for (Class<?> nested : c.getDeclaredClasses()) {
                SophixEntry entry = nested.getAnnotation(SophixEntry.class);
                if (entry != null) {
                    return entry.value();
                }
            }
        }
        return null;
    }
}
