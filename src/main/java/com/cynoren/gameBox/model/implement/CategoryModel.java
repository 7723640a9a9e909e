/*
 * Fetches the category list with a GET request queued through ApiUtil and passes the parsed result
 * to an OnGetCategoryListener. The response must be a JSON object whose "data" field holds a
 * string that parses as an array of CategoryBean. Any exception while parsing ends in
 * onFailResponse with its message.
 */
package com.cynoren.gameBox.model.implement;

import android.content.Context;

import com.cynoren.gameBox.api.ApiUtil;
import com.cynoren.gameBox.api.GetBuilder;
import com.cynoren.gameBox.api.ResponseListener;
import com.cynoren.gameBox.bean.CategoryBean;
import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.model.ICategoryModel;
import com.cynoren.gameBox.presenter.listener.OnGetCategoryListener;
import com.cynoren.gameBox.utils.JSONHelper;

import java.util.List;

import org.json.JSONObject;

public class CategoryModel implements ICategoryModel {

    @Override
    public void getCategory(final Context context, final OnGetCategoryListener listener) {
        GetBuilder builder = new GetBuilder("https://gameapi.gamebox.example/game/cateList");
        ApiUtil.enqueueGet(builder, new ResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    LogUtil.d("response =  " + response);
                    List<CategoryBean> data = JSONHelper.parse2List(CategoryBean[].class, jsonObject.getString("data"));
                    listener.onGetCategorySuccess(data);
                } catch (Exception e) {
                    // Catching Exception, not only JSONException, also routes exceptions thrown by
                    // onGetCategorySuccess itself here, so the listener can get a failure after
                    // its success call.
                    listener.onFailResponse(e.getMessage());
                }
            }

            @Override
            public void onFailResponse(String errorMsg, int errorCode) {
                // The error code is dropped; the listener receives only the message.
                listener.onFailResponse(errorMsg);
            }
        });
    }
}
