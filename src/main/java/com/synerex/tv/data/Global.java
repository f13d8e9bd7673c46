package com.synerex.tv.data;

public class Global {
	//code cho viec update channel
	public static int version_update_channel = -1;
	//co nhan channel moi de pause channel hien tai 
	public static boolean bNewChannel = false;
	public static String noteNewChannel = null;
	
	public static String currentSymbolChannel = null;
	
	public static String errorLog = null;
	public static boolean bNextChannel = false;
	//symbol cho channel tiep theo
	public static String sNextChannel = null;
	public static String currentUrl = null;
	public static int cpu_type = 0;
	//gia tri do rong man hinh ho tro
	public static int screen_support[] = {240,320,480,540,600, 720};
	//cac protocol ho tro
	public static String url_support[] = {"mmst://","mmsh://","wmrtsp://","rtmp://","http://","rtsp://"};
	public static int version_device = 0;
	public static int version_tv = 0;
	public static int width_near = 0;
	public static String device_module = "device";
	
    public static String guid = null;
    
    //1 la nhan 0 la tha
    public static int key_state = 2;
    
    public static String Imei_AndroidID="null";

}
