// Stand-in for the Tencent GDT attribution SDK's standard actions: each goes through GDTAction.logAction.
package com.qq.gdt.action;

/**
 * Actions are only logged here; the Tencent SDK reports them to its ad platform.
 */
public class ActionUtils {

    public static void onRegister(String method, boolean isSuccess) {
        GDTAction.logAction("REGISTER method=" + method + " success=" + isSuccess);
    }

    public static void onLogin(String method, boolean isSuccess) {
        GDTAction.logAction("LOGIN method=" + method + " success=" + isSuccess);
    }

    public static void onPurchase(String type, String name, String id, int num, String channel, String currency,
                                  int value, boolean isSuccess) {
        GDTAction.logAction("PURCHASE type=" + type + " name=" + name + " id=" + id + " num=" + num + " channel="
                + channel + " currency=" + currency + " value=" + value + " success=" + isSuccess);
    }
}
