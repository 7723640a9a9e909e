/*
 * Pairs a public session id string with a LoginInfo; both are null until assigned.
 */
package com.cynoren.gameBox.base;

public class BaseInfo {
    public String gSessionId;
    public LoginInfo login;
}
