/*
 * Holds process-wide static state: one FollowCallback slot, replaced by setFollowCallback, and a
 * shared, initially empty NoticeBean list that any caller can read or change.
 */
package com.cynoren.gameBox.manager;

import com.cynoren.gameBox.bean.NoticeBean;
import com.cynoren.gameBox.callback.FollowCallback;

import java.util.ArrayList;

public class FollowManager {

    public static FollowCallback mFollowCallback = null;

    public static void setFollowCallback(FollowCallback mFollowCallback) {
        FollowManager.mFollowCallback = mFollowCallback;
    }

    public static ArrayList<NoticeBean> gameNoticeData = new ArrayList<>();


}
