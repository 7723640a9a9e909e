/*
 * Holds the server endpoints and two mutable settings used by the API layer. SERVER_HOST and every
 * final String built by appending a path to it are compile-time constants. Java inlines them into
 * calling classes, so changing the host means recompiling those callers too. BX_TOKEN and CDN_URL
 * are plain static fields that can be reassigned at runtime. ApiUtil reads BX_TOKEN only on its
 * GetBuilder request path.
 */
package com.cynoren.gameBox.api;

public class ApiConfig {
	/**
	 * The host ends with a slash and every path below starts without one. For example,
	 * "notice/getNotice" becomes the host followed directly by notice/getNotice.
	 */
	public static final String SERVER_HOST = "https://gameapi.boxhost.example/"; //正式
	public static final String SERVER_IP = "";
	public static final String SERVER_IMAGE = "";

	/*扣点   */
	public final static  String MALL_POINTTASK_URL =SERVER_HOST + "mall/getPointList";
	/*悬浮点点击*/
	public final static  String PLAY_CLICK_URL ="https://anchor.boxhost.example/anchor_h5.gif?isnuoer=0&platform=bx&tags=play&type=1";

	/*公告详情*/
	public final static  String GET_GAME_NOTICE =SERVER_HOST + "notice/getGameNotice";

	/*公告内容详情*/
	public final static  String GET_NOTICE_CONTENT =SERVER_HOST + "notice/getNotice";

	/*公告列表*/
	public final static  String GET_NOTICE_LIST =SERVER_HOST + "notice/getNoticeList";

	/*游戏分类*/
	public final static  String NOTICE_GAME =SERVER_HOST + "notice/game";

	/*游戏点击次数*/
	public final static  String SPREAD=SERVER_HOST + "game/spread";

	/*运营公告*/
	public final static  String OPER_GAME =SERVER_HOST + "notice/operGame";
	/**
	 * The gift endpoints share the gift/ prefix, but each one is a separate constant, so every
	 * entry must be edited to rename the prefix.
	 */
	public final static  String MENBER_GIFTRECORD_URL = SERVER_HOST + "gift/myGift";
	public final static  String GIFT_URL = SERVER_HOST + "gift/dayGift";
	public final static  String GIFT_LIMIT_URL = SERVER_HOST + "gift/limitGift";
	public final static  String GIFT_WELFARE_URL = SERVER_HOST + "gift/welfareGift";

	public final static  String GIFT_REDGIFT_URL =SERVER_HOST+"mall/redGift";

	public final static  String CATEGORY_URL = SERVER_HOST + "game/category";
	public final static  String CATE_LIST_URL = SERVER_HOST + "game/cateList";
	public final static  String RANK_URL = SERVER_HOST + "game/rank";

	public final static  String INDEX = SERVER_HOST + "index/index";
	public final static  String RED_POINT_URL = SERVER_HOST + "index/dot";

	public final static  String DAME_DETAIL_URL = SERVER_HOST + "game/index";
	public final static  String PLAY_GAME_URL = SERVER_HOST + "game/playGame";

	public final static  String LOGIN_INDEX_URL =SERVER_HOST +"login/index";
	public final static  String BIND_PHONE_URL = SERVER_HOST + "member/bindPhone";//绑定手机号
	public final static  String SEND_CODE_URL = SERVER_HOST + "member/sendPhoneCode";//发送验证码
	public final static  String SDKPLATFORM_URL = SERVER_HOST + "login/getSDKPlatFormUrl";//获取SDK登录平台
	public final static  String BIND_ID_URL = SERVER_HOST + "member/bindCard";

	public final static  String MENBER_SIGN_URL = SERVER_HOST + "member/sign";
	public final static  String MENBER_INFO_URL = SERVER_HOST + "member/index";
	public final static  String MENBER_GETGIFT_URL = SERVER_HOST + "member/getGift";
	public final static  String MENBER_GETMALL_URL = SERVER_HOST + "member/getMall";
	public final static  String MENBER_AGREEMENT_URL = SERVER_HOST + "app/agreement";

	public final static  String MENBER_POINTLOG_URL= SERVER_HOST + "member/pointLog";//积分明细
	public final static  String MENBER_MALLLOG_URL= SERVER_HOST + "member/getMallLog";//兑换记录
	public final static  String BINDPHONE_POINT_URL= SERVER_HOST + "member/getBindPhone";//已绑定手机号码
	public final static  String BINDCARD_POINT_URL= SERVER_HOST + "member/getBindCard";//已绑定ID

	public final static  String MALL_GOODS_URL = SERVER_HOST + "mall/goods";
	public final static  String MALL_SIGN_URL = SERVER_HOST + "mall/mallSign";
	public final static  String ORDER_URL = SERVER_HOST + "order/wapPay";
	public final static  String CHECKORDER_URL = SERVER_HOST + "order/checkOrder";

	public final static  String LOGINOUT_URL = SERVER_HOST + "member/quit";

	public final static  String SDK_CONFIG = SERVER_HOST + "app/sdkConfig";

	/**
	 * Starts empty. ApiUtil.enqueueGet(GetBuilder, ...) adds it as the bx_token parameter only
	 * when it is non-empty. The URL-string GET, POST and upload paths never send it.
	 */
	public static String BX_TOKEN = "";

	/**
	 * Not final, so it can be replaced at runtime. Unlike SERVER_HOST, its value is read when used
	 * rather than inlined into callers.
	 */
	public static String CDN_URL = "https://gamecdn.boxhost.example/";

}
