package com.netease.unisdk.libunisdkcamera;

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
	};
	public static final class id
	{
		/** @id/uscam_camera_view */
		public static int uscam_camera_view = 0x7f0a0000;
		/** @id/uscam_camera_view_layout */
		public static int uscam_camera_view_layout = 0x7f0a0001;
		/** @id/uscam_shutter */
		public static int uscam_shutter = 0x7f0a0002;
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
	};
	public static final class style
	{
		/** @style/USCamButtonBar */
		public static int USCamButtonBar = 0x7f080000;

		/** Default style for the button bar buttons. */
		public static int USCamButtonBarButton = 0x7f080001;
	};
};
