// Stand-in for the yegame framework's array helper.
package com.chinagame.yegameSdk.yegame.utils;

public class Arrays {
    /**
     * True when the array holds an element equal to value.
     */
    public static boolean contain(String[] array, String value) {
        if (array == null) {
            return false;
        }
        for (String item : array) {
            if (item == null ? value == null : item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
