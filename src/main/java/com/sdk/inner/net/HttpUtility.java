/*
 * Builds and sends signed POST requests to the account backend. Each getResult overload gathers
 * device and session fields from the shared BaseInfo and InitInfo, packs them with the caller's
 * arguments into one JSON object, signs it with the app id and key, and posts it as form fields.
 * The JSON reply is parsed into an HttpResultData whose state and data the caller reads. Any
 * failure is caught and printed, so callers still get an HttpResultData, with fields left unset
 * when sending or parsing failed. A separate map from result codes to exception classes is filled
 * through registerException or registerExceptionEntry.
 */
package com.sdk.inner.net;

import android.text.TextUtils;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.base.InitInfo;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.SDKTools;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.MD5;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class HttpUtility {
    /**
     * Result codes that can key the exception map; 200 and 408 share their values with the HTTP OK
     * and Request Timeout statuses.
     */
    public final static int 	CALLRESULT_OK = 200;
    public final static int 	CALLRESULT_SERVER_ERROR = 555;
    public final static int 	CALLRESULT_USER_ERROR = 444;
    public final static int 	CALLRESULT_TIMEOUT = 408;

    /**
     * TreeMap keeps entries ordered by result code; registerException can swap in a whole map
     * supplied by the caller.
     */
    private TreeMap<Integer, Class<? extends Exception>> m_dicExceptionClass = new TreeMap<Integer, Class<? extends Exception>>();

    public HttpUtility() {
        // Passing null keeps the empty default map, since registerException ignores null.
        this.registerException(null);
    }

    /**
     * Replaces the map only for a non-null argument. The old map is cleared first, and the new one
     * is held by reference, so later changes the caller makes to it show here, and
     * registerExceptionEntry writes into the caller's map.
     */
    public void registerException(TreeMap<Integer, Class<? extends Exception>> lstExceptions) {
        if((lstExceptions != null)){
            this.m_dicExceptionClass.clear();
            this.m_dicExceptionClass = lstExceptions;
        }
    }

    /**
     * Adds or overwrites the class for one result code in whichever map is current.
     */
    protected void registerExceptionEntry(int callResult, Class<? extends Exception> classException) {
        m_dicExceptionClass.put(callResult, classException);
    }

    /**
     * 请求后台
     *
     * @param mobile    手机号
     * @param code      验证码
     * @param server    服务器名字
     */
    public HttpResultData getResult(String user_name, String password, String mobile, String code, String service, String url, String role, String extend, String server) {
        // Created before the try so a failed request still returns a non-null object, with state
        // and data left null.
        HttpResultData httpResultData = new HttpResultData();
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String gChannnel = baseInfo.gChannnel;  //渠道标识
        String gAppKey = baseInfo.gAppKey;      //appkey
        String gAppId = baseInfo.gAppId;        //appid
        String udid = baseInfo.UUID;            //UUID
        String gSessionId = baseInfo.gSessionId;
        // The password leaves only as the output of MD5.getMD5String, and that value is also
        // covered by the sign.
        String md5Password = MD5.getMD5String(password);//md5加密后的密码
        String packageName = baseInfo.packageName;//包名
        // The http.agent system property gives the runtime's default user agent string.
        String ua = System.getProperty("http.agent");//ua
        String androidVersion = InitInfo.getInstance().getAndroidVersion(); //安卓版本
        String platform = SDKTools.getMetaData(ControlCenter.getInstance().getmContext(), "platform_id"); //平台id
        String ttdid = baseInfo.ttdid;
        String ttiid = baseInfo.ttiid;
        String ttssid = baseInfo.ttssid;

        // A null or empty name falls back to the stored account; ControlCenter.getBaseInfo()
        // creates LoginInfo when it is null, so login is never null here.
        if (user_name == null || TextUtils.isEmpty(user_name)) { //未传用户名时使用已保存的账号
            user_name = baseInfo.login.getU();
        }

        //将参数封装成json字符串
        JSONObject jsonObject = new JSONObject();
        // One try covers building, signing, posting and parsing, so a JSONException, a network
        // error or a malformed reply all land in the catch below.
        try {
            // A field whose value is null is left out of the JSON, because JSONObject.put with a
            // null value removes the key.
            jsonObject.put("platform", platform);
            jsonObject.put("isbox", 1);
            jsonObject.put("username", user_name);
            jsonObject.put("passwd", md5Password);
            jsonObject.put("channel", gChannnel);
            jsonObject.put("code", code);
            jsonObject.put("udid", udid);
            jsonObject.put("mobile", mobile);
            jsonObject.put("sid", gSessionId);
            jsonObject.put("server", server);
            jsonObject.put("role", role);
            jsonObject.put("extends", extend);
            jsonObject.put("imei1", baseInfo.gIMSI1);
            jsonObject.put("imei2", baseInfo.gIMSI2);
            jsonObject.put("packageName", packageName);     //包名
            jsonObject.put("oaid", baseInfo.oaId);          //oaid
            jsonObject.put("imei", baseInfo.gIMSI1);        //imei
            jsonObject.put("sdkVersion", baseInfo.sdkVersion); //sdk版本
            jsonObject.put("ua", ua);                       //ua
            jsonObject.put("androidVersion", androidVersion);   //安卓版本
            jsonObject.put("ttdid", ttdid);
            jsonObject.put("ttiid", ttiid);
            jsonObject.put("ttssid", ttssid);
            // The two registration services also send channel and device model details; a null
            // decrypted channel is sent as an empty string so that key is always present.
            if ("sdk.user.mobileReg".equals(service) || "sdk.user.reg".equals(service)) {
                //注册时的附加信息
                InitInfo initInfo = InitInfo.getInstance();
                String decryptChannel = initInfo.getChannel_ID();
                String unDecryptChannel = initInfo.getLogicChannel();
                String manufacturer = initInfo.getManufacturer();
                String phoneModel = initInfo.getModel();
                String oldChannel = initInfo.getU8OldChannel();
                jsonObject.put("decryptChannel", decryptChannel == null ? "" : decryptChannel);
                jsonObject.put("unDecryptChannel", unDecryptChannel);
                jsonObject.put("manufacturer", manufacturer);
                jsonObject.put("phoneModel", phoneModel);
                jsonObject.put("oldChannel", oldChannel);
            }

            // The sign is computed over the finished JSON, passwd included, so every put must come
            // before this line or its field goes out unsigned.
            String sign = CommonFunctionUtils.getSignString(service, gAppId, gAppKey, jsonObject);
            // The log copy is built by reparsing, so removing passwd from it leaves the JSON that
            // is sent untouched.
            JSONObject logData = new JSONObject(jsonObject.toString());
            logData.remove("passwd");
            LogUtil.i(logData.toString());

            //通过HashMap封装post请求的参数
            Map<String, String> params = new HashMap<>();
            params.put("service", service);
            params.put("appid", gAppId);
            params.put("androidId", baseInfo.androidId);
            params.put("data", jsonObject.toString());
            params.put("sign", sign);
            //请求服务器并获得返回的JSON格式的结果
            String httpUrl = "https://api.example/";

            String result = HttpConnectionUtil.getHttp().postRequset(httpUrl, params);
            LogUtil.i("getResult============: " + result);
            // A reply that is not a JSON object throws here, leaving both result fields null.
            JSONObject jsonRoot = new JSONObject(result);

            //获取返回的状态数据
            httpResultData.state = jsonRoot.optJSONObject("state");
            //请求成功时取data，否则返回空对象
            JSONObject state = jsonRoot.optJSONObject("state");
            // State code 1 means success and copies data from the reply; any other code gives an
            // empty object. For example, {"state":{"code":0}} yields data {}, while
            // {"state":{"code":1},"data":{...}} yields the inner object.
            if (state.getInt("code") == 1) {
                httpResultData.data = jsonRoot.optJSONObject("data");
            } else {
                httpResultData.data = new JSONObject("{}");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResultData;
    }

    //该方法扩展了使用appData动态传参方式的网络请求
    public HttpResultData getResult(String user_name, String password, String mobile, String code,
                                    String service, String url, String role, String extend, String server, HashMap<String, Object> hashMap) {
        // Same flow as the first overload, with a smaller set of base fields (no platform, isbox,
        // imei1, imei2 or tt ids), the caller's hashMap merged in, and data taken from the reply
        // whatever the state code.
        HttpResultData httpResultData = new HttpResultData();
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String gChannnel = baseInfo.gChannnel;  //渠道标识
        String gAppKey = baseInfo.gAppKey;      //appkey
        String gAppId = baseInfo.gAppId;        //appid
        String udid = baseInfo.UUID;            //UUID
        String gSessionId = baseInfo.gSessionId;
        String md5Password = MD5.getMD5String(password);//md5加密后的密码
        String packageName = baseInfo.packageName;//包名
        String ua = System.getProperty("http.agent");//ua

        if (user_name == null || TextUtils.isEmpty(user_name)) { //未传用户名时使用已保存的账号
            user_name = baseInfo.login.getU();
        }

        //将参数封装成json字符串
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", user_name);
            jsonObject.put("passwd", md5Password);
            jsonObject.put("channel", gChannnel);
            jsonObject.put("code", code);
            jsonObject.put("udid", udid);
            jsonObject.put("mobile", mobile);
            jsonObject.put("sid", gSessionId);
            jsonObject.put("server", server);
            jsonObject.put("role", role);
            jsonObject.put("extends", extend);
            jsonObject.put("packageName", packageName);
            jsonObject.put("oaid", baseInfo.oaId);
            jsonObject.put("imei", baseInfo.gIMSI1);
            jsonObject.put("sdkVersion", baseInfo.sdkVersion);
            jsonObject.put("ua", ua);
            if ("sdk.user.mobileReg".equals(service) || "sdk.user.reg".equals(service)) {
                //注册时的附加信息
                InitInfo initInfo = InitInfo.getInstance();
                String decryptChannel = initInfo.getChannel_ID();
                String unDecryptChannel = initInfo.getLogicChannel();
                // Here androidVersion is sent only for the registration services.
                String androidVersion = initInfo.getAndroidVersion();
                String manufacturer = initInfo.getManufacturer();
                String phoneModel = initInfo.getModel();
                String oldChannel = initInfo.getU8OldChannel();
                jsonObject.put("decryptChannel", decryptChannel == null ? "" : decryptChannel);
                jsonObject.put("unDecryptChannel", unDecryptChannel);
                jsonObject.put("androidVersion", androidVersion);
                jsonObject.put("manufacturer", manufacturer);
                jsonObject.put("phoneModel", phoneModel);
                jsonObject.put("oldChannel", oldChannel);
            }
            //将参数用于app数据的参数添加到主数据里
            for (String key : hashMap.keySet()) {
                jsonObject.put(key, hashMap.get(key));
            }

            // Signing after the merge keeps the extra entries covered by the sign.
            String sign = CommonFunctionUtils.getSignString(service, gAppId, gAppKey, jsonObject);
            JSONObject logData = new JSONObject(jsonObject.toString());
            logData.remove("passwd");
            LogUtil.i("data : " + logData.toString());

            //通过HashMap封装post请求的参数
            Map<String, String> params = new HashMap<>();
            params.put("service", service);
            params.put("appid", gAppId);
            params.put("androidId", baseInfo.androidId);
            params.put("data", jsonObject.toString());
            params.put("sign", sign);
            //请求服务器并获得返回的JSON格式的结果
            String httpUrl = "https://api.example/";
            String result = HttpConnectionUtil.getHttp().postRequset(httpUrl, params);
            LogUtil.i("getResult: ===========" + result);
            JSONObject jsonRoot = new JSONObject(result);

            //获取返回的状态数据
            httpResultData.state = jsonRoot.optJSONObject("state");
                    // Read regardless of state code, so data is null when the reply has no data
                    // object; callers must check state themselves.
                    httpResultData.data = jsonRoot.optJSONObject("data");


        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResultData;
    }

}
