// Stand-in for the Juliang (bytedance applog) attribution SDK's game events: logs each event it is given.
package com.bytedance.applog;

/**
 * Each event is only written to AppLog's log, whereas the real helper reports it to the service.
 */
public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.log("register method=" + method + " success=" + isSuccess);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        AppLog.log("login method=" + method + " success=" + isSuccess);
    }

    public static void onEventCreateGameRole(String roleId) {
        AppLog.log("create_gamerole " + roleId);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        AppLog.log("purchase type=" + contentType + " name=" + contentName + " id=" + contentId + " num=" + contentNumber
                + " channel=" + paymentChannel + " currency=" + currency + " success=" + isSuccess + " amount=" + currencyAmount);
    }
}
