/*
 * Computes pixel sizes for screen elements and text from a screen-size category, orientation, real
 * dpi and the container size, and exposes them as public fields for other code to read. The
 * constructor stores the inputs and runs configSize, which picks a text scale from the category,
 * sets the ad and status-bar sizes from the real dpi, trims the usable height, fills fixed
 * per-category dimensions and then derives popup and row sizes from the shorter side.
 * updateConfigScreenSize handles rotation. In landscape it saves the portrait size and switches to
 * the container size. In portrait it restores that saved size, or reloads and recomputes
 * everything.
 */
package com.synerex.tv.utils;

import com.synerex.tv.data.Constants;
import com.synerex.tv.data.Global;

public class UIManager {

	/**
	 * Matched against the Constants.SCREEN_* values; any other value leaves the text scale and
	 * every per-category dimension at 0.
	 */
	public int screen;// screen size category
	public int orientation;// portrait, landscape
	/**
	 * The constructor clamps height to heightContainer. configSize then lowers it by the status
	 * bar in portrait, so it is the usable height rather than the raw one.
	 */
	public int width, height;// kich thuoc thuc cua man hinh
	/**
	 * The real density, used only for the ad and status-bar sizes. Values other than 120, 160, 240
	 * and 320 leave status_bar_height at 0.
	 */
	public int dpi = 0;
	public int widthContainer, heightContainer;
	/**
	 * Equals dpiText / 160 and multiplies every text_* size.
	 */
	public float scalePx = 0;
	/**
	 * The portrait size saved by updateConfigScreenSize while in landscape. Zero means nothing has
	 * been saved yet.
	 */
	public int portraitWidth = 0, portraitHeight = 0;
	/**
	 * When true, status_bar_height is forced to 0, so no height is taken off in portrait.
	 */
	public boolean isTablet = false;

	public int status_bar_height;
	public int adv_height, adv_width;
	public int bottom_bar_width, bottom_bar_height;
	public int top_bar_height;
	/**
	 * Fixed pixel values from the category branch in configSize, not scaled by dpi.
	 */
	public int control_height, screen_height, menu_height, title_height, popup_title_height, popup_tab_bar_height,
			popup_bottom_height, row_channel_height;
	public int seekbar_left_margin, seekbar_top_margin;
	public int volume_left_margin, volume_top_margin;
	public int add_change_layout_text_height, add_channel_layout_icon_height, symbol_text_width_port, symbol_text_height_port,
			row_more_height;
	public int add_fav_channel_size_port;
	public int fav_channel_land_height;
	public int popup_width, popup_height;
	public int seek_bar_volume_width_port;

	/**
	 * Base sizes times scalePx, so they differ between categories only through scalePx.
	 */
	public float text_symbol_port, text_name_port;
	public float text_name_channel_row, text_symbol_channel_row;
	public float text_title_popup_menu;
	public float text_status_bar_land;
	public float text_status_bar_port;
	public float text_search_edit;
	public float text_source_select;
	public float text_title_popup_info, text_content_popup_info;
	public float text_settings_content;
	public float text_more_row;

	public UIManager(int screen, int orientation, int width, int height, int dpi, int widthContainer, int heightContainer,
			boolean isTablet) {
		this.screen = screen;
		this.orientation = orientation;
		this.width = width;
		this.height = height;
		this.widthContainer = widthContainer;
		this.heightContainer = heightContainer;
		this.dpi = dpi;
		this.isTablet = isTablet;
		// The clamp must come before configSize, because every height-derived size reads this
		// field.
		if (height > heightContainer) {
			this.height = heightContainer;
		}

		configSize();

	}

	/**
	 * Each call starts from the width and height already in the fields. Steps that subtract from
	 * height therefore assume the caller has just reset it, as the constructor and the portrait
	 * branch of updateConfigScreenSize both do.
	 */
	private void configSize() {
		// text scale depends on the screen category, not on the real dpi
		int dpiText = 0;
		// Both 480X800 and 540X960 map to 240. An unlisted category keeps 0, which makes scalePx 0
		// and every text size 0.
		if (screen == Constants.SCREEN_240X320) {
			dpiText = 120;
		} else if (screen == Constants.SCREEN_320X480) {
			dpiText = 160;
		} else if (screen == Constants.SCREEN_480X800) {
			dpiText = 240;
		} else if (screen == Constants.SCREEN_540X960) {
			dpiText = 240;
		} else if (screen == Constants.SCREEN_600X1024) {
			dpiText = 300;
		} else if (screen == Constants.SCREEN_720X1280) {
			dpiText = 320;
		}

		// Example: SCREEN_480X800 gives 240 / 160 = 1.5, so text_symbol_port becomes 18 * 1.5 =
		// 27.
		scalePx = dpiText / 160f;
		// Multiplying before dividing keeps integer precision. With dpi 240 the ad is 480 x 75.
		adv_width = 320 * dpi / 160;
		adv_height = 50 * dpi / 160;
		if (dpi == 160) {
			status_bar_height = 25;
		} else if (dpi == 240) {
			status_bar_height = 38;
		} else if (dpi == 320) {
			status_bar_height = 50;

		} else if (dpi == 120) {
			// The formula would give 240 x 37 at dpi 120, so the height is overridden to 38 here.
			adv_width = 240;
			adv_height = 38;
			status_bar_height = 19;
		}

		// Global.device_module must be non-null, or equals throws a NullPointerException. For this
		// one device string on 600X1024, the status bar is dropped and 20 px is taken off the
		// height and the container width.
		if (Global.device_module.equals("Kindle Fire") && screen == Constants.SCREEN_600X1024) {
			status_bar_height = 0;
			height -= 20;
			widthContainer -= 20;
		}
		if (isTablet) {
			status_bar_height = 0;
		}

		if (orientation == Constants.ORIENTATION_PORT) {

			// Example: dpi 240 in portrait with height 800 leaves 800 - 38 = 762.
			height -= status_bar_height;

		}

		// Every branch assigns the same set of fields, so adding a category means supplying all of
		// them. The text sizes are identical in each branch.
		if (screen == Constants.SCREEN_480X800) {

			title_height = 85;
			screen_height = 400;
			control_height = 195;
			menu_height = 82;
			popup_title_height = 60;
			popup_bottom_height = 38;
			row_channel_height = 70;
			seekbar_left_margin = 127;
			seekbar_top_margin = 8;
			volume_left_margin = 100;
			volume_top_margin = 20;
			add_change_layout_text_height = 288;
			add_channel_layout_icon_height = 414;
			top_bar_height = 90;
			bottom_bar_height = 142;
			bottom_bar_width = 600;
			fav_channel_land_height = 108;

			text_symbol_port = 18 * scalePx;
			text_name_port = 15 * scalePx;
			text_title_popup_menu = 17 * scalePx;
			text_symbol_channel_row = 17 * scalePx;
			text_name_channel_row = 15 * scalePx;

			text_status_bar_port = 15 * scalePx;
			text_status_bar_land = 17 * scalePx;
			text_search_edit = 15 * scalePx;
			text_source_select = 17 * scalePx;
			text_title_popup_info = 22 * scalePx;
			text_content_popup_info = 17 * scalePx;
			text_settings_content = 18 * scalePx;
			text_more_row = 19 * scalePx;
		} else if (screen == Constants.SCREEN_320X480) {
			title_height = 50;
			screen_height = 250;
			control_height = 110;
			menu_height = 45;
			popup_title_height = 40;
			popup_bottom_height = 25;
			row_channel_height = 50;
			seekbar_left_margin = 80;
			seekbar_top_margin = 0;
			volume_left_margin = 67;
			volume_top_margin = 9;
			add_change_layout_text_height = 192;
			add_channel_layout_icon_height = 223;
			top_bar_height = 60;
			bottom_bar_height = 94;
			bottom_bar_width = 400;
			fav_channel_land_height = 65;

			text_symbol_port = 18 * scalePx;
			text_name_port = 15 * scalePx;
			text_title_popup_menu = 17 * scalePx;
			text_symbol_channel_row = 17 * scalePx;
			text_name_channel_row = 15 * scalePx;

			text_status_bar_port = 15 * scalePx;
			text_status_bar_land = 17 * scalePx;
			text_search_edit = 15 * scalePx;
			text_source_select = 17 * scalePx;
			text_title_popup_info = 22 * scalePx;
			text_content_popup_info = 17 * scalePx;
			text_settings_content = 18 * scalePx;
			text_more_row = 19 * scalePx;
		} else if (screen == Constants.SCREEN_720X1280) {
			title_height = 115;
			screen_height = 555;
			control_height = 378;
			menu_height = 122;
			popup_title_height = 95;
			popup_bottom_height = 50;
			row_channel_height = 110;
			seekbar_left_margin = 190;
			seekbar_top_margin = 10;
			volume_left_margin = 140;
			volume_top_margin = 17;
			add_change_layout_text_height = 430;
			add_channel_layout_icon_height = 700;
			top_bar_height = 135;
			bottom_bar_height = 227;
			bottom_bar_width = 960;
			fav_channel_land_height = 173;

			text_symbol_port = 18 * scalePx;
			text_name_port = 15 * scalePx;
			text_title_popup_menu = 17 * scalePx;
			text_symbol_channel_row = 17 * scalePx;
			text_name_channel_row = 15 * scalePx;

			text_status_bar_port = 15 * scalePx;
			text_status_bar_land = 17 * scalePx;
			text_search_edit = 15 * scalePx;
			text_source_select = 17 * scalePx;
			text_title_popup_info = 22 * scalePx;
			text_content_popup_info = 17 * scalePx;
			text_settings_content = 18 * scalePx;
			text_more_row = 19 * scalePx;
		}

		else if (screen == Constants.SCREEN_240X320) {

			title_height = 38;
			screen_height = 158;
			control_height = 73;
			menu_height = 32;
			popup_title_height = 30;
			popup_bottom_height = 18;
			row_channel_height = 40;
			seekbar_left_margin = 55;
			seekbar_top_margin = 0;
			volume_left_margin = 57;
			volume_top_margin = 6;
			add_change_layout_text_height = 144;
			add_channel_layout_icon_height = 127;
			top_bar_height = 40;
			bottom_bar_height = 65;
			bottom_bar_width = 280;
			fav_channel_land_height = 45;

			text_symbol_port = 18 * scalePx;
			text_name_port = 15 * scalePx;
			text_title_popup_menu = 17 * scalePx;
			text_symbol_channel_row = 17 * scalePx;
			text_name_channel_row = 15 * scalePx;

			text_status_bar_port = 15 * scalePx;
			text_status_bar_land = 17 * scalePx;
			text_search_edit = 15 * scalePx;
			text_source_select = 17 * scalePx;
			text_title_popup_info = 22 * scalePx;
			text_content_popup_info = 17 * scalePx;
			text_settings_content = 18 * scalePx;
			text_more_row = 19 * scalePx;
		}

		else if (screen == Constants.SCREEN_540X960) {
			title_height = 100;
			screen_height = 430;
			control_height = 277;
			menu_height = 95;
			popup_title_height = 72;
			popup_bottom_height = 45;
			row_channel_height = 85;
			seekbar_left_margin = 127;
			seekbar_top_margin = 8;
			volume_left_margin = 100;
			volume_top_margin = 20;
			add_change_layout_text_height = 325;
			add_channel_layout_icon_height = 525;
			top_bar_height = 100;
			bottom_bar_height = 160;
			bottom_bar_width = 720;
			fav_channel_land_height = 122;

			text_symbol_port = 18 * scalePx;
			text_name_port = 15 * scalePx;
			text_title_popup_menu = 17 * scalePx;
			text_symbol_channel_row = 17 * scalePx;
			text_name_channel_row = 15 * scalePx;

			text_status_bar_port = 15 * scalePx;
			text_status_bar_land = 17 * scalePx;
			text_search_edit = 15 * scalePx;
			text_source_select = 17 * scalePx;
			text_title_popup_info = 22 * scalePx;
			text_content_popup_info = 17 * scalePx;
			text_settings_content = 18 * scalePx;
			text_more_row = 19 * scalePx;
		} else if (screen == Constants.SCREEN_600X1024) {
			title_height = 110;
			screen_height = 450;
			control_height = 310;
			menu_height = 103;
			popup_title_height = 80;
			popup_bottom_height = 45;
			row_channel_height = 91;
			seekbar_left_margin = 137;
			seekbar_top_margin = 8;
			volume_left_margin = 100;
			volume_top_margin = 16;
			add_change_layout_text_height = 360;
			add_channel_layout_icon_height = 574;
			top_bar_height = 111;
			bottom_bar_height = 178;
			bottom_bar_width = 768;
			fav_channel_land_height = 135;

			text_symbol_port = 18 * scalePx;
			text_name_port = 15 * scalePx;
			text_title_popup_menu = 17 * scalePx;
			text_symbol_channel_row = 17 * scalePx;
			text_name_channel_row = 15 * scalePx;

			text_status_bar_port = 15 * scalePx;
			text_status_bar_land = 17 * scalePx;
			text_search_edit = 15 * scalePx;
			text_source_select = 17 * scalePx;
			text_title_popup_info = 22 * scalePx;
			text_content_popup_info = 17 * scalePx;
			text_settings_content = 18 * scalePx;
			text_more_row = 19 * scalePx;
		}

		// port
		if (height > width) {// port

			popup_width = (int) ((width) / 1.2f);
			popup_height = (int) ((width) / 1.2f);

			add_fav_channel_size_port = width / 8;
			symbol_text_width_port = width - 2 * add_fav_channel_size_port;

		} else {

			popup_width = (int) ((height) / 1.2f);
			popup_height = (int) ((height) / 1.2f);

			add_fav_channel_size_port = height / 8;
			symbol_text_width_port = height - 2 * add_fav_channel_size_port;
		}

		// These must follow the category branch because they read popup_title_height, title_height
		// and the trimmed height. With 480X800 values: 60 * 1.33 = 79.8 becomes 79, 85 / 2 = 42,
		// and 762 / 11.2 = 68.
		popup_tab_bar_height = (int) (1.33f * popup_title_height);
		symbol_text_height_port = title_height / 2;
		row_more_height = (int) (height / 11.2f);

	}
	
	/**
	 * Stores the new container size first, because both branches read it.
	 */
	public void updateConfigScreenSize(int widthContainer, int heightContainer) {
		this.widthContainer = widthContainer;
		this.heightContainer = heightContainer;
	
		if (orientation == Constants.ORIENTATION_PORT) {
			// The restore path does not call configSize, so element sizes stay as last computed.
			if (portraitWidth != 0 && portraitHeight != 0) {
				// restore the size saved while in landscape
				this.width = portraitWidth;
				this.height = portraitHeight;
			} else {

				// The array holds width at index 0 and height at index 1. The fresh height is
				// clamped before configSize subtracts the status bar again.
				int[] size = Utils.getScreenSize(screen);
				this.width = size[0];
				this.height = size[1];

				if (this.height > this.heightContainer) {
					this.height = this.heightContainer;
				}
				configSize();

			}
		} else if (orientation == Constants.ORIENTATION_LAND) {
			// only a portrait size is saved, so a second update in landscape keeps it
			if (this.width < this.height) {
				portraitWidth = this.width;
				portraitHeight = this.height;
			}
			// Landscape takes the container size directly and does not call configSize, so element
			// and text sizes keep their portrait values.
			this.width = widthContainer;
	
			this.height = heightContainer;
			if (Global.device_module.equals("Kindle Fire") && screen == Constants.SCREEN_600X1024) {
				// The same 20 px reduction that configSize applies for this device and category.
				this.height -= 20;
			}
	
		}
	
	}
}
