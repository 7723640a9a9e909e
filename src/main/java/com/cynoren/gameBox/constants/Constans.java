/*
 * Shared constants for the game box: game, channel and package identifiers, a key string, API
 * endpoints in the nested Url class, and short platform codes.
 */
package com.cynoren.gameBox.constants;

public class Constans {

	/**
	 * These three are not final, so other code can reassign them at run time.
	 */
	public static String PACKAGE_NAME = "";
	public static String GAME_ID = "123456";
	public static String CHANNEL_ID = "11";
	public final static String GAMEBEAN = "gamebean";

	public class Url {

		public final static String INDEX_URL = "https://api.gamebox.example/";

		/**
		 * Each endpoint is INDEX_URL plus a path, so changing the base address moves all three
		 * endpoints together.
		 */
		public final static String CATEGORY = INDEX_URL + "game/category";
		public final static String RANK = INDEX_URL + "game/rank";
		public final static String CATE_LIST = INDEX_URL + "game/cateList";

	}

	public static final String PLATFORM_CS = "cs";
	public static final String PLATFORM_ZW = "zw";
	public static final String PLATFORM_MH = "mh";
	public static final String PLATFORM_LL = "ll";
	public static final String PLATFORM_BX = "bx";
}
