package com.cynoren.gameBox.utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Gson helpers for the models. Lists come back mutable (load-more appends to them).
 */
public class JSONHelper {

    private static final Gson gson = new Gson();

    public static <T> T parse2Bean(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> List<T> parse2List(Class<T[]> arrayClass, String json) {
        T[] array = gson.fromJson(json, arrayClass);
        return array == null ? new ArrayList<T>() : new ArrayList<>(Arrays.asList(array));
    }
}
