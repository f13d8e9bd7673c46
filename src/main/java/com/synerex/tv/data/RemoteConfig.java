package com.synerex.tv.data;

/*
 * doi tuong du lieu load tu remote config
 */
public class RemoteConfig {
		//quang cao
		public static boolean bAds = false;
		public static String ads_source = null;
		public static String ads_id = null;
		//thong bao
		public static String message = null;
		//khoang cach thoi gian giua 2 lan start ads
		public static int ads_interval = -1;
		//gia tri version code nho nhat cua ung dung
		public static String version_application = null;
		//thoi gian delay khi start lan dau
		public static int ads_delay = -1;
		//thoi gian hien thi cua ads
		public static int ads_duration = -1;
		//them gia ban
	    public static int price = 20000;
}
