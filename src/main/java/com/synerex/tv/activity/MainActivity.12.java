package com.synerex.tv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.synerex.russiatv.R;
import com.synerex.tv.customview.ChannelIcon;
import com.synerex.tv.customview.IPaymentView;
import com.synerex.tv.customview.IStateView;
import com.synerex.tv.customview.StateView;
import com.synerex.tv.data.Category;
import com.synerex.tv.data.Channel;
import com.synerex.tv.data.Constants;
import com.synerex.tv.data.IData;
import com.synerex.tv.data.Setting;
import com.synerex.tv.engine.IPlayEngine;
import com.synerex.tv.screen.IScreenView;
import com.synerex.tv.utils.IPhoneReceiver;
import com.synerex.tv.utils.UIManager;
import java.util.ArrayList;

public class MainActivity extends Activity implements IPlayEngine, IStateView,IData,IScreenView,IPhoneReceiver,IPaymentView {

	public static UIManager configScreen = null;
	Resources resources = null;
	ArrayList<Channel> listChannel = null;
	ArrayList<Category> listCategory = null;



	public Channel currentChannel = null;

	int tabTelevisonShowing = 2;
	int tabRadioShowing = 2;

	StateView addFavChannel = null;




	/*Tim kiem*/
	TextView symbolChannel = null;
	TextView nameChannel = null;
	EditText searchEdit = null;

	class Adapter extends BaseAdapter implements IStateView{
		private ArrayList<Object> contents = null;
		@Override
		public void setOnStateChangeListener(StateView stateView, boolean value) {
			// The StateView's channel id is used here as an index into contents, so this only
			// holds while ids equal list positions.
			if(value){
				((Channel)contents.get(stateView.getIdChannel())).setbFavourite(true);
			}else{
				((Channel)contents.get(stateView.getIdChannel())).setbFavourite(false);
			}
			updateCurrentChannel(currentChannel);
		}
	}

	class CategoryView extends ViewFlipper{

		ArrayList<Category> listCategory = null;
		RelativeLayout categoryView = null;
		RelativeLayout channelView = null;
		ListView listCategoryView = null;
		ListView listChannelView = null;
		Adapter adapterCategory = null;
		Context context = null;
		Resources resources = null;

		public CategoryView(Context context) {
			super(context);
		}
		public CategoryView(Context context, Resources resource,
				ArrayList<Category> listCategory) {
			super(context);
			this.listCategory = listCategory;
			this.context = context;
			this.resources = resource;
		}


		public void showCategoryView() {
			// The category list is built once; later calls keep the existing view.
			if (listCategoryView == null) {
				listCategoryView = new ListView(context);
				listCategoryView.setBackgroundColor(Color.TRANSPARENT);
				listCategoryView.setDivider(resources.getDrawable(R.drawable.seperator_list));
				listCategoryView.setDividerHeight(2);
				listCategoryView.setCacheColorHint(Color.TRANSPARENT);


				adapterCategory = new Adapter(context, 9, listCategory);
				listCategoryView.setAdapter(adapterCategory);
				adapterCategory.notifyDataSetChanged();

				setBackgroundResource(R.drawable.background_list);
				// The list height leaves room for the popup title and tab bar.
				addView(listCategoryView,
						new FrameLayout.LayoutParams(
								configScreen.width,
								configScreen.height - configScreen.popup_title_height - configScreen.popup_tab_bar_height));
			}
		}
		/**
		 * A new channel list is pushed onto the flipper on every call and shown with a slide from
		 * the right.
		 */
		public void showChannelOfCategory(int indexCategory) {
			ChannelsView channelView = new ChannelsView(context, resources, listCategory.get(indexCategory).getListChannels(), 
					configScreen.width, 
					configScreen.height - configScreen.popup_title_height - configScreen.popup_tab_bar_height);

			channelView.showView();
			addView(channelView);
			setInAnimation(MainActivity.this, R.anim.push_right_in);
			setOutAnimation(MainActivity.this, R.anim.push_left_out);
			showNext();
		}
	}


	class ChannelAdapter extends ArrayAdapter<Channel> implements IStateView{

		public Context context = null;
		public ArrayList<Channel> content = null;
		public Resources resources = null;
		public ChannelAdapter(Context context, int textViewResourceId, ArrayList<Channel> objects,Resources resources) {
			super(context, textViewResourceId, objects);
			this.context = context;

			// A null list is replaced by an empty one, so getCount and getItem never see null.
			if(objects != null){
				content = objects;
			}else{
				content = new ArrayList<Channel>();
			}

			this.resources = resources;
		}

		/**
		 * A null argument is ignored and the current contents are kept.
		 */
		public void setContents(ArrayList<Channel> content){
			if(content != null){
				this.content = content;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return this.content.size();
		}

		@Override
		public Channel getItem(int position) {
			return this.content.get(position);
		}

		@Override
		public int getPosition(Channel item) {
			return content.indexOf(item);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// convertView is cast to RelativeLayout because every row this adapter builds is one;
			// a recycled row is then refilled rather than rebuilt.
			RelativeLayout row = (RelativeLayout)convertView;
			final Channel channel = content.get(position);

			if(row == null){

				row = new RelativeLayout(context);

				row.setBackgroundResource(R.drawable.listview_item_click);

				String iconName = channel.getChannelIconName();
				String pathIconChannel = null;
				if(iconName!= null){
					pathIconChannel = new StringBuilder(Constants.PATH_CHANNEL_ICON_LOCAL).append(iconName).append(".png").toString();
				}
				ChannelIcon channelIcon = new ChannelIcon(MainActivity.this, channel.getSymbol(), pathIconChannel, 8);

				channelIcon.setId(1000);
				// The icon is a square of five sevenths of the row height with a one-seventh left
				// margin, so with a 70 px row it is 50 by 50 with a 10 px margin.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(configScreen.row_channel_height * 5/7, configScreen.row_channel_height * 5/7);
				lp.leftMargin = configScreen.row_channel_height/7;
				lp.addRule(RelativeLayout.CENTER_VERTICAL);
				row.addView(channelIcon,lp);

				TextView symbolChannel = new TextView(context);
				symbolChannel.setText(channel.getSymbol());
				symbolChannel.setTextSize(TypedValue.COMPLEX_UNIT_PX,configScreen.text_symbol_channel_row);
				symbolChannel.setBackgroundColor(Color.TRANSPARENT);
				symbolChannel.setTextColor(Color.BLACK);
				symbolChannel.setId(1001);
				symbolChannel.setGravity(Gravity.CENTER_VERTICAL);
				Typeface face = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
				symbolChannel.setTypeface(face);
				// Symbol and name each take half the row height and sit right of the icon, the
				// name below the symbol, so the two lines fill the row.
				lp = new RelativeLayout.LayoutParams(configScreen.width * 5/7, configScreen.row_channel_height/2);
				lp.leftMargin = configScreen.width/48;
				lp.addRule(RelativeLayout.RIGHT_OF, channelIcon.getId());
				row.addView(symbolChannel,lp);

				TextView nameChannel = new TextView(context);
				nameChannel.setEllipsize(TextUtils.TruncateAt.END);
				nameChannel.setSingleLine();
				String name = channel.getShortDescription();
				nameChannel.setText(name);
				nameChannel.setTextSize(TypedValue.COMPLEX_UNIT_PX,configScreen.text_name_channel_row);
				nameChannel.setBackgroundColor(Color.TRANSPARENT);
				nameChannel.setTextColor(Color.GRAY);
				nameChannel.setId(1002);
				nameChannel.setGravity(Gravity.CENTER_VERTICAL);
				lp = new RelativeLayout.LayoutParams(configScreen.width * 5/7, configScreen.row_channel_height/2);
				lp.addRule(RelativeLayout.RIGHT_OF, channelIcon.getId());
				lp.addRule(RelativeLayout.BELOW, symbolChannel.getId());
				lp.leftMargin = configScreen.width/48;
				row.addView(nameChannel,lp);



				// The favourite toggle reports back through this adapter's
				// setOnStateChangeListener, keyed by the channel id stored on it.
				StateView fav = new StateView(context, this, channel.isbFavourite(), R.drawable.favorite_on, R.drawable.favorite_off);
				fav.setIdChannel(channel.getId());
				lp = new RelativeLayout.LayoutParams(configScreen.row_channel_height * 5/7, configScreen.row_channel_height * 5/7);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lp.rightMargin = configScreen.width/48;
				lp.addRule(RelativeLayout.CENTER_VERTICAL);
				row.addView(fav,lp);				


			}else{
				// Children are read back by index in the order they were added on creation: icon
				// 0, symbol 1, name 2, favourite 3. Adding or reordering a child in the creation
				// branch breaks these casts.
				ChannelIcon iconChannel = (ChannelIcon)row.getChildAt(0);
				TextView symbolChannel = (TextView)row.getChildAt(1);
				TextView nameChannel = (TextView)row.getChildAt(2);
				StateView fav = (StateView)row.getChildAt(3);

				String iconName = channel.getChannelIconName();
				String pathIconChannel = null;
				if(iconName!= null){
					pathIconChannel = new StringBuilder(Constants.PATH_CHANNEL_ICON_LOCAL).append(iconName).append(".png").toString();
				}
				iconChannel.setContent(pathIconChannel, channel.getSymbol());
				symbolChannel.setText(channel.getSymbol());
				nameChannel.setText(channel.getShortDescription());
				fav.setState(channel.isbFavourite());
				// The channel id is set again on reuse so the toggle of a recycled row acts on the
				// channel now shown, not the one it was built for.
				fav.setIdChannel(channel.getId());
			}

			// A new listener is attached on every call, so a recycled row always opens the channel
			// at its current position.
			View.OnClickListener channelClick = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					updateCurrentChannel(channel);
					// Focus is taken off the search field only while it is visible, so a click on
					// a result leaves the search box.
					if(searchEdit != null){
						if(searchEdit.getVisibility() == View.VISIBLE){
							searchEdit.clearFocus();
						}
					}
					// With automatic origin choice the menu closes and the high priority url plays
					// at once; otherwise a popup lets the user pick.
					if(Setting.automatiChooseOrigin){
						dismissPopupMenu();
						prepareWithUrl(channel.getUrlHighPriority());
					}else{
						MainActivity.this.showPopup(5, channel);
					}
				}
			};

			row.setOnClickListener(channelClick);
			return row;
		}

		@Override
		public void setOnStateChangeListener(StateView stateView,
				boolean value) {
			// The channel is looked up by id in the full channel list, not by list position; if no
			// id matches, ch stays null and is passed on as null.
			int id = stateView.getIdChannel();
			Channel ch = null;
			for(Channel channel : listChannel){
				if( id == channel.getId()){
					ch = channel;
					break;
				}
			}
			if(value){
				addFavChannel(ch);
			}else{
				removeFavChannel(ch);
			}
			// The current channel is refreshed after every toggle so its favourite mark matches
			// the list.
			updateCurrentChannel(currentChannel);
		}
	}

	class ChannelLayout extends RelativeLayout{
		int height;
		int width;
		int tabShowing = 2;
		Context context;
		Resources resources;
		int typeChannel;

		public ChannelLayout(Context context, Resources resources, int typeChannel) {
			super(context);
			this.context = context;
			this.resources = resources;
			this.typeChannel = typeChannel;

			// Type 1 takes the television tab and type 2 the radio tab; any other type keeps the
			// default tab 2.
			if(typeChannel == 1){
				tabShowing = tabTelevisonShowing;
			}else if(typeChannel == 2){
				tabShowing = tabRadioShowing;
			}
			init();
		}
	}
}
