/*
 * Callbacks through which ApiUtil reports a request's success body, or its failure message and
 * code.
 */
package com.cynoren.gameBox.api;

public interface ResponseListener {
     void onSuccessResponse(String data);
     void onFailResponse(String message, int retCode);
}
