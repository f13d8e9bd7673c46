package com.synerex.tv.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.synerex.tv.engine.IPlayEngine;
import com.synerex.tv.screen.IScreenView;
import com.synerex.tv.screen.ScreenView;
import com.synerex.tv.utils.IPhoneReceiver;
import com.synerex.tv.utils.Log;
import com.synerex.tv.utils.UIManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Main screen that owns the channel and category lists, the current channel and the playback view,
 * and switches its layout between portrait (orientation 0) and landscape (orientation 1).
 */
public class MainActivity extends Activity implements IPlayEngine, IStateView,
		IData, IScreenView, IPhoneReceiver, IPaymentView {

	// === variable === //
	public static UIManager configScreen = null;

	// Data
	ArrayList<Channel> listChannel = null;
	ArrayList<Category> listCategory = null;
	public Channel currentChannel = null;
	ArrayList<Channel> listFavChannel = null;
	int currentPopupShow = 0;
	boolean bShowBar = false;

	// Screen
	ScreenView screenView = null;
	RelativeLayout main = null;
	StateView addFavChannel = null;
	TextView symbolChannel = null;
	TextView nameChannel = null;
	RelativeLayout screenBackgroundPort = null;
	RelativeLayout screenBackgroundLand = null;
	RelativeLayout topBar = null;
	PopupWindow popupMenu = null;
	RelativeLayout titleLayout = null;
	RelativeLayout bottomLayout = null;
	ImageView imgBackground = null;
	/**
	 * init screen
	 */
	private void initScreenView() {
		// orientation 0: portrait, 1: landscape
		if (configScreen.orientation == 0) {
			// The screen view is created once and reused; later calls do nothing while screenView
			// is non-null.
			if (screenView == null) {
				screenView = new ScreenView(MainActivity.this,MainActivity.this);
				screenView.setFrameScale(0);
				screenView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// touches only toggle the bar in landscape
						if(configScreen.orientation != 1){
							// The touch is still consumed in portrait, so taps on the video never
							// reach views underneath.
							return true;
						}
						int action =event.getAction();
						if(action == MotionEvent.ACTION_UP){
							if(bShowBar){
								dismissBar();
							}
							else{
								showBar(0);
							}
							// Popup 10 is closed on any tap that toggles the bar, so it never
							// stays open over a changed bar state.
							if(currentPopupShow == 10&&popupMenu!=null&&popupMenu.isShowing()){
								dismissPopupMenu();
							}
						}
						return true;
					}
				});
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						configScreen.width, configScreen.screen_height);
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				if(configScreen.screen == 2){
					// Screen type 2 puts the video 30 pixels further below the title than other
					// screen types do.
					lp.topMargin = configScreen.title_height + 30;
				}
				else{
					lp.topMargin = configScreen.title_height;
				}
				main.addView(screenView, lp);
				// The view starts hidden and must be made visible elsewhere before playback shows.
				screenView.setVisibility(View.GONE);
			}
		} else {
			if(screenView == null){
				screenView = new ScreenView(MainActivity.this,MainActivity.this);
				screenView.setFrameScale(0);
				screenView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// touches only toggle the bar in landscape
						if(configScreen.orientation != 1){
							return true;
						}
						int action =event.getAction();
						if(action == MotionEvent.ACTION_UP){
							if(bShowBar){
								dismissBar();
							}
							else{
								showBar(0);
							}
							if(currentPopupShow == 10&&popupMenu!=null&&popupMenu.isShowing()){
								dismissPopupMenu();
							}
						}
						return true;
					}
				});
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				main.addView(screenView, lp);
				screenView.setVisibility(View.GONE);
			}
		}
			
	}
	/**
	 * change channel
	 */
	private void updateCurrentChannel(Channel channel) {
		if (channel != null) {
			String symbol = channel.getSymbol();
			String name = channel.getShortDescription();
			if (configScreen.orientation == 0) {
				if (symbolChannel != null) {
					symbolChannel.setText(symbol);
				}
				if (nameChannel != null) {
					nameChannel.setText(name);
				}
				if (addFavChannel != null) {
					addFavChannel.setState(channel.isbFavourite());
				}
			} else {
				if (topBar != null) {
					// This relies on the top bar's child order: index 1 is the symbol, 2 the name
					// and 3 the favourite toggle. Reordering the layout breaks these casts.
					TextView symbolTx = (TextView) topBar.getChildAt(1);
					TextView nameTx = (TextView) topBar.getChildAt(2);
					StateView addFav = (StateView) topBar.getChildAt(3);

					symbolTx.setText(symbol);
					nameTx.setText(name);
					addFav.setState(channel.isbFavourite());
				}
			}
			// A null channel leaves currentChannel unchanged.
			currentChannel = channel;
		}
	}
	/**
	 * Same display update as updateCurrentChannel, but currentChannel is not changed.
	 */
	public void updateTextChannel(Channel channel) {
		if (channel != null) {
			String symbol = channel.getSymbol();
			String name = channel.getShortDescription();
			if (configScreen.orientation == 0) {
				if (symbolChannel != null) {
					symbolChannel.setText(symbol);
				}
				if (nameChannel != null) {
					nameChannel.setText(name);
				}
				if (addFavChannel != null) {
					addFavChannel.setState(channel.isbFavourite());
				}
			} else {
				if (topBar != null) {
					TextView symbolTx = (TextView) topBar.getChildAt(1);
					TextView nameTx = (TextView) topBar.getChildAt(2);
					StateView addFav = (StateView) topBar.getChildAt(3);

					symbolTx.setText(symbol);
					nameTx.setText(name);
					addFav.setState(channel.isbFavourite());
				}
			}
		}
	}
	/**
	 * load categories and channels
	 */
	private void loadChannel() {
		// get all category
		ArrayList<Category> cate = DataHelper.getAllCategory();
		if (cate != null) {
			// The list is appended to, not replaced, so a second call adds every category again.
			listCategory.addAll(cate);
		}
		// An empty result with the category file on disk means the file is unusable. It is
		// deleted, and the activity finishes once the user presses OK.
		if (listCategory.isEmpty()) {
			File category = new File(Constants.PATH_CATEGORY_LOCAL);
			boolean hasFile = category.exists();
			if (hasFile) {
				category.delete();
				String message = getString(R.string.error_update_channel);
				final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle(getString(R.string.error));
				alertDialog.setMessage(message);
				alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
						finish();
					}
				});
				alertDialog.show();
				// Returning here leaves the channel list and current channel unset while the
				// dialog is shown.
				return;
			}
		}
		// get all channel
		ArrayList<Channel> temp = DataHelper.getAllChannel();
		if (temp != null) {
			listChannel.addAll(temp);
		} else {
			Log.i("channel = null");
		}
		// Same recovery for channels: a present but unreadable file is deleted and the activity
		// closes.
		if (listChannel.isEmpty()) {
			File channel = new File(Constants.PATH_CHANNEL_FILE_LOCAL);
			if (channel.exists()) {
				channel.delete();
				String message = getString(R.string.error_update_channel);
				final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle(getString(R.string.error));
				alertDialog.setMessage(message);
				alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
						finish();
					}
				});
				alertDialog.show();
				return;
			}
			// With no channel file, the temporary list is tried. If it has channels, loading goes
			// on after an informational dialog.
			temp = DataHelper.getAllChannelTemp();
			if (temp != null) {
				listChannel.addAll(temp);
			}
			if (listChannel.isEmpty()) {
				String message = getString(R.string.error_update_channel_2);
				final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle(getString(R.string.error));
				alertDialog.setMessage(message);
				alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
						finish();
					}
				});
				alertDialog.show();
				return;
			}
			String message = getString(R.string.old_channel);
			final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle(getString(R.string.info));
			alertDialog.setMessage(message);
			alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.dismiss();
				}
			});
			alertDialog.show();
		}
		ArrayList<String> listNameIcon = new ArrayList<String>();
		// find icon not exist
		for (Channel channel : listChannel) {
			if (channel == null) {
				continue;
			}
			String iconName = channel.getChannelIconName();
			if(iconName == null||iconName.equals("")){
				continue;
			}
			// For example, icon name "abc" gives PATH_CHANNEL_ICON_LOCAL + "abc.png". Channels
			// with a null or empty icon name are skipped.
			String pathFile = new StringBuilder(String.valueOf(Constants.PATH_CHANNEL_ICON_LOCAL)).append(iconName).append(".png").toString();
			File file = new File(pathFile);
			if(!file.exists()){
				listNameIcon.add(channel.getChannelIconName());
			}
		}
		// Only icons with no local file are passed on, with command 7. An empty list is still
		// passed.
		DataAsyncTask task = new DataAsyncTask(MainActivity.this,7);
		task.executeCommand(listNameIcon);
		for (int j = 0; j < listCategory.size(); j++) {
			Category category = listCategory.get(j);
			ArrayList<Channel> channelOfCategory = null;
			if (category.getListChannelsId() != null) {
				channelOfCategory = new ArrayList<Channel>();
				// Ids keep the category's order, and each id maps to the first channel with that
				// id. Ids with no matching channel are dropped. A category whose id list is null
				// gets a null channel list, not an empty one.
				for (int k = 0; k < category.getListChannelsId().size(); k++) {
					for (Channel channel : listChannel) {
						if (((Integer) category.getListChannelsId().get(k)).intValue() == channel
								.getId()) {
							channelOfCategory.add(channel);
							break;
						}
					}
				}
			}
			category.setListChannels(channelOfCategory);
		}
		listFavChannel = DataHelper.loadFavChannel(listChannel);
		if (listChannel != null && !listChannel.isEmpty()) {
			Channel curChannel = null;
			if (Global.currentSymbolChannel != null) {
				// There is no break, so if several channels share the saved symbol, the last one
				// wins.
				for (Channel channel : listChannel) {
					if (channel.getSymbol() != null
							&& channel.getSymbol().equals(
									Global.currentSymbolChannel)) {
						curChannel = channel;
					}
				}
			}
			// When no saved symbol matches, the first channel in the list is shown.
			if (curChannel == null) {
				// get first channel
				updateCurrentChannel(listChannel.get(0));
			} else {
				updateCurrentChannel(curChannel);
			}
		}
	}

	/**
	 * Orientation 0 shows the portrait title, bottom bar and backgrounds. Any other value hides
	 * them and shows the landscape background.
	 */
	private void changeOrientation(int orientation) {
		Log.i("change orientation call");
		if (orientation == 0) {
			if (screenBackgroundLand != null) {
				screenBackgroundLand.setVisibility(View.GONE);
			}
			if (titleLayout != null) {
				titleLayout.setVisibility(View.VISIBLE);
			}
			if (bottomLayout != null) {
				bottomLayout.setVisibility(View.VISIBLE);
			}
			if (screenBackgroundPort != null) {
				screenBackgroundPort.setVisibility(View.VISIBLE);
			}
			if (imgBackground != null) {
				imgBackground.setVisibility(View.VISIBLE);
			}
		} else {
			// hide bottom and top layout
			if (screenBackgroundPort != null) {
				screenBackgroundPort.setVisibility(View.GONE);
			}
			if (titleLayout != null) {
				titleLayout.setVisibility(View.GONE);
			}
			if (bottomLayout != null) {
				bottomLayout.setVisibility(View.GONE);
			}
			if (imgBackground != null) {
				imgBackground.setVisibility(View.GONE);
			}
			if (screenBackgroundLand != null) {
				screenBackgroundLand.setVisibility(View.VISIBLE);
			}
		}
	}
}
