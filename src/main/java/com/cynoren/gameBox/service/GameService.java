/*
 * Wraps each remote endpoint the app needs in a blocking static call that waits for HttpUtils to
 * return. Each call builds a form map, which for every request except login carries
 * ApiConfig.BX_TOKEN, sends it, then reads the JSON envelope and turns its "data" part into beans
 * with Gson or returns the raw text. Shared state touched here is the token it reads,
 * ApiConfig.CDN_URL (which sdkConfig may overwrite), the index cache written through CacheUtils,
 * and the red-point listener in FuliMessageManager that getGameNotice calls. Most calls print the
 * stack trace and return null on failure, the two gift lists return an empty list, isFollowNotice
 * returns 2, and playClick and operGame have no try block.
 */
package com.cynoren.gameBox.service;

import android.content.Context;
import android.text.TextUtils;

import com.cynoren.gameBox.api.ApiConfig;
import com.cynoren.gameBox.bean.BaseResultBean;
import com.cynoren.gameBox.bean.BaseResultBean2;
import com.cynoren.gameBox.bean.BuyInfoBean;
import com.cynoren.gameBox.bean.CategoryBean;
import com.cynoren.gameBox.bean.ConfigBean;
import com.cynoren.gameBox.bean.GameBean;
import com.cynoren.gameBox.bean.GiftBean;
import com.cynoren.gameBox.bean.GiftRecordBean;
import com.cynoren.gameBox.bean.GoodsRecordBean;
import com.cynoren.gameBox.bean.GoodsResult;
import com.cynoren.gameBox.bean.IndexResult;
import com.cynoren.gameBox.bean.MenberInfo;
import com.cynoren.gameBox.bean.MessageBean;
import com.cynoren.gameBox.bean.NoticeBean;
import com.cynoren.gameBox.bean.PointRecordBean;
import com.cynoren.gameBox.bean.RedPointBean;
import com.cynoren.gameBox.bean.TaskResult;
import com.cynoren.gameBox.cache.CacheUtils;
import com.cynoren.gameBox.log.LogUtil;
import com.cynoren.gameBox.manager.FuliMessageManager;
import com.cynoren.gameBox.utils.HttpUtils;
import com.cynoren.gameBox.utils.PackageUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sdk.inner.bean.BoxData;
import com.sdk.inner.platform.ControlCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and only static methods, so calls need no setup order between them; each one reads
 * ApiConfig.BX_TOKEN when it builds its map, so a changed token applies from the next call on.
 */
public class GameService {
	 /**
     * 获取首页数据
     */
	 public static IndexResult index(Context context) {
	        // The raw "data" text is cached before Gson parses it, so the cache is written even if
	        // mapping onto IndexResult then fails; a reply with no "data" key throws at getString
	        // and nothing is cached.
	        try {
	        	Map<String, String> map = new HashMap<String , String>();
	        	map.put("bx_token", ApiConfig.BX_TOKEN);
	            String result = HttpUtils.httpPost("https://gameapi.gamebox.example/index/index", map);
	            LogUtil.i(result);
	            JSONObject jo = new JSONObject(result);
	            String dataJson = jo.getString("data");
	            LogUtil.d("index data = "+dataJson);
	            //把这里的数据保存起来
	            CacheUtils.saveIndexData(context , dataJson);
	            IndexResult resultBean = new Gson().fromJson(dataJson, IndexResult.class);
	            return resultBean;
	        } catch (Exception e) {
	            e.printStackTrace();
	            LogUtil.d("请求异常：" + e.getMessage());
	        }
	        return null;
	    }
	 /**
	  * 分类列表
	  */
	public static ArrayList<CategoryBean> requestCategoryList() {
		// "data" has to be a JSON array; the anonymous TypeToken subclass keeps the CategoryBean
		// element type that erasure would otherwise drop, so Gson builds real beans instead of
		// maps.
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("bx_token", ApiConfig.BX_TOKEN);
			String result = HttpUtils.httpPost("https://gameapi.gamebox.example/game/cateList", map);
			LogUtil.i(result);
			JSONObject jo = new JSONObject(result);
			String data = jo.getString("data");
			LogUtil.d("请求data = "+data);
			Gson gs = new Gson();
            ArrayList<CategoryBean> categoryBean = gs.fromJson(data, new TypeToken<ArrayList<CategoryBean>>(){}.getType());
			return categoryBean;
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return null;
	}


	/**
	 * 排行接口
	 */
	public static ArrayList<GameBean> requestRankList(int p) {
		// The page number travels as text, e.g. p = 3 becomes "3". An empty array gives an empty
		// list, while any network or parse failure gives null, so callers can tell the two apart.
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("bx_token", ApiConfig.BX_TOKEN);
			map.put("p", p+"");
			String result = HttpUtils.httpPost("https://gameapi.gamebox.example/game/rank", map);
			LogUtil.i(result);
			JSONObject jo = new JSONObject(result);
			String data = jo.getString("data");
			LogUtil.d("请求data = "+data);
			Gson gs = new Gson();
            ArrayList<GameBean> rankBean = gs.fromJson(data, new TypeToken<ArrayList<GameBean>>(){}.getType());
			return rankBean;
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return null;
	}

    /**
     * 根据分类请求相应游戏数据
     */
    public static ArrayList<GameBean> requestCategroyGame(String id, int p) {
        // The token asks for List<GameBean>; Gson builds an ArrayList for a List type, which is
        // what lets the result be assigned to ArrayList here.
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("bx_token", ApiConfig.BX_TOKEN);
            map.put("p", p+"");
            map.put("type", id);
            String result = HttpUtils.httpPost("https://gameapi.gamebox.example/game/category", map);
            LogUtil.i(result);
            JSONObject jo = new JSONObject(result);
            String data = jo.getString("data");
            LogUtil.d("请求category = "+data);
            Gson gs = new Gson();
            ArrayList<GameBean> detailsBean = gs.fromJson(data, new TypeToken<List<GameBean>>() {
            }.getType());
            return detailsBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 获取礼包
     */
    public static ArrayList<GiftBean> requestGiftLimit(String p) {
    	// resultBean starts as an empty list, so a failure returns an empty list rather than null.
    	// The array sits two levels deep, at data.list.list. The page goes under key "P" and only
    	// when p is non-empty, so null or "" sends just the token.
    	ArrayList<GiftBean> resultBean = new ArrayList<>();
    	try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("bx_token", ApiConfig.BX_TOKEN);
            if(!TextUtils.isEmpty(p))
            map.put("P", p);
            String result = HttpUtils.httpPost("https://gameapi.gamebox.example/gift/limitGift", map);
            LogUtil.i(result);
            JSONObject jo = new JSONObject(result);
            JSONObject json = jo.getJSONObject("data");
            JSONObject js = json.getJSONObject("list");
            String data = js.getString("list");
            LogUtil.d("请求gift = "+data);
            Gson gs = new Gson();
            resultBean = gs.fromJson(data, new TypeToken<ArrayList<GiftBean>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBean;
	}
    /**
     * Same request shape, nesting (data.list.list) and empty-list fallback as requestGiftLimit,
     * aimed at the day-gift endpoint instead.
     */
    public static ArrayList<GiftBean> requestGiftContent(String p) {
    	ArrayList<GiftBean> resultBean = new ArrayList<>();
    	try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("bx_token", ApiConfig.BX_TOKEN);
            if(!TextUtils.isEmpty(p))
            map.put("P", p);
            String result = HttpUtils.httpPost("https://gameapi.gamebox.example/gift/dayGift", map);
            LogUtil.i(result);
            JSONObject jo = new JSONObject(result);
            JSONObject json = jo.getJSONObject("data");
            JSONObject js = json.getJSONObject("list");
            String data = js.getString("list");
            LogUtil.d("请求gift = "+data);
            Gson gs = new Gson();
            resultBean = gs.fromJson(data, new TypeToken<ArrayList<GiftBean>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBean;
	}
	/**
	 * 获取游戏推
	 */
	public static ArrayList<GameBean> requestHotData(String type) {
		// Hits the same category endpoint with the same parsing as requestCategroyGame, but with
		// the page fixed at "1", so only the first page of the given type comes back.
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("bx_token", ApiConfig.BX_TOKEN);
			map.put("p", 1+"");
			map.put("type", type);
			String result = HttpUtils.httpPost("https://gameapi.gamebox.example/game/category", map);
			LogUtil.i(result);
			JSONObject jo = new JSONObject(result);
			String data = jo.getString("data");
			LogUtil.d("请求category = "+data);
			Gson gs = new Gson();
			ArrayList<GameBean> detailsBean = gs.fromJson(data, new TypeToken<ArrayList<GameBean>>(){}.getType());
			return detailsBean;
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return null;
	}
	/**
	 * 获取用户中心信息
	 */
	public static MenberInfo getMenberInfo() {
		// Unlike most calls here, the bean is read from data.member, not from data itself; a reply
		// without the member key throws and yields null.
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("bx_token", ApiConfig.BX_TOKEN);
			String result = HttpUtils.httpPost("https://gameapi.gamebox.example/member/index", map);
			LogUtil.i(result);
			JSONObject jo = new JSONObject(result);
			JSONObject json = jo.getJSONObject("data");
			String data = json.getString("member");
			LogUtil.d("请求menberinfo = "+data);
			Gson gs = new Gson();
            MenberInfo detailsBean = gs.fromJson(data, MenberInfo.class);
			return detailsBean;
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return null;
	}
	/**
	 * 获取红点信息
	 */
	public static RedPointBean requestRedPoint(RedPointBean bean) {
		// The caller's bean is serialized whole and sent as the "user" form field; the reply's
		// data.user is parsed into a new RedPointBean, and the argument itself is not written to.
		// If "data" is absent, optJSONObject gives null, the chained optString throws, and the
		// catch returns null.
		try {
			Gson gs = new Gson();
			String json = gs.toJson(bean);
			Map<String, String> map = new HashMap<>();
			map.put("bx_token", ApiConfig.BX_TOKEN);
			map.put("user" ,json);
			String result = HttpUtils.httpPost("https://gameapi.gamebox.example/index/dot", map);
			LogUtil.i(result);
			String user = new JSONObject(result).optJSONObject("data").optString("user");
			LogUtil.d("请求requestRedPoint = " +user);
			RedPointBean redPointBean = gs.fromJson(user, RedPointBean.class);
			return redPointBean;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 签到
	 */
	public static String signIn() {
		// Returns the reply text unparsed, so reading the sign-in outcome is left to the caller.
		try {
			Map<String, String> map = new HashMap<>();
			map.put("bx_token", ApiConfig.BX_TOKEN);
			String result = HttpUtils.httpPost("https://gameapi.gamebox.example/member/sign",map);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 获取虚拟商品
	 */
	public static GoodsResult getGoods() {
		// getGoods, getRedGift and getGoods2 share one shape: post the token to their own endpoint
		// and map the whole "data" object onto GoodsResult.
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("bx_token", ApiConfig.BX_TOKEN);
			String result = HttpUtils.httpPost("https://gameapi.gamebox.example/gift/welfareGift", map);
			LogUtil.i(result);
			JSONObject jo = new JSONObject(result);
			String data = jo.getString("data");
			LogUtil.d("请求goods virtual  = "+data);
			Gson gs = new Gson();
            GoodsResult detailsBean = gs.fromJson(data, GoodsResult.class);
			return detailsBean;
		} catch (Exception e) {
			e.printStackTrace();	
		}
		return null;
	}
	/**
	 * Same parsing as getGoods, against the red-gift mall endpoint.
	 */
	public static GoodsResult getRedGift() {
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("bx_token", ApiConfig.BX_TOKEN);
			String result = HttpUtils.httpPost("https://gameapi.gamebox.example/mall/redGift", map);
			LogUtil.i(result);
			JSONObject jo = new JSONObject(result);
			String data = jo.getString("data");
			LogUtil.d("请求goods redgift  = "+data);
			Gson gs = new Gson();
            GoodsResult detailsBean = gs.fromJson(data, GoodsResult.class);
			return detailsBean;
		} catch (Exception e) {
			e.printStackTrace();	
		}
		return null;
	}
	/**
	 * Same parsing as getGoods, against the mall goods endpoint.
	 */
	public static GoodsResult getGoods2() {
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("bx_token", ApiConfig.BX_TOKEN);
			String result = HttpUtils.httpPost("https://gameapi.gamebox.example/mall/goods", map);
			LogUtil.i(result);
			JSONObject jo = new JSONObject(result);
			String data = jo.getString("data");
			LogUtil.d("请求goods shiwu  = "+data);
			Gson gs = new Gson();
            GoodsResult detailsBean = gs.fromJson(data, GoodsResult.class);
			return detailsBean;
		} catch (Exception e) {
			e.printStackTrace();	
		}
		return null;
	}
	/**
	 * 获取积分记录
	 * @param p
	 * @param status
	 */
	public static ArrayList<PointRecordBean> getPointRecord(int p	,int status ) {
		// Both numbers are sent as text under "P" and "status", e.g. p = 1, status = 0 gives
		// "P"="1", "status"="0"; "data" itself must be the array of records.
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("bx_token", ApiConfig.BX_TOKEN);
			map.put("P", p+"");
			map.put("status", status+"");
			String result = HttpUtils.httpPost("https://gameapi.gamebox.example/member/pointLog", map);
			LogUtil.i(result);
			JSONObject jo = new JSONObject(result);
			String data = jo.getString("data");
			LogUtil.d("请求printlog  = "+data);
			 Gson gs = new Gson();
			 ArrayList<PointRecordBean> detailsBean = gs.fromJson(data, new TypeToken<ArrayList<PointRecordBean>>() {
			 }.getType());
			return detailsBean;
		} catch (Exception e) {
			e.printStackTrace();
				
		}
		return null;
	}
	/**
	 * 我的礼包
	 */
	public static List<GiftRecordBean> getgiftRecord() {
		// "data" is the array itself here; the result is an ArrayList handed back through the List
		// return type.
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("bx_token", ApiConfig.BX_TOKEN);
			String result = HttpUtils.httpPost("https://gameapi.gamebox.example/gift/myGift", map);
			LogUtil.i(result);
			JSONObject jo = new JSONObject(result);
			String data = jo.getString("data");
			Gson gs = new Gson();
			List<GiftRecordBean>	 detailsBean = gs.fromJson(data, new TypeToken<ArrayList<GiftRecordBean>>() {
				}.getType());
			return detailsBean;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 商品兑换记录
	 */
	public static List<GoodsRecordBean> getGoodsRecord() {
		// The records are read from data.list, so a reply whose data is a bare array fails
		// getJSONObject and returns null.
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("bx_token", ApiConfig.BX_TOKEN);
			String result = HttpUtils.httpPost("https://gameapi.gamebox.example/member/getMallLog", map);
			LogUtil.i(result);
			JSONObject jo = new JSONObject(result);
			JSONObject json = jo.getJSONObject("data");
			String data = json.getString("list");
			 LogUtil.d("请求MALLlog  = "+data);
			 Gson gs = new Gson();
			 ArrayList<GoodsRecordBean> detailsBean = gs.fromJson(data,new TypeToken<ArrayList<GoodsRecordBean>>() {
			 }.getType());
			 return detailsBean;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 获取任务列表
	 */
	public static TaskResult getTask() {
		// The value of getInt("code") is not used, but the call throws JSONException when "code"
		// is missing or not numeric, so such a reply returns null even if "data" is well formed.
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("bx_token", ApiConfig.BX_TOKEN);
			String result = HttpUtils.httpPost("https://gameapi.gamebox.example/mall/getPointList", map);
			LogUtil.i(result);
			JSONObject jo = new JSONObject(result);
			jo.getInt("code");
			String  data = jo.getString("data");
			LogUtil.d("请求TASKLIST  = "+data);
			Gson gs = new Gson();
			 TaskResult detailsBean = gs.fromJson(data, TaskResult.class);
			 return detailsBean;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	  /**
     * 实物验证接口 （商品兑换）
     */
	public static BaseResultBean getmallSign(int id) {
		// The whole reply, not just "data", is mapped onto BaseResultBean, so envelope fields
		// reach the caller; the id is sent as text, e.g. 12 becomes "12".
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("bx_token", ApiConfig.BX_TOKEN);
			map.put("id", id+"");
			String result = HttpUtils.httpPost("https://gameapi.gamebox.example/mall/mallSign", map);
			LogUtil.i(result);
			Gson gs = new Gson();
			 BaseResultBean detailsBean = gs.fromJson(result, BaseResultBean.class);
			 return detailsBean;
		} catch (Exception e) {
			  e.printStackTrace();
		}
		return null;
	}  
	
    /**
     * 充值操作
     */
	public static BaseResultBean charge(int number,int type,String channel_id) {
		// "is_box" is always "1"; the two ints are sent as text, e.g. number = 100 and type = 2
		// give "100" and "2". As with getmallSign, the full reply is mapped onto BaseResultBean.
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("bx_token", ApiConfig.BX_TOKEN);
			map.put("number", number+"");
			map.put("type", type+"");
			map.put("channel_id", channel_id);
			map.put("is_box", "1");
			String result = HttpUtils.httpPost("https://gameapi.gamebox.example/order/wapPay", map);
			LogUtil.i(result);
			Gson gs = new Gson();
			 BaseResultBean detailsBean = gs.fromJson(result, BaseResultBean.class);
			 return detailsBean;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 绑定身份证
	 */
	public static String bindID(String card, String name) {
		// The reply is parsed only to require valid JSON and then re-serialized by org.json, so
		// the caller gets that rewritten text rather than the raw bytes; a non-JSON reply yields
		// null.
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("bx_token", ApiConfig.BX_TOKEN);
			map.put("card", card);
			map.put("name", name);
			String result = HttpUtils.httpPost("https://gameapi.gamebox.example/member/bindCard", map);
			LogUtil.i(result);
		    JSONObject jo = new JSONObject(result);
			LogUtil.d("请求bind id  = "+jo.toString());
			return jo.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 绑定手机
	 */
	public static String bindphone(String phone, String code) {
		// Same pattern as bindID: valid JSON is re-serialized and returned, anything else yields
		// null.
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("bx_token", ApiConfig.BX_TOKEN);
			map.put("phone", phone);
			map.put("code", code);
			String result = HttpUtils.httpPost("https://gameapi.gamebox.example/member/bindPhone", map);
			LogUtil.i(result);
		    JSONObject jo = new JSONObject(result);
			LogUtil.d("请求bind phone  = "+jo.toString());
			return jo.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 获取绑定码
	 * @param phone
	 */
	public static String sendCode(String phone) {
		// Unlike bindphone, the reply is returned as is, with no JSON check, so a non-JSON answer
		// still reaches the caller.
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("bx_token", ApiConfig.BX_TOKEN);
			map.put("phone", phone);
			String result = HttpUtils.httpPost("https://gameapi.gamebox.example/member/sendPhoneCode", map);
			LogUtil.d("请求send code  = "+result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 领取积分
	 * @param type
	 */
	public static String getpoint(int type) {
		// Only type == 1 goes to the card-binding reward endpoint; every other value, e.g. 0 or 2,
		// goes to the phone-binding one.
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("bx_token", ApiConfig.BX_TOKEN);
			String result = null;
			if(type == 1){
			 result = HttpUtils.httpPost("https://gameapi.gamebox.example/member/getBindCard", map);}
			else{
				result = HttpUtils.httpPost("https://gameapi.gamebox.example/member/getBindPhone", map);
			}
			LogUtil.d("领取积分  = "+result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 获取服务协议内容
	 */
	public static ArrayList<String> getxieyi() {
		// "data" must be an array of strings; each element becomes one entry of the returned list.
		try {
			 Map<String, String> map = new HashMap<String, String>();
			 map.put("bx_token", ApiConfig.BX_TOKEN);
			 String result = HttpUtils.httpPost("https://gameapi.gamebox.example/app/agreement", map);
			 JSONObject jo = new JSONObject(result);
			 String	apidata = jo.getString("data");
			LogUtil.d(" 服务协议 = "+apidata); 
			 Gson gs = new Gson();
	         ArrayList<String> Bean = gs.fromJson(apidata, new TypeToken<ArrayList<String>>(){}.getType());
			 return Bean;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 领取商品
	 */
	  public static BaseResultBean gainGoods(BuyInfoBean bean) {
			// A null bean throws at getId and the catch returns null. id and type are sent as
			// text, address and alipay_name are left out of the form when null, and the other
			// fields are put in whatever their value.
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("bx_token", ApiConfig.BX_TOKEN);
				map.put("id", bean.getId()+"");
				map.put("sign", bean.getSign());
				map.put("phone", bean.getPhone());
				map.put("type", bean.getType()+"");
				map.put("qq", bean.getQq());
				map.put("name", bean.getName());
				if(bean.getAdress() != null)
				map.put("address", bean.getAdress());
				if(bean.getAlipay_name() != null)
				map.put("alipay_name", bean.getAlipay_name());
				String result = HttpUtils.httpPost("https://gameapi.gamebox.example/member/getMall", map);
				Gson gs = new Gson();
				BaseResultBean resultbean = gs.fromJson(result,BaseResultBean.class);
				return resultbean;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

	  
	  public static String getGift(int id) {//领取礼包
			// Returns the raw reply text for the requested gift id; nothing is parsed here.
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("bx_token", ApiConfig.BX_TOKEN);
				map.put("gift_id", id+"");
				String status = HttpUtils.httpPost("https://gameapi.gamebox.example/member/getGift", map);
				return status;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	    /**
	     * 获取SDK登陆地址
	     */
	  public static  String getSDKPlatFormUrl(String platform){
			// The result is data.url; a reply without it throws and the method returns null.
			try {
				   Map<String, String> map = new HashMap<String, String>();
				   map.put("bx_token", ApiConfig.BX_TOKEN);
				   map.put("platform", platform);
	               String url = "https://gameapi.gamebox.example/login/getSDKPlatFormUrl";
	               String result = HttpUtils.httpPost(url,map);
	               JSONObject jo = new JSONObject(result);
	               JSONObject json = jo.getJSONObject("data");
	               return json.getString("url");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
	  }


    /**
     * 登陆
     * @param params
     */
	public static BoxData login(String params) {
		// No token is sent and the form map stays empty: params is appended after "?" as is, so it
		// must already be a finished query string, e.g. "a=1&b=2". The data object is
		// re-serialized and mapped onto BoxData.
		try {
			 HashMap<String,String> map = new HashMap<>();
             String url = "https://gameapi.gamebox.example/login/index?"+params;
             String result = HttpUtils.httpPost(url,map);
             JSONObject jo = new JSONObject(result);
             JSONObject json = jo.getJSONObject("data");
             Gson gs = new Gson();
             BoxData boxData = gs.fromJson(json.toString(), BoxData.class);
             return boxData;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
    /**
     * 退出
     */
  public static String logout(){
	  // Returns data.jump_url from the reply, or null when either key is missing.
	  try {
           Map<String, String> map = new HashMap<String, String>();
           map.put("bx_token", ApiConfig.BX_TOKEN);
           String url = "https://gameapi.gamebox.example/member/quit";
           String result = HttpUtils.httpPost(url,map);
           JSONObject jo = new JSONObject(result);
           JSONObject json = jo.getJSONObject("data");
           return json.getString("jump_url");
	} catch (Exception e) {
		e.printStackTrace();
	}
	  return null;
  }

    /**
     * 根据网络返回的code来查询付款是否成功
     */
    public static BaseResultBean2 checkOrder(String code) {
        // The full reply, envelope included, is mapped onto BaseResultBean2, so the caller reads
        // the payment outcome from its fields.
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("bx_token", ApiConfig.BX_TOKEN);
            map.put("code", code);
            String url = "https://gameapi.gamebox.example/order/checkOrder";
            String result = HttpUtils.httpPost(url, map);
            Gson gs = new Gson();
            BaseResultBean2 baseResultBean2 = gs.fromJson(result, BaseResultBean2.class);
            return baseResultBean2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
 
	    /**
	     * 获取游戏详情
	     */
	public static  GameBean requestGameDetail(int id) {
		// The data object of the reply is mapped onto a single GameBean for the given id.
		try {
			Map<String, String> map = new HashMap<String, String>();
            map.put("bx_token", ApiConfig.BX_TOKEN);
            map.put("id", id+"");
            String url = "https://gameapi.gamebox.example/game/index";
            String result = HttpUtils.httpPost(url,map);
            LogUtil.i(result);
            JSONObject jo = new JSONObject(result);
            LogUtil.d("请求requestGameDetail = "+jo.toString());
            String dataJson = jo.getString("data");
            GameBean gameBean = new Gson().fromJson(dataJson, GameBean.class);
            return gameBean;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 游玩游戏
	 * @param gameId
	 */
	public static void playGame(int gameId) {
		// Returns nothing either way; the getString("data") result is discarded, so its only
		// effect is to throw when "data" is missing, which lands in the catch.
		try {
			Map<String, String> map = new HashMap<String, String>();
	        map.put("bx_token", ApiConfig.BX_TOKEN);
	        map.put("id", gameId+"");
	        String url = "https://gameapi.gamebox.example/game/playGame";
	        String result = HttpUtils.httpPost(url, map);
	        LogUtil.i(result);
	        JSONObject jo = new JSONObject(result);
	        LogUtil.d("请求playGame = "+jo.toString());
	        jo.getString("data");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
	/**
	 * 上传点击
	 */
	public static void playClick() {
		// The query parameters are fixed in the URL and the token goes in the map; with no try
		// block, anything thrown by httpGet reaches the caller.
		Map<String, String> map = new HashMap<String, String>();
        map.put("bx_token", ApiConfig.BX_TOKEN);
        String result = HttpUtils.httpGet("https://anchor.gamebox.example/anchor_h5.gif?isnuoer=0&platform=bx&tags=play&type=1", map);
        LogUtil.i("PLAY_CLICK_URL ="+result);
	}

	
	/**
	 * 获取SDK配置信息
	 */
	public static ArrayList<ConfigBean> sdkConfig(Context context){
		// Besides the token, the form carries the package name and the app id, channel and UUID
		// from ControlCenter's base info.
		try {
			ArrayList<ConfigBean> arrayList = new ArrayList<>();
			Map<String, String> map = new HashMap<String, String>();
	        map.put("bx_token", ApiConfig.BX_TOKEN);
	        map.put("package_name", PackageUtils.getPackageName(context));
	        map.put("game_id",ControlCenter.getInstance().getBaseInfo().gAppId);
	        map.put("channel_id", ControlCenter.getInstance().getBaseInfo().gChannnel);
	        map.put("udid", ControlCenter.getInstance().getBaseInfo().UUID);
	        String result = HttpUtils.httpPost("https://gameapi.gamebox.example/app/sdkConfig", map);
	        LogUtil.i("sdkConfig data = "+result);
	        JSONObject jo = new JSONObject(result);
	        JSONObject dataJson = jo.getJSONObject("data");
	        // An empty or blank-free "" url leaves ApiConfig.CDN_URL unchanged; a non-empty one
	        // replaces the global value for all later readers.
	        String cdn_url = dataJson.getString("url");
	        if(!TextUtils.isEmpty(cdn_url)){
		        ApiConfig.CDN_URL = cdn_url;
	        }
	        // "list" is read twice, once as text for the log and once as the array to walk.
	        String list = dataJson.getString("list");
		   JSONArray ja = dataJson.getJSONArray("list");
		   LogUtil.d("sdkConfig data = "+list);
	       // Each element is copied field by field with opt getters, so a missing number becomes 0
	       // and a missing remark becomes "". An element that is not an object fails the cast and
	       // the whole call returns null.
	       for(int i = 0 ; i < ja.length() ; i++){
		   JSONObject json = (JSONObject) ja.get(i);
		   ConfigBean bean = new ConfigBean();
		   bean.setId(json.optInt("id"));
		   bean.setType(json.optInt("type"));
		   bean.setShow(json.optInt("show"));
		   bean.setVersion_code(json.optInt("version_code"));
		   bean.setRemark(json.optString("remark"));
		   arrayList.add(bean);
	       } 
	       return arrayList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public static int isFollowNotice(int gameId) {
		// Only JSONException is caught. The "data" value is read as text and reparsed as an
		// object, e.g. data {"status":1} returns 1, while a reply without "status" falls through
		// to the fallback value 2.
		Map<String, String> map = new HashMap<String, String>();
        map.put("bx_token", ApiConfig.BX_TOKEN);
        map.put("id",""+gameId);
        String result = HttpUtils.httpGet("https://gameapi.gamebox.example/notice/game", map);
        LogUtil.d("isFollowGame result = "+result);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
          String data = jsonObject.getString("data");
          JSONObject jo = new JSONObject(data);
          return jo.getInt("status");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
		return 2;
	}

	public static ArrayList<NoticeBean> getGameNotice() {
		 // Only JSONException is caught; the notices come from data.list.
		 try {
			 Map<String, String> map = new HashMap<String, String>();
			 map.put("bx_token", ApiConfig.BX_TOKEN);
			 String result = HttpUtils.httpGet("https://gameapi.gamebox.example/notice/getGameNotice", map);
			 LogUtil.d("getGameNotice "+result);
             JSONObject jo = new JSONObject(result);
             LogUtil.d("请求requestGameDetail = "+jo.toString());
             String dataJson = jo.getString("data");
             JSONObject jsonObject = new JSONObject(dataJson);
             String list = jsonObject.getString("list");
             Gson gs = new Gson();
             ArrayList<NoticeBean> bean = gs.fromJson(list, new TypeToken< ArrayList<NoticeBean>>(){}.getType());
			 // Gson can return null here, hence the check; with notices numbered "0", "2" and "7",
			 // the listener is called twice.
			 if(bean != null){
				 for(int i = 0;i<bean.size();i++){
					 // The callback fires once for every notice with unread messages (number not "0"),
					 // not once per call, and only while a listener is registered.
					 if(!bean.get(i).getNumber().equals("0") && FuliMessageManager.mMessageRedCall != null){
						 FuliMessageManager.mMessageRedCall.redPointCallback();
					 }
				 }
			 }
             return bean;
		 } catch (JSONException e) {
			 e.printStackTrace();
		 }
		return null;
	}

	public static ArrayList<MessageBean> getNoticeList(String id) {
		// The id is sent as given, and the messages come from data.list; only JSONException is
		// caught.
		try {
			Map<String, String> map = new HashMap<String, String>();
	        map.put("bx_token", ApiConfig.BX_TOKEN);
	        map.put("id", id);
	        String result = HttpUtils.httpGet("https://gameapi.gamebox.example/notice/getNoticeList", map);
	        LogUtil.d("getNoticeList "+result);
	        JSONObject jo = new JSONObject(result);
	        LogUtil.d("请求getNoticeList = "+jo.toString());
	        String dataJson = jo.getString("data");
	        JSONObject jsonObject = new JSONObject(dataJson);
	        String list = jsonObject.getString("list");
	        Gson gs = new Gson();
	        ArrayList<MessageBean> bean = gs.fromJson(list, new TypeToken< ArrayList<MessageBean>>(){}.getType());
	        return bean;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Fire-and-forget GET: the reply is only logged, and with no try block anything thrown by
	 * httpGet reaches the caller.
	 */
	public static void operGame(String id, int status) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("bx_token", ApiConfig.BX_TOKEN);
		map.put("id",id);
		map.put("status",""+status);
		String result = HttpUtils.httpGet("https://gameapi.gamebox.example/notice/operGame", map);
		LogUtil.d("operGame "+result);
	}

	public static MessageBean getNotice(String noticeId) {
		// Maps the data object of the notice reply onto a single MessageBean; only JSONException
		// is caught.
		try {
			Map<String, String> map = new HashMap<String, String>();
	        map.put("bx_token", ApiConfig.BX_TOKEN);
	        map.put("id", noticeId);
	        String result = HttpUtils.httpGet("https://gameapi.gamebox.example/notice/getNotice", map);
	        LogUtil.d("getNotice "+result);
	        JSONObject jo = new JSONObject(result);
	        LogUtil.d("请求getNotice = "+jo.toString());
	        String dataJson = jo.getString("data");
	        Gson gs = new Gson();
	        MessageBean bean = gs.fromJson(dataJson, MessageBean.class);
	        return bean;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static MessageBean getNoticeContentText(String noticeId) {
		// Sends the same request and does the same parsing as getNotice, so both return an equal
		// bean for the same id.
		try {
			Map<String, String> map = new HashMap<String, String>();
	        map.put("bx_token", ApiConfig.BX_TOKEN);
	        map.put("id", noticeId);
	        String result = HttpUtils.httpGet("https://gameapi.gamebox.example/notice/getNotice", map);
	        LogUtil.d("getNotice "+result);
	        JSONObject jo = new JSONObject(result);
	        LogUtil.d("请求getNotice = "+jo.toString());
	        String dataJson = jo.getString("data");
	        Gson gs = new Gson();
	        MessageBean bean = gs.fromJson(dataJson, MessageBean.class);
	        return bean;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void spread(int id){
		// The reply is only logged; a failure is printed and ignored, so the caller gets no signal
		// either way.
		try {
			Map<String, String> map = new HashMap<String, String>();
	        map.put("bx_token", ApiConfig.BX_TOKEN);
	        map.put("id",""+id);
	        String result = HttpUtils.httpPost("https://gameapi.gamebox.example/game/spread", map);
	        LogUtil.i("sdk spread data = "+result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
