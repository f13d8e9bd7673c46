package com.synerex.tv.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import com.synerex.russiatv.R;
import com.synerex.tv.customview.IPaymentView;
import com.synerex.tv.customview.IStateView;
import com.synerex.tv.customview.StateView;
import com.synerex.tv.data.Category;
import com.synerex.tv.data.Channel;
import com.synerex.tv.data.Constants;
import com.synerex.tv.data.DataAsyncTask;
import com.synerex.tv.data.DataHelper;
import com.synerex.tv.data.Global;
import com.synerex.tv.data.IData;
import com.synerex.tv.data.Setting;
import com.synerex.tv.engine.IPlayEngine;
import com.synerex.tv.engine.PlayEngine;
import com.synerex.tv.screen.IScreenView;
import com.synerex.tv.utils.IPhoneReceiver;
import com.synerex.tv.utils.Log;
import com.synerex.tv.utils.MyFacebook;
import com.synerex.tv.utils.MyPhoneStateListener;
import com.synerex.tv.utils.UIManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Hosts playback, channel lists, favourites and popups; engine and configScreen are static, so
 * they outlive one instance of this activity and are shared with any later one.
 */
public class MainActivity extends Activity implements IPlayEngine, IStateView, IData, IScreenView, IPhoneReceiver, IPaymentView {
	public static PlayEngine engine;
	public static UIManager configScreen = null;

	Resources resources = null;

	AudioManager audioManager = null; // quản lý âm thanh và tương tác
	ArrayList<Channel> listChannel = null; // danh sách tất cả các kênh
	ArrayList<Category> listCategory = null; // danh sách các loại category

	int curVolume = 0;

	ArrayList<Channel> listFavChannel = null; // danh sách các kênh yêu thích
	ArrayList<Channel> listExternChannel = null;// các kênh do user tự thêm

	int currentPopupShow = 0; // popup dang hien thi
	boolean bShowBar = false;
	boolean bExit = false; // tthai bam back 2 lan de thoat

	PopupWindow.OnDismissListener dismissMenuPopup = null; // su kien dismiss popup menu -> hủy các view dính líu
	PopupWindow.OnDismissListener dismissInfoPopup = null; // su kien dismiss popup info -> hủy layoutInfo
	WindowManager.LayoutParams layoutWindows = null; // quan ly do sang thong so

	MyFacebook myFacebook = null;
	Handler handler = new Handler();
	Runnable runShowAds = null;
	Runnable runHideAds = null;
	Runnable runShowBuyProduct = null;
	StateView addFavChannel = null;
	SeekBar seekBarVolume = null;
	PopupWindow popupMenu = null;
	RelativeLayout layoutMenu = null;
	PopupWindow popupInfo = null;
	RelativeLayout layoutInfo = null;
	SeekBar seekBarVolumeLand = null;
	RelativeLayout layoutEditUserChannel = null;
	CategoryView categoryView = null;
	ChannelsFavView favChannelView = null;
	ChannelsView newChannelView = null;
	ChannelsHotView hotChannelView = null;
	ProgressDialog progressDialog = null;

	@Override
	protected void onResume()
	{
		Log.i("on resume");
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		Log.i("on start");
		super.onStart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		Log.i("on save instancestate");
		outState.putInt("STATE", 1);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onBackPressed()
	{

		// Back closes one layer per press, innermost first: info popup, user-channel editor, menu
		// popup, bar, leftover menu layout, and only then the exit check.
		if (popupInfo != null && popupInfo.isShowing())
			dismissPopupInfo();
		else if (currentPopupShow == 15 && layoutEditUserChannel != null)
		{
			layoutEditUserChannel.setVisibility(View.GONE);
			layoutEditUserChannel.removeAllViews();
			layoutEditUserChannel = null;
		}
		else if (popupMenu != null && popupMenu.isShowing())
			dismissPopupMenu();
		else if (bShowBar)
			dismissBar();
		else if (layoutMenu != null)
			dismissPopupMenu();
		else
		{
			// The first press with nothing open only arms bExit and shows a hint; a second press
			// within 5000 ms leaves, after that the flag resets and a single press is needed
			// again.
			if (!bExit)
			{
				bExit = true;
				Toast.makeText(this, this.getString(R.string.press_back), Toast.LENGTH_SHORT).show();

				this.handler.postDelayed(new Runnable() {
					@Override
					public void run()
					{
						bExit = false;
					}
				}, 5000);
			}
			else
				super.onBackPressed();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			Log.i("volume change");
			// Reads the music stream level after the key; the super call below performs the actual
			// change, so this value can be one step behind the key just pressed.
			curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Orientation 0 drives the portrait seek bar, any other value the landscape one;
			// either bar may be null when its layout is not shown.
			if (configScreen.orientation == 0)
			{
				if (seekBarVolume != null)
					seekBarVolume.setProgress(curVolume);
			}
			else
			{
				if (seekBarVolumeLand != null)
					seekBarVolumeLand.setProgress(curVolume);
			}
			break;

		default:
			break;
		}
		// Always passes the key on so the system still changes volume and handles other keys.
		return super.onKeyDown(keyCode, event);
	}

	/* add or remove on list */

	private void addFavChannel(Channel channel)
	{

		if (channel != null)
		{
			if (listFavChannel == null)
				listFavChannel = new ArrayList<Channel>();
			// Duplicates are found by id, not by object identity, so a second Channel object with
			// the same id is not added twice.
			boolean bHas = false;

			Iterator<Channel> i = listFavChannel.iterator();
			// User-added channels are only flagged as favourite and never put into listFavChannel.
			if (channel.isbExternChannel() == false)
			{
				while (i.hasNext())
				{
					Channel c = i.next();
					if (c.getId() == channel.getId())
					{
						bHas = true;
					}
				}
				if (!bHas)
				{
					channel.setbFavourite(true);
					listFavChannel.add(channel);
				}
			}
			else
				channel.setbFavourite(true);
		}
	}

	public void shareAppToFacebook()
	{
		if (this.myFacebook == null)
			this.myFacebook = new MyFacebook(this);
		if (Global.version_device == 0)
			this.myFacebook.messageToPost = Constants.TEXT_SHARE_APP + Constants.MARKET_GOOGLE_HTTP;
		else if (Global.version_device == 1)
			this.myFacebook.messageToPost = Constants.TEXT_SHARE_APP + Constants.MARKET_AMAZON;

		this.myFacebook.loginAndPostToWall();

	}

	public void postToFanPage()
	{
		if (this.myFacebook == null)
			this.myFacebook = new MyFacebook(this);
		this.myFacebook.messageToPost = "xin chao";
		this.myFacebook.loginAndPostToWall();

	}

	private void removeFavChannel(Channel channel)
	{
		if (channel != null && listFavChannel != null)
		{
			// Mirrors addFavChannel: user-added channels only lose the flag, since they were never
			// in the list.
			if (channel.isbExternChannel() == false)
				listFavChannel.remove(channel);
			channel.setbFavourite(false);
		}
	}

	/* chinh do sang man hinh */

	private void setBrightness(int brightness)
	{
		float value = 0;
		// Brightness is a percentage turned into the window's 0..1 scale, for example 75 gives
		// 0.75.
		value = (float)brightness / (float)100;

		layoutWindows.screenBrightness = value;
		getWindow().setAttributes(layoutWindows);
	}

	/* init du lieu cho sd card roi khoi tao ham main */
	public boolean initData()
	{
		boolean bRet = false;
		// The listener and window attributes are set first, because setBrightness below writes
		// into layoutWindows and would fail on null.
		MyPhoneStateListener.delegate = this;
		layoutWindows = getWindow().getAttributes();

		// Values of 10 or below leave the system brightness in place, which also keeps the screen
		// from being set almost black.
		if (Setting.brightness > 10)
			setBrightness(Setting.brightness);

		listExternChannel = DataHelper.loadExternChannel();

		if (engine == null)
			engine = new PlayEngine(this);

		engine.init();
		DataHelper.init(this, resources, this);

		if (listCategory == null)
			listCategory = new ArrayList<Category>();
		// Lists are reused and cleared, so calling initData again reloads from scratch rather than
		// appending.
		listCategory.clear();
		if (listChannel == null)
			listChannel = new ArrayList<Channel>();
		listChannel.clear();

		// Paths are built only once per process; Constants.init needs the storage path and package
		// name set just above.
		if (Constants.PATH_CHANNEL_FILE_LOCAL == null)
		{
			File folder = Environment.getExternalStorageDirectory();

			Constants.PATH_EXTERN_SDCARD = folder.getPath();

			Constants.PACKAGE_NAME = getPackageName();

			Constants.init();

		}

		// Checked again after Constants.init; if it still has no path, the user can only close the
		// activity and false is returned.
		if (Constants.PATH_CHANNEL_FILE_LOCAL == null)
		{
			Log.i("channel path = null");
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle(this.getString(R.string.error));
			alertDialog.setMessage("Cannot retrieve channel list, please check your internet connection");
			alertDialog.setButton(this.getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					alertDialog.dismiss();
					finish();
				}
			});
			alertDialog.show();
		}
		else
		{
			File file = new File(Constants.PATH_CHANNEL_FILE_LOCAL);
			boolean hasFile = file.exists(); // file channel gốc
			File fileCategory = new File(Constants.PATH_CATEGORY_LOCAL);
			boolean hasCategoryFile = fileCategory.exists(); // file category gốc

			// Downloads when an update is flagged or either local file is missing; the list is
			// then filled later by the task callback, not here, while the spinner stays up.
			if (Global.bNewChannel || hasFile == false || hasCategoryFile == false)
			{
				DataAsyncTask asyntask = new DataAsyncTask(this, this, 0);
				asyntask.executeCommand(null);

				progressDialog = new ProgressDialog(this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("Update list channel...");
				progressDialog.show();
			}
			else
			{
				// Clears any earlier error before reading the existing files.
				Global.errorLog = null;
				// reload file channel co san
				loadChannel();
			}

			// Listeners and runnables are created only once, so repeated initData calls keep the
			// same objects, which matters for handler callbacks removed by reference.
			if (dismissMenuPopup == null)
			{
				dismissMenuPopup = new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss()
					{
						// Dropping the menu and child views lets the next menu open build them
						// fresh; layoutMenu being null is also what onBackPressed checks.
						if (layoutMenu != null)
						{
							layoutMenu.removeAllViews();
							layoutMenu = null;
							if (categoryView != null)
							{
								categoryView.removeAllViews();
								categoryView = null;
							}
							if (newChannelView != null)
							{
								newChannelView.removeAllViews();
								newChannelView = null;
							}
							if (favChannelView != null)
							{
								favChannelView.removeAllViews();
								favChannelView = null;
							}
							if (hotChannelView != null)
							{
								hotChannelView.removeAllViews();
								hotChannelView = null;
							}
						}

					}
				};
			}

			if (dismissInfoPopup == null)
			{
				dismissInfoPopup = new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss()
					{
						if (layoutInfo != null)
						{
							layoutInfo.removeAllViews();
							layoutInfo = null;
						}
					}
				};
			}
			if (runShowAds == null)
			{
				runShowAds = new Runnable() {
					@Override
					public void run()
					{
						showAds(true);
					}
				};
			}
			if (runHideAds == null)
			{
				runHideAds = new Runnable() {
					@Override
					public void run()
					{
						hideAds();
					}
				};
			}
			if (this.runShowBuyProduct == null)
			{
				runShowBuyProduct = new Runnable() {
					@Override
					public void run()
					{
						displayDialog(9, getString(R.string.upgrade_pro_version));
					}
				};
			}

			bRet = true;
		}

		return bRet;

	}

}
