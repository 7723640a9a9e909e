/*
 * Fetches one page of the game ranking with a GET request, sending the page number as the "p"
 * query parameter. The "data" string of the JSON response is parsed into GameBean objects for
 * OnGetRankListener. Parsing errors and transport errors both end in onFailResponse with a
 * message, and the transport error code is not forwarded.
 */
package com.cynoren.gameBox.model.implement;

import android.content.Context;

import com.cynoren.gameBox.api.ApiUtil;
import com.cynoren.gameBox.api.GetBuilder;
import com.cynoren.gameBox.api.ResponseListener;
import com.cynoren.gameBox.bean.GameBean;
import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.model.IRankModel;
import com.cynoren.gameBox.presenter.listener.OnGetRankListener;
import com.cynoren.gameBox.utils.JSONHelper;

import java.util.List;

import org.json.JSONObject;

public class RankModel implements IRankModel {

    @Override
    public void getRank(final Context context, final OnGetRankListener listener, int page) {
        GetBuilder builder = new GetBuilder("https://gameapi.gamebox.example/game/rank");
        // page is sent as given with no range check here, so the server decides how 0 or a page
        // past the end is treated.
        builder.addParam("p", page);
        ApiUtil.enqueueGet(builder, new ResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    LogUtil.d("response =  " + response);
                    List<GameBean> data = JSONHelper.parse2List(GameBean[].class, jsonObject.getString("data"));
                    listener.onGetRankSuccess(data);
                } catch (Exception e) {
                    // An exception thrown inside onGetRankSuccess also lands here, so the listener
                    // can receive a failure after its success call.
                    listener.onFailResponse(e.getMessage());
                }
            }

            @Override
            public void onFailResponse(String errorMsg, int errorCode) {
                listener.onFailResponse(errorMsg);
            }
        });
    }
}
