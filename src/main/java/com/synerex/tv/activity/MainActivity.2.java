package com.synerex.tv.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;
import com.synerex.russiatv.R;
import com.synerex.tv.customview.IPaymentView;
import com.synerex.tv.customview.IStateView;
import com.synerex.tv.customview.PlayPauseBtn;
import com.synerex.tv.customview.ZoomView;
import com.synerex.tv.data.Channel;
import com.synerex.tv.data.Constants;
import com.synerex.tv.data.DataAsyncTask;
import com.synerex.tv.data.DataHelper;
import com.synerex.tv.data.IData;
import com.synerex.tv.data.Setting;
import com.synerex.tv.engine.IPlayEngine;
import com.synerex.tv.engine.PlayEngine;
import com.synerex.tv.screen.IScreenView;
import com.synerex.tv.screen.ScreenView;
import com.synerex.tv.utils.BuyProduct;
import com.synerex.tv.utils.IPhoneReceiver;
import com.synerex.tv.utils.LanguageManager;
import com.synerex.tv.utils.Log;
import com.synerex.tv.utils.UIManager;
import com.synerex.tv.utils.Utils;
import java.util.ArrayList;

public class MainActivity extends Activity implements IPlayEngine, IStateView, IData, IScreenView, IPhoneReceiver,IPaymentView{
	public static PlayEngine engine;
	public static UIManager configScreen = null;
	
	Resources resources = null;
	public Channel currentChannel = null;
	ArrayList<Channel> listFavChannel = null;
	ArrayList<Channel> listExternChannel = null;
	Display display = null;
	int showRequestBuyCount = 0;
	ScreenView screenView = null;
	PlayPauseBtn play_pause_port = null;
	PlayPauseBtn play_pause_land = null;
	RelativeLayout screenBackgroundPort = null;
	RelativeLayout screenBackgroundLand = null;
	ZoomView zoomScreenLand = null;
	RelativeLayout bufferingPort = null;
	RelativeLayout bufferingLand = null;
	ProgressDialog progressDialog = null;
	private void displayDialog(int type, Object object){
		if (type == 1){
			// payment options
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.ngan_luong));
			builder.setIcon(R.drawable.nganluonglogo);
			final CharSequence[] items = {getString(R.string.tao_ngan_luong), getString(R.string.nap_tien_ngan_luong),"Mua " + Constants.APPLICATION_NAME + " Pro"};

			builder.setItems(items, new DialogInterface.OnClickListener() {
			    @Override
				public void onClick(DialogInterface dialog, int item) {
			    	dialog.dismiss();
			    	switch (item) {
					case 0:	
					{
						 Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.nganluong.vn/?portal=nganluong&page=user_register&cmd=personal"));
			    	     try {
			    	    	 startActivity ( i );
			    	     }catch (Exception e) {
					            Toast.makeText(MainActivity.this, "Do not find the program", Toast.LENGTH_LONG).show();
					     }
						break;
					}
					case 1:
					{
						Toast.makeText(MainActivity.this, getString(R.string.quay_lai), Toast.LENGTH_LONG).show();
						 Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.nganluong.vn/?portal=nganluong&page=user_login&portal=nganluong&url=%253Fportal%253Dnganluong%2526page%253Ddeposit"));
			    	     try {
			    	    	 startActivity ( i );
			    	     }catch (Exception e) {
					            Toast.makeText(MainActivity.this, "Do not find the program", Toast.LENGTH_LONG).show();
					     }
						break;
					}
					case 2:{
						buyProductWithNganLuong();
						break;
					}
					default:
						break;
					} 
			    }
			});
			AlertDialog alert = builder.create();
			alert.show();	
		}else  if (type == 3) {
			// thank buy product
			final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			 alertDialog.setTitle(getString(R.string.info));
			 alertDialog.setMessage(getString(R.string.thank_buy_product));
			 alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() { 
		      public void onClick(DialogInterface dialog, int which) { 
		    	  	alertDialog.dismiss();	
		      } 
			 }); 
			 alertDialog.show();
			}else  if (type == 5) {
				String msg = (String)object;
				progressDialog = ProgressDialog.show(MainActivity.this, "", msg, true, true);
			}else if (type == 4){
			//connect error
				final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle(getString(R.string.error));
				alertDialog.setMessage(getString(R.string.check_internet_connection));
				alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() { 
			      public void onClick(DialogInterface dialog, int which) { 
			    	  	alertDialog.dismiss();	
			      } 
				 }); 
			
				 alertDialog.show();
			}else  if (type == 6) {
				final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				 alertDialog.setTitle(getString(R.string.info));
				 String str = (String)object;
				 alertDialog.setMessage(str);
				 alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() { 
			      public void onClick(DialogInterface dialog, int which) { 
			    	  	alertDialog.dismiss();	
			      } 
				 }); 
				 alertDialog.show();
			}else  if (type == 7) {
				final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				 alertDialog.setTitle(getString(R.string.error));
				 String str = (String)object;
				 alertDialog.setMessage(str);
				 alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() { 
			      public void onClick(DialogInterface dialog, int which) { 
			    	  	alertDialog.dismiss();	
			      } 
				 }); 
				 alertDialog.show();
			}else  if (type == 8) {
				final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				 alertDialog.setTitle(getString(R.string.info));
				 String str = (String)object;
				 alertDialog.setMessage(str);
				 alertDialog.setButton(getString(R.string.upgrade), new DialogInterface.OnClickListener() { 
			      public void onClick(DialogInterface dialog, int which) { 
			    	  alertDialog.dismiss();
			    	  Toast.makeText(MainActivity.this, getString(R.string.thank_buy_product), Toast.LENGTH_LONG).show();
			    	  BuyProduct.buyFreeProduct(MainActivity.this, 0);
			    	  upgradePro();
			      } 
				 }); 
				 alertDialog.show();
			}else  if (type == 9) {
				final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				 alertDialog.setTitle(getString(R.string.upgrade));
				 String str = (String)object;
				 alertDialog.setMessage(str);
				 alertDialog.setButton(getString(R.string.upgrade), new DialogInterface.OnClickListener() { 
			      public void onClick(DialogInterface dialog, int which) { 
			    	  alertDialog.dismiss();
			    	  showPopup(4,null);
			      } 
				 }); 
				 alertDialog.setButton2(getString(R.string.later), new DialogInterface.OnClickListener() { 
			      public void onClick(DialogInterface dialog, int which) { 
			    	  alertDialog.dismiss();
			    	  showRequestBuyCount++;
			      } 
				 }); 
				 alertDialog.show();
			}else  if (type == 10) {
				// redeem code: four input fields, ok and cancel
				Dialog dialog = new Dialog(MainActivity.this);
				RelativeLayout layout = new RelativeLayout(MainActivity.this);
				layout.setBackgroundColor(0xff232d3e);
				final Dialog dialogT = dialog;
				TextView title = new TextView(this);
				title.setTextColor(0xff0099ff);
				title.setText(getString(R.string.use_redeem_code));
				title.setBackgroundColor(Color.TRANSPARENT);
				title.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_title_popup_info);
				title.setGravity(Gravity.CENTER);
				LayoutParams lp = new LayoutParams (configScreen.popup_width,configScreen.popup_height/6);
				lp.topMargin = configScreen.width/48;
				lp.leftMargin = configScreen.width/48;
				layout.addView(title,lp);
				View seperator = new View(MainActivity.this);
				seperator.setId(1000);
				seperator.setBackgroundColor(0xff0099ff);
				lp = new LayoutParams (configScreen.popup_width,2);
				lp.topMargin = configScreen.popup_height/6 + configScreen.width/24 ;
				layout.addView(seperator,lp);
				
				final EditText code1 = new EditText(this);
				code1.setId(1001);
				code1.requestFocus();
				code1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				code1.setSingleLine(true);
				code1.setHint("1");
				code1.setGravity(Gravity.CENTER);
				code1.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_content_popup_info);
				lp = new LayoutParams (configScreen.popup_width* 9/23,(int)(configScreen.popup_height*0.18f));
				lp.addRule(LayoutParams.BELOW, seperator.getId());
				lp.topMargin = configScreen.width/15;
				lp.leftMargin = configScreen.width/20;
				layout.addView(code1,lp);
				final EditText code2 = new EditText(this);
				code2.setId(1002);
				code2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				code2.setGravity(Gravity.CENTER);
				code2.setSingleLine(true);
				code2.setHint("2");
				
				code2.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_content_popup_info);
				lp = new LayoutParams (configScreen.popup_width*9/23,(int)(configScreen.popup_height*0.18f));
				lp.addRule(LayoutParams.BELOW, seperator.getId());
				lp.addRule(LayoutParams.RIGHT_OF, code1.getId());
				lp.topMargin = configScreen.width/15;
				lp.leftMargin = configScreen.popup_width*2/23;
				layout.addView(code2,lp);
				
				final EditText code3 = new EditText(this);
				code3.setId(1003);
				code3.setGravity(Gravity.CENTER);
				code3.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				code3.setSingleLine(true);
				code3.setHint("3");
				code3.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_content_popup_info);
				lp = new LayoutParams (configScreen.popup_width*9/23,(int)(configScreen.popup_height*0.18f));
				lp.addRule(LayoutParams.BELOW, code1.getId());
				lp.topMargin = configScreen.width/23;
				lp.leftMargin = configScreen.width/20;
				layout.addView(code3,lp);
				
				final EditText code4 = new EditText(this);
				code4.setId(1004);
				code4.setSingleLine(true);
				code4.setImeOptions(EditorInfo.IME_ACTION_DONE);
				code4.setGravity(Gravity.CENTER);
				code4.setHint("4");
				code4.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_content_popup_info);
				lp = new LayoutParams (configScreen.popup_width*9/23,(int)(configScreen.popup_height*0.18f));
				lp.addRule(LayoutParams.BELOW, code2.getId());
				lp.addRule(LayoutParams.RIGHT_OF, code3.getId());
				lp.topMargin = configScreen.width/23;
				lp.leftMargin = configScreen.popup_width*2/23;
				layout.addView(code4,lp);
				
				Button ok = new Button(this);
				ok.setId(1005);
				ok.setBackgroundResource(R.drawable.button_ics_black_3);
				ok.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_content_popup_info);
				ok.setText(getString(R.string.ok));
				ok.setTextColor(0xffffffff);
				ok.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (code1.getText().toString().equals("")||
								code2.getText().toString().equals("")||
								code3.getText().toString().equals("")||
								code4.getText().toString().equals("")){
							Utils.showToast(MainActivity.this, getString(R.string.error));
							return;
						}
						String key = code1.getText().toString()+
								code2.getText().toString()+
								code3.getText().toString()+code4.getText().toString();
						DataAsyncTask task = new DataAsyncTask(MainActivity.this,MainActivity.this, 6);
						task.executeCommand(key);
						dialogT.dismiss();
					}
				});
				lp = new LayoutParams (configScreen.popup_width/2,configScreen.popup_height/6);
				lp.addRule(LayoutParams.ALIGN_PARENT_BOTTOM);
				layout.addView(ok,lp);
				View seperator1 = new View(MainActivity.this);
				seperator1.setBackgroundColor(0xff0099ff);
				lp = new LayoutParams (configScreen.popup_width,1);
				lp.addRule(LayoutParams.ABOVE, ok.getId());
				layout.addView(seperator1,lp);
				Button cancel = new Button(this);
				cancel.setBackgroundResource(R.drawable.button_ics_black_3);
				cancel.setText(getString(R.string.cancel));
				cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_content_popup_info);
				cancel.setTextColor(0xffffffff);
				cancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dialogT.dismiss();
					}
				});
				lp = new LayoutParams (configScreen.popup_width/2,configScreen.popup_height/6);
				lp.addRule(LayoutParams.ALIGN_PARENT_BOTTOM);
				lp.addRule(LayoutParams.ALIGN_PARENT_RIGHT);
				layout.addView(cancel,lp);
				dialog.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface arg0) {
						layout.removeAllViews();
					}
				});
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(layout,new ViewGroup.LayoutParams(configScreen.popup_width, configScreen.popup_height));
				dialog.show();
			}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		 Log.i("oncofig change");
		super.onConfigurationChanged(newConfig);
		LanguageManager.updateLanguage(Setting.language, resources);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) configScreen.orientation = 0;
		else configScreen.orientation = 1;
		configScreen.updateConfigScreenSize(Utils.getWidth(display), Utils.getHeight(display));
		
		initView(configScreen.screen, configScreen.orientation);
		dismissPopupMenu();
		dismissPopupInfo();
		changeOrientation(configScreen.orientation);

		changeOrientationAds();
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			if (bufferingLand != null) bufferingLand.setVisibility(View.GONE);
			if (screenView != null){
				LayoutParams lp = new LayoutParams(configScreen.width, configScreen.screen_height);
				lp.addRule(LayoutParams.ALIGN_PARENT_TOP);
				if (configScreen.screen ==2) lp.topMargin = configScreen.title_height + 30;
				else lp.topMargin = configScreen.title_height ;
				screenView.setFrameScale(0); 
				screenView.setLayoutParams(lp);
			}
			dismissBar();
		}else{
			if (bufferingPort != null) bufferingPort.setVisibility(View.GONE);
			if (screenView != null){
				if (zoomScreenLand != null) screenView.setFrameScale(zoomScreenLand.getState());
				else screenView.setFrameScale(0); 
			}
		}
		
		// engine state: 0 stopped, 1 connecting, 2 connected, 3 stopping
		switch (MainActivity.engine.stateEngine) {
		case 0:
			{
				if (configScreen.orientation == 1) showBar(0);
				showEngineStatusBar(false, null);
				
				if (configScreen.orientation == 0){
					if (screenBackgroundPort != null) screenBackgroundPort.setVisibility(View.VISIBLE);
				}else {
					if (screenBackgroundLand != null) screenBackgroundLand.setVisibility(View.VISIBLE);
				}
				if (screenView != null)	screenView.setVisibility(View.GONE);
				if (play_pause_port != null) play_pause_port.setState(false);
				if (play_pause_land != null) play_pause_land.setState(false);
				break;
			}
		case 1:{
			showEngineStatusBar(true,getString(R.string.connecting));
			
			if (configScreen.orientation == 0){
				if (screenBackgroundPort != null) screenBackgroundPort.setVisibility(View.VISIBLE);
			}else {
				if (screenBackgroundLand != null) screenBackgroundLand.setVisibility(View.VISIBLE);
			}
			if (screenView != null)	screenView.setVisibility(View.GONE);
			if (play_pause_port != null) play_pause_port.setState(true);
			if (play_pause_land != null) play_pause_land.setState(true);	
			break;
		}
			
		case 2:
			{
			showEngineStatusBar(false,null);
				if (currentChannel.getTypeChannel() != 2){
					if (configScreen.orientation == 0){
						if (screenBackgroundPort != null) screenBackgroundPort.setVisibility(View.GONE);
						if (screenView != null)	screenView.setVisibility(View.VISIBLE);
					}else {
						if (screenBackgroundLand != null) screenBackgroundLand.setVisibility(View.GONE);
						if (screenView != null)	screenView.setVisibility(View.VISIBLE);
					}
				}
				if (play_pause_port != null) play_pause_port.setState(true);
				if (play_pause_land != null) play_pause_land.setState(true);	
				break;
			}

		case 3:{
			Log.i("finish stop engine");
			if (play_pause_port != null) play_pause_port.setState(false);
			if (play_pause_land != null) play_pause_land.setState(false);	
			showEngineStatusBar(true,getString(R.string.stopping));
			break;
		}
			
		default:
			break;
		}
		
		updateCurrentChannel(currentChannel);
	}
	
	@Override
	protected void onDestroy() {
		Log.i("on destroy");
		
		if (screenView != null){
			screenView.stop();
			screenView = null;
		}
		stopPlayCurrentStream();
		DataHelper.saveSetting(this);
		DataHelper.saveRemoteConfig(this);
		DataHelper.saveFavChannel(listFavChannel);
		DataHelper.saveExternChannel(listExternChannel);
		super.onDestroy();
		int pid = android.os.Process.myPid(); 
        android.os.Process.killProcess(pid);
	}
	@Override
	protected void onPause(){
		Log.i("on pause");
		super.onPause();
	}
	@Override
	protected void onStop(){
		Log.i("on Stop");
		super.onStop();
	}

}
