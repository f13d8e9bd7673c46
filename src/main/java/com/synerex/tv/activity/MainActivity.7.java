package com.synerex.tv.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.synerex.russiatv.R;
import com.synerex.tv.customview.ChannelIcon;
import com.synerex.tv.customview.IPaymentView;
import com.synerex.tv.customview.IStateView;
import com.synerex.tv.customview.StateView;
import com.synerex.tv.data.Channel;
import com.synerex.tv.data.Constants;
import com.synerex.tv.data.DataAsyncTask;
import com.synerex.tv.data.Global;
import com.synerex.tv.data.IData;
import com.synerex.tv.data.Language;
import com.synerex.tv.data.RemoteConfig;
import com.synerex.tv.data.Setting;
import com.synerex.tv.data.Theme;
import com.synerex.tv.data.Url;
import com.synerex.tv.engine.IPlayEngine;
import com.synerex.tv.screen.IScreenView;
import com.synerex.tv.screen.ScreenView;
import com.synerex.tv.utils.IPhoneReceiver;
import com.synerex.tv.utils.LanguageManager;
import com.synerex.tv.utils.ThemeManager;
import com.synerex.tv.utils.UIManager;
import com.synerex.tv.utils.Utils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Main screen of the player. All popups and panels are built in code from the sizes in
 * configScreen, so each layout scales with the screen rather than coming from XML.
 */
public class MainActivity extends Activity implements IPlayEngine, IStateView, IData, IScreenView,
		IPhoneReceiver, IPaymentView {

    /**
     * Static and shared by every instance. showPopup reads width, height and the popup_* sizes
     * from it, so it must be set before any popup opens.
     */
    public static UIManager configScreen = null;

    Resources resources = null;
    ArrayList<Channel> listChannel = null;
    public Channel currentChannel = null;
    ArrayList<Channel> listExternChannel = null;

    /**
     * Type code of the popup most recently requested through showPopup. Other handlers check it,
     * for example 15 while the edit panel is open.
     */
    int currentPopupShow = 0;

    Adapter externChannelAdapter = null;
    InputMethodManager imm = null;

    PopupWindow.OnDismissListener dismissMenuPopup = null;
    PopupWindow.OnDismissListener dismissInfoPopup = null;

    ScreenView screenView = null;

    RelativeLayout main = null;

    ImageView channelBtn = null;
    ImageView favChannelBtn = null;
    ImageView addChannelBtn = null;
    ImageView settingBtn = null;
    ImageView moreBtn = null;
    PopupWindow popupMenu = null;
    RelativeLayout layoutMenu = null;

    PopupWindow popupInfo = null;
    RelativeLayout layoutInfo = null;

    View anchor = null;

    RelativeLayout layoutEditUserChannel = null;

    ImageView homeBtn = null;
    
    /**
     * Builds and shows one popup or panel, chosen by type: 0 all channels, 7 favourites, 5 source
     * choice, 6 error, 3 settings, 4 more, 8 user channels, 9 info, 10 favourite bar, 12 delete
     * confirm, 13 options, 14 language, 15 edit user channel, 16 error with retry. info carries
     * the data each type needs: a Channel for 5 and 15, a message String for 6, 9 and 16, an
     * Integer list index for 12. Unknown types do nothing.
     */
    public void showPopup(final int type, final Object info) {
        // Recorded before the switch, so even a type that shows nothing still changes
        // currentPopupShow.
        currentPopupShow = type;
        switch (type) {
        case 0:
            // channel list: set content and show
            layoutMenu = new ChannelLayout(this, resources, 1);
            // The last argument makes the popup focusable, so it takes key and touch input away
            // from the screen beneath while open.
            popupMenu = new PopupWindow(layoutMenu, configScreen.width, configScreen.height,
                    true);
            popupMenu.setOnDismissListener(dismissMenuPopup);

            popupMenu.setOutsideTouchable(true);
            popupMenu.setTouchable(true);
            // Outside-touch dismissal on PopupWindow takes effect only once a background drawable
            // is set, even an empty one like this.
            popupMenu.setBackgroundDrawable(new BitmapDrawable());

            popupMenu.setAnimationStyle(android.R.style.Animation_InputMethod);
            // Shown at the bottom of the anchor's window. anchor must already be attached to a
            // window, or showAtLocation fails.
            popupMenu.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
            break;
        case 7:
            // favorite channel list
            layoutMenu = new ChannelLayout(this, resources, 2);
            popupMenu = new PopupWindow(layoutMenu, configScreen.width, configScreen.height,
                    true);
            popupMenu.setOnDismissListener(dismissMenuPopup);

            popupMenu.setOutsideTouchable(true);
            popupMenu.setTouchable(true);
            popupMenu.setBackgroundDrawable(new BitmapDrawable());

            popupMenu.setAnimationStyle(android.R.style.Animation_InputMethod);
            popupMenu.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
            break;
        case 5:
            // choose one of the channel's alternative urls
            if (info != null) {

                final Channel chan = (Channel) info;
                ArrayList<Url> urls = chan.getListUrl();
                // The channel menu closes before the source is played or the choice sheet appears,
                // so the two never stack.
                dismissPopupMenu();
                
                // With a single source there is nothing to choose, so that source plays straight
                // away. The sheet below appears only for two or more urls. An empty url list also
                // reaches the sheet and yields a popup holding only the top band.
                if(urls.size() == 1){
                    prepareWithUrl(chan.getUrlHighPriority());
                }
                else{
                layoutInfo = new RelativeLayout(this);
                layoutInfo.setBackgroundResource(R.drawable.background_action_sheet_480x800);
                // Sizes come from the shorter screen side so the sheet looks the same in both
                // orientations.
                int width = configScreen.width > configScreen.height ? configScreen.height
                        : configScreen.width;

                // Worked example for a shorter side of 480: button 64, top band 53, gap 10. Three
                // urls give a popup height of (64 + 10) * 3 + 53 = 275.
                int heightButton = (int) (width / 7.4f);
                int heightSpecial = width / 9;
                int heightPopup = (heightButton + width / 48) * urls.size()
                        + heightSpecial;

                int marginTopEach = width / 48;
                
                for (int i = 0; i < urls.size(); i++) {

                    final Url url = urls.get(i);
                    String source = url.getSource();
                    // Copied into a final local on each pass so every button's listener plays its
                    // own url, not the last one in the loop.
                    final String link = url.getName();
                    String sourceStr = null;
                    // Named sources show their name. Unnamed ones are numbered from 1 in list
                    // order.
                    if (source != null) {
                        sourceStr = getString(R.string.source) + ": " + source;
                    }
                    else {
                        sourceStr = getString(R.string.source) + " " + (i+1);
                    }

                    RelativeLayout layout = new RelativeLayout(this);
                    StateListDrawable state = Utils.createStateList(resources,
                            R.drawable.button_action_sheet_normal,
                            R.drawable.button_action_sheet_press);
                    layout.setBackgroundDrawable(state);
                    TextView text = new TextView(this);
                    text.setBackgroundColor(Color.TRANSPARENT);
                    text.setText(sourceStr);
                    text.setSingleLine();
                    
                    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so configScreen sizes are raw pixels.
                    // The same holds for every setTextSize(0, ...) call in this method.
                    text.setTextSize(0, configScreen.text_source_select);
                    text.setTextColor(Color.BLACK);
                    text.setTypeface(Typeface.DEFAULT_BOLD);

                    LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    layout.addView(text, lp);
                    layout.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dismissPopupInfo();
                            prepareWithUrl(link);
                        }
                    });

                    // Button i sits below the top band plus i buttons and i gaps. With the numbers
                    // above, i = 2 gives 53 + 128 + 20 = 201.
                    int marginTop = 0;
                    if (i == 0) {
                        marginTop = heightSpecial;
                    }
                    else {
                        marginTop = heightSpecial + heightButton * i + marginTopEach * i;
                    }
                    RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                            (int)(configScreen.width/1.2f), heightButton);
                    lp1.topMargin = marginTop;
                    lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutInfo.addView(layout, lp1);
                }
                // The height matches the stacked buttons so the sheet ends just below the last
                // one.
                popupInfo = new PopupWindow(layoutInfo, configScreen.width, heightPopup, true);

                popupInfo.setOnDismissListener(dismissInfoPopup);
                popupInfo.setOutsideTouchable(true);
                popupInfo.setTouchable(true);
                popupInfo.setBackgroundDrawable(new BitmapDrawable());
                popupInfo.setAnimationStyle(android.R.style.Animation_InputMethod);
                popupInfo.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);

            }
            }
            break;
        case 6: {
            // error message
            dismissPopupInfo();
            layoutInfo = new RelativeLayout(this);
            layoutInfo.setBackgroundColor(Color.WHITE);

            TextView title = new TextView(this);
            title.setTextColor(0xff7fcdea);
            title.setText(getString(R.string.error));
            title.setBackgroundColor(Color.TRANSPARENT);
            title.setTextSize(0, configScreen.text_title_popup_info);
            title.setGravity(Gravity.CENTER);

            // The title takes the top sixth of the popup. Content starts below it, and the OK
            // button takes the bottom sixth.
            RelativeLayout.LayoutParams lp_popup_title_error = new LayoutParams(
                    configScreen.popup_width, configScreen.popup_height / 6);
            layoutInfo.addView(title, lp_popup_title_error);

            View seperator = new View(this);
            seperator.setBackgroundColor(0xff7fcdea);
            LayoutParams lp_seperator = new RelativeLayout.LayoutParams(
                    configScreen.popup_width, 2);
            lp_seperator.topMargin = configScreen.popup_height / 6 + configScreen.width / 48;
            layoutInfo.addView(seperator, lp_seperator);

            TextView content = new TextView(this);
            // info must be a String for this type. Any other non-null object throws
            // ClassCastException.
            content.setText((String) info);
            content.setScrollContainer(true);
            content.setSingleLine(false);
            content.setTextColor(0xff232d3e);
            content.setTextSize(0, configScreen.text_content_popup_info);
            RelativeLayout.LayoutParams lp_content = new RelativeLayout.LayoutParams(
                    configScreen.popup_width, LayoutParams.MATCH_PARENT);
            lp_content.setMargins(configScreen.popup_width / 40,
                    configScreen.popup_height / 6 + configScreen.popup_width / 20,
                    configScreen.popup_width / 40, configScreen.popup_width / 20);
            layoutInfo.addView(content, lp_content);

            Button ok = new Button(this);
            ok.setBackgroundResource(R.drawable.button_ics_while);
            ok.setText(getString(R.string.ok));
            ok.setTextSize(0, configScreen.text_content_popup_info);
            ok.setTextColor(Color.BLACK);
            ok.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    dismissPopupInfo();
                }
            });
            RelativeLayout.LayoutParams lp_ok = new RelativeLayout.LayoutParams(
                    configScreen.popup_width, configScreen.popup_height / 6);
            lp_ok.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutInfo.addView(ok, lp_ok);

            // No background drawable and no outside-touch flag are set here, so this popup closes
            // through its OK button.
            popupInfo = new PopupWindow(layoutInfo, configScreen.popup_width,
                    configScreen.popup_height, true);
            popupInfo.setOnDismissListener(dismissInfoPopup);
            popupInfo.setTouchable(true);
            popupInfo.setAnimationStyle(android.R.style.Animation_Toast);
            popupInfo.showAtLocation(anchor, Gravity.CENTER, 0, 0);
            break;
        }
        // Settings screen. Each setting lives in its own box. The boxes are chained with BELOW
        // using ids 1000 and up, so each id must stay unique within layoutSetting.
        case 3: {
            // settings
            layoutMenu = new RelativeLayout(this);
            RelativeLayout layoutSetting = new RelativeLayout(this);
            homeBtn = new ImageView(this);
            StateListDrawable state = Utils.createStateList(resources,
                    R.drawable.ic_title_home_default, R.drawable.ic_title_home_default_press);
            homeBtn.setImageDrawable(state);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    configScreen.width / 6, configScreen.popup_title_height);
            layoutMenu.addView(homeBtn, lp);
            homeBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissPopupMenu();
                }
            });
            TextView nameSetting = new TextView(this);
            nameSetting.setBackgroundColor(Color.TRANSPARENT);
            nameSetting.setText(getString(R.string.settings));
            nameSetting.setGravity(Gravity.CENTER);
            nameSetting.setTextColor(Color.WHITE);
            Typeface face = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            nameSetting.setTypeface(face);
            nameSetting.setTextSize(0, configScreen.text_title_popup_menu);
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                    configScreen.width * 2 / 3, configScreen.popup_title_height);
            lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutMenu.addView(nameSetting, lp1);
            
            RelativeLayout group1 = new RelativeLayout(this);
            group1.setId(1000);
            group1.setBackgroundResource(R.drawable.background_box);
            // Example for 800x480: box height 111, box width 460.
            int groupHight = (int) (configScreen.height / 7.2f);
            int groupWidth = configScreen.width * 23 / 24;
            
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(groupWidth,
                    groupHight);
            lp2.topMargin = (configScreen.width/24);
            lp2.leftMargin = (configScreen.width/48);
            layoutSetting.addView(group1, lp2);

            TextView label = new TextView(this);
            label.setText(getString(R.string.connection_timeout));
            label.setTextColor(0xff232d3e);
            
            label.setTextSize(0, configScreen.text_settings_content);

            RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp3.setMargins(groupWidth/23, (int)(groupHight/9.3f), 0, 0);
            group1.addView(label, lp3);

            final TextView connectionLabel = new TextView(this);
            connectionLabel.setText(Setting.connectionTimeout + "s");
            
            connectionLabel.setTextSize(0, configScreen.text_settings_content);
            connectionLabel.setTextColor(0xff232d3e);

            RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp4.rightMargin = groupWidth/23;
            lp4.topMargin = groupHight/2;
            group1.addView(connectionLabel, lp4);

            SeekBar seekBar = new SeekBar(this);
            Drawable thumb = null;
            // Screen codes pick the slider artwork. For a code outside 0 to 5, thumb stays null
            // and the default progress drawable is kept.
            if (configScreen.screen == 1) {
                thumb = resources.getDrawable(R.drawable.ballslider320x480);
                seekBar.setProgressDrawable(resources.getDrawable(R.drawable.seek_progress_clip_320x480));
            }
            else if (configScreen.screen == 0 || configScreen.screen == 4 || configScreen.screen == 5) {
                thumb = resources.getDrawable(R.drawable.ballslider);
                seekBar.setProgressDrawable(resources.getDrawable(R.drawable.seek_progress_clip_land));
            }
            else if (configScreen.screen == 2) {
                thumb = resources.getDrawable(R.drawable.ballslider);
                seekBar.setProgressDrawable(resources.getDrawable(R.drawable.seek_progress_clip_land));
            }
            else if (configScreen.screen == 3) {
                thumb = resources.getDrawable(R.drawable.ballslider240x320);
                seekBar.setProgressDrawable(resources.getDrawable(R.drawable.seek_progress_clip_240x320));
            }
            seekBar.setThumb(thumb);
            
            // The slider spans 0 to 20 and the stored value is offset by 20, so the timeout ranges
            // over 20 to 40 seconds. Progress 5 means 25s.
            seekBar.setMax(20);
            seekBar.setPadding(15, 0, 15, 0);
            // A stored timeout below 20 or above 40 is clamped by SeekBar to the ends of its
            // range.
            seekBar.setProgress(Setting.connectionTimeout - 20);
            seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // do nothing
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // do nothing
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                        boolean fromUser) {
                    // Written on every change, including the initial setProgress when it fires the
                    // listener, so the setting and the label never differ.
                    Setting.connectionTimeout = progress + 20;
                    connectionLabel.setText((progress + 20) + "s");
                }
            });

            RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
                    (int) (configScreen.width / 1.6f), LayoutParams.WRAP_CONTENT);
            lp5.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp5.topMargin = groupHight/2;
            group1.addView(seekBar, lp5);

            RelativeLayout group2 = new RelativeLayout(this);
            group2.setId(1001);
            group2.setBackgroundResource(R.drawable.background_box);
            RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(groupWidth,
                    groupHight);
            lp6.addRule(RelativeLayout.BELOW, group1.getId());
            lp6.leftMargin = (configScreen.width/48);
            lp6.topMargin = (configScreen.width/48);
            layoutSetting.addView(group2, lp6);

            TextView labelBrightness = new TextView(this);
            labelBrightness.setText(getString(R.string.brightness));
            labelBrightness.setTextColor(0xff232d3e);
            labelBrightness.setTextSize(0, configScreen.text_settings_content);

            RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp7.setMargins(groupWidth/23, (int)(groupHight/9.3f), 0, 0);
            group2.addView(labelBrightness, lp7);

            // A stored brightness of 10 is shown as Auto when the screen opens. Once the slider
            // moves, the label always shows a percentage.
            final TextView textBrightness = new TextView(this);
            if (Setting.brightness == 10) {
                textBrightness.setText("Auto");
            }
            else {
                textBrightness.setText(Setting.brightness + "%");
            }
            textBrightness.setTextColor(0xff232d3e);
            textBrightness.setTextSize(0, configScreen.text_settings_content);

            RelativeLayout.LayoutParams lp8 = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp8.setMargins(0, groupHight/2, groupHight/23, 0);
            lp8.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp8.rightMargin = groupWidth/23;
            group2.addView(textBrightness, lp8);

            SeekBar seekBarBrightness = new SeekBar(this);
            Drawable thumbBrightness = null;
            if (configScreen.screen == 1) {
                thumbBrightness = resources.getDrawable(R.drawable.ballslider320x480);
                seekBarBrightness.setProgressDrawable(resources.getDrawable(R.drawable.seek_progress_clip_320x480));
            }
            else if (configScreen.screen == 0 || configScreen.screen == 4 || configScreen.screen == 5) {
                thumbBrightness = resources.getDrawable(R.drawable.ballslider);
                seekBarBrightness.setProgressDrawable(resources.getDrawable(R.drawable.seek_progress_clip_land));
            }
            else if (configScreen.screen == 2) {
                thumbBrightness = resources.getDrawable(R.drawable.ballslider);
                seekBarBrightness.setProgressDrawable(resources.getDrawable(R.drawable.seek_progress_clip_land));
            }
            else if (configScreen.screen == 3) {
                thumbBrightness = resources.getDrawable(R.drawable.ballslider240x320);
                seekBarBrightness.setProgressDrawable(resources.getDrawable(R.drawable.seek_progress_clip_240x320));
            }
            seekBarBrightness.setThumb(thumbBrightness);
            
            // The slider spans 0 to 90 with an offset of 10, giving 10 to 100 percent. The lowest
            // end is 10, not 0.
            seekBarBrightness.setMax(90);
            seekBarBrightness.setPadding(15, 0, 15, 0);
            seekBarBrightness.setProgress(Setting.brightness - 10);
            seekBarBrightness.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // do nothing

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // do nothing

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                        boolean fromUser) {
                    Setting.brightness = progress + 10;
                    // Applied live while dragging, not only when the finger lifts.
                    setBrightness(Setting.brightness);
                    textBrightness.setText(Setting.brightness + "%");
                }
            });

            RelativeLayout.LayoutParams lp9 = new RelativeLayout.LayoutParams(
                    (int) (configScreen.width / 1.6f), LayoutParams.WRAP_CONTENT);
            lp9.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp9.topMargin = groupHight/2;
            group2.addView(seekBarBrightness, lp9);
            
            RelativeLayout group3 = new RelativeLayout(this);
            group3.setId(1002);
            group3.setBackgroundResource(R.drawable.background_box);
            RelativeLayout.LayoutParams lp10 = new RelativeLayout.LayoutParams(groupWidth,
                    groupHight);
            lp10.addRule(RelativeLayout.BELOW, group2.getId());
            lp10.topMargin = (configScreen.width/48);
            lp10.leftMargin = (configScreen.width/48);
            layoutSetting.addView(group3, lp10);

            TextView label1 = new TextView(this);
            label1.setText(getString(R.string.automatic_chosse_source));
            label1.setTextColor(0xff232d3e);
            label1.setTextSize(0, configScreen.text_settings_content);

            RelativeLayout.LayoutParams lp11 = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp11.leftMargin = groupWidth/23;
            lp11.addRule(RelativeLayout.CENTER_VERTICAL);
            group3.addView(label1, lp11);

            // The StateView gets this activity as its listener, so toggling it reaches this
            // class's IStateView callback. Type 0 marks it as the auto-source switch.
            StateView stateBtn = new StateView(this, this,
                    Setting.automatiChooseOrigin, R.drawable.on_btn, R.drawable.off_btn);
            stateBtn.setStateType(0);
            int widthStateView = (int) (groupWidth/3.28f);
            int heightStateView = (int)(groupHight/2.2f);
            RelativeLayout.LayoutParams lp12 = new RelativeLayout.LayoutParams(widthStateView,
                    heightStateView);
            lp12.rightMargin = groupWidth/23;
            lp12.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp12.addRule(RelativeLayout.CENTER_VERTICAL);
            group3.addView(stateBtn, lp12);

            RelativeLayout group4 = new RelativeLayout(this);
            group4.setId(1003);
            group4.setBackgroundResource(R.drawable.background_box);
            RelativeLayout.LayoutParams lp13 = new RelativeLayout.LayoutParams(groupWidth,
                    groupHight);
            lp13.addRule(RelativeLayout.BELOW, group3.getId());
            lp13.topMargin = (configScreen.width/48);
            lp13.leftMargin = (configScreen.width/48);
            layoutSetting.addView(group4, lp13);

            TextView label2 = new TextView(this);
            label2.setText(getString(R.string.no_sleep_screen));
            label2.setTextColor(0xff232d3e);

            label2.setTextSize(0, configScreen.text_settings_content);
            RelativeLayout.LayoutParams lp14 = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp14.leftMargin = groupWidth/23;
            lp14.addRule(RelativeLayout.CENTER_VERTICAL);
            group4.addView(label2, lp14);

            StateView stateBtn1 = new StateView(this, this, Setting.noTurnOffScreen,
                    R.drawable.on_btn, R.drawable.off_btn);
            RelativeLayout.LayoutParams lp15 = new RelativeLayout.LayoutParams(widthStateView,
                    heightStateView);
            lp15.rightMargin = groupWidth/23;
            lp15.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp15.addRule(RelativeLayout.CENTER_VERTICAL);
            group4.addView(stateBtn1, lp15);

            // This switch has its own listener. It turns the keep-awake behaviour on or off for
            // screenView right away.
            stateBtn1.setOnStateChangeListener(new IStateView() {

                @Override
                public void setOnStateChangeListener(StateView stateView, boolean value) {
                    if (value) {
                        Utils.TurnOnScreenWithView(screenView);
                    }
                    else {
                        Utils.turnOffScreenWithView(screenView);
                    }
                }
            });

            RelativeLayout group5 = new RelativeLayout(this);
            group5.setId(1004);
            group5.setBackgroundResource(R.drawable.background_box);
            RelativeLayout.LayoutParams lp16 = new RelativeLayout.LayoutParams(groupWidth,
                    groupHight);
            lp16.addRule(RelativeLayout.BELOW, group4.getId());
            lp16.topMargin = (configScreen.width/48);
            lp16.leftMargin = (configScreen.width/48);

            TextView label3 = new TextView(this);
            label3.setText(getString(R.string.notify_update));
            label3.setTextColor(0xff232d3e);
            label3.setTextSize(0, configScreen.text_settings_content);
            RelativeLayout.LayoutParams lp17 = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp17.leftMargin = groupWidth/23;
            lp17.addRule(RelativeLayout.CENTER_VERTICAL);
            group5.addView(label3, lp17);

            StateView stateBtn2 = new StateView(this, this,
                    Setting.notify_update_new_version, R.drawable.on_btn, R.drawable.off_btn);
            stateBtn2.setOnStateChangeListener(new IStateView() {

                @Override
                public void setOnStateChangeListener(StateView stateView, boolean value) {
                    // Only the flag is stored. Nothing else reacts to it here.
                    Setting.notify_update_new_version = value;
                }
            });
            RelativeLayout.LayoutParams lp18 = new RelativeLayout.LayoutParams(widthStateView,
                    heightStateView);
            lp18.rightMargin = groupWidth/23;
            lp18.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp18.addRule(RelativeLayout.CENTER_VERTICAL);
            group5.addView(stateBtn2, lp18);

            RelativeLayout group6 = new RelativeLayout(this);
            group6.setBackgroundResource(R.drawable.background_box);
            group6.setId(1005);
            RelativeLayout.LayoutParams lp19 = new RelativeLayout.LayoutParams(groupWidth,
                    groupHight);
            lp19.addRule(RelativeLayout.BELOW, group5.getId());
            lp19.topMargin = (configScreen.width/48);
            lp19.leftMargin = (configScreen.width/48);

            TextView label4 = new TextView(this);
            label4.setText(getString(R.string.language));
            label4.setTextColor(0xff232d3e);
            label4.setTextSize(0, configScreen.text_settings_content);
            RelativeLayout.LayoutParams lp20 = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp20.addRule(RelativeLayout.CENTER_VERTICAL);
            lp20.setMargins(groupWidth/23, 0, 0, 0);
            group6.addView(label4, lp20);
          
            TextView label5 = new TextView(this);
            // Any language other than Vietnamese is labelled as English.
            switch(Setting.language){
            case ENGLISH:
                label5.setText(getString(R.string.english));
                break;
            case VIETNAMESE:
                label5.setText(getString(R.string.vietnamese));
                break;
            default:
                label5.setText(getString(R.string.english));
            }
            label5.setSingleLine();
            label5.setGravity(Gravity.CENTER);
            label5.setBackgroundResource(R.drawable.button_language);
            label5.setTextColor(0xff232d3e);
            label5.setTextSize(0, configScreen.text_settings_content);
            label5.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only English and Vietnamese open the picker. Another current language makes
                    // the label do nothing.
                    switch(Setting.language){
                    case VIETNAMESE:
                    case ENGLISH:
                        showPopup(14, null);
                        break;
                    }
                }
            });
            RelativeLayout.LayoutParams lp21 = new RelativeLayout.LayoutParams(groupWidth/2,
                    groupHight/2);
            lp21.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp21.rightMargin = groupWidth/23;
            lp21.addRule(RelativeLayout.CENTER_VERTICAL);
            group6.addView(label5, lp21);

            RelativeLayout group7 = new RelativeLayout(this);
            group7.setBackgroundResource(R.drawable.background_box);
            group7.setId(1006);
            RelativeLayout.LayoutParams lp22 = new RelativeLayout.LayoutParams(groupWidth,
                    groupHight);
            lp22.addRule(RelativeLayout.BELOW, group6.getId());
            lp22.topMargin = (configScreen.width/48);
            lp22.leftMargin = (configScreen.width/48);
            lp22.bottomMargin = (configScreen.width/23);

            TextView label6 = new TextView(this);
            label6.setText(getString(R.string.theme));
            label6.setTextColor(0xff232d3e);
            label6.setTextSize(0, configScreen.text_settings_content);
            RelativeLayout.LayoutParams lp23 = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp23.addRule(RelativeLayout.CENTER_VERTICAL);
            lp23.setMargins(groupWidth/23, 0, 0, 0);
            group7.addView(label6, lp23);
            
            // label5 is reused for the theme button. The language button above keeps its own
            // listener, since that reference was already added to group6.
            label5 = new TextView(this);
            label5.setText(Setting.theme.toString());
            label5.setSingleLine();
            label5.setGravity(Gravity.CENTER);
            label5.setBackgroundResource(R.drawable.button_language);
            label5.setTextColor(0xff232d3e);
            label5.setTextSize(0, configScreen.text_settings_content);
            label5.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // checkItem ends as the index of the current theme. count rises only on themes
                    // that don't match, so at the match it equals the number of earlier entries.
                    int count = 0;
                    int checkItem = 0;
                    final ArrayList<String> items = new ArrayList<String>();
                    for (Theme t : Theme.values()) {
                        items.add(t.toString());
                        if (t == Setting.theme) {
                            checkItem = count;
                        }
                        else {
                            count++;
                        }
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle(getString(R.string.select_theme));
                    // toArray with a length-1 array returns an array sized to the list whenever
                    // there is at least one theme.
                    builder.setSingleChoiceItems(items.toArray(new String[1]),
                            checkItem, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int item) {
                                    dialog.dismiss();
                                    // Theme.valueOf needs each theme's toString to equal its
                                    // constant name, or this throws IllegalArgumentException.
                                    ThemeManager.setTheme(Theme.valueOf(items.get(item)));
                                    // The whole view is rebuilt so the new theme's drawables take
                                    // effect.
                                    initView(configScreen.screen,configScreen.orientation);
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
            RelativeLayout.LayoutParams lp24 = new RelativeLayout.LayoutParams(groupWidth/2,
                    groupHight/2);
            lp24.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp24.rightMargin = groupWidth/23;
            lp24.addRule(RelativeLayout.CENTER_VERTICAL);
            group7.addView(label5, lp24);

            ScrollView scroll = new ScrollView(this);

            if (configScreen.screen == 1) {
                layoutMenu.setBackgroundResource(R.drawable.background_list_channel_320x480);
            }
            else if (configScreen.screen == 0 || configScreen.screen == 4) {
                layoutMenu.setBackgroundResource(R.drawable.background_list_channel);
            }
            else if (configScreen.screen == 2) {
                layoutMenu.setBackgroundResource(R.drawable.background_list_channel_720x1280);
            }
            else if (configScreen.screen == 3) {
                layoutMenu.setBackgroundResource(R.drawable.background_list_channel_240x320);
            }
            else if (configScreen.screen == 5) {
                layoutMenu.setBackgroundResource(R.drawable.background_list_channel_600x1024);
            }
            // Worked height for 800x480: 111 * 4 + 1440 / 48 + 960 / 23 = 444 + 30 + 41 = 515.
            int numberGroup = 4;
            scroll.setVerticalScrollBarEnabled(false);
            
            scroll.addView(
                    layoutSetting,
                    new FrameLayout.LayoutParams(configScreen.width,groupHight*numberGroup+
                    		(configScreen.width*3)/48 +(configScreen.width*2)/23));

            // The scroll area fills the space between the title bar and the bottom bar.
            RelativeLayout.LayoutParams lp25 = new RelativeLayout.LayoutParams(
                    configScreen.width, configScreen.height
                            - configScreen.popup_bottom_height
                            - configScreen.popup_title_height);
            lp25.topMargin = configScreen.popup_title_height;

            layoutMenu.addView(scroll, lp25);


            // Built without the focusable flag and without a background, unlike the other menus,
            // so it is closed through the home button.
            popupMenu = new PopupWindow(layoutMenu, configScreen.width, configScreen.height);
            popupMenu.setOnDismissListener(dismissMenuPopup);
            popupMenu.setAnimationStyle(android.R.style.Animation_InputMethod);

            popupMenu.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
            break;
        }
        // User channel manager. Page 0 of the flipper is the list. The add form is pushed as page
        // 1 and removed on back, so at most two pages exist.
        case 8: {
            // user channels
            final RelativeLayout layoutChannelAdded = new RelativeLayout(this);
            final ViewFlipper viewFlipper = new ViewFlipper(this);
            layoutMenu = new RelativeLayout(this);
            if (configScreen.screen == 1) {
                layoutMenu.setBackgroundResource(R.drawable.background_list_channel_320x480);
            }
            else if (configScreen.screen == 0 || configScreen.screen == 4) {
                layoutMenu.setBackgroundResource(R.drawable.background_list_channel);
            }
            else if (configScreen.screen == 2) {
                layoutMenu.setBackgroundResource(R.drawable.background_list_channel_720x1280);
            }
            else if (configScreen.screen == 3) {
                layoutMenu.setBackgroundResource(R.drawable.background_list_channel_240x320);
            }
            else if (configScreen.screen == 5) {
                layoutMenu.setBackgroundResource(R.drawable.background_list_channel_600x1024);
            }

            homeBtn = new ImageView(this);
            StateListDrawable state_add = Utils.createStateList(resources,
                    R.drawable.ic_title_home_default, R.drawable.ic_title_home_default_press);
            homeBtn.setImageDrawable(state_add);
            RelativeLayout.LayoutParams lp_add_channel = new RelativeLayout.LayoutParams(
                    configScreen.width / 6, configScreen.popup_title_height);
            layoutChannelAdded.addView(homeBtn, lp_add_channel);
            homeBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissPopupMenu();
                }
            });
            TextView nameAdd = new TextView(this);
            nameAdd.setBackgroundColor(Color.TRANSPARENT);
            nameAdd.setText(getString(R.string.user_channel));
            nameAdd.setGravity(Gravity.CENTER);
            nameAdd.setTextColor(Color.WHITE);
            Typeface face_add = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            nameAdd.setTypeface(face_add);
            nameAdd.setTextSize(0, configScreen.text_title_popup_menu);
            RelativeLayout.LayoutParams lp_name_add = new RelativeLayout.LayoutParams(
                    configScreen.width * 2 / 3, configScreen.popup_title_height);
            lp_name_add.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutChannelAdded.addView(nameAdd, lp_name_add);

            final ImageView addChannelBn = new ImageView(this);

            state_add = Utils.createStateList(resources, R.drawable.ic_title_share_default,
                    R.drawable.ic_title_share_default_press);
            addChannelBn.setImageDrawable(state_add);
            RelativeLayout.LayoutParams lp_add_channel_left = new RelativeLayout.LayoutParams(
                    configScreen.width / 6, configScreen.popup_title_height);
            lp_add_channel_left.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutChannelAdded.addView(addChannelBn, lp_add_channel_left);

            final ImageView noChannel = new ImageView(this);

            noChannel.setImageResource(R.drawable.no_channel);
            RelativeLayout.LayoutParams lp_no_channel = new RelativeLayout.LayoutParams(
                    (int)(configScreen.width/1.9f), configScreen.height/3);
            lp_no_channel.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutChannelAdded.addView(noChannel, lp_no_channel);
            final ListView listViewExternChannel = new ListView(this);
            listViewExternChannel.setBackgroundColor(Color.TRANSPARENT);
            listViewExternChannel.setCacheColorHint(0);
            listViewExternChannel.setDividerHeight(2);
            listViewExternChannel.setDivider(resources
                    .getDrawable(R.drawable.seperator_list));
            // Created lazily so the adapter always wraps a real list. The same list object is then
            // shared with the done handler below.
            if (listExternChannel == null) {
                listExternChannel = new ArrayList<Channel>();
            }
            externChannelAdapter = new Adapter(this, 4, listExternChannel);
            listViewExternChannel.setAdapter(externChannelAdapter);
            externChannelAdapter.notifyDataSetChanged();

            RelativeLayout.LayoutParams lp_list_view_user_channel = new RelativeLayout.LayoutParams(
                    configScreen.width, configScreen.height
                            - configScreen.popup_title_height
                            - configScreen.popup_bottom_height);
            lp_list_view_user_channel.topMargin = configScreen.popup_title_height;
            layoutChannelAdded.addView(listViewExternChannel, lp_list_view_user_channel);

            // The placeholder stays visible only while the list is empty.
            if (listExternChannel != null && !listExternChannel.isEmpty()) {
                noChannel.setVisibility(View.GONE);
            }

            addChannelBn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // close the edit panel if it is open
                    if (currentPopupShow == 15) {
                        if (layoutEditUserChannel != null) {
                            layoutEditUserChannel.setVisibility(View.GONE);
                            layoutEditUserChannel.removeAllViews();
                            layoutEditUserChannel = null;
                        }
                    }
                    // Background chosen by screen code. Code 4 is caught by the earlier branch, so
                    // the 540x960 one is never reached.
                    final RelativeLayout layoutAddChannel = new RelativeLayout(MainActivity.this);
                    if (configScreen.screen == 1) {
                        layoutAddChannel
                                .setBackgroundResource(R.drawable.background_add_channel_320x480);
                    }
                    else if (configScreen.screen == 0 || configScreen.screen == 4) {
                        layoutAddChannel.setBackgroundResource(R.drawable.background_add_channel);
                    }
                    else if (configScreen.screen == 2) {
                        layoutAddChannel
                                .setBackgroundResource(R.drawable.background_add_channel_720x1280);
                    }
                    else if (configScreen.screen == 3) {
                        layoutAddChannel
                                .setBackgroundResource(R.drawable.background_add_channel_240x320);
                    }
                    else if (configScreen.screen == 4) {
                        layoutAddChannel
                                .setBackgroundResource(R.drawable.background_add_channel_540x960);
                    }
                    else if (configScreen.screen == 5) {
                        layoutAddChannel
                                .setBackgroundResource(R.drawable.background_add_channel_600x1204);
                    }

                    layoutAddChannel.setLayoutParams(new LayoutParams(configScreen.width,
                            configScreen.height));

                    TextView nameAddChannel = new TextView(MainActivity.this);
                    nameAddChannel.setBackgroundColor(Color.TRANSPARENT);
                    nameAddChannel.setText(getString(R.string.add_channel));
                    nameAddChannel.setGravity(Gravity.CENTER);
                    nameAddChannel.setTextColor(Color.WHITE);
                    Typeface face = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
                    nameAddChannel.setTypeface(face);
                    
                    nameAddChannel.setTextSize(0, configScreen.text_title_popup_menu);
                    
                    LayoutParams lp_layout_add_channel = new LayoutParams(configScreen.width,
                            configScreen.popup_title_height);
                    lp_layout_add_channel.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutAddChannel.addView(nameAddChannel, lp_layout_add_channel);
                    // back
                    ImageView back = new ImageView(MainActivity.this);
                    StateListDrawable state = Utils.createStateList(resources, R.drawable.back_add_channel,
                            R.drawable.back_add_channel_press);
                    back.setImageDrawable(state);
                    RelativeLayout.LayoutParams lp_back = new LayoutParams(
                            configScreen.width / 6, configScreen.popup_title_height);
                    lp_back.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutAddChannel.addView(back, lp_back);

                    final ImageView channelImg = new ImageView(MainActivity.this);
                    channelImg.setImageResource(R.drawable.icon01);
                    RelativeLayout.LayoutParams lp_channel_img = new LayoutParams(
                            (int) (configScreen.add_change_layout_text_height / 3.84f),
                            (int) (configScreen.add_change_layout_text_height / 3.84f));
                    lp_channel_img.topMargin = configScreen.popup_title_height
                            + (int)(configScreen.add_change_layout_text_height / 8.23f);
                    lp_channel_img.leftMargin = configScreen.width / 16;
                    channelImg.setBackgroundColor(Color.TRANSPARENT);
                    layoutAddChannel.addView(channelImg, lp_channel_img);

                    // Symbol
                    final EditText symbol = new EditText(MainActivity.this);
                    symbol.setBackgroundColor(Color.TRANSPARENT);
                    symbol.setSingleLine();
                    symbol.setClickable(true);
                    RelativeLayout.LayoutParams lp_symbol = new LayoutParams(
                            (int) (configScreen.width / 2.66f), configScreen.width / 8);
                    lp_symbol.topMargin = configScreen.width / 6 + configScreen.popup_title_height;
                    lp_symbol.leftMargin = configScreen.width / 6 + configScreen.popup_title_height;
                    layoutAddChannel.addView(symbol, lp_symbol);

                    // Description
                    EditText des = new EditText(MainActivity.this);
                    des.setBackgroundColor(Color.TRANSPARENT);
                    des.setSingleLine();
                    RelativeLayout.LayoutParams lp_des = new LayoutParams(
                            (int) (configScreen.width / 1.2f), configScreen.width / 8);
                    lp_des.topMargin = configScreen.popup_title_height
                            + (int) (configScreen.width / 3.2f);
                    lp_des.leftMargin = configScreen.width / 8;
                    layoutAddChannel.addView(des, lp_des);

                    // Link

                    EditText url = new EditText(MainActivity.this);
                    url.setBackgroundColor(Color.TRANSPARENT);
                    url.setSingleLine();
                    RelativeLayout.LayoutParams lp_url = new LayoutParams(
                            (int) (configScreen.width / 1.2f), configScreen.width / 8);
                    lp_url.topMargin = configScreen.popup_title_height
                            + (int) (configScreen.width / 2.18f);
                    lp_url.leftMargin = configScreen.width / 8;
                    layoutAddChannel.addView(url, lp_url);

                    // icon channel
                    String[] iconNames = new String[] { "icon01", "icon02", "icon03",
                            "icon04", "icon05", "icon06", "icon07", "icon08", "icon09",
                            "icon10", "icon11", "icon12", "icon13", "icon14",
                            "icon15", "icon16", "icon17", "icon18", "icon19", "icon20" };

                    RelativeLayout icons = new RelativeLayout(MainActivity.this);
                    int widthIcon = 0;
                    int heightIcon = 0;
                    int marginTop = 0;
                    int marginLeft = 0;
                    // Small screens (code 3) get three rows and fifteen icons. All others get four
                    // rows and all twenty names.
                    int numberRow = 4;
                    if (configScreen.screen == 3) {
                        numberRow = 3;
                    }
                    else {
                        numberRow = 4;
                    }
                    // grid of icons, five per row
                    for (int i = 0; i < numberRow; i++) {
                        for (int j = 0; j < 5; j++) {
                            final View icon = new View(MainActivity.this);
                            // Row-major index: row i, column j selects name i * 5 + j. This stays
                            // within the twenty names while rows are at most 4.
                            final String iconName = iconNames[i * 5 + j];
                            // Drawables are looked up by name at runtime. A name with no matching
                            // resource gives id 0, and the view gets no background.
                            icon.setBackgroundResource(resources.getIdentifier(iconName,
                                    "drawable", getPackageName()));
                            icon.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    channelImg.setImageResource(resources.getIdentifier(
                                            iconName, "drawable", getPackageName()));
                                    // The chosen name is kept in the tag so done can read it back.
                                    // Without a pick the tag stays null.
                                    channelImg.setTag(iconName);
                                }
                            });
                            // Example width 480: icon 75, side gap (480 - 375) / 6 = 17. The
                            // vertical gap spreads what is left of the icon area over rows + 1
                            // spaces.
                            widthIcon = (int) (configScreen.width / 6.4f);
                            heightIcon = (int) (configScreen.width / 6.4f);
                            marginTop = (configScreen.add_channel_layout_icon_height - numberRow
                                    * heightIcon)
                                    / (numberRow + 1);
                            marginLeft = (configScreen.width - widthIcon * 5) / 6;
                            RelativeLayout.LayoutParams lp_icon = new LayoutParams(widthIcon,
                                    heightIcon);
                            lp_icon.topMargin = (heightIcon + marginTop) * i;
                            lp_icon.leftMargin = (widthIcon + marginLeft) * j;
                            icons.addView(icon, lp_icon);
                        }
                    }
                    RelativeLayout.LayoutParams lp_icons = new LayoutParams(configScreen.width,
                    		configScreen.add_channel_layout_icon_height);
                    // marginLeft and marginTop hold the last values computed in the loop. They are
                    // the same on every pass, so they also place the whole grid.
                    lp_icons.leftMargin = marginLeft;
                    lp_icons.topMargin = configScreen.popup_title_height
                            + configScreen.add_change_layout_text_height + marginTop;
                    layoutAddChannel.addView(icons, lp_icons);

                    back.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The keyboard is hidden before flipping back, or it stays over the
                            // list.
                            imm.hideSoftInputFromWindow(symbol.getWindowToken(), 0);
                            viewFlipper.setInAnimation(MainActivity.this, R.anim.push_left_in);
                            viewFlipper
                                    .setOutAnimation(MainActivity.this, R.anim.push_right_out);
                            viewFlipper.showPrevious();
                            // showPrevious runs first, then the form at index 1 is dropped, so the
                            // next add builds a fresh form.
                            viewFlipper.removeViewAt(1);
                            if (!(listExternChannel == null || listExternChannel.isEmpty())) {
                                noChannel.setVisibility(View.GONE);
                                listViewExternChannel.setVisibility(View.VISIBLE);
                                externChannelAdapter.setContent(listExternChannel);
                                externChannelAdapter.notifyDataSetChanged();
                            }
                            else {
                                listViewExternChannel.setVisibility(View.GONE);
                                noChannel.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    ImageView done = new ImageView(MainActivity.this);

                    state = Utils.createStateList(resources, R.drawable.done_btn,
                            R.drawable.done_btn_press);
                    done.setImageDrawable(state);
                    RelativeLayout.LayoutParams lp_done = new LayoutParams(
                            configScreen.width / 6, configScreen.popup_title_height);
                    lp_done.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutAddChannel.addView(done, lp_done);

                    done.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            if (listExternChannel == null) {
                                listExternChannel = new ArrayList<Channel>();
                            }
                            // The size is taken before adding. It gives the new channel's id and
                            // the number in the default names, so the first channel is "channel1".
                            int size = listExternChannel.size();

                            imm.hideSoftInputFromWindow(symbol.getWindowToken(), 0);
                            String iconName = (String) channelImg.getTag();
                            if (iconName == null) {
                                iconName = "icon01";
                            }

                            String symbolStr = symbol.getText().toString();
                            String desStr = des.getText().toString();
                            // Lowercased before matching, so the support check and the stored url
                            // are both lowercase.
                            String urlStr = url.getText().toString().toLowerCase();
                            if (symbolStr.equals("")) {
                                symbolStr = "channel" + (size + 1);
                            }
                            if (desStr.equals("")) {
                                desStr = "channel" + (size + 1);
                            }

                            // Order of checks: empty url, then length under 4, then no supported
                            // substring. Each shows an error and keeps the form open.
                            if (urlStr.equals("")) {
                                showPopup(6,
                                        getString(R.string.fill_link_channel));
                            }
                            else {
                                if (urlStr.length() >= 4) {
                                    boolean test = false;
                                    for(int i=0;i<Global.url_support.length;i++){
                                        // A url is accepted when it contains any entry of
                                        // Global.url_support anywhere, not only at the start.
                                        if(urlStr.contains(Global.url_support[i])){
                                            test = true;
                                            break;
                                        }
                                    }
                                    if(test){
                                        ArrayList<Url> url1 = new ArrayList<Url>();
                                        // A user channel always has exactly one url, stored at
                                        // index 0. The edit panel relies on this.
                                        url1.add(new Url(urlStr, null, 0));
                                        Channel channel = new Channel(size, true, iconName, desStr, symbolStr,
                                                url1, 1);

                                        // A duplicate, as judged by bangNhau, shows an error and
                                        // returns before anything is added.
                                        for (Channel ch : listExternChannel) {
                                            if (ch.bangNhau(channel)) {
                                                showPopup(6,
                                                        getString(R.string.channel_exit));
                                                return;
                                            }
                                        }
                                        channel.setbExternChannel(true);
                                        listExternChannel.add(channel);

                                        // The form stays on screen after adding. The list
                                        // refreshes when the user goes back.
                                        showPopup(9,
                                                getString(R.string.channel_added));
                                    }
                                    else{
                                        showPopup(6,
                                                getString(R.string.url_error));
                                    }
                                }
                                else {
                                    showPopup(6,
                                            getString(R.string.url_error));
                                }
                            }

                        }
                    });
                    // The form is added at index 1, after the list, so showNext moves onto it.
                    viewFlipper.addView(layoutAddChannel);
                    viewFlipper.setInAnimation(MainActivity.this, R.anim.push_right_in);
                    viewFlipper.setOutAnimation(MainActivity.this, R.anim.push_left_out);
                    viewFlipper.showNext();
                }
            });

            viewFlipper.setFlipInterval(300);

            viewFlipper.addView(layoutChannelAdded);

            // Unlike the other menus, this panel is a child view of main, not a PopupWindow, so it
            // is not closed by dismissing popupMenu alone.
            layoutMenu.addView(viewFlipper, new LayoutParams(configScreen.width,
                    configScreen.height));

            Animation inBottom = AnimationUtils.loadAnimation(MainActivity.this,
                    R.anim.push_up_in_add_channel);
            main.addView(layoutMenu);
            layoutMenu.startAnimation(inBottom);
            break;
        }
        case 4: {
            // more
            layoutMenu = new RelativeLayout(this);

            if (configScreen.screen == 1) {
                layoutMenu.setBackgroundResource(R.drawable.background_list_channel_320x480);
            }
            else if (configScreen.screen == 0 || configScreen.screen == 4) {
                layoutMenu.setBackgroundResource(R.drawable.background_list_channel);
            }
            else if (configScreen.screen == 2) {
                layoutMenu.setBackgroundResource(R.drawable.background_list_channel_720x1280);
            }
            else if (configScreen.screen == 3) {
                layoutMenu.setBackgroundResource(R.drawable.background_list_channel_240x320);
            }
            else if (configScreen.screen == 5) {
                layoutMenu.setBackgroundResource(R.drawable.background_list_channel_600x1024);
            }
           
            RelativeLayout moreLayout = new RelativeLayout(this);
            final ViewFlipper flipper = new ViewFlipper(this);
            homeBtn = new ImageView(this);
            StateListDrawable state_more = Utils.createStateList(resources,
                    R.drawable.ic_title_home_default, R.drawable.ic_title_home_default_press);

            homeBtn.setImageDrawable(state_more);
            RelativeLayout.LayoutParams lp_more = new RelativeLayout.LayoutParams(
                    configScreen.width / 6, configScreen.popup_title_height);
            moreLayout.addView(homeBtn, lp_more);
            homeBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissPopupMenu();
                }
            });
            TextView nameMore = new TextView(this);
            nameMore.setBackgroundColor(Color.TRANSPARENT);
            nameMore.setText(getString(R.string.more));
            nameMore.setGravity(Gravity.CENTER);
            nameMore.setTextColor(Color.WHITE);
            Typeface face_more = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            nameMore.setTypeface(face_more);
            nameMore.setTextSize(0, configScreen.text_title_popup_menu);
          
            RelativeLayout.LayoutParams lp_name_more = new RelativeLayout.LayoutParams(
                    configScreen.width * 2 / 3, configScreen.popup_title_height);
            lp_name_more.addRule(RelativeLayout.CENTER_HORIZONTAL);
            moreLayout.addView(nameMore, lp_name_more);

            ListView listFun = new ListView(this);
            listFun.setBackgroundColor(Color.TRANSPARENT);

            listFun.setDivider(resources.getDrawable(R.drawable.seperator_list));
            listFun.setDividerHeight(2);
            listFun.setCacheColorHint(0);

            ArrayList<String> listStr = new ArrayList<String>();
            listStr.add(getString(R.string.news));
            listStr.add(getString(R.string.contact_us));
            listStr.add(getString(R.string.share_to_friend));
            listStr.add(getString(R.string.request_channel));
            listStr.add(getString(R.string.rate));
            listStr.add(getString(R.string.fqa));
            // The buy entry or status footer appears only for version_tv 0, 1 or 2. key_state 2
            // adds a buy item (free when the price is 0). States 0 and 1 add a status image
            // instead.
            if(Global.version_tv == 0 || Global.version_tv == 1 || Global.version_tv == 2){
                if(Global.key_state == 2){
                    if(RemoteConfig.price == 0){
                        listStr.add(getString(R.string.free_buy_product));
                    }
                    else{
                        listStr.add(getString(R.string.buy_product));
                    }
                   
                }
                else if(Global.key_state == 0){
                    View footer = new View(MainActivity.this);
                    footer.setBackgroundResource(R.drawable.viettv_pro_thank_you);
                    AbsListView.LayoutParams lpf = new AbsListView.LayoutParams(
                            configScreen.width,
                            (int)(configScreen.height/8.53f));
                    footer.setLayoutParams(lpf);
                    listFun.addFooterView(footer);
                    
                }
                else if(Global.key_state == 1){
                    View footer = new View(MainActivity.this);
                    footer.setBackgroundResource(R.drawable.viettv_pro_watting);
                    AbsListView.LayoutParams lpf = new AbsListView.LayoutParams(
                            configScreen.width,
                            (int)(configScreen.height/8.53f));
                    footer.setLayoutParams(lpf);
                    listFun.addFooterView(footer);
                }
            }
            // The copy into a new ArrayList gives the adapter a list it can change, which
            // Arrays.asList alone would not allow.
            String[] arr = listStr.toArray(new String[1]);
            final ArrayList<String> contents = new ArrayList<String>(Arrays.asList(arr));
            final Adapter listFunAdapter = new Adapter(this, 3, contents);

            listFun.setAdapter(listFunAdapter);
            listFunAdapter.notifyDataSetChanged();
            // Height uses title_height while the top margin uses popup_title_height. The list's
            // lower edge depends on both.
            RelativeLayout.LayoutParams lp_more_list = new LayoutParams(configScreen.width,
                    configScreen.height - configScreen.title_height);
            lp_more_list.topMargin = configScreen.popup_title_height;

            moreLayout.addView(listFun, lp_more_list);

            flipper.setFlipInterval(500);
            flipper.addView(moreLayout);

            layoutMenu.addView(flipper);
            popupMenu = new PopupWindow(layoutMenu, configScreen.width, configScreen.height,
                    true);
            popupMenu.setTouchable(true);
            popupMenu.setOutsideTouchable(true);
            popupMenu.setBackgroundDrawable(new BitmapDrawable());
            popupMenu.setOnDismissListener(dismissMenuPopup);
            popupMenu.setAnimationStyle(android.R.style.Animation_InputMethod);
            popupMenu.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);

            break;
        }
        case 9: {
            // info message
            layoutInfo = new RelativeLayout(this);
            layoutInfo.setBackgroundColor(Color.WHITE);

            TextView title = new TextView(this);
            title.setTextColor(0xff7fcdea);
            title.setText(getString(R.string.info));
            title.setBackgroundColor(Color.TRANSPARENT);
            title.setTextSize(0, configScreen.text_title_popup_info);
            title.setGravity(Gravity.CENTER);

            RelativeLayout.LayoutParams lp_popup_title_log = new LayoutParams(
                    configScreen.popup_width, configScreen.popup_height / 6);
            layoutInfo.addView(title, lp_popup_title_log);

            View seperator = new View(this);
            seperator.setId(1000);
            seperator.setBackgroundColor(0xff7fcdea);
            LayoutParams lp_seperator = new RelativeLayout.LayoutParams(
                    configScreen.popup_width, 2);
            lp_seperator.topMargin = configScreen.popup_height / 6 + configScreen.popup_width
                    / 20;
            layoutInfo.addView(seperator, lp_seperator);

            TextView content = new TextView(this);
            content.setText((String) info);
            content.setSingleLine(false);
            content.setTextColor(0xff232d3e);
            content.setTextSize(0, configScreen.text_content_popup_info);
            content.setId(1001);
            RelativeLayout.LayoutParams lp_content = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp_content.addRule(RelativeLayout.BELOW, seperator.getId());
            lp_content.topMargin = configScreen.popup_width / 40;
            lp_content.leftMargin = configScreen.popup_width / 40;
            lp_content.rightMargin = configScreen.popup_width / 40;
            layoutInfo.addView(content, lp_content);

            Button ok = new Button(this);
            ok.setBackgroundResource(R.drawable.button_ics_while);
            ok.setText(getString(R.string.ok));
            ok.setTextSize(0, configScreen.text_content_popup_info);
            ok.setTextColor(Color.BLACK);
            ok.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    dismissPopupInfo();
                }
            });
            RelativeLayout.LayoutParams lp_ok = new RelativeLayout.LayoutParams(
                    configScreen.popup_width, configScreen.popup_height / 6);
            int heightPopup = 0;
            // long messages make the popup wrap its content
            if (((String) info).length() > 150) {
                heightPopup = LayoutParams.WRAP_CONTENT;
                lp_ok = new RelativeLayout.LayoutParams(configScreen.popup_width,
                        configScreen.popup_height / 6);
                lp_ok.topMargin = configScreen.popup_width / 40;
                lp_ok.addRule(RelativeLayout.BELOW, content.getId());
                layoutInfo.addView(ok, lp_ok);
            }
            else {
                heightPopup = configScreen.popup_height;
                lp_ok.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutInfo.addView(ok, lp_ok);
            }

            popupInfo = new PopupWindow(layoutInfo, configScreen.popup_width, heightPopup, true);
            popupInfo.setOnDismissListener(dismissInfoPopup);
            popupInfo.setTouchable(true);
            popupInfo.setAnimationStyle(android.R.style.Animation_Toast);
            // Anchored on layoutInfo itself, unlike the other popups, which use anchor.
            popupInfo.showAtLocation(layoutInfo, Gravity.CENTER, 0, 0);

            break;
        }
        // Horizontal bar of every channel in listChannel. listChannel must be loaded before this
        // opens.
        case 10: {
            // favorite channel bar
            layoutMenu = new RelativeLayout(this);
            if (configScreen.screen == 1 || configScreen.screen == 3) {
                layoutMenu.setBackgroundResource(R.drawable.favoritebar_background_land_320x480);
            }
            else if (configScreen.screen == 0 || configScreen.screen == 4 || configScreen.screen == 5) {
                layoutMenu.setBackgroundResource(R.drawable.favoritebar_background_land);
            }
            else if (configScreen.screen == 2) {
                layoutMenu.setBackgroundResource(R.drawable.favoritebar_background_land);
            }
            Iterator<Channel> iterator = listChannel.iterator();
            int count = 0;
            while (iterator.hasNext()) {
                final Channel channel = iterator.next();
                String iconName = channel.getChannelIconName();
                String pathIconChannel = null;
                // Channels without an icon name pass a null path to ChannelIcon.
                if (iconName != null) {
                    pathIconChannel = Constants.PATH_CHANNEL_ICON_LOCAL + iconName + ".png";
                }
                View icon = new ChannelIcon(this, channel.getSymbol(), pathIconChannel, 6);
                icon.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        updateCurrentChannel(channel);
                        dismissBar();
                        dismissPopupMenu();
                        // With auto-select on, the highest-priority url plays at once. Otherwise
                        // the source chooser opens.
                        if (Setting.automatiChooseOrigin) {
                            prepareWithUrl(channel.getUrlHighPriority());
                        }
                        else {
                            showPopup(5, channel);
                        }
                    }
                });
                icon.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // On press, the channel text previews the touched channel. Returning false
                        // lets the click still fire.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            updateTextChannel(channel);
                        }
                        return false;
                    }
                });
                // Example: bar height 72 and width 480 give icon 50 and gap 10. The icon at count
                // 2 sits at (50 + 10) * 2 + 10 = 130.
                int sizeIcon = (int) (configScreen.fav_channel_land_height / 1.44f);
                RelativeLayout.LayoutParams lp_icon = new RelativeLayout.LayoutParams(sizeIcon,
                        sizeIcon);
                lp_icon.leftMargin = (sizeIcon + configScreen.width / 48) * count
                        + configScreen.width / 48;
                lp_icon.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutMenu.addView(icon, lp_icon);
                count++;
            }
            HorizontalScrollView scrollView = new HorizontalScrollView(this);
            scrollView.setSmoothScrollingEnabled(true);
            scrollView.setHorizontalScrollBarEnabled(false);
            RelativeLayout.LayoutParams lp_fav = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, configScreen.fav_channel_land_height);
            scrollView.addView(layoutMenu, lp_fav);
            popupMenu = new PopupWindow(scrollView, configScreen.width,
                    configScreen.fav_channel_land_height, true);
            // On dismiss, the bar's views are released and the text goes back to the channel that
            // is really playing, undoing any touch preview.
            popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    if (layoutMenu != null) {
                        layoutMenu.removeAllViews();
                        layoutMenu = null;
                    }
                    updateTextChannel(currentChannel);
                }
            });
            popupMenu.setTouchable(true);
            popupMenu.setOutsideTouchable(true);
            popupMenu.setBackgroundDrawable(new BitmapDrawable());
            // Placed at the top-left of the window, just below the top bar.
            popupMenu.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, configScreen.top_bar_height);
            break;
        }
        case 12: {
            // confirm deleting a user channel
                layoutInfo = new RelativeLayout(this);
                layoutInfo.setBackgroundColor(Color.WHITE);

                TextView titleLog = new TextView(this);
                titleLog.setTextColor(0xff7fcdea);
                titleLog.setText(getString(R.string.warning));
                titleLog.setBackgroundColor(Color.TRANSPARENT);
                titleLog.setTextSize(0, configScreen.text_title_popup_info);
                titleLog.setGravity(Gravity.CENTER);

                RelativeLayout.LayoutParams lp_popup_title_warning = new LayoutParams(
                        configScreen.popup_width, configScreen.popup_height / 6);
                lp_popup_title_warning.topMargin = configScreen.width / 48;
                lp_popup_title_warning.leftMargin = configScreen.width / 48;
                layoutInfo.addView(titleLog, lp_popup_title_warning);

                View seperator1 = new View(this);
                seperator1.setId(1000);
                seperator1.setBackgroundColor(0xff7fcdea);
                LayoutParams lp_seperator1 = new RelativeLayout.LayoutParams(
                        configScreen.popup_width, 2);
                lp_seperator1.topMargin = configScreen.popup_height / 6 + configScreen.width / 24;
                layoutInfo.addView(seperator1, lp_seperator1);

                TextView content1 = new TextView(this);
                content1.setText(getString(R.string.are_you_really_delete_channel));
                content1.setScrollContainer(true);
                content1.setSingleLine(false);
                content1.setTextColor(0xff232d3e);
                content1.setTextSize(0, configScreen.text_content_popup_info);
                RelativeLayout.LayoutParams lp_content1 = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp_content1.addRule(RelativeLayout.BELOW, seperator1.getId());
                lp_content1.topMargin = configScreen.width / 48;
                lp_content1.leftMargin = configScreen.width / 48;
                lp_content1.rightMargin = configScreen.width / 48;
                layoutInfo.addView(content1, lp_content1);

                Button ok1 = new Button(this);
                ok1.setBackgroundResource(R.drawable.button_ics_while);
                ok1.setTextSize(0, configScreen.text_content_popup_info);
                ok1.setText(getString(R.string.ok));
                ok1.setTextColor(Color.BLACK);
                ok1.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // info must be an Integer index into listExternChannel. remove(int) then
                        // deletes by position.
                        int index = (Integer) info;
                        listExternChannel.remove(index);
                        externChannelAdapter.setContent(listExternChannel);
                        externChannelAdapter.notifyDataSetChanged();
                        dismissPopupInfo();
                    }
                });
                // OK and cancel each take half the width, at the bottom left and bottom right.
                RelativeLayout.LayoutParams lp_ok1 = new RelativeLayout.LayoutParams(
                        configScreen.popup_width / 2, configScreen.popup_height / 6);
                lp_ok1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutInfo.addView(ok1, lp_ok1);

                Button cancel1 = new Button(this);
                cancel1.setBackgroundResource(R.drawable.button_ics_while);
                cancel1.setText(getString(R.string.cancel));
                cancel1.setTextSize(0, configScreen.text_content_popup_info);
                cancel1.setTextColor(Color.BLACK);
                cancel1.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dismissPopupInfo();
                    }
                });
                RelativeLayout.LayoutParams lp_cancel1 = new RelativeLayout.LayoutParams(
                        configScreen.popup_width / 2, configScreen.popup_height / 6);
                lp_cancel1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp_cancel1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutInfo.addView(cancel1, lp_cancel1);

                popupInfo = new PopupWindow(layoutInfo, configScreen.popup_width,
                        configScreen.popup_height, true);
                popupInfo.setOnDismissListener(dismissInfoPopup);
                popupInfo.setTouchable(true);
                popupInfo.setAnimationStyle(android.R.style.Animation_Toast);
                popupInfo.showAtLocation(anchor, Gravity.CENTER, 0, 0);
            break;
        }
        case 13: {
            // option list
            dismissPopupInfo();
            layoutInfo = new RelativeLayout(this);
            layoutInfo.setBackgroundResource(R.drawable.background_popup_option);
            ListView list = new ListView(this);
            list.setDivider(resources.getDrawable(R.drawable.seperator_list));
            list.setDividerHeight(2);
            list.setBackgroundColor(Color.TRANSPARENT);
            list.setCacheColorHint(0);
            String[] array = { "Thêm kênh", "Xóa kênh" };
            final Adapter adapterEX = new Adapter(this, 8,
                    new ArrayList<String>(Arrays.asList(array)));
            list.setAdapter(adapterEX);
            adapterEX.notifyDataSetChanged();
            RelativeLayout.LayoutParams lp_list_op = new LayoutParams(-1, -1);
            lp_list_op.topMargin = 14;
            layoutInfo.addView(list, lp_list_op);
            // Fixed pixel size and position, not scaled by configScreen.
            popupInfo = new PopupWindow(layoutInfo, 200, 130, true);

            popupInfo.setOnDismissListener(dismissInfoPopup);
            popupInfo.setTouchable(true);
            popupInfo.setOutsideTouchable(true);
            popupInfo.setBackgroundDrawable(new BitmapDrawable());
            popupInfo.setAnimationStyle(android.R.style.Animation_Toast);
            popupInfo.showAtLocation(anchor, Gravity.NO_GRAVITY, 279, 99);
            break;
        }
        case 14: {
            // choose language
            final Dialog dialog = new Dialog(this);
            final RelativeLayout layout = new RelativeLayout(this);
            Language[] languages = Language.values();
            int size = languages.length;
            // Only English and Vietnamese get a radio button. Other languages leave a gap, since
            // the top margin uses the loop index.
            for(int i=0;i<size;i++){
                RadioButton button = new RadioButton(this);
                if(languages[i] == Language.ENGLISH || languages[i] == Language.VIETNAMESE){
                    if(languages[i] == Setting.language){
                        button.setChecked(true);
                    }
                    button.setTextColor(Color.BLACK);
                    // The tag carries the language so the shared listener knows which button was
                    // picked.
                    button.setTag(languages[i]);
                    button.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            buttonView.setChecked(isChecked);
                            Language lan = (Language) buttonView.getTag();
                            Setting.language = lan;
                            // After switching language, the menu and dialog close and the five
                            // toolbar buttons get their drawables again from ThemeManager ids.
                            LanguageManager.updateLanguage(lan, resources);
                            if(popupMenu != null){
                                popupMenu.dismiss();
                            }
                            dialog.dismiss();
                            StateListDrawable state = Utils.createStateList(resources,ThemeManager.ID_CHANNEL,ThemeManager.ID_CHANNEL_PRESS);
                            channelBtn.setBackgroundDrawable(state);
                            state = Utils.createStateList(resources,ThemeManager.ID_FAV,ThemeManager.ID_FAV_PRESS);
                            favChannelBtn.setBackgroundDrawable(state);
                            state = Utils.createStateList(resources,ThemeManager.ID_ADD_CHANNEL,ThemeManager.ID_ADD_CHANNEL_PRESS);
                            addChannelBtn.setBackgroundDrawable(state);
                            state = Utils.createStateList(resources,ThemeManager.ID_SETTING,ThemeManager.ID_SETTING_PRESS);
                            settingBtn.setBackgroundDrawable(state);
                            state = Utils.createStateList(resources,ThemeManager.ID_MORE,ThemeManager.ID_MORE_PRESS);
                            moreBtn.setBackgroundDrawable(state);
                        }
                    });
                    
                    switch(languages[i]){
                    case ENGLISH:
                        button.setText(getString(R.string.english));
                        break;
                    case VIETNAMESE:
                        button.setText(getString(R.string.vietnamese));
                       
                        break;
                    default:
                        break;
                    }
                  
                    
                    // Rows are 70 px tall on a 72 px step, leaving 2 px for the separator below
                    // each one.
                    LayoutParams lp_button = new LayoutParams(LayoutParams.MATCH_PARENT, 70);
                    lp_button.topMargin = i*72;
                    // Ids 1000 + i let each separator be placed BELOW its button.
                    button.setId(i+1000);
                    layout.addView(button, lp_button);
                    if(i != size - 1){
                        View v = new View(this);
                        v.setBackgroundResource(R.drawable.seperator_list);
                        RelativeLayout.LayoutParams lp_s = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
                        lp_s.addRule(RelativeLayout.BELOW,button.getId());
                        layout.addView(v,lp_s);
                    }
                }
                
            }
            layout.setBackgroundColor(Color.WHITE);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Views are cleared when the dialog closes, so a new one starts empty next time.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                
                @Override
                public void onDismiss(DialogInterface dialog) {
                    layout.removeAllViews();
                }
            });
            
            dialog.setContentView(layout);
            dialog.show();
          
            break;
        }
        // Edit panel over the user channel list. It is added to layoutMenu, so it needs the layout
        // built by case 8, and info must be the Channel to edit.
        case 15: {
            // edit a user channel
            int height = (int) (configScreen.height / 1.69f);
            int margin = configScreen.width / 48;
            final Channel temp = (Channel) info;
            layoutEditUserChannel = new RelativeLayout(this);
            layoutEditUserChannel.setBackgroundResource(R.drawable.background_box);

            TextView text = new TextView(this);
            text.setText("Symbol");
            text.setTypeface(Typeface.DEFAULT_BOLD);
            text.setId(1000);
            text.setTextColor(0xff232d3e);
            text.setTextSize(0, configScreen.text_settings_content);
            RelativeLayout.LayoutParams lp_text = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp_text.leftMargin = margin;
            lp_text.topMargin = margin;
            layoutEditUserChannel.addView(text, lp_text);

            final EditText symbolEdit = new EditText(this);
            symbolEdit.setSingleLine();
            symbolEdit.setId(1001);
            symbolEdit.setText(temp.getSymbol());
            RelativeLayout.LayoutParams lp_symbol_edit = new RelativeLayout.LayoutParams(
                    (int) (configScreen.width * 0.96f), (int) (height / 7.5f));
            lp_symbol_edit.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp_symbol_edit.addRule(RelativeLayout.BELOW, text.getId());
            lp_symbol_edit.topMargin = margin;
            layoutEditUserChannel.addView(symbolEdit, lp_symbol_edit);

            TextView text1 = new TextView(this);
            text1.setText("Description");
            text1.setTypeface(Typeface.DEFAULT_BOLD);
            text1.setId(1002);
            text1.setTextColor(0xff232d3e);
            text1.setTextSize(0, configScreen.text_settings_content);
            RelativeLayout.LayoutParams lp_text1 = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp_text1.addRule(RelativeLayout.BELOW, symbolEdit.getId());
            lp_text1.leftMargin = margin;
            lp_text1.topMargin = margin;
            layoutEditUserChannel.addView(text1, lp_text1);

            final EditText desEdit = new EditText(this);
            desEdit.setSingleLine();
            desEdit.setId(1003);
            desEdit.setText(temp.getShortDescription());
            RelativeLayout.LayoutParams lp_des_edit = new RelativeLayout.LayoutParams(
                    (int) (configScreen.width * 0.96f), (int) (height / 7.5f));
            lp_des_edit.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp_des_edit.addRule(RelativeLayout.BELOW, text1.getId());
            lp_des_edit.topMargin = margin;
            layoutEditUserChannel.addView(desEdit, lp_des_edit);

            TextView text2 = new TextView(this);
            text2.setText("Url");
            text2.setTypeface(Typeface.DEFAULT_BOLD);
            text2.setId(1004);
            text2.setTextColor(0xff232d3e);
            text2.setTextSize(0, configScreen.text_settings_content);
            RelativeLayout.LayoutParams lp_text2 = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp_text2.leftMargin = margin;
            lp_text2.topMargin = margin;
            lp_text2.addRule(RelativeLayout.BELOW, desEdit.getId());
            layoutEditUserChannel.addView(text2, lp_text2);

            final EditText urlEdit = new EditText(this);
            urlEdit.setSingleLine();
            // Only the first url is edited, which matches the single url each user channel is
            // given on creation.
            String nameUrl = temp.getListUrl().get(0).getName();
            urlEdit.setText(nameUrl);
            RelativeLayout.LayoutParams lp_url_edit = new RelativeLayout.LayoutParams(
                    (int) (configScreen.width * 0.96f), (int) (height / 7.5f));
            lp_url_edit.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp_url_edit.addRule(RelativeLayout.BELOW, text2.getId());
            lp_url_edit.topMargin = margin;
            layoutEditUserChannel.addView(urlEdit, lp_url_edit);

            Button ok = new Button(this);
            ok.setText(getString(R.string.ok));
            ok.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listExternChannel == null) {
                        listExternChannel = new ArrayList<Channel>();
                    }
                    int size = listExternChannel.size();
                    imm.hideSoftInputFromWindow(symbolEdit.getWindowToken(), 0);
                    String symbolStr = symbolEdit.getText().toString();
                    String desStr = desEdit.getText().toString();
                    // Unlike adding, the url is not lowercased here.
                    String urlStr = urlEdit.getText().toString();
                    if (symbolStr.equals("")) {
                        symbolStr = "channel" + (size + 1);
                    }
                    if (desStr.equals("")) {
                        desStr = "channel" + (size + 1);
                    }
                    if (urlStr.equals("")) {
                        Toast.makeText(MainActivity.this, getString(R.string.fill_link_channel),
                                Toast.LENGTH_LONG).show();
                    }
                    else if (urlStr.length() < 4) {
                        Toast.makeText(MainActivity.this, getString(R.string.url_error),
                                Toast.LENGTH_LONG).show();
                    }
                    else {
                        // Edits must start with http, rtmp or rtsp. Adding only checks for a
                        // supported substring.
                        String urlHeader = urlStr.substring(0, 4);
                        if (!urlHeader.equals("http") && !urlHeader.equals("rtmp")
                                && !urlHeader.equals("rtsp")) {
                            Toast.makeText(MainActivity.this, getString(R.string.url_error),
                                    Toast.LENGTH_LONG).show();
                        }
                        else {
                            // The channel object is changed in place, so the shared list and
                            // adapter already hold the new values.
                            temp.setSymbol(symbolStr);
                            temp.setShortDescription(desStr);
                            temp.getListUrl().get(0).setName(urlStr);
                            externChannelAdapter.notifyDataSetChanged();
                            layoutEditUserChannel.setVisibility(View.GONE);
                            layoutEditUserChannel.removeAllViews();
                            layoutEditUserChannel = null;
                        }
                    }
                }
            });
            RelativeLayout.LayoutParams lp_ok = new RelativeLayout.LayoutParams(
                    (int) (height / 2.25f), (int) (height / 7.5f));
            lp_ok.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp_ok.bottomMargin = margin;
            lp_ok.leftMargin = margin;
            layoutEditUserChannel.addView(ok, lp_ok);

            Button cancel = new Button(this);
            cancel.setText(getString(R.string.cancel));
            cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    layoutEditUserChannel.setVisibility(View.GONE);
                    layoutEditUserChannel.removeAllViews();
                    layoutEditUserChannel = null;
                }
            });
            RelativeLayout.LayoutParams lp_cancel = new RelativeLayout.LayoutParams(
                    (int) (height / 2.25f), (int) (height / 7.5f));
            lp_cancel.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp_cancel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp_cancel.bottomMargin = margin;
            lp_cancel.rightMargin = margin;
            layoutEditUserChannel.addView(cancel, lp_cancel);

            RelativeLayout.LayoutParams lp_edit = new RelativeLayout.LayoutParams(
                    configScreen.width, height);
            lp_edit.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutMenu.addView(layoutEditUserChannel, lp_edit);
            Animation inBottom = AnimationUtils.loadAnimation(this,
                    R.anim.push_up_in_add_channel);
            layoutEditUserChannel.startAnimation(inBottom);
            break;
        }
        case 16: {
            // error message; OK reloads the current channel
            layoutInfo = new RelativeLayout(this);
            layoutInfo.setBackgroundColor(Color.WHITE);

            TextView title = new TextView(this);
            title.setTextColor(0xff7fcdea);
            title.setText(getString(R.string.error));
            title.setBackgroundColor(Color.TRANSPARENT);
            title.setTextSize(0, configScreen.text_title_popup_info);
            title.setGravity(Gravity.CENTER);

            RelativeLayout.LayoutParams lp_popup_title_error = new LayoutParams(
                    configScreen.popup_width, configScreen.popup_height / 6);
            lp_popup_title_error.topMargin = configScreen.width / 48;
            lp_popup_title_error.leftMargin = configScreen.width / 48;
            layoutInfo.addView(title, lp_popup_title_error);

            View seperator = new View(this);
            seperator.setId(1000);
            seperator.setBackgroundColor(0xff7fcdea);
            LayoutParams lp_seperator = new RelativeLayout.LayoutParams(
                    configScreen.popup_width, 2);
            lp_seperator.topMargin = configScreen.popup_height / 6 + configScreen.width / 48;
            layoutInfo.addView(seperator, lp_seperator);

            TextView content = new TextView(this);
            content.setText((String) info);
            content.setScrollContainer(true);
            content.setSingleLine(false);
            content.setTextColor(0xff232d3e);
            content.setTextSize(0, configScreen.text_content_popup_info);
            RelativeLayout.LayoutParams lp_content = new RelativeLayout.LayoutParams(
                    configScreen.popup_width, LayoutParams.MATCH_PARENT);
            lp_content.setMargins(configScreen.popup_width / 40,
                    configScreen.popup_height / 6 + configScreen.popup_width / 20,
                    configScreen.popup_width / 40, configScreen.popup_width / 20);
            layoutInfo.addView(content, lp_content);

            Button ok = new Button(this);
            ok.setBackgroundResource(R.drawable.button_ics_while);
            ok.setTextSize(0, configScreen.text_content_popup_info);
            ok.setText(getString(R.string.ok));
            ok.setTextColor(Color.BLACK);
            ok.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    dismissPopupInfo();
                    // Retry: closes the message and runs command 3 of DataAsyncTask on the current
                    // channel.
                    DataAsyncTask task = new DataAsyncTask(MainActivity.this, 3);
                    task.executeCommand(currentChannel);
                }
            });
            RelativeLayout.LayoutParams lp_ok = new RelativeLayout.LayoutParams(
                    configScreen.popup_width, configScreen.popup_height / 6);
            lp_ok.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutInfo.addView(ok, lp_ok);

            popupInfo = new PopupWindow(layoutInfo, configScreen.popup_width,
                    configScreen.popup_height, true);
            popupInfo.setOnDismissListener(dismissInfoPopup);
            popupInfo.setTouchable(true);
            popupInfo.setAnimationStyle(android.R.style.Animation_Toast);
            popupInfo.showAtLocation(anchor, Gravity.CENTER, 0, 0);
            break;
        }

        default:
            break;
        }
    }

}
