package com.sdk.inner.base;

import java.util.ArrayList;
import java.util.List;

/**
 * What the SDK knows about the app, the device and the logged-in account. Filled by
 * ControlUI.doLoadingInit (app and device), the login replies (account) and the dialogs.
 */
public class BaseInfo {
	public String gChannnel = "";
	public String gAppId;
	public String gAppKey;
	public String UUID;
	public String gSessionId;
	public String packageName;
	public String sdkVersion;
	public String oaId = "";
	public String ttdid, ttiid, ttssid;
	public String androidId, gIMSI1, gIMSI2;
	public String platformChannel;

	public LoginInfo login;
	/** saved accounts, oldest first */
	public List<LoginInfo> loginList = new ArrayList<LoginInfo>();
	public boolean gIsAutoLogin;
	public String gUid;
	public String nickName;
	public boolean isBinding;
	public String phoneNum = "";
	public LoginResult loginResult;
	public PayParam payParam;
	public ExtraData extraData;
	public boolean showRedPoint;
	public String resetPass;
	public String regName;
}
