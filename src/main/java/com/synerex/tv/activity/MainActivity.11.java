package com.synerex.tv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.synerex.russiatv.R;
import com.synerex.tv.customview.ChannelIcon;
import com.synerex.tv.customview.IPaymentView;
import com.synerex.tv.customview.IStateView;
import com.synerex.tv.customview.PaymentCardView;
import com.synerex.tv.customview.StateView;
import com.synerex.tv.customview.quickaction.ActionItem;
import com.synerex.tv.customview.quickaction.QuickAction;
import com.synerex.tv.data.Category;
import com.synerex.tv.data.Channel;
import com.synerex.tv.data.Constants;
import com.synerex.tv.data.Global;
import com.synerex.tv.data.IData;
import com.synerex.tv.data.Language;
import com.synerex.tv.data.RemoteConfig;
import com.synerex.tv.data.Setting;
import com.synerex.tv.engine.IPlayEngine;
import com.synerex.tv.screen.IScreenView;
import com.synerex.tv.utils.IPhoneReceiver;
import com.synerex.tv.utils.Log;
import com.synerex.tv.utils.UIManager;
import com.synerex.tv.utils.Utils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class MainActivity extends Activity implements IPlayEngine, IStateView,
		IData, IScreenView, IPhoneReceiver, IPaymentView {
	public static UIManager configScreen = null;
	Resources resources = null;
	ArrayList<Channel> listChannel = null;
	public Channel currentChannel = null;
	StateView addFavChannel = null;
	TextView symbolChannel = null;
	TextView nameChannel = null;
	RelativeLayout layoutMenu = null;
	QuickAction quickAction = null;
	EditText searchEdit = null;
	CategoryView categoryView = null;
	TextView nameChannelTitle = null;
	ImageView homeBtn = null;
	ImageView backBtn = null;

	/**
	 * Single adapter for every list in this activity. typeAdapter picks the row layout and what a
	 * click does, and contents holds the matching element type. Types 2, 4 and 12 hold Channel,
	 * type 9 holds Category, and types 3, 5, 6, 10 and 11 hold String.
	 */
	class Adapter extends BaseAdapter implements IStateView {
		private ArrayList<Object> contents = null;
		private int typeAdapter = 0;
		private Context context = null;

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			RelativeLayout row = (RelativeLayout) v;
			switch (typeAdapter) {
			case 2: {
				// Channel row with an icon, the symbol above, and the short description below. The
				// position is captured per call, so the click listener is replaced every time the
				// row is bound.
				final Channel channel = (Channel) contents.get(position);
				if (v == null) {
					row = new RelativeLayout(context);
					v = row;
					row.setBackgroundResource(R.drawable.listview_item_click);
					String iconName = channel.getChannelIconName();
					String pathIconChannel = null;
					// A null icon name leaves the path null. ChannelIcon then receives only the
					// symbol.
					if (iconName != null)
						pathIconChannel = Constants.PATH_CHANNEL_ICON_LOCAL
								+ iconName + ".png";
					ChannelIcon channelIcon = new ChannelIcon(
							MainActivity.this, channel.getSymbol(),
							pathIconChannel, 8);
					// These fixed ids (1000 to 1002) are needed only so RIGHT_OF and BELOW can
					// refer to sibling views within the same row. They do not need to be unique
					// across rows.
					channelIcon.setId(1000);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							(int) (configScreen.width / 9.23f),
							(int) (configScreen.width / 9.23f));
					params.leftMargin = configScreen.width / 48;
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					row.addView(channelIcon, params);

					TextView symbolChannel = new TextView(context);
					symbolChannel.setText(channel.getSymbol());
					symbolChannel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							configScreen.text_symbol_channel_row);
					symbolChannel.setBackgroundColor(Color.TRANSPARENT);
					symbolChannel.setTextColor(Color.BLACK);
					symbolChannel.setId(1001);
					Typeface typeFace = Typeface.create(Typeface.DEFAULT,
							Typeface.BOLD);
					symbolChannel.setTypeface(typeFace);
					// The text columns are 8/9 of the width (426 px at 480) and half a row tall
					// each, so the symbol and the name stack to fill the row.
					params = new RelativeLayout.LayoutParams(configScreen.width
							* 8 / 9, configScreen.row_channel_height / 2);
					params.leftMargin = configScreen.width / 48;
					params.addRule(RelativeLayout.RIGHT_OF,
							channelIcon.getId());
					row.addView(symbolChannel, params);

					TextView nameChannel = new TextView(context);
					String name = channel.getShortDescription();
					nameChannel.setEllipsize(TextUtils.TruncateAt.END);
					nameChannel.setSingleLine();
					nameChannel.setText(name);
					nameChannel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							configScreen.text_name_channel_row);
					nameChannel.setBackgroundColor(Color.TRANSPARENT);
					nameChannel.setTextColor(Color.GRAY);
					nameChannel.setId(1002);
					params = new RelativeLayout.LayoutParams(configScreen.width
							* 8 / 9, configScreen.row_channel_height / 2);
					params.addRule(RelativeLayout.RIGHT_OF,
							channelIcon.getId());
					params.addRule(RelativeLayout.BELOW, symbolChannel.getId());
					params.leftMargin = configScreen.width / 48;
					row.addView(nameChannel, params);
				} else {
					View view = row.getChildAt(0);
					TextView symbolChannel = (TextView) row.getChildAt(1);
					TextView nameChannel = (TextView) row.getChildAt(2);
					String iconName = channel.getChannelIconName();
					String pathIconChannel = null;
					if (iconName != null)
						pathIconChannel = Constants.PATH_CHANNEL_ICON_LOCAL
								+ iconName + ".png";
					((ChannelIcon) view).setContent(pathIconChannel,
							channel.getSymbol());
					symbolChannel.setText(channel.getSymbol());
					nameChannel.setText(channel.getShortDescription());
				}
				OnClickListener channelClick = new OnClickListener() {

					@Override
					public void onClick(View v) {
						updateCurrentChannel(channel);
						// When automatic origin selection is on, the popup is closed and the
						// highest-priority URL plays straight away. Otherwise popup 5 lets the
						// user pick a source.
						if (Setting.automatiChooseOrigin) {
							dismissPopupMenu();
							prepareWithUrl(channel.getUrlHighPriority());
						} else
							showPopup(5, channel);

					}
				};
				row.setOnClickListener(channelClick);
			}
				break;
			// "More" menu row. The icon is chosen by position, so the order of strings in contents
			// must match this switch: 0 news, 1 contact, 2 share, 3 request channel, 4 rate, 5
			// help, 6 buy or upgrade.
			case 3: {
				// The whole row, including its click listener, is built only when no view is
				// recycled. A recycled row keeps the listener for the position it was first
				// created with.
				if (v == null) {

					int rowHeight = configScreen.row_more_height;

					row = new RelativeLayout(context);
					v = row;
					row.setBackgroundResource(R.drawable.listview_item_click);
					row.setLayoutParams(new AbsListView.LayoutParams(
							configScreen.width, rowHeight));
					String content = (String) contents.get(position);
					int id = 0;
					switch (position) {
					case 0: {
						id = R.drawable.news;
						break;
					}
					case 1: {
						id = R.drawable.contactus;
						break;
					}
					case 2: {
						id = R.drawable.tellfriends;
						break;
					}
					case 3: {
						id = R.drawable.tivi_icon;
						break;
					}
					case 4: {
						id = R.drawable.market;
						break;
					}
					case 5: {
						id = R.drawable.faq;
						break;
					}
					case 6: {
						// A zero remote price switches the last entry to the free-upgrade icon.
						// The click handler for position 6 makes the same check.
						if (RemoteConfig.price != 0)
							id = R.drawable.buy_icon;
						else
							id = R.drawable.upgrade_free;
						break;
					}
					}

					View image = new View(context);
					image.setBackgroundResource(id);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							(int) (configScreen.width / 9.6f),
							(int) (configScreen.width / 9.6f));
					params.leftMargin = configScreen.width / 48;
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					row.addView(image, params);

					TextView name = new TextView(context);
					name.setText(content);
					name.setTextColor(-14471874);
					name.setSingleLine();
					name.setEllipsize(TextUtils.TruncateAt.END);
					name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							configScreen.text_more_row);
					Typeface typeFace = Typeface.create(Typeface.DEFAULT,
							Typeface.BOLD);
					name.setTypeface(typeFace);
					name.setGravity(Gravity.CENTER_VERTICAL);
					// The text width leaves room for the icon on the left and the arrow on the
					// right. At width 480: 480 - (int)(480 / 4.8) = 380 px. The left margin is 50
					// + 20 = 70 px.
					params = new RelativeLayout.LayoutParams(
							configScreen.width
									- (int) (configScreen.width / 4.8),
							rowHeight);
					params.leftMargin = (int) (configScreen.width / 9.6f)
							+ (configScreen.width / 24);
					row.addView(name, params);

					View image1 = new View(context);
					image1.setBackgroundResource(R.drawable.accessory_btn);
					params = new RelativeLayout.LayoutParams(
							configScreen.width / 16,
							configScreen.width / 16);
					params.rightMargin = configScreen.width / 48;
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					row.addView(image1, params);

					OnClickListener onRowClick = new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The menu ViewFlipper is expected as child 0 of layoutMenu. Each
							// sub-page below is added after it and shown with showNext.
							final ViewFlipper flipper = (ViewFlipper) layoutMenu
									.getChildAt(0);
							switch (position) {
							case 0: {
								// The flipper is read before this null check, so layoutMenu must
								// already be set whenever a row is clicked.
								if (layoutMenu == null)
									break;

								RelativeLayout qaLayout = new RelativeLayout(
										context);
								// The background is picked by the screen class code from
								// UIManager. Codes 3 and 5 set the background on layoutMenu
								// instead of on the new page.
								if (configScreen.screen == 1)
									qaLayout.setBackgroundResource(R.drawable.background_list_channel_320x480);
								else if (configScreen.screen == 0
										|| configScreen.screen == 4) {
									qaLayout.setBackgroundResource(R.drawable.background_list_channel);
								} else if (configScreen.screen == 2)
									qaLayout.setBackgroundResource(R.drawable.background_list_channel_720x1280);
								else if (configScreen.screen == 3) {
									layoutMenu
											.setBackgroundResource(R.drawable.background_list_channel_240x320);
								} else if (configScreen.screen == 5) {
									layoutMenu
											.setBackgroundResource(R.drawable.background_list_channel_600x1024);
								}

								// The page fills the screen. The content area below it is height
								// minus the title bar and the bottom bar.
								qaLayout.setLayoutParams(new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.height));
								TextView name = new TextView(context);
								name.setBackgroundColor(Color.TRANSPARENT);
								name.setText(getString(R.string.news));
								name.setGravity(Gravity.CENTER);
								name.setTextColor(Color.WHITE);
								Typeface typeFace = Typeface.create(
										Typeface.DEFAULT, Typeface.BOLD);
								name.setTypeface(typeFace);
								name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										configScreen.text_title_popup_menu);
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.popup_title_height);
								params.addRule(RelativeLayout.CENTER_HORIZONTAL);
								qaLayout.addView(name, params);

								ImageView back = new ImageView(MainActivity.this);
								StateListDrawable state = Utils.createStateList(
										resources, R.drawable.back_add_channel,
										R.drawable.back_add_channel_press);
								back.setImageDrawable(state);
								params = new RelativeLayout.LayoutParams(
										configScreen.width / 6,
										configScreen.popup_title_height);
								params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
								qaLayout.addView(back, params);
								// Back slides the page out and then removes child 1. This assumes
								// the menu page sits at index 0 and exactly one sub-page has been
								// pushed.
								back.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										flipper.setInAnimation(MainActivity.this,
												R.anim.push_left_in);
										flipper.setOutAnimation(MainActivity.this,
												R.anim.push_right_out);
										flipper.showPrevious();
										flipper.removeViewAt(1);
									}
								});
								// The news page is loaded from a fixed constant URL in a WebView.
								// Pages are decoded as UTF-8 when they do not declare a charset.
								WebView web = new WebView(context);
								web.setBackgroundColor(Color.WHITE);
								WebSettings settings = web.getSettings();
								settings.setDefaultTextEncodingName("utf-8");
								web.loadUrl(Constants.PATH_NEWS);
								params = new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.height
												- configScreen.popup_title_height
												- configScreen.popup_bottom_height);
								params.topMargin = configScreen.popup_title_height;
								qaLayout.addView(web, params);
								flipper.addView(qaLayout);
								flipper.setInAnimation(MainActivity.this,
										R.anim.push_right_in);
								flipper.setOutAnimation(MainActivity.this,
										R.anim.push_left_out);
								flipper.showNext();
							}
								break;
							case 1: {
								if (layoutMenu == null)
									break;
								RelativeLayout rateLayout = new RelativeLayout(
										context);
								if (configScreen.screen == 1)
									rateLayout
											.setBackgroundResource(R.drawable.background_list_channel_320x480);
								else if (configScreen.screen == 0
										|| configScreen.screen == 4) {
									rateLayout
											.setBackgroundResource(R.drawable.background_list_channel);
								} else if (configScreen.screen == 2)
									rateLayout
											.setBackgroundResource(R.drawable.background_list_channel_720x1280);
								else if (configScreen.screen == 3) {
									layoutMenu
											.setBackgroundResource(R.drawable.background_list_channel_240x320);
								} else if (configScreen.screen == 5) {
									layoutMenu
											.setBackgroundResource(R.drawable.background_list_channel_600x1024);
								}
								rateLayout.setLayoutParams(new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.height));
								TextView name = new TextView(context);
								name.setBackgroundColor(Color.TRANSPARENT);
								name.setText(getString(R.string.contact_us));
								name.setGravity(Gravity.CENTER);
								name.setTextColor(Color.WHITE);
								Typeface typeFace = Typeface.create(
										Typeface.DEFAULT, Typeface.BOLD);
								name.setTypeface(typeFace);
								name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										configScreen.text_title_popup_menu);
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.popup_title_height);
								params.addRule(RelativeLayout.CENTER_HORIZONTAL);
								rateLayout.addView(name, params);
								ImageView back = new ImageView(MainActivity.this);
								StateListDrawable state = Utils.createStateList(
										resources, R.drawable.back_add_channel,
										R.drawable.back_add_channel_press);
								back.setImageDrawable(state);
								params = new RelativeLayout.LayoutParams(
										configScreen.width / 6,
										configScreen.popup_title_height);
								params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
								rateLayout.addView(back, params);
								back.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										flipper.setInAnimation(MainActivity.this,
												R.anim.push_left_in);
										flipper.setOutAnimation(MainActivity.this,
												R.anim.push_right_out);
										flipper.showPrevious();
										flipper.removeViewAt(1);
									}
								});

								// The contact sub-page lists two options handled by adapter type
								// 11, whose click logic uses position: 0 opens the Facebook page,
								// 1 sends feedback email.
								ListView listOption = new ListView(MainActivity.this);
								listOption.setBackgroundColor(Color.TRANSPARENT);
								listOption.setDivider(resources
										.getDrawable(R.drawable.seperator_list));
								listOption.setDividerHeight(2);
								listOption.setCacheColorHint(0);
								String[] arr = new String[] { "Facebook", "Email" };
								ArrayList<String> contents = new ArrayList<String>(
										Arrays.asList(arr));
								Adapter listOptionAdapter = new Adapter(
										MainActivity.this, 11, contents);
								listOption.setAdapter(listOptionAdapter);
								listOptionAdapter.notifyDataSetChanged();
								params = new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.height
												- configScreen.popup_title_height
												- configScreen.popup_bottom_height);
								params.topMargin = configScreen.popup_title_height;
								rateLayout.addView(listOption, params);
								flipper.addView(rateLayout);
								flipper.setInAnimation(MainActivity.this,
										R.anim.push_right_in);
								flipper.setOutAnimation(MainActivity.this,
										R.anim.push_left_out);
								flipper.showNext();
							}
								break;
							case 2: {
								if (layoutMenu == null)
									break;
								RelativeLayout rateLayout = new RelativeLayout(
										context);
								if (configScreen.screen == 1)
									rateLayout
											.setBackgroundResource(R.drawable.background_list_channel_320x480);
								else if (configScreen.screen == 0
										|| configScreen.screen == 4) {
									rateLayout
											.setBackgroundResource(R.drawable.background_list_channel);
								} else if (configScreen.screen == 2)
									rateLayout
											.setBackgroundResource(R.drawable.background_list_channel_720x1280);
								else if (configScreen.screen == 3) {
									layoutMenu
											.setBackgroundResource(R.drawable.background_list_channel_240x320);
								} else if (configScreen.screen == 5) {
									layoutMenu
											.setBackgroundResource(R.drawable.background_list_channel_600x1024);
								}
								rateLayout.setLayoutParams(new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.height));
								TextView name = new TextView(context);
								name.setBackgroundColor(Color.TRANSPARENT);
								name.setText(getString(R.string.share_to_friend));
								name.setGravity(Gravity.CENTER);
								name.setTextColor(Color.WHITE);
								Typeface typeFace = Typeface.create(
										Typeface.DEFAULT, Typeface.BOLD);
								name.setTypeface(typeFace);
								name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										configScreen.text_title_popup_menu);
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.popup_title_height);
								params.addRule(RelativeLayout.CENTER_HORIZONTAL);
								rateLayout.addView(name, params);
								ImageView back = new ImageView(MainActivity.this);
								StateListDrawable state = Utils.createStateList(
										resources, R.drawable.back_add_channel,
										R.drawable.back_add_channel_press);
								back.setImageDrawable(state);
								params = new RelativeLayout.LayoutParams(
										configScreen.width / 6,
										configScreen.popup_title_height);
								params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
								rateLayout.addView(back, params);
								back.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										flipper.setInAnimation(MainActivity.this,
												R.anim.push_left_in);
										flipper.setOutAnimation(MainActivity.this,
												R.anim.push_right_out);
										flipper.showPrevious();
										flipper.removeViewAt(1);
									}
								});

								// The share sub-page uses adapter type 6, where position 0 shares
								// to Facebook and 1 shares by email. The labels here must stay in
								// that order.
								ListView listOption = new ListView(MainActivity.this);
								listOption.setBackgroundColor(Color.TRANSPARENT);
								listOption.setDivider(resources
										.getDrawable(R.drawable.seperator_list));
								listOption.setDividerHeight(2);
								listOption.setCacheColorHint(0);
								String[] arr = new String[] { "Facebook", "Email" };
								ArrayList<String> contents = new ArrayList<String>(
										Arrays.asList(arr));
								Adapter listOptionAdapter = new Adapter(
										MainActivity.this, 6, contents);
								listOption.setAdapter(listOptionAdapter);
								listOptionAdapter.notifyDataSetChanged();
								params = new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.height
												- configScreen.popup_title_height
												- configScreen.popup_bottom_height);
								params.topMargin = configScreen.popup_title_height;
								rateLayout.addView(listOption, params);
								flipper.addView(rateLayout);
								flipper.setInAnimation(MainActivity.this,
										R.anim.push_right_in);
								flipper.setOutAnimation(MainActivity.this,
										R.anim.push_left_out);
								flipper.showNext();
							}
								break;
							// Requesting a channel opens the mail composer directly and pushes no
							// flipper page.
							case 3: {
								Utils.sendEmail(new String[] { "support@tvapp.example" },
										getString(R.string.request_channel) + " "
												+ Constants.APPLICATION_NAME,
										getString(R.string.request_channel_content),
										MainActivity.this);

							}
								break;
							case 4: {

								if (layoutMenu == null)
									break;
								RelativeLayout rateLayout = new RelativeLayout(
										context);
								if (configScreen.screen == 1)
									rateLayout
											.setBackgroundResource(R.drawable.background_list_channel_320x480);
								else if (configScreen.screen == 0
										|| configScreen.screen == 4) {
									rateLayout
											.setBackgroundResource(R.drawable.background_list_channel);
								} else if (configScreen.screen == 2)
									rateLayout
											.setBackgroundResource(R.drawable.background_list_channel_720x1280);
								else if (configScreen.screen == 3) {
									layoutMenu
											.setBackgroundResource(R.drawable.background_list_channel_240x320);
								} else if (configScreen.screen == 5) {
									layoutMenu
											.setBackgroundResource(R.drawable.background_list_channel_600x1024);
								}

								rateLayout.setLayoutParams(new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.height));
								TextView name = new TextView(context);
								name.setBackgroundColor(Color.TRANSPARENT);
								name.setText(getString(R.string.rate));
								name.setGravity(Gravity.CENTER);
								name.setTextColor(Color.WHITE);
								Typeface typeFace = Typeface.create(
										Typeface.DEFAULT, Typeface.BOLD);
								name.setTypeface(typeFace);
								name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										configScreen.text_title_popup_menu);
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.popup_title_height);
								params.addRule(RelativeLayout.CENTER_HORIZONTAL);
								rateLayout.addView(name, params);

								ImageView back = new ImageView(MainActivity.this);
								StateListDrawable state = Utils.createStateList(
										resources, R.drawable.back_add_channel,
										R.drawable.back_add_channel_press);
								back.setImageDrawable(state);
								params = new RelativeLayout.LayoutParams(
										configScreen.width / 6,
										configScreen.popup_title_height);
								params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
								rateLayout.addView(back, params);
								back.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										flipper.setInAnimation(MainActivity.this,
												R.anim.push_left_in);
										flipper.setOutAnimation(MainActivity.this,
												R.anim.push_right_out);
										flipper.showPrevious();
										flipper.removeViewAt(1);
									}
								});
								// The rate sub-page uses adapter type 5. Position 0 goes to
								// Facebook and 1 to the app market, so the two labels must keep
								// this order.
								ListView listOption = new ListView(MainActivity.this);
								listOption.setBackgroundColor(Color.TRANSPARENT);
								listOption.setDivider(resources
										.getDrawable(R.drawable.seperator_list));
								listOption.setDividerHeight(2);
								listOption.setCacheColorHint(0);
								String[] arr = new String[] {
										getString(R.string.rate_facebook),
										getString(R.string.rate_google) };
								ArrayList<String> contents = new ArrayList<String>(
										Arrays.asList(arr));
								Adapter listOptionAdapter = new Adapter(
										MainActivity.this, 5, contents);
								listOption.setAdapter(listOptionAdapter);
								listOptionAdapter.notifyDataSetChanged();
								params = new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.height
												- configScreen.popup_title_height
												- configScreen.popup_bottom_height);
								params.topMargin = configScreen.popup_title_height;
								rateLayout.addView(listOption, params);
								flipper.addView(rateLayout);
								flipper.setInAnimation(MainActivity.this,
										R.anim.push_right_in);
								flipper.setOutAnimation(MainActivity.this,
										R.anim.push_left_out);
								flipper.showNext();
							}
								break;
							case 5: {

								if (layoutMenu == null)
									break;
								RelativeLayout qaLayout = new RelativeLayout(
										context);
								if (configScreen.screen == 1)
									qaLayout.setBackgroundResource(R.drawable.background_list_channel_320x480);
								else if (configScreen.screen == 0
										|| configScreen.screen == 4) {
									qaLayout.setBackgroundResource(R.drawable.background_list_channel);
								} else if (configScreen.screen == 2)
									qaLayout.setBackgroundResource(R.drawable.background_list_channel_720x1280);
								else if (configScreen.screen == 3) {
									layoutMenu
											.setBackgroundResource(R.drawable.background_list_channel_240x320);
								} else if (configScreen.screen == 5) {
									layoutMenu
											.setBackgroundResource(R.drawable.background_list_channel_600x1024);
								}

								qaLayout.setLayoutParams(new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.height));
								TextView name = new TextView(context);
								name.setBackgroundColor(Color.TRANSPARENT);
								name.setText(getString(R.string.fqa));
								name.setGravity(Gravity.CENTER);
								name.setTextColor(Color.WHITE);
								Typeface typeFace = Typeface.create(
										Typeface.DEFAULT, Typeface.BOLD);
								name.setTypeface(typeFace);
								name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										configScreen.text_title_popup_menu);
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.popup_title_height);
								params.addRule(RelativeLayout.CENTER_HORIZONTAL);
								qaLayout.addView(name, params);
								ImageView back = new ImageView(MainActivity.this);
								StateListDrawable state = Utils.createStateList(
										resources, R.drawable.back_add_channel,
										R.drawable.back_add_channel_press);
								back.setImageDrawable(state);
								params = new RelativeLayout.LayoutParams(
										configScreen.width / 6,
										configScreen.popup_title_height);
								params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
								qaLayout.addView(back, params);
								back.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										flipper.setInAnimation(MainActivity.this,
												R.anim.push_left_in);
										flipper.setOutAnimation(MainActivity.this,
												R.anim.push_right_out);
										flipper.showPrevious();
										flipper.removeViewAt(1);
									}
								});
								WebView web = new WebView(context);
								web.setBackgroundColor(Color.WHITE);
								WebSettings settings = web.getSettings();
								settings.setDefaultTextEncodingName("utf-8");
								// Only Vietnamese has its own help page. Every other language,
								// including English, falls back to the English page.
								if (Setting.language == Language.VIETNAMESE)
									web.loadUrl(Constants.PATH_HELP_VI);
								else if (Setting.language == Language.ENGLISH)
									web.loadUrl(Constants.PATH_HELP_EN);
								else
									web.loadUrl(Constants.PATH_HELP_EN);
								params = new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.height
												- configScreen.popup_title_height
												- configScreen.popup_bottom_height);
								params.topMargin = configScreen.popup_title_height;
								qaLayout.addView(web, params);
								flipper.addView(qaLayout);
								flipper.setInAnimation(MainActivity.this,
										R.anim.push_right_in);
								flipper.setOutAnimation(MainActivity.this,
										R.anim.push_left_out);
								flipper.showNext();
							}
								break;
							case 6: {

								if (layoutMenu == null)
									break;
								// With a zero price, buying is replaced by a free-upgrade dialog.
								// That dialog needs both a network connection and a known guid,
								// and no list page is pushed.
								if (RemoteConfig.price == 0) {
									Log.i("buy product");
									if (Utils.checkInternetConnection(MainActivity.this)) {
										if (Global.guid != null) {
											displayDialog(8,
													getString(R.string.content_upgrade_fro));
										} else
											Toast.makeText(
													MainActivity.this,
													getString(R.string.error_guid),
													Toast.LENGTH_LONG).show();
									} else {
										Toast.makeText(
												MainActivity.this,
												getString(R.string.check_internet_connection),
												Toast.LENGTH_LONG).show();
									}
									break;
								}
								RelativeLayout rateLayout = new RelativeLayout(
										context);
								if (configScreen.screen == 1)
									rateLayout
											.setBackgroundResource(R.drawable.background_list_channel_320x480);
								else if (configScreen.screen == 0
										|| configScreen.screen == 4) {
									rateLayout
											.setBackgroundResource(R.drawable.background_list_channel);
								} else if (configScreen.screen == 2)
									rateLayout
											.setBackgroundResource(R.drawable.background_list_channel_720x1280);
								else if (configScreen.screen == 3) {
									layoutMenu
											.setBackgroundResource(R.drawable.background_list_channel_240x320);
								} else if (configScreen.screen == 5) {
									layoutMenu
											.setBackgroundResource(R.drawable.background_list_channel_600x1024);
								}

								rateLayout.setLayoutParams(new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.height));
								TextView name = new TextView(context);
								name.setBackgroundColor(Color.TRANSPARENT);
								name.setText(getString(R.string.buy_product));
								name.setGravity(Gravity.CENTER);
								name.setTextColor(Color.WHITE);
								Typeface typeFace = Typeface.create(
										Typeface.DEFAULT, Typeface.BOLD);
								name.setTypeface(typeFace);
								name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										configScreen.text_title_popup_menu);
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.popup_title_height);
								params.addRule(RelativeLayout.CENTER_HORIZONTAL);
								rateLayout.addView(name, params);

								ImageView back = new ImageView(MainActivity.this);
								StateListDrawable state = Utils.createStateList(
										resources, R.drawable.back_add_channel,
										R.drawable.back_add_channel_press);
								back.setImageDrawable(state);
								params = new RelativeLayout.LayoutParams(
										configScreen.width / 6,
										configScreen.popup_title_height);
								params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
								rateLayout.addView(back, params);
								back.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										flipper.setInAnimation(MainActivity.this,
												R.anim.push_left_in);
										flipper.setOutAnimation(MainActivity.this,
												R.anim.push_right_out);
										flipper.showPrevious();
										flipper.removeViewAt(1);
									}
								});

								ListView listOption = new ListView(MainActivity.this);
								listOption.setBackgroundColor(Color.TRANSPARENT);
								listOption.setDivider(resources
										.getDrawable(R.drawable.seperator_list));
								listOption.setDividerHeight(2);
								listOption.setCacheColorHint(0);

								// Which payment options appear depends on version_tv. Only 0 gets
								// all three; 1 and 2 get PayPal only. The type 10 rows identify
								// each option by its label text, not by its position.
								ArrayList<String> listStr = new ArrayList<String>();

								if (Global.version_tv == 0)
									listStr.add(getString(R.string.use_ngan_luong));
								if (Global.version_tv == 0)
									listStr.add(getString(R.string.use_card));
								if (Global.version_tv == 1
										|| Global.version_tv == 2
										|| Global.version_tv == 0)
									listStr.add(getString(R.string.use_paypal));
								String[] arr = listStr.toArray(new String[1]);
								ArrayList<String> contents = new ArrayList<String>(
										Arrays.asList(arr));
								Adapter listOptionAdapter = new Adapter(
										MainActivity.this, 10, contents);
								listOption.setAdapter(listOptionAdapter);
								listOptionAdapter.notifyDataSetChanged();
								params = new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.height
												- configScreen.popup_title_height
												- configScreen.popup_bottom_height);
								params.topMargin = configScreen.popup_title_height;
								rateLayout.addView(listOption, params);
								flipper.addView(rateLayout);
								flipper.setInAnimation(MainActivity.this,
										R.anim.push_right_in);
								flipper.setOutAnimation(MainActivity.this,
										R.anim.push_left_out);
								flipper.showNext();

							}
								break;
							}
						}
					};
					row.setOnClickListener(onRowClick);
				}

			}
				break;
			case 4: {
				// Channel row with a bundled drawable icon and a favourite toggle. The toggle
				// calls add or remove directly for the channel captured when the row was built.
				final Channel channel = (Channel) contents.get(position);
				if (v == null) {
					row = new RelativeLayout(context);
					v = row;
					row.setBackgroundResource(R.drawable.listview_item_click);
					row.setLayoutParams(new AbsListView.LayoutParams(
							configScreen.width, configScreen.row_channel_height));
					View channelIcon = new View(context);
					channelIcon.setId(1000);
					// getIdentifier returns 0 when no drawable has this name, and
					// setBackgroundResource(0) then clears the background.
					int idChannelImg = resources.getIdentifier(
							channel.getChannelIconName(), "drawable",
							context.getPackageName());
					channelIcon.setBackgroundResource(idChannelImg);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							(int) (configScreen.row_channel_height / 1.4),
							(int) (configScreen.row_channel_height / 1.4));
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					params.leftMargin = configScreen.width / 48;
					row.addView(channelIcon, params);

					TextView symbolChannel = new TextView(context);
					symbolChannel.setText(channel.getSymbol());
					symbolChannel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							configScreen.text_symbol_channel_row);
					symbolChannel.setEllipsize(TextUtils.TruncateAt.END);
					symbolChannel.setSingleLine();
					symbolChannel.setBackgroundColor(Color.TRANSPARENT);
					symbolChannel.setTextColor(Color.BLACK);
					symbolChannel.setId(1001);
					Typeface typeFace = Typeface.create(Typeface.DEFAULT,
							Typeface.BOLD);
					symbolChannel.setTypeface(typeFace);
					params = new RelativeLayout.LayoutParams(
							configScreen.width * (0) - 30,
							configScreen.row_channel_height / 2);
					params.leftMargin = configScreen.width / 48;
					params.addRule(RelativeLayout.RIGHT_OF,
							channelIcon.getId());
					row.addView(symbolChannel, params);

					TextView nameChannel = new TextView(context);
					String name = channel.getShortDescription();
					nameChannel.setEllipsize(TextUtils.TruncateAt.END);
					nameChannel.setSingleLine();
					nameChannel.setText(name);
					nameChannel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							configScreen.text_name_channel_row);
					nameChannel.setBackgroundColor(Color.TRANSPARENT);
					nameChannel.setTextColor(Color.GRAY);
					nameChannel.setId(1002);
					params = new RelativeLayout.LayoutParams(
							configScreen.width * (0) - 30,
							configScreen.row_channel_height / 2);
					params.addRule(RelativeLayout.RIGHT_OF,
							channelIcon.getId());
					params.addRule(RelativeLayout.BELOW, symbolChannel.getId());
					params.leftMargin = configScreen.width / 48;
					row.addView(nameChannel, params);

					StateView fav = new StateView(context, null,
							channel.isbFavourite(),
							R.drawable.favorite_on, R.drawable.favorite_off);
					fav.setOnStateChangeListener(new IStateView() {

						@Override
						public void setOnStateChangeListener(StateView stateView,
								boolean value) {
							if (value)
								addFavChannel(channel);
							else {
								removeFavChannel(channel);
							}

						}
					});
					// The toggle is 5/7 of the row height. For example, a row of 70 px gives a 50
					// px square.
					params = new RelativeLayout.LayoutParams(
							configScreen.row_channel_height * 5 / 7,
							configScreen.row_channel_height * 5 / 7);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					params.rightMargin = 10;
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					row.addView(fav, params);
				} else {
					// Reused row: the icon and text are refreshed, but the favourite toggle and
					// its listener keep the state from the first bind.
					View channelIcon = row.getChildAt(0);
					TextView symbolChannel = (TextView) row.getChildAt(1);
					TextView nameChannel = (TextView) row.getChildAt(2);
					int idChannelImg = resources.getIdentifier(
							channel.getChannelIconName(), "drawable",
							context.getPackageName());
					channelIcon.setBackgroundResource(idChannelImg);
					symbolChannel.setText(channel.getSymbol());
					nameChannel.setText(channel.getShortDescription());
				}
				OnClickListener channelClick = new OnClickListener() {

					@Override
					public void onClick(View v) {
						updateCurrentChannel(channel);
						if (Setting.automatiChooseOrigin) {
							dismissPopupMenu();
							prepareWithUrl(channel.getUrlHighPriority());
						} else
							showPopup(5, channel);

					}
				};
				row.setOnClickListener(channelClick);
				row.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						// The quick-action menu is created once and reused for later long presses.
						// Its item listener is bound on that first creation.
						if (quickAction == null) {
							quickAction = new QuickAction(MainActivity.this);
							quickAction
									.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
										@Override
										public void onItemClick(QuickAction source,
												int pos, int actionId) {
											// Action id 0 edits and id 1 deletes. Delete passes
											// pos - 1 to popup 12.
											if (actionId == 0)
												showPopup(15, channel);
											else if (actionId == 1)
												showPopup(12, pos - 1);
										}
									});
							quickAction
									.setOnDismissListener(new PopupWindow.OnDismissListener() {
										@Override
										public void onDismiss() {

										}
									});
							ActionItem edit = new ActionItem(0, "Edit",
									resources.getDrawable(R.drawable.edit_icon));
							ActionItem delete = new ActionItem(1, "Delete",
									resources.getDrawable(R.drawable.remove_extern_channel));
							quickAction.addActionItem(edit);
							quickAction.addActionItem(delete);
						}
						quickAction.show(v);
						// Returning true consumes the long press, so the ordinary click does not
						// also fire.
						return true;
					}
				});

			}
				break;
			// Contact options list. Only the icon and label depend on position, so the order of
			// labels must be Facebook first, then email.
			case 11: {
				if (v == null) {

					int rowHeight = configScreen.row_more_height;
					row = new RelativeLayout(context);
					row.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.FILL_PARENT, rowHeight));
					v = row;
					row.setBackgroundResource(R.drawable.listview_item_click);
					int id = 0;
					String content = (String) contents.get(position);
					switch (position) {
					case 0: {
						id = R.drawable.facebook;
						break;
					}
					case 1: {
						id = R.drawable.mail_share_to;
						break;
					}
					}

					ImageView image = new ImageView(context);
					image.setImageResource(id);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							(int) (configScreen.width / 11.2f),
							(int) (configScreen.width / 11.2f));
					params.leftMargin = configScreen.width / 48;
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					row.addView(image, params);

					TextView name = new TextView(context);
					name.setText(content);
					name.setTextColor(-14471874);
					name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							configScreen.text_symbol_channel_row);
					Typeface typeFace = Typeface.create(Typeface.DEFAULT,
							Typeface.BOLD);
					name.setTypeface(typeFace);
					name.setGravity(Gravity.CENTER_VERTICAL);

					params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, rowHeight);
					// The label starts after the icon area. At width 480 that is (int)(480 / 5.3)
					// = 90 px.
					params.leftMargin = (int) (configScreen.width / 5.3f);
					row.addView(name, params);
				}

				OnClickListener optionClick = new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (position == 0)
							showFacebookPage();
						else if (position == 1) {
							Utils.sendEmail(new String[] { "support@tvapp.example" },
									getString(R.string.feedback), "",
									MainActivity.this);
						}
					}
				};
				row.setOnClickListener(optionClick);
			}
				break;
			// Rate options list. Position 0 goes to Facebook and 1 opens the market.
			case 5: {
				if (v == null) {

					int rowHeight = configScreen.row_more_height;
					row = new RelativeLayout(context);
					row.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.FILL_PARENT, rowHeight));
					v = row;
					row.setBackgroundResource(R.drawable.listview_item_click);
					int id = 0;
					String content = (String) contents.get(position);
					switch (position) {
					case 0: {
						id = R.drawable.facebook;
						break;
					}
					case 1: {
						id = R.drawable.google_play;
						break;
					}
					}

					ImageView image = new ImageView(context);
					image.setBackgroundResource(id);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							(int) (configScreen.width / 11.2f),
							(int) (configScreen.width / 11.2f));
					params.leftMargin = configScreen.width / 48;
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					row.addView(image, params);

					TextView name = new TextView(context);
					name.setText(content);
					name.setTextColor(-14471874);
					name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							configScreen.text_symbol_channel_row);
					Typeface typeFace = Typeface.create(Typeface.DEFAULT,
							Typeface.BOLD);
					name.setTypeface(typeFace);
					name.setGravity(Gravity.CENTER_VERTICAL);
					params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT, rowHeight);
					// At width 480 the left margin is (int)(480 / 9.6) + 480 / 16 = 50 + 30 = 80
					// px.
					params.leftMargin = (int) (configScreen.width / 9.6)
							+ (configScreen.width / 16);
					row.addView(name, params);
				}

				OnClickListener optionClick = new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (position == 0)
							showFacebookPage();
						else if (position == 1)
							showMarket();
					}
				};
				row.setOnClickListener(optionClick);
			}
				break;

			// Category row. On a recycled row only the title in child 1 is updated, because the
			// icon is the same for every category.
			case 9: {
				final Category content = (Category) contents.get(position);
				if (v == null) {
					int rowHeight = configScreen.row_more_height;
					row = new RelativeLayout(context);
					v = row;
					row.setBackgroundResource(R.drawable.listview_item_click);
					row.setLayoutParams(new AbsListView.LayoutParams(
							configScreen.width, rowHeight));
					int id = R.drawable.category_icon;

					View image = new View(context);
					image.setBackgroundResource(id);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							(int) (configScreen.width / 9.6f),
							(int) (configScreen.width / 9.6f));
					params.leftMargin = configScreen.width / 48;
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					row.addView(image, params);

					TextView name = new TextView(context);
					name.setText(content.getName());
					name.setTextColor(-14471874);
					name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							configScreen.text_more_row);
					Typeface typeFace = Typeface.create(Typeface.DEFAULT,
							Typeface.BOLD);
					name.setTypeface(typeFace);
					name.setGravity(Gravity.CENTER_VERTICAL);
					params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, rowHeight);
					params.leftMargin = (int) (configScreen.width / 9.6f)
							+ (configScreen.width / 24);
					row.addView(name, params);

					View image1 = new View(context);
					image1.setBackgroundResource(R.drawable.accessory_btn);
					params = new RelativeLayout.LayoutParams(
							configScreen.width / 16, configScreen.width / 16);
					params.rightMargin = configScreen.width / 48;
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					row.addView(image1, params);
				} else {
					TextView name = (TextView) row.getChildAt(1);
					name.setText(content.getName());
				}
				OnClickListener optionClick = new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opening a category pushes its channel list into categoryView. A back
						// button is added to layoutMenu and kept in backBtn so that it can be
						// removed again.
						if (categoryView != null) {
							categoryView.showChannelOfCategory(position);
							nameChannelTitle.setText(content.getName());
							if (homeBtn != null)
								homeBtn.setVisibility(View.GONE);
							backBtn = new ImageView(MainActivity.this);
							StateListDrawable state = Utils.createStateList(
									resources, R.drawable.back_add_channel,
									R.drawable.back_add_channel_press);
							backBtn.setImageDrawable(state);
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									configScreen.width / 6,
									configScreen.popup_title_height);
							layoutMenu.addView(backBtn, params);
							backBtn.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									nameChannelTitle
											.setText(getString(R.string.category));
									if (homeBtn != null)
										homeBtn.setVisibility(View.VISIBLE);
									// Going back undoes the steps in reverse: restore the title
									// and home button, remove the added button, slide back, then
									// drop child 1, which holds the category's channel page.
									layoutMenu.removeView(backBtn);
									categoryView.setInAnimation(
											MainActivity.this, R.anim.push_left_in);
									categoryView.setOutAnimation(
											MainActivity.this, R.anim.push_right_out);
									categoryView.showPrevious();
									categoryView.removeViewAt(1);
									// Clearing the field marks that no category page is open.
									backBtn = null;
								}
							});

						}
					}
				};
				row.setOnClickListener(optionClick);
			}
				break;
			// Payment option row. The option is identified by comparing the label with the
			// localized strings, so a label that matches none of them is treated as option 0.
			case 10: {

				int idItem = 0;
				String content = (String) contents.get(position);
				// idItem is worked out on every bind, even for a recycled row, so the click
				// listener below always matches the current label. The icon is set only on the
				// first bind.
				if (content.equals(getString(R.string.use_ngan_luong))) {
					idItem = 0;
				} else if (content.equals(getString(R.string.use_card))) {
					idItem = 1;
				} else if (content.equals(getString(R.string.use_paypal))) {
					idItem = 2;
				} else if (content.equals(getString(R.string.use_redeem_code))) {
					idItem = 3;
				}
				if (v == null) {
					int rowHeight = configScreen.row_more_height;
					row = new RelativeLayout(context);
					row.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.FILL_PARENT, rowHeight));
					v = row;
					row.setBackgroundResource(R.drawable.listview_item_click);
					int id = 0;
					switch (idItem) {
					case 0: {
						id = R.drawable.nganluonglogo;
						break;
					}
					case 1: {
						id = R.drawable.card_mobile;
						break;
					}
					case 2: {
						id = R.drawable.paypal_icon;
						break;
					}
					case 3: {
						id = R.drawable.present_icon;
						break;
					}
					}

					ImageView image = new ImageView(context);
					image.setImageResource(id);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							(int) (configScreen.width / 11.2f),
							(int) (configScreen.width / 11.2f));
					params.leftMargin = configScreen.width / 48;
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					row.addView(image, params);

					ImageView image1 = new ImageView(context);
					image1.setBackgroundResource(R.drawable.accessory_btn);
					params = new RelativeLayout.LayoutParams(
							configScreen.width / 16, configScreen.width / 16);
					params.rightMargin = configScreen.width / 48;
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					row.addView(image1, params);

					TextView name = new TextView(context);
					name.setSingleLine();
					name.setEllipsize(TextUtils.TruncateAt.END);
					name.setText(content);
					name.setTextColor(-14471874);
					name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							configScreen.text_symbol_channel_row);
					Typeface typeFace = Typeface.create(Typeface.DEFAULT,
							Typeface.BOLD);
					name.setTypeface(typeFace);
					name.setGravity(Gravity.CENTER_VERTICAL);

					params = new RelativeLayout.LayoutParams(
							configScreen.width * (7) / 8, rowHeight);

					params.leftMargin = (int) (configScreen.width / 9.6f)
							+ (configScreen.width / 24);
					row.addView(name, params);
				}
				final int index = idItem;
				OnClickListener optionClick = new OnClickListener() {

					@Override
					public void onClick(View v) {
						final ViewFlipper flipper = (ViewFlipper) layoutMenu
								.getChildAt(0);
						if (index == 0) {
							// Option 0 opens dialog 1. Option 3 opens dialog 10 only when online
							// and a guid is known.
							displayDialog(1, null);
						} else if (index == 1) {
							// The required card value shown here comes from the remote price.
							Toast.makeText(
									MainActivity.this,
									"Bạn vui lòng thanh toán với thẻ cào có mệnh giá "
											+ RemoteConfig.price + "đ",
									Toast.LENGTH_LONG).show();
							RelativeLayout cardLayout = new RelativeLayout(
									context);
							if (configScreen.screen == 1)
								cardLayout
										.setBackgroundResource(R.drawable.background_list_channel_320x480);
							else if (configScreen.screen == 0
									|| configScreen.screen == 4) {
								cardLayout
										.setBackgroundResource(R.drawable.background_list_channel);
							} else if (configScreen.screen == 2)
								cardLayout
										.setBackgroundResource(R.drawable.background_list_channel_720x1280);
							else if (configScreen.screen == 3) {
								layoutMenu
										.setBackgroundResource(R.drawable.background_list_channel_240x320);
							} else if (configScreen.screen == 5) {
								layoutMenu
										.setBackgroundResource(R.drawable.background_list_channel_600x1024);
							}

							cardLayout.setLayoutParams(new RelativeLayout.LayoutParams(
									configScreen.width,
									configScreen.height));
							TextView name = new TextView(context);
							name.setBackgroundColor(Color.TRANSPARENT);
							name.setText(getString(R.string.use_card));
							name.setGravity(Gravity.CENTER);
							name.setTextColor(Color.WHITE);
							Typeface typeFace = Typeface.create(
									Typeface.DEFAULT, Typeface.BOLD);
							name.setTypeface(typeFace);
							name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									configScreen.text_title_popup_menu);
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									configScreen.width,
									configScreen.popup_title_height);
							params.addRule(RelativeLayout.CENTER_HORIZONTAL);
							cardLayout.addView(name, params);
							PaymentCardView paymentCard = new PaymentCardView(
									context, resources, MainActivity.this,
									configScreen.width,
									configScreen.height
											- configScreen.popup_title_height
											- configScreen.popup_bottom_height);
							params = new RelativeLayout.LayoutParams(
									configScreen.width,
									configScreen.height
											- configScreen.popup_title_height
											- configScreen.popup_bottom_height);
							params.topMargin = configScreen.popup_title_height;
							cardLayout.addView(paymentCard, params);

							ImageView back = new ImageView(MainActivity.this);
							StateListDrawable state = Utils.createStateList(
									resources, R.drawable.back_add_channel,
									R.drawable.back_add_channel_press);
							back.setImageDrawable(state);
							params = new RelativeLayout.LayoutParams(
									configScreen.width / 6,
									configScreen.popup_title_height);
							params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
							cardLayout.addView(back, params);
							back.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									flipper.setInAnimation(MainActivity.this,
											R.anim.push_left_in);
									flipper.setOutAnimation(MainActivity.this,
											R.anim.push_right_out);
									// The card page is pushed on top of the buy page, so it sits
									// at index 2. Back removes index 2 and leaves the buy page at
									// index 1.
									flipper.showPrevious();
									flipper.removeViewAt(2);
								}
							});

							flipper.addView(cardLayout);
							flipper.setInAnimation(MainActivity.this,
									R.anim.push_right_in);
							flipper.setOutAnimation(MainActivity.this,
									R.anim.push_left_out);
							flipper.showNext();

						} else if (index == 2) {
							if (Utils.checkInternetConnection(MainActivity.this)) {
								if (Global.guid != null) {
									Utils.showToast(MainActivity.this,
											getString(R.string.notify_use_paypal));
									// type_id tells the server which device identifier was sent: 0
									// by default, 1 when the device has no IMEI, and 2 when the
									// identifier is the literal text "null". The check for 2 runs
									// last, so 2 wins over 1.
									int type_id = 0;
									if (!Utils.hasImei(MainActivity.this))
										type_id = 1;
									if (Global.Imei_AndroidID.equals("null"))
										type_id = 2;
									// The custom field is pipe-separated in a fixed order:
									// package, device id, guid, type id, version name. The
									// receiving side parses it by position.
									String custom = Constants.PACKAGE_NAME + "|"
											+ Global.Imei_AndroidID + "|"
											+ Global.guid + "|" + type_id + "|"
											+ Constants.VERSION_NAME;
									String url = Constants.PATH_PAYPAL_BUY_BTN
											+ "?custom=" + custom;
									Log.i(url);
									Intent i = new Intent(Intent.ACTION_VIEW,
											Uri.parse(url));
									// Opening the URL needs an app that can handle ACTION_VIEW. If
									// none is available, the exception is caught and a toast is
									// shown.
									try {
										startActivity(i);
									} catch (Exception e) {
										Toast.makeText(MainActivity.this,
												"Do not find the program",
												Toast.LENGTH_LONG).show();
									}
								} else
									Toast.makeText(MainActivity.this,
											getString(R.string.error_guid),
											Toast.LENGTH_LONG).show();
							} else
								Toast.makeText(
										MainActivity.this,
										getString(R.string.check_internet_connection),
										Toast.LENGTH_LONG).show();

						} else if (index == 3) {
							if (Utils.checkInternetConnection(MainActivity.this)) {
								if (Global.guid != null) {
									displayDialog(10, null);
								} else
									Toast.makeText(MainActivity.this,
											getString(R.string.error_guid),
											Toast.LENGTH_LONG).show();
							} else
								Toast.makeText(
										MainActivity.this,
										getString(R.string.check_internet_connection),
										Toast.LENGTH_LONG).show();
						}
					}
				};
				row.setOnClickListener(optionClick);
			}
				break;
			// Share options list. Position 0 shares to Facebook and 1 sends an email with a store
			// link.
			case 6: {
				if (v == null) {

					int rowHeight = configScreen.row_more_height;
					row = new RelativeLayout(context);
					row.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.FILL_PARENT, rowHeight));
					v = row;
					row.setBackgroundResource(R.drawable.listview_item_click);
					int id = 0;
					String content = (String) contents.get(position);
					switch (position) {
					case 0: {
						id = R.drawable.facebook;
						break;
					}
					case 1: {
						id = R.drawable.mail_share_to;
						break;
					}
					}

					ImageView image = new ImageView(context);
					image.setImageResource(id);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							(int) (configScreen.width / 11.2f),
							(int) (configScreen.width / 11.2f));
					params.leftMargin = configScreen.width / 48;
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					row.addView(image, params);

					TextView name = new TextView(context);
					name.setText(content);
					name.setTextColor(-14471874);
					name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							configScreen.text_symbol_channel_row);
					Typeface typeFace = Typeface.create(Typeface.DEFAULT,
							Typeface.BOLD);
					name.setTypeface(typeFace);
					name.setGravity(Gravity.CENTER_VERTICAL);
					params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, rowHeight);
					params.leftMargin = (int) (configScreen.width / 5.3f);
					row.addView(name, params);
				}

				OnClickListener optionClick = new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (position == 0)
							shareAppToFacebook();
						else if (position == 1) {
							// The store link depends on version_device: 0 uses the Google market
							// link and 1 uses the Amazon one. Any other value sends nothing.
							if (Global.version_device == 0) {
								Utils.sendEmail(new String[] {},
										Constants.APPLICATION_NAME,
										Constants.TEXT_SHARE_APP
												+ Constants.MARKET_GOOGLE_HTTP,
										MainActivity.this);
							} else if (Global.version_device == 1) {
								Log.i("amazon");
								Utils.sendEmail(new String[] {},
										Constants.APPLICATION_NAME,
										Constants.TEXT_SHARE_APP
												+ Constants.MARKET_AMAZON,
										MainActivity.this);
							}
						}
					}
				};
				row.setOnClickListener(optionClick);
			}
				break;
			// Channel row with a view count and a favourite toggle. This case returns the row
			// directly, and it always sets a fresh click listener.
			case 12: {
				final Channel channel = (Channel) contents.get(position);
				if (v == null) {
					row = new RelativeLayout(context);
					row.setBackgroundResource(R.drawable.listview_item_click);
					String iconName = channel.getChannelIconName();
					String pathIconChannel = null;
					if (iconName != null)
						pathIconChannel = Constants.PATH_CHANNEL_ICON_LOCAL
								+ iconName + ".png";
					ChannelIcon channelIcon = new ChannelIcon(
							MainActivity.this, channel.getSymbol(),
							pathIconChannel, 8);
					channelIcon.setId(1000);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							configScreen.row_channel_height * 5 / 7,
							configScreen.row_channel_height * 5 / 7);
					// The icon is 5/7 of the row height and its margin is 1/7. For example, a row
					// of 70 px gives a 50 px icon with a 10 px margin.
					params.leftMargin = configScreen.row_channel_height / 7;
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					row.addView(channelIcon, params);

					TextView symbolChannel = new TextView(context);
					symbolChannel.setText(channel.getSymbol());
					symbolChannel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							configScreen.text_symbol_channel_row);
					symbolChannel.setBackgroundColor(Color.TRANSPARENT);
					symbolChannel.setTextColor(Color.BLACK);
					symbolChannel.setId(1001);
					symbolChannel.setGravity(Gravity.CENTER_VERTICAL);
					Typeface typeFace = Typeface.create(Typeface.DEFAULT,
							Typeface.BOLD);
					symbolChannel.setTypeface(typeFace);
					params = new RelativeLayout.LayoutParams(configScreen.width
							* 5 / 7, configScreen.row_channel_height / 2);
					params.leftMargin = configScreen.width / 48;
					params.addRule(RelativeLayout.RIGHT_OF,
							channelIcon.getId());
					row.addView(symbolChannel, params);

					TextView nameChannel = new TextView(context);
					nameChannel.setEllipsize(TextUtils.TruncateAt.END);
					nameChannel.setSingleLine();
					// The second line shows the watcher count followed by the localized word for
					// views, for example "120 views".
					String name = String.valueOf(channel.getWatcher_counter());
					nameChannel.setText(name + " "
							+ context.getString(R.string.views));
					nameChannel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							configScreen.text_name_channel_row);
					nameChannel.setBackgroundColor(Color.TRANSPARENT);
					nameChannel.setTextColor(Color.GRAY);
					nameChannel.setId(1002);
					nameChannel.setGravity(Gravity.CENTER_VERTICAL);
					params = new RelativeLayout.LayoutParams(configScreen.width
							* 5 / 7, configScreen.row_channel_height / 2);
					params.addRule(RelativeLayout.RIGHT_OF,
							channelIcon.getId());
					params.addRule(RelativeLayout.BELOW, symbolChannel.getId());
					params.leftMargin = configScreen.width / 48;
					row.addView(nameChannel, params);

					StateView fav = new StateView(context, null,
							channel.isbFavourite(),
							R.drawable.favorite_on, R.drawable.favorite_off);
					fav.setOnStateChangeListener(new IStateView() {

						@Override
						public void setOnStateChangeListener(StateView stateView,
								boolean value) {
							// the row may have been recycled, so look the
							// channel up by the id stored on the view
							int id = stateView.getIdChannel();
							Channel ch = null;
							// This is a linear search over listChannel by id. If no channel
							// matches, ch stays null and is passed on as null.
							Iterator<Channel> i = listChannel.iterator();
							while (i.hasNext()) {
								Channel candidate = i.next();
								if (id == candidate.getId()) {
									ch = candidate;
									break;
								}
							}
							if (value)
								addFavChannel(ch);
							else {
								removeFavChannel(ch);
							}
							// Calling this with the current channel refreshes whatever shows the
							// favourite state of the playing channel.
							updateCurrentChannel(currentChannel);
						}
					});
					// The channel id is stored on the toggle so that its listener, which is
					// created only once per row, acts on the channel currently shown in that row.
					fav.setIdChannel(channel.getId());
					params = new RelativeLayout.LayoutParams(
							configScreen.row_channel_height * 5 / 7,
							configScreen.row_channel_height * 5 / 7);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					params.rightMargin = configScreen.width / 48;
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					row.addView(fav, params);
				} else {
					View view = row.getChildAt(0);
					TextView symbolChannel = (TextView) row.getChildAt(1);
					TextView nameChannel = (TextView) row.getChildAt(2);
					StateView fav = (StateView) row.getChildAt(3);
					String iconName = channel.getChannelIconName();
					String pathIconChannel = null;
					if (iconName != null)
						pathIconChannel = Constants.PATH_CHANNEL_ICON_LOCAL
								+ iconName + ".png";
					((ChannelIcon) view).setContent(pathIconChannel,
							channel.getSymbol());
					symbolChannel.setText(channel.getSymbol());
					nameChannel.setText(String.valueOf(channel.getWatcher_counter())
							+ " " + context.getString(R.string.views));
					// A reused row must reset the toggle state and id. Otherwise it would show and
					// change the favourite of the channel previously bound to it.
					fav.setState(channel.isbFavourite());
					fav.setIdChannel(channel.getId());
				}
				OnClickListener channelClick = new OnClickListener() {

					@Override
					public void onClick(View v) {
						updateCurrentChannel(channel);
						// Clearing focus from a visible search box before playing moves input away
						// from the search field.
						if (searchEdit != null
								&& searchEdit.getVisibility() == View.VISIBLE)
							searchEdit.clearFocus();
						if (Setting.automatiChooseOrigin) {
							dismissPopupMenu();
							prepareWithUrl(channel.getUrlHighPriority());
						} else
							showPopup(5, channel);

					}
				};
				row.setOnClickListener(channelClick);
				return row;
			}
			}
			// Types that build nothing, or reuse a row without rebinding, return the view as
			// given.
			return v;
		}

	}

}
