package com.synerex.tv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synerex.russiatv.R;
import com.synerex.tv.customview.IPaymentView;
import com.synerex.tv.customview.IStateView;
import com.synerex.tv.customview.ITabLayout;
import com.synerex.tv.customview.TabLayout;
import com.synerex.tv.data.Category;
import com.synerex.tv.data.Channel;
import com.synerex.tv.data.DataHelper;
import com.synerex.tv.data.IData;
import com.synerex.tv.engine.IPlayEngine;
import com.synerex.tv.screen.IScreenView;
import com.synerex.tv.utils.ChannelManager;
import com.synerex.tv.utils.IPhoneReceiver;
import com.synerex.tv.utils.Log;
import com.synerex.tv.utils.UIManager;
import com.synerex.tv.utils.Utils;
import java.util.ArrayList;
import java.util.Iterator;

public class MainActivity extends Activity implements IPlayEngine, IStateView,
		IData, IScreenView, IPhoneReceiver, IPaymentView {

	public static UIManager configScreen = null;
	Resources resources = null;
	ArrayList<Channel> listChannel = null;
	ArrayList<Category> listCategory = null;
	public Channel currentChannel = null;
	ArrayList<Channel> listFavChannel = null;
	InputMethodManager imm = null;
	int tabTelevisonShowing = 2;
	int tabRadioShowing = 2;
	RelativeLayout searchChannel = null;
	EditText searchEdit = null;
	CategoryView categoryView = null;
	ChannelsFavView favChannelView = null;
	ChannelsView newChannelView = null;
	ChannelsHotView hotChannelView = null;
	TextView nameChannelTitle = null;
	ImageView homeBtn = null;
	ImageView backBtn = null;

	/**
	 * Popup panel with a title bar on top, a content area in the middle and a scrollable tab bar
	 * at the bottom. Building it overwrites the activity's shared fields homeBtn,
	 * nameChannelTitle, searchChannel and searchEdit, so the most recently built layout owns them.
	 */
	class ChannelLayout extends RelativeLayout {
		int width, height;
		Resources resources;
		Context context;
		int typeChannel;
		/**
		 * Index of the tab on show in this layout. It starts at 2, the full channel list, the same
		 * default as tabTelevisonShowing and tabRadioShowing.
		 */
		int tabShowing = 2;

		private void init() {

			// configScreen must be set before init runs. The background is picked by screen code,
			// and codes other than 0 to 5 leave the layout with no background.
			if (configScreen.screen == 1) {
				this.setBackgroundResource(R.drawable.background_list_channel_320x480);
			} else if (configScreen.screen == 0
					|| configScreen.screen == 4) {
				this.setBackgroundResource(R.drawable.background_list_channel);
			} else if (configScreen.screen == 2) {
				this.setBackgroundResource(R.drawable.background_list_channel_720x1280);
			} else if (configScreen.screen == 3) {
				this.setBackgroundResource(R.drawable.background_list_channel_240x320);
			} else if (configScreen.screen == 5) {
				this.setBackgroundResource(R.drawable.background_list_channel_600x1024);
			}

			homeBtn = new ImageView(context);
			StateListDrawable state = Utils.createStateList(resources,
					R.drawable.ic_title_home_default,
					R.drawable.ic_title_home_default_press);
			homeBtn.setImageDrawable(state);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					configScreen.width / 6, configScreen.popup_title_height);

			addView(homeBtn, lp);

			homeBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissPopupMenu();
				}
			});

			nameChannelTitle = new TextView(context);
			nameChannelTitle.setText(getString(R.string.all_channel));
			nameChannelTitle.setGravity(Gravity.CENTER);
			nameChannelTitle.setTextColor(Color.WHITE);
			Typeface face = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
			nameChannelTitle.setTypeface(face);
			nameChannelTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					configScreen.text_title_popup_menu);
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
					configScreen.width * 2 / 3,
					configScreen.popup_title_height);
			lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
			addView(nameChannelTitle, lp1);

			final ListView channelListView = new ListView(context);
			channelListView.setBackgroundColor(Color.TRANSPARENT);
			channelListView.setScrollContainer(false);
			channelListView.setCacheColorHint(0);
			channelListView.setDividerHeight(2);
			channelListView.setDivider(resources
					.getDrawable(R.drawable.seperator_list));

			// The adapter holds only the channels of typeChannel. The selection uses the same type
			// filter, so the index counts within that filtered list and not within listChannel.
			final ChannelAdapter channelAdapter = new ChannelAdapter(context, 0,
					ChannelManager.getChannelByType(listChannel, typeChannel),
					resources);
			channelListView.setAdapter(channelAdapter);
			channelAdapter.notifyDataSetChanged();
			channelListView.setSelection(ChannelManager.getIndexOfChannel(
					listChannel, currentChannel, typeChannel));
			// The content area fills what the title bar and tab bar leave. For example, a height
			// of 800 with a title of 80 and a tab bar of 100 gives 620, offset 80 from the top.
			// Every tab view below uses the same size and margin so they all stack in one place.
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
					configScreen.width, configScreen.height
							- configScreen.popup_title_height
							- configScreen.popup_tab_bar_height);
			lp2.topMargin = configScreen.popup_title_height;
			addView(channelListView, lp2);

			final ImageView search = new ImageView(context);

			final Animation in = AnimationUtils.loadAnimation(MainActivity.this,
					R.anim.push_right_in);
			state = Utils.createStateList(resources, R.drawable.search_channel,
					R.drawable.search_channel_press);
			search.setImageDrawable(state);
			RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
					configScreen.width / 6, configScreen.popup_title_height);
			lp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			addView(search, lp3);

			// Any search bar left from an earlier build is emptied and dropped. A new one is made
			// so its listeners point at this layout's channelListView and channelAdapter.
			if (searchChannel != null) {
				searchChannel.removeAllViews();
				searchChannel = null;
			}
			if (searchChannel == null) {
				searchChannel = new RelativeLayout(MainActivity.this);
				searchChannel
						.setBackgroundResource(R.drawable.background_search);
				searchEdit = new EditText(MainActivity.this);
				searchEdit.setGravity(Gravity.BOTTOM);
				searchEdit.setBackgroundColor(Color.TRANSPARENT);
				searchEdit.setSingleLine();
				searchEdit.setHint(getString(R.string.search_hint));
				searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						configScreen.text_search_edit);
				searchEdit.setTextColor(Color.WHITE);
				searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
				searchEdit.setFocusable(true);
				searchEdit
						.setOnFocusChangeListener(new View.OnFocusChangeListener() {

							@Override
							public void onFocusChange(View view, boolean hasFocus) {
								Log.i("on focus edit text " + hasFocus);
								// Focusing the search box hides every tab view and shows the plain
								// list, because search results are written into channelListView's
								// adapter.
								if (hasFocus) {
									imm.showSoftInput(searchEdit,
											InputMethodManager.SHOW_FORCED);
									if (categoryView != null) {
										categoryView.setVisibility(View.GONE);
									}
									if (newChannelView != null) {
										newChannelView.setVisibility(View.GONE);
									}
									if (favChannelView != null) {
										favChannelView.setVisibility(View.GONE);
									}
									if (hotChannelView != null) {
										hotChannelView.setVisibility(View.GONE);
									}
									channelListView.setVisibility(View.VISIBLE);

								} else {
									imm.hideSoftInputFromWindow(
											searchEdit.getWindowToken(), 0);
								}
							}
						});
				searchEdit.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						String key = s.toString();
						// Each keystroke runs a new search for this channel type and replaces the
						// adapter's contents. The full list only comes back through the back
						// button.
						ArrayList<Channel> result = doMySearch(key,
								typeChannel);
						channelAdapter.setContents(result);
						channelAdapter.notifyDataSetChanged();
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
				// The edit box takes the right 7/8 of the width after a 1/8 left margin. For
				// example, a width of 480 gives a 420-pixel box starting at 60.
				RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
						configScreen.width * 7 / 8,
						configScreen.popup_title_height);
				lp4.leftMargin = configScreen.width / 8;
				searchChannel.addView(searchEdit, lp4);

				ImageView back = new ImageView(MainActivity.this);
				state = Utils.createStateList(resources,
						R.drawable.back_search_channel,
						R.drawable.back_search_channel_press);
				back.setImageDrawable(state);
				RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
						configScreen.width / 6, configScreen.width / 5);
				lp5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				searchChannel.addView(back, lp5);

				final Animation out = AnimationUtils.loadAnimation(
						MainActivity.this, R.anim.push_right_out);

				back.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Leaving search hides the bar, puts the full typed list back into the
						// adapter, and then shows the view that belongs to tabShowing. For tab 2
						// the list is already the visible view, so nothing else changes.
						searchChannel.startAnimation(out);
						searchChannel.setVisibility(View.GONE);
						channelAdapter.setContents(ChannelManager
								.getChannelByType(listChannel, typeChannel));
						channelAdapter.notifyDataSetChanged();
						if (tabShowing == 1) {
							if (favChannelView != null) {
								favChannelView.setVisibility(View.VISIBLE);
							}
							if (channelListView != null) {
								channelListView.setVisibility(View.GONE);
							}
							if (categoryView != null) {
								categoryView.setVisibility(View.GONE);
							}
							if (newChannelView != null) {
								newChannelView.setVisibility(View.GONE);
							}
							if (hotChannelView != null) {
								hotChannelView.setVisibility(View.GONE);
							}
						} else if (tabShowing == 0) {
							if (favChannelView != null) {
								favChannelView.setVisibility(View.GONE);
							}
							if (channelListView != null) {
								channelListView.setVisibility(View.GONE);
							}
							if (categoryView != null) {
								categoryView.setVisibility(View.GONE);
							}
							if (newChannelView != null) {
								newChannelView.setVisibility(View.GONE);
							}
							if (hotChannelView != null) {
								hotChannelView.setVisibility(View.VISIBLE);
							}
						} else if (tabShowing == 2) {
							// the full channel list stays as it is
						} else if (tabShowing == 3) {
							categoryView.setVisibility(View.VISIBLE);
							if (channelListView != null) {
								channelListView.setVisibility(View.GONE);
							}
							if (newChannelView != null) {
								newChannelView.setVisibility(View.GONE);
							}
							if (favChannelView != null) {
								favChannelView.setVisibility(View.GONE);
							}
							if (hotChannelView != null) {
								hotChannelView.setVisibility(View.GONE);
							}
						} else if (tabShowing == 4) {
							if (hotChannelView != null) {
								hotChannelView.setVisibility(View.GONE);
							}
							if (favChannelView != null) {
								favChannelView.setVisibility(View.GONE);
							}
							if (channelListView != null) {
								channelListView.setVisibility(View.GONE);
							}
							if (categoryView != null) {
								categoryView.setVisibility(View.GONE);
							}
							newChannelView.setVisibility(View.VISIBLE);
						}

					}
				});

				RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(
						configScreen.width, configScreen.popup_title_height);
				lp6.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				// The search bar sits over the title bar at the same height and starts hidden. The
				// search button slides it in.
				addView(searchChannel, lp6);
				searchChannel.setVisibility(View.GONE);

				search.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Focus is requested before the bar is shown, so the focus listener hides
						// the tab views and opens the keyboard.
						searchEdit.requestFocus();
						searchChannel.setVisibility(View.VISIBLE);
						searchChannel.startAnimation(in);
					}
				});

			}
			// The tab bar is 5/4 of the screen width for five tabs, wider than the screen, so it
			// is placed in a HorizontalScrollView.
			final TabLayout tabLayout = new TabLayout(context,
					configScreen.width * 5 / 4, configScreen.popup_tab_bar_height, 5);
			tabLayout.setonTabLayoutClickListener(new ITabLayout() {

				@Override
				public void setOntabLayoutClickListener(TabLayout tab, int index) {
					// The chosen tab is also stored per channel type, with type 1 going to
					// tabTelevisonShowing and type 2 to tabRadioShowing, so each type can reopen
					// on its own last tab.
					tabShowing = index;
					if (typeChannel == 1) {
						tabTelevisonShowing = index;
					} else if (typeChannel == 2) {
						tabRadioShowing = index;
					}

					// Any back button added by a drill-down view is removed when the tab changes,
					// and home is shown again.
					if (backBtn != null) {
						removeView(backBtn);
						backBtn = null;
					}
					if (homeBtn != null) {
						homeBtn.setVisibility(View.VISIBLE);
					}
					if (index == 1) {
						nameChannelTitle
								.setText(getString(R.string.favourite_channel));

						// The favourites view is thrown away and rebuilt on every visit, so it
						// reflects the current listFavChannel.
						if (favChannelView != null) {
							favChannelView.removeAllViews();
							favChannelView = null;
						}
						if (favChannelView == null) {
							favChannelView = new ChannelsFavView(
									MainActivity.this,
									resources,
									ChannelManager.getChannelByType(
											listFavChannel, typeChannel),
									configScreen.width,
									configScreen.height
											- configScreen.popup_title_height
											- configScreen.popup_tab_bar_height,
									typeChannel);
							favChannelView.showView();
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
									configScreen.width,
									configScreen.height
											- configScreen.popup_title_height
											- configScreen.popup_tab_bar_height);
							lp.topMargin = configScreen.popup_title_height;
							addView(favChannelView, lp);
						} else {
							favChannelView.setVisibility(View.VISIBLE);
							favChannelView.notifyDataChange();
						}

						if (categoryView != null) {
							categoryView.setVisibility(View.GONE);
						}
						if (newChannelView != null) {
							newChannelView.setVisibility(View.GONE);
						}
						if (channelListView != null) {
							channelListView.setVisibility(View.GONE);
						}
						if (hotChannelView != null) {
							hotChannelView.setVisibility(View.GONE);
						}
					} else if (index == 0) {
						nameChannelTitle
								.setText(getString(R.string.hot_channel));
						// The hot view is built only on the first visit. Its channel ids come from
						// shared preferences under a key chosen by type. For a type other than 1
						// or 2, listIdChannel stays null.
						if (hotChannelView == null) {
							String listIdChannel = null;
							if (typeChannel == 1) {
								listIdChannel = DataHelper.getSharedPreferences(
										MainActivity.this,
										"5",
										null);
							} else if (typeChannel == 2) {
								listIdChannel = DataHelper.getSharedPreferences(
										MainActivity.this,
										"6", null);
							}
							hotChannelView = new ChannelsHotView(MainActivity.this, resources, 
									ChannelManager.getChannelByID(listChannel, typeChannel,
											listIdChannel), configScreen.width,
									configScreen.height
									- configScreen.popup_title_height
									- configScreen.popup_tab_bar_height);
							hotChannelView.showView();
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
									configScreen.width,
									configScreen.height
											- configScreen.popup_title_height
											- configScreen.popup_tab_bar_height);
							lp.topMargin = configScreen.popup_title_height;
							addView(hotChannelView, lp);
						} else {
							hotChannelView.setVisibility(View.VISIBLE);
						}

						if (categoryView != null) {
							categoryView.setVisibility(View.GONE);
						}
						if (newChannelView != null) {
							newChannelView.setVisibility(View.GONE);
						}
						if (channelListView != null) {
							channelListView.setVisibility(View.GONE);
						}
						if (favChannelView != null) {
							favChannelView.setVisibility(View.GONE);
						}
					} else if (index == 2) {
						nameChannelTitle
								.setText(getString(R.string.all_channel));
						if (categoryView != null) {
							categoryView.setVisibility(View.GONE);
						}
						if (newChannelView != null) {
							newChannelView.setVisibility(View.GONE);
						}
						if (favChannelView != null) {
							favChannelView.setVisibility(View.GONE);
						}
						if (hotChannelView != null) {
							hotChannelView.setVisibility(View.GONE);
						}
						channelListView.setVisibility(View.VISIBLE);
					} else if (index == 3) {
						nameChannelTitle
								.setText(getString(R.string.category));

						// The category view is created once and reused on later visits.
						if (categoryView == null) {
							categoryView = new CategoryView(MainActivity.this,
									resources, ChannelManager.getCategoryByType(
											listCategory, typeChannel));
							categoryView.showCategoryView();
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
									configScreen.width,
									configScreen.height
											- configScreen.popup_title_height
											- configScreen.popup_tab_bar_height);
							lp.topMargin = configScreen.popup_title_height;
							addView(categoryView, lp);
						} else {
							categoryView.setVisibility(View.VISIBLE);
							// With two children, the second one is the opened inner page. It is
							// removed with animations cleared, so returning to the tab shows the
							// top level at once and without a transition.
							if (categoryView.getChildCount() == 2) {
								categoryView.setInAnimation(null);
								categoryView.setOutAnimation(null);
								categoryView.removeViewAt(1);
							}
						}
						if (channelListView != null) {
							channelListView.setVisibility(View.GONE);
						}
						if (newChannelView != null) {
							newChannelView.setVisibility(View.GONE);
						}
						if (favChannelView != null) {
							favChannelView.setVisibility(View.GONE);
						}
						if (hotChannelView != null) {
							hotChannelView.setVisibility(View.GONE);
						}
					} else if (index == 4) {
						nameChannelTitle
								.setText(getString(R.string.new_channel));

						// The new channels view is built once. Its list is the channels of the
						// category with id 1 and a matching type. If several match, the last one
						// wins. If none match, the list stays null.
						if (newChannelView == null) {
							// This local hides the outer listChannel field inside this block.
							ArrayList<Channel> listChannel = null;
							Iterator<Category> i = listCategory.iterator();
							while (i.hasNext()) {
								Category category = i.next();
								if (category.getTypeChannel() == typeChannel) {
									if (category.getId() == 1) {
										listChannel = category
												.getListChannels();
									}
								}
							}
							newChannelView = new ChannelsView(
									MainActivity.this, resources, listChannel,
									configScreen.width,
									configScreen.height
											- configScreen.popup_title_height
											- configScreen.popup_tab_bar_height);
							newChannelView.showView();
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
									configScreen.width,
									configScreen.height
											- configScreen.popup_title_height
											- configScreen.popup_tab_bar_height);
							lp.topMargin = configScreen.popup_title_height;
							addView(newChannelView, lp);
						} else {
							newChannelView.setVisibility(View.VISIBLE);
						}
						if (channelListView != null) {
							channelListView.setVisibility(View.GONE);
						}
						if (categoryView != null) {
							categoryView.setVisibility(View.GONE);
						}
						if (favChannelView != null) {
							favChannelView.setVisibility(View.GONE);
						}
						if (hotChannelView != null) {
							hotChannelView.setVisibility(View.GONE);
						}
					}

				}
			});
			// Both lists must follow the tab index order: 0 hot, 1 favourites, 2 all, 3 category,
			// 4 new. The listener's index checks depend on this order. Each list holds five items,
			// beyond the initial capacity of 4.
			ArrayList<Drawable> dCheck = new ArrayList<Drawable>(4);
			dCheck.add(resources.getDrawable(R.drawable.hot_channel_active));
			dCheck.add(resources.getDrawable(R.drawable.fav_btn_active));
			dCheck.add(resources.getDrawable(R.drawable.all_channel_active));
			dCheck.add(resources.getDrawable(R.drawable.category_active));
			dCheck.add(resources.getDrawable(R.drawable.new_channel_active));
			ArrayList<Drawable> dUncheck = new ArrayList<Drawable>(4);
			dUncheck.add(resources.getDrawable(R.drawable.hot_channel));
			dUncheck.add(resources.getDrawable(R.drawable.fav_btn));
			dUncheck.add(resources.getDrawable(R.drawable.all_channel));
			dUncheck.add(resources.getDrawable(R.drawable.category));
			dUncheck.add(resources.getDrawable(R.drawable.new_channel));
			tabLayout.init(dCheck, dUncheck, 0);
			tabLayout.setBackgroundResource(R.drawable.background_tab_bar);
			// The bar opens on the tab recorded in tabShowing.
			tabLayout.selectTab(tabShowing);
			HorizontalScrollView scrollView = new HorizontalScrollView(context);
			scrollView.setSmoothScrollingEnabled(true);
			scrollView.setHorizontalScrollBarEnabled(false);
			LayoutParams lp4 = new LayoutParams(LayoutParams.WRAP_CONTENT,
					configScreen.popup_tab_bar_height);
			scrollView.addView(tabLayout, lp4);
			RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
					configScreen.width, configScreen.popup_tab_bar_height);
			lp5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			addView(scrollView, lp5);

		}
	}

}
