/*
 * Formats a duration in milliseconds for display.
 */
package com.cynoren.gameBox.utils;

import java.util.Locale;

public class TimeUtil {

    /**
     * Milliseconds as "HH:mm:ss" (hours may pass 24).
     */
    public static String stringForTime(long millis) {
        // Leftover milliseconds are dropped: 3725999 ms gives 3725 s, shown as 01:02:05.
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
