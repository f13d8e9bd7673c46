/*
 * Client for a web payment gateway. A lazily created singleton is configured by initWithAppID with
 * a merchant id, the Utils.md5 hash of the password and an environment, which also sets the shared
 * static base URL. checkout turns a payment and its items into form fields and posts them through
 * genToken. genToken reads a token from the XML reply and puts it, with the environment, into an
 * Intent for the Popup activity. initWithAppID must run before checkout or getUrlByToken, and
 * setLanguage before checkout if a language is to be sent.
 */
package com.telnerio.nganluong;

import android.content.Context;
import android.content.Intent;

import com.telnerio.nganluong.ui.Popup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class  NganLuong {
	
	/**
	 * Selects both the base URL and the "live" or "sandbox" value sent in the env field.
	 */
	public static final int ENV_SANDBOX = 0;
	public static final int ENV_LIVE = 1;
	
	/**
	 * Passed to CheckoutButton.setText, while the BUTTON_WxH strings go to setSize.
	 */
	public static final int BUTTON_PAY = 1;
	public static final int BUTTON_BUY = 2;
	public static final int BUTTON_DONATE = 3;
	public static final int BUTTON_FEE = 4;

	public static final String BUTTON_82x17 = "82_17";
	public static final String BUTTON_108x25 = "108_25";
	public static final String BUTTON_137x73 = "137_73";
	
	public static final String VN_VI = "vn";
	public static final String EN_US = "en";
	
	public static final int MAX_ITEM = 5;
	
	private static final String 	URL_SANDBOX 	= "http://sandbox.nganluong.vn";
	private static final String 	URL_LIVE 		= "https://www.nganluong.vn";
	private static final String OS_ENV			= "a";
	private static final String URL_TOKEN 		= "/mobile_checkout_func.php?cmd=set_mobile_app_checkout";
	
	private static final int VERSION			= 1;
	
	/** token code */
	private String mToken;
	
    /**
     * Static, so it is shared by every caller. It stays null until initWithAppID runs.
     */
    private static String URL;
	private static NganLuong instance;
	
	private String mAppId;
	private String mPass;
	private String mLanguage;
	private int mEnv;

	/**
	 * Created on the first call; later calls return the same object and its configuration.
	 */
	public static NganLuong getInstance(){
		if(instance == null){
			instance = new NganLuong();
		}
		return instance;
	}
	
	private NganLuong(){}
	
	public NganLuong initWithAppID(Context ctx ,String appId, String pass, int env){
		mAppId = appId;
		// Only the Utils.md5 result is kept and sent as merchant_pass.
		mPass  = Utils.md5(pass);
		mEnv   = env;
		URL = (mEnv==ENV_LIVE)? URL_LIVE:URL_SANDBOX;
		return this;
	}
	
	
	public CheckoutButton getCheckoutButton(Context ctx, String size, int type){
		CheckoutButton checkoutButton = new CheckoutButton(ctx);
		checkoutButton.setSize(size);
		checkoutButton.setText(type);
		
		return checkoutButton;
	}
	
	/**
	 * Any exception, from the post or from parsing, is printed and swallowed. The Intent is then
	 * returned without env or token extras.
	 */
	public Intent checkout(Context ctx, NganLuongPayment payment){
		Intent intent = new Intent(ctx, Popup.class);
		try{
			ArrayList<NameValuePair> ar = new ArrayList<NameValuePair>();
			ar.add(new BasicNameValuePair("merchant_id", mAppId));
			ar.add(new BasicNameValuePair("merchant_pass", mPass));
			ar.add(new BasicNameValuePair("app_env", OS_ENV));
			ar.add(new BasicNameValuePair("env", (mEnv==ENV_LIVE)? "live":"sandbox"));
			ar.add(new BasicNameValuePair("version", VERSION+""));
			ar.add(new BasicNameValuePair("type", payment.getType()+""));
			// Sends whatever setLanguage last stored, which may be nothing if it was never called.
			ar.add(new BasicNameValuePair("language", mLanguage));
			ar.add(new BasicNameValuePair("recipient", payment.getRecipient()));
			ar.add(new BasicNameValuePair("order_code", payment.getOrderCode()));
			ar.add(new BasicNameValuePair("mobile", Utils.getMyPhoneNumber(ctx)));
			ar.add(new BasicNameValuePair("discount_amount", payment.getDiscountAmount()+""));
			ar.add(new BasicNameValuePair("tax_amount", payment.getTaxAmount()+""));
			ar.add(new BasicNameValuePair("fee_shipping", payment.getFeeShipping()+""));
			ar.add(new BasicNameValuePair("currency", payment.getCurrency()+""));
			ar.add(new BasicNameValuePair("request_confirm_shipping", payment.getRequestConfirmShipping()+""));
			ar.add(new BasicNameValuePair("method_name", payment.getMethodName()));
			
			ArrayList<NganLuongItem> items = payment.getItems();
			// Items are numbered from 1, giving item_id_1, item_id_2 and so on.
			int i = 1;
			double amount = 0;
			for (NganLuongItem nganLuongItem : items) {
				ar.add(new BasicNameValuePair("item_id_"+i, nganLuongItem.getId()+""));
				ar.add(new BasicNameValuePair("item_name_"+i, nganLuongItem.getName()));
				ar.add(new BasicNameValuePair("item_quanty_"+i, nganLuongItem.getQuantity()+""));
				ar.add(new BasicNameValuePair("item_amount_"+i, nganLuongItem.getAmount()+""));
				// amount is the plain sum of item amounts; quantity, discount, tax and shipping
				// are sent as separate fields. Example: items of 10000 and 5000 send "15000.0",
				// since a double is turned into text.
				amount+=nganLuongItem.getAmount();
				i++;
			}
			ar.add(new BasicNameValuePair("amount", amount+""));
			// The token is an empty string unless the gateway answered with result_code "00", and
			// that empty value still goes into the Intent.
			String token = genToken(mEnv,ar);
			intent.putExtra("env", mEnv);
			intent.putExtra("token", token);
			// store in memory
			mToken = token;
		}catch (Exception e) {
			e.printStackTrace();
		}

		return intent;
	}
	
	/**
	 * <ul>
	 * <li>{@link NganLuong#VN_VI}</li>
	 * <li>{@link NganLuong#EN_US}</li>
	 * </ul>
	 */
	public void setLanguage(String language){
		mLanguage = language;
	}
	
	/**
	 * Posts the fields to the base URL plus the token path and parses the reply as DOM. If
	 * result_code or token_code is missing, item(0) returns null and a NullPointerException
	 * reaches the catch in checkout.
	 */
	private static String genToken(int env, ArrayList<NameValuePair> ar) throws IllegalStateException, IOException, SAXException, ParserConfigurationException{
		String urlToken = URL + URL_TOKEN;

		HttpResponse r = Utils.sendPostData(urlToken, ar);
		
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // the response is remote data: refuse DTDs and entity expansion where supported
        try {
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }
        dbf.setExpandEntityReferences(false);
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.parse(r.getEntity().getContent());
        doc.getDocumentElement().normalize();
		String result_code = doc.getElementsByTagName("result_code").item(0).getFirstChild().getNodeValue();
		
		String token = "";
		if(result_code.equals("00")){
			token = doc.getElementsByTagName("token_code").item(0).getFirstChild().getNodeValue();
		}

		return token;
	}
	private static StringBuilder inputStreamToString(InputStream is) {
        String line = "";
        StringBuilder total = new StringBuilder();
         
        // Wrap a BufferedReader around the InputStream
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
 
        // Read response until the end
        try {
			while ((line = rd.readLine()) != null) { 
			    total.append(line); 
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
         
        // Return full string
        return total;
    }


	/**
	 * Returns the token from the last checkout that got through genToken, or null before any.
	 */
	public String getToken() {
		return mToken;
	}
	
	/**
	 * Appends the token to the checkout page address on the base URL chosen by initWithAppID.
	 */
	public static String getUrlByToken(String token){
		return URL + "/?portal=checkout&page=mobile_app_checkout&token_code=" + token + "";
	}
}
