package com.synerex.tv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.synerex.russiatv.R;
import com.synerex.tv.customview.IPaymentView;
import com.synerex.tv.customview.IStateView;
import com.synerex.tv.data.Channel;
import com.synerex.tv.data.IData;
import com.synerex.tv.engine.IPlayEngine;
import com.synerex.tv.screen.IScreenView;
import com.synerex.tv.utils.ChannelManager;
import com.synerex.tv.utils.IPhoneReceiver;
import java.util.ArrayList;

public class MainActivity extends Activity implements IPlayEngine, IStateView, IData, IScreenView, IPhoneReceiver, IPaymentView {
	Resources resources = null;

	ArrayList<Channel> listChannel = null;
	ArrayList<Channel> listFavChannel = null;

	/**
	 * Channel list panel. It shows the no_channel image until showView finds a non-empty list,
	 * then adds a ListView over it.
	 */
	class ChannelsView extends RelativeLayout {
		ArrayList<Channel> listChannel = null;
		ChannelAdapter adapter = null;
		Context context = null;
		Resources resources = null;
		ListView listChannelsView = null;
		View imageBackground = null;
		int width;
		int height;

		public ChannelsView(Context context, Resources resources, ArrayList<Channel> listChannel, int width, int height) {
			super(context);
			this.context = context;
			this.resources = resources;
			this.listChannel = listChannel;
			imageBackground = new View(context);
			imageBackground.setBackgroundResource(R.drawable.no_channel);
			this.width = width;
			this.height = height;
			this.setBackgroundResource(R.drawable.background_list);
			// The placeholder is sized from the view's own size and centred. For example, 1280x720
			// gives (int)(1280/1.93)=663 by (int)(720/2.8)=257.
			LayoutParams lp = new LayoutParams((int) (width / 1.93f), (int) (height / 2.8f));
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			this.addView(imageBackground, lp);
		}

		/**
		 * The list is built only once. After listChannelsView exists, later calls do nothing, even
		 * if the data changed. If the first call finds no channels, a later call with channels
		 * still builds the list then.
		 */
		public void showView() {
			if (listChannel == null || listChannel.isEmpty()) {
				imageBackground.setVisibility(View.VISIBLE);

			} else if (listChannelsView == null) {
				imageBackground.setVisibility(View.GONE);

				listChannelsView = new ListView(context);
				listChannelsView.setBackgroundColor(Color.TRANSPARENT);
				listChannelsView.setScrollContainer(false);
				// A transparent cache hint stops the list from painting a solid colour while
				// scrolling, which would cover background_list.
				listChannelsView.setCacheColorHint(Color.TRANSPARENT);
				listChannelsView.setDividerHeight(2);
				listChannelsView.setDivider(resources.getDrawable(R.drawable.seperator_list));
				adapter = new ChannelAdapter(context, 0, listChannel, resources);
				listChannelsView.setAdapter(adapter);
				adapter.notifyDataSetChanged();

				this.addView(listChannelsView, new FrameLayout.LayoutParams(width, height));
			}
		}

	}

	class ChannelsHotView extends RelativeLayout {
		ArrayList<Channel> listChannel = null;
		Adapter adapter = null;
		Context context = null;
		Resources resources = null;
		ListView listChannelsView = null;
		View imageBackground = null;
		int width;
		int height;

		public ChannelsHotView(Context context, Resources resources, ArrayList<Channel> listChannel, int width, int height) {
			super(context);
			this.context = context;
			this.resources = resources;
			this.listChannel = listChannel;
			imageBackground = new View(context);
			imageBackground.setBackgroundResource(R.drawable.no_channel);
			this.width = width;
			this.height = height;
			this.setBackgroundResource(R.drawable.background_list);
			// Same placeholder sizing as ChannelsView, e.g. 1280x720 gives 663x257.
			LayoutParams lp = new LayoutParams((int) (width / 1.93f), (int) (height / 2.8f));
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			this.addView(imageBackground, lp);
		}

		public void showView() {
			if (listChannel == null || listChannel.isEmpty()) {
				imageBackground.setVisibility(View.VISIBLE);

			} else if (listChannelsView == null) {
				imageBackground.setVisibility(View.GONE);
				listChannelsView = new ListView(context);
				listChannelsView.setBackgroundColor(Color.TRANSPARENT);
				listChannelsView.setScrollContainer(false);
				listChannelsView.setCacheColorHint(Color.TRANSPARENT);
				listChannelsView.setDividerHeight(2);
				listChannelsView.setDivider(resources.getDrawable(R.drawable.seperator_list));
				adapter = new Adapter(context, 12, listChannel);
				listChannelsView.setAdapter(adapter);
				adapter.notifyDataSetChanged();

				this.addView(listChannelsView, new FrameLayout.LayoutParams(width, height));
			}
		}
	}

	/**
	 * Favourites list filtered by typeChannel. notifyDataChange reloads it from
	 * MainActivity.listFavChannel.
	 */
	class ChannelsFavView extends RelativeLayout {
		ArrayList<Channel> listChannel = null;
		Adapter adapter = null;
		Context context = null;
		Resources resources = null;
		ListView listChannelsView = null;
		View imageBackground = null;
		int width;
		int height;
		int typeChannel;

		public ChannelsFavView(Context context, Resources resources, ArrayList<Channel> listChannel, int width, int height, int typeChannel) {
			super(context);
			this.context = context;
			this.resources = resources;
			this.listChannel = listChannel;
			imageBackground = new View(context);
			imageBackground.setBackgroundResource(R.drawable.no_channel);
			this.width = width;
			this.height = height;
			this.typeChannel = typeChannel;
			this.setBackgroundResource(R.drawable.background_list);
			// Same placeholder sizing as ChannelsView, e.g. 1280x720 gives 663x257.
			LayoutParams lp = new LayoutParams((int) (width / 1.93f), (int) (height / 2.8f));
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			this.addView(imageBackground, lp);
		}

		public void showView() {
			if (listChannel == null || listChannel.isEmpty()) {
				imageBackground.setVisibility(View.VISIBLE);

			} else if (listChannelsView == null) {
				imageBackground.setVisibility(View.GONE);

				listChannelsView = new ListView(context);
				listChannelsView.setBackgroundColor(Color.TRANSPARENT);
				listChannelsView.setScrollContainer(false);
				listChannelsView.setCacheColorHint(Color.TRANSPARENT);
				listChannelsView.setDividerHeight(2);
				listChannelsView.setDivider(resources.getDrawable(R.drawable.seperator_list));
				adapter = new Adapter(context, 2, listChannel);
				listChannelsView.setAdapter(adapter);
				adapter.notifyDataSetChanged();

				this.addView(listChannelsView, new FrameLayout.LayoutParams(width, height));
			}
		}

		public void notifyDataChange() {
			// The adapter exists only once showView has built the list, so calls made before that
			// do nothing.
			if (adapter != null) {
				// reload the favourites of this type from the activity's list
				listChannel = ChannelManager.getChannelByType(MainActivity.this.listFavChannel, typeChannel);
				adapter.setContent(listChannel);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Every link is loaded into this same WebView. Returning true tells WebView the load is
	 * handled here, so no external browser is opened.
	 */
	private class WebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

}
