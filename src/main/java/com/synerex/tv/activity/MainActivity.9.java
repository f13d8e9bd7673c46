package com.synerex.tv.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.synerex.russiatv.R;
import com.synerex.tv.customview.IPaymentView;
import com.synerex.tv.customview.IStateView;
import com.synerex.tv.data.Channel;
import com.synerex.tv.data.Global;
import com.synerex.tv.data.IData;
import com.synerex.tv.data.RemoteConfig;
import com.synerex.tv.engine.IPlayEngine;
import com.synerex.tv.screen.IScreenView;
import com.synerex.tv.utils.BuyProduct;
import com.synerex.tv.utils.ChannelManager;
import com.synerex.tv.utils.ConnectionManager;
import com.synerex.tv.utils.IPhoneReceiver;
import com.synerex.tv.utils.Log;
import com.synerex.tv.utils.UIManager;
import com.synerex.tv.utils.Utils;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.telnerio.nganluong.NganLuong;
import com.telnerio.nganluong.NganLuongItem;
import com.telnerio.nganluong.NganLuongPayment;
import com.smaato.soma.AdType;
import com.smaato.soma.BannerView;
import com.tapfortap.AppWall;
import com.tapfortap.Interstitial;
import com.tapfortap.TapForTap;
import java.util.ArrayList;
import java.util.Iterator;

@SuppressWarnings("deprecation")
public class MainActivity extends Activity implements IPlayEngine,
		IStateView, IData, IScreenView, IPhoneReceiver,
		IPaymentView {
	
	public static UIManager configScreen = null;
	
	AudioTrack audioPlayer = null;
	
	ArrayList<Channel> listChannel = null;
	ArrayList<Channel> listFavChannel = null;
	ArrayList<Channel> listExternChannel = null;
	
	Handler handler = new Handler();
	
	Runnable runShowAds = null;
	Runnable runHideAds = null;
	
	Animation animationInBottom = null;
	Animation animationInTop = null;
	Animation animationOutBottom = null;
	Animation animationOutTop = null;
	
	RelativeLayout main = null;
		
	RelativeLayout ads = null;
	View ad = null;
	
	ProgressDialog progressDialog = null;
    
    private class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
        }
    }
	
	private void showAds(boolean start) {		
		if (ads != null && ads.getVisibility() == View.VISIBLE) 
			return;
		if (RemoteConfig.bAds == false || RemoteConfig.ads_source == null || Global.key_state == 0) 
			return;
		boolean bTest = false;
		String[] adsSource = new String[] { "admob", "mdc", "taptap", "mobclix", "soma" };
		for (int i = 0; i < adsSource.length; i++) {
			if (RemoteConfig.ads_source.equals(adsSource[i])) {
				bTest = true;
				break;
			}
		}
		if (bTest == false)
			return;
		handler.removeCallbacks(runHideAds);
		RelativeLayout.LayoutParams lpa = null;
		if (configScreen.orientation == 1) {
			lpa = new RelativeLayout.LayoutParams(configScreen.adv_width, configScreen.adv_height);
			lpa.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lpa.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);			
			if (animationInBottom == null)
				animationInBottom = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
		}
		else if (configScreen.orientation == 0) {
			lpa = new RelativeLayout.LayoutParams(configScreen.adv_width, configScreen.adv_height);
			lpa.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lpa.addRule(RelativeLayout.CENTER_HORIZONTAL);
			if (animationInTop == null)
				animationInTop = AnimationUtils.loadAnimation(this, R.anim.push_down_in);
		}
		if (ads == null && RemoteConfig.ads_source.equals("admob")) {			
			ads = new RelativeLayout(this);
	        ads.setBackgroundColor(Color.TRANSPARENT);
			ad = new AdView(this, AdSize.BANNER, RemoteConfig.ads_id);
			ads.addView(ad, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
			main.addView(ads, lpa);
			((AdView) ad).loadAd(new AdRequest());
		}
		else
		if (ads == null && RemoteConfig.ads_source.equals("mdc")) {
			WebView adsWebView = new WebView(this);
			adsWebView.setBackgroundColor(Color.TRANSPARENT);
			WebSettings setting = adsWebView.getSettings();
			setting.setJavaScriptEnabled(true);
			setting.setLoadsImagesAutomatically(true);
			setting.setDefaultTextEncodingName("utf-8");
			adsWebView.setWebViewClient(new WebClient());
			adsWebView.loadUrl(RemoteConfig.ads_id);
			ads = new RelativeLayout(this);
			ads.setBackgroundColor(Color.TRANSPARENT);
			ads.addView(adsWebView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(configScreen.adv_width, configScreen.adv_height);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			main.addView(ads, lpa);
			ads.setVisibility(View.GONE);
		}
		else
		if (ads == null && RemoteConfig.ads_source.equals("taptap")) {
			ads = new RelativeLayout(this);
	        ads.setBackgroundColor(Color.TRANSPARENT);
			TapForTap.initialize(this, RemoteConfig.ads_id);
			Interstitial.prepare(this);
			Interstitial.show(this);
			AppWall.prepare(this);
			AppWall.show(this);
			ad = new com.tapfortap.AdView(this);
			ads.addView(ad, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
			main.addView(ads, lpa);
		} 
		else
		if (ads == null && RemoteConfig.ads_source.equals("mobclix")) {
			ads = new RelativeLayout(this);
	        ads.setBackgroundColor(Color.TRANSPARENT);
			ad = new MobclixMMABannerXLAdView(this);
			ads.addView(ad, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
			main.addView(ads, lpa);
			((MobclixMMABannerXLAdView) ad).addMobclixAdViewListener(new MobclixAdViewListener() {
				
				@Override
				public void onSuccessfulLoad(MobclixAdView arg0) {			
					Log.i("The ad request was successful!");
				}
				
				@Override
				public boolean onOpenAllocationLoad(MobclixAdView arg0, int arg1) {
					return false;
				}
				
				@Override
				public void onFailedLoad(MobclixAdView arg0, int arg1) {
					Log.i("The ad request failed with error code: " + arg1);
				}
				
				@Override
				public void onCustomAdTouchThrough(MobclixAdView arg0, String arg1) {					
				}
				
				@Override
				public void onAdClick(MobclixAdView arg0) {
				}

				@Override
				public String keywords() {
					return null;
				}

				@Override
				public String query() {
					return null;
				}
			});
			((MobclixMMABannerXLAdView) ad).getAd();
		}
		else
		if (ads == null && RemoteConfig.ads_source.equals("soma")) {
	        ads = new RelativeLayout(this);
	        ads.setBackgroundColor(Color.TRANSPARENT);
	        ad = new BannerView(this);
	        BannerView bv = (BannerView) ad;
	        bv.getAdSettings().setAdspaceId(Integer.parseInt(RemoteConfig.ads_id));
	        bv.getAdSettings().setPublisherId(923864915);
	        bv.getAdSettings().setAdType(AdType.ALL);
	        bv.asyncLoadNewBanner();
	        bv.setAutoReloadEnabled(true);
	        ads.addView(ad, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
	        main.addView(ads, lpa);
		}
		else
		if (ads != null) {
			ads.setVisibility(View.VISIBLE);
		}
		if (start) {
			if (configScreen.orientation == 0)
				ads.startAnimation(animationInTop);
			else
				ads.startAnimation(animationInBottom);
			if (RemoteConfig.ads_duration != -1 && RemoteConfig.ads_duration != 0 && RemoteConfig.ads_interval > RemoteConfig.ads_duration)
				handler.postDelayed(runHideAds, RemoteConfig.ads_duration * 1000);
		}
		else {
			ads.setVisibility(View.GONE);
			if (RemoteConfig.ads_delay != -1 && RemoteConfig.ads_delay != 0)
				handler.postDelayed(runShowAds, RemoteConfig.ads_delay * 1000);		
		}
	}
	
	private void upgradePro() {
		Global.key_state = 0;
		hideAds();
	}
		
	private void changeOrientationAds() {
		if (ads != null) {
			RelativeLayout.LayoutParams lpa = null;
			if (configScreen.orientation == 1) {
				lpa = new RelativeLayout.LayoutParams(configScreen.adv_width, configScreen.adv_height);
				lpa.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				lpa.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			else if (configScreen.orientation == 0) {
				lpa = new RelativeLayout.LayoutParams(configScreen.adv_width, configScreen.adv_height);
				lpa.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				lpa.addRule(RelativeLayout.CENTER_HORIZONTAL);
			}
			ads.setLayoutParams(lpa);
		}
	}
	
	private void hideAds() {	
		if (ads != null && ads.getVisibility() != View.GONE) {
			handler.removeCallbacks(runShowAds);
			if (ads != null) 
				ads.setVisibility(View.GONE);
			// show the banner again once the rest of the interval has passed
			if (RemoteConfig.ads_interval != -1 && RemoteConfig.ads_interval != 0)
				handler.postDelayed(runShowAds, (RemoteConfig.ads_interval - RemoteConfig.ads_duration) * 1000);
			if (configScreen.orientation == 0) {
				if (animationOutTop == null)
					animationOutTop = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
				ads.startAnimation(animationOutTop);
			}
			else {
				if (animationOutBottom == null)
					animationOutBottom = AnimationUtils.loadAnimation(this, R.anim.push_down_out);				
				ads.startAnimation(animationOutBottom);
			}
		}
	}
		
	private ArrayList<Channel> doMySearch(String query, int type_channel) {
		ArrayList<Channel> channel = new ArrayList<Channel>();
		if (query != null && query.length() != 0) {
			String s = query.toLowerCase();
			Iterator<Channel> i = ChannelManager.getChannelByType(listChannel, type_channel).iterator();
			while (i.hasNext()) {
				Channel ch = (Channel) i.next();
				String symbol = ch.getSymbol().toLowerCase();
				if (symbol.contains(s))
					channel.add(ch);
			}
		}
		return channel;
	}
	
	private void buyProductWithNganLuong() {	
		Log.i("buy product");
		if (Utils.checkInternetConnection(this) == false)
			Toast.makeText(this, getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
		else {
			if (Global.guid == null)
				Toast.makeText(this, getString(R.string.error_guid), Toast.LENGTH_LONG).show();
			else {
				Toast.makeText(this, "Đảm bảo rằng bạn có " + String.valueOf(RemoteConfig.price) + "đ trong ví ngân lượng", Toast.LENGTH_LONG).show();
				displayDialog(5, getString(R.string.connect_to_ngan_luong));
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						if (Global.guid == null) {
							Global.guid = ConnectionManager.getGUID(); 
							SharedPreferences sp = getSharedPreferences("0", 0);
							SharedPreferences.Editor editor = sp.edit();
							if (Global.guid != null) {									
								editor.putString("1", Global.guid);	
								editor.commit();
							}
						}							
						if (Global.guid == null)
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(MainActivity.this, MainActivity.this.getString(R.string.error_create_guid), Toast.LENGTH_LONG).show();
								}
							});
						else {
							String id = Global.guid;
							String imei = Utils.getImei_AndroidId(MainActivity.this);
							if (imei.equals("null") == false) id = imei;
							NganLuong nganluong = NganLuong.getInstance();
							String merchantID = "YOUR_MERCHANT_ID";
							String pass = "YOUR_MERCHANT_PASSWORD";
							nganluong.initWithAppID(MainActivity.this, merchantID, pass, 1);
							NganLuongPayment payment = new NganLuongPayment();
							payment.setRecipient("merchant@shop.example");
							payment.setOrderCode(id);
							NganLuongItem item = new NganLuongItem();
							item.setName(id);
							item.setQuantity(1);
							item.setAmount(RemoteConfig.price);
							payment.addItem(item);
							Intent intent = NganLuong.getInstance().checkout(MainActivity.this, payment);
							startActivityForResult(intent, 1);
							if (progressDialog != null) {
								progressDialog.dismiss();
								progressDialog = null;
							}
						}
						return null;
					}
				}.execute();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
		    String error_code = bundle.getString("error_code");
		    if (error_code.equals("00")) {
		    	displayDialog(3, null);
		    	BuyProduct.buyUseNganLuong(MainActivity.this, 0);
		    	upgradePro();
		    }
		    else Toast.makeText(MainActivity.this, getString(R.string.buy_fail), Toast.LENGTH_LONG).show();
		}
	}
		
	private ArrayList<Channel> updateAllFavouriteChannel() {
		ArrayList<Channel> result = new ArrayList<Channel>();
		if (listExternChannel != null) {
			Iterator<Channel> i = listExternChannel.iterator();
			while (i.hasNext()) {
				Channel channel = i.next();
				if (channel.isbFavourite()) 
					result.add(channel);
			}
		}
		if (listFavChannel != null) result.addAll(listFavChannel);
		return result;
	}
			
	@SuppressWarnings("deprecation")
	public static void setAutoOrientationEnabled(ContentResolver resolver, boolean enabled) {		
        Settings.System.putInt(
                resolver, Settings.System.ACCELEROMETER_ROTATION,
                 enabled ? 1 : 0 );
    }
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
	    default:
	    	break;
		}
		return dialog;
	}
	
	@Override
	public void initAudioFromEngine(int frequency, int channel, int bitPerSampel){
		int channel_config = AudioFormat.CHANNEL_CONFIGURATION_DEFAULT;
		if(channel == 1) channel_config = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		else if (channel == 2)
			channel_config = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		int audio_format = AudioFormat.ENCODING_PCM_8BIT;
		if(bitPerSampel == 8) audio_format = AudioFormat.ENCODING_PCM_8BIT;
		else if (bitPerSampel == 16)
			audio_format = AudioFormat.ENCODING_PCM_16BIT;
		int bufferSize = AudioTrack.getMinBufferSize(frequency, channel_config,
				audio_format);
		try {
			audioPlayer = new AudioTrack(AudioManager.STREAM_MUSIC,
					frequency, channel_config, audio_format,
					bufferSize, AudioTrack.MODE_STREAM);
			audioPlayer.play();
		} catch (java.lang.IllegalArgumentException e) {
			e.printStackTrace();
			Log.i("loi tao audioPlayer");
			if(audioPlayer != null){
				audioPlayer.stop();
				audioPlayer = null;
			}
		}
	}
}
