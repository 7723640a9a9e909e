/*
 * Integer event-bus message codes for login success, logout success and member-info updates.
 */
package com.cynoren.gameBox.service;

public class MessageCode {

    public static int LOGIN_SUCCESS=1001;
    public static int LOGOUT_SUCCESS=1002;
    public static int MENBERINFO_UPDATE=1003;
}
