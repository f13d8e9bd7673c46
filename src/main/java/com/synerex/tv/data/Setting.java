package com.synerex.tv.data;

public class Setting {
		//thoi gian timeout neu qua sau se bao loi
		public static int connectionTimeout = 30;
		//tu dong chon chuyen doi URL
		public static boolean automatiChooseOrigin = false;
		//khong tat man hinh
		public static boolean noTurnOffScreen = false;
		//language
		public static Language language = Language.ENGLISH;
		//them do sang man hinh
		public static int brightness = 10;
		//bat thong bao update moi
		public static boolean notify_update_new_version = true;
		//theme
		public static Theme theme = Theme.Classic;
		
}
