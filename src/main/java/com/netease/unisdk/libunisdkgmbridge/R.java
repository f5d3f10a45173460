package com.netease.unisdk.libunisdkgmbridge;

/** 自动生成自资源文件.
 *	请勿手动修改!
 *  */
public final class R
{

	public static final class string
	{
		/** @string/uscam_app_name */
		public static int uscam_app_name = 0x7f070002;
		/** @string/uscam_shutter_text */
		public static int uscam_shutter_text = 0x7f070003;
		/** @string/usgmb_app_name */
		public static int usgmb_app_name = 0x7f070004;
		/** @string/usgmb_menu_item_quit */
		public static int usgmb_menu_item_quit = 0x7f070005;
		/** @string/usgmb_title_upload_options */
		public static int usgmb_title_upload_options = 0x7f070006;
	};
	public static final class id
	{
		/** @id/uscam_camera_view */
		public static int uscam_camera_view = 0x7f0a0000;
		/** @id/uscam_camera_view_layout */
		public static int uscam_camera_view_layout = 0x7f0a0001;
		/** @id/uscam_shutter */
		public static int uscam_shutter = 0x7f0a0002;
		/** @id/usgmb_quit */
		public static int usgmb_quit = 0x7f0a0004;
		/** @id/usgmb_web_browser */
		public static int usgmb_web_browser = 0x7f0a0003;
	};
	public static final class array
	{
		/** Lists the upload options. 
		@array/usgmb_upload_options */
		public static int usgmb_upload_options = 0x7f040000;
	};
	public static final class drawable
	{
		/** @drawable/ic_launcher */
		public static int ic_launcher = 0x7f020000;
	};
	public static final class styleable
	{
		/** Attributes of the USCamTheme styleable. */
		public static int[] USCamTheme = com.gundo.netease.R.styleable.USCamTheme;

		/** Attribute to identify the button bar style. */
		public static int USCamTheme_uscamButtonBarStyle = 0;

		/** Attribute to identify the buttonbar button style. */
		public static int USCamTheme_uscamButtonBarButtonStyle = 1;
	};
	public static final class style
	{
		/** @style/USCamButtonBar */
		public static int USCamButtonBar = 0x7f080000;

		/** Default style for the button bar buttons. */
		public static int USCamButtonBarButton = 0x7f080001;

		/** @style/UsgmbAppTheme */
		public static int UsgmbAppTheme = 0x7f080002;
	};
	public static final class menu
	{
		/** @menu/unisdk_browser */
		public static int unisdk_browser = 0x7f090000;
	};
	public static final class color
	{
		/** @color/uscam_black_overlay */
		public static int uscam_black_overlay = 0x7f050000;
	};
	public static final class attr
	{
		/** @attr/uscamButtonBarButtonStyle */
		public static int uscamButtonBarButtonStyle = 0x7f010001;

		/** @attr/uscamButtonBarStyle */
		public static int uscamButtonBarStyle = 0x7f010000;
	};
	public static final class layout
	{
		/** @layout/activity_uscam */
		public static int activity_uscam = 0x7f030000;

		/** @layout/activity_usgmb_browser */
		public static int activity_usgmb_browser = 0x7f030001;
	};
	public static final class dimen
	{
		/** @dimen/usgmb_activity_horizontal_margin */
		public static int usgmb_activity_horizontal_margin = 0x7f060000;

		/** @dimen/usgmb_activity_vertical_margin */
		public static int usgmb_activity_vertical_margin = 0x7f060001;
	};
};
