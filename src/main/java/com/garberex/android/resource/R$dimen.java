package com.garberex.android.resource;

/**
 * Resource dimen specifies dimension value.
 */
public final class R$dimen {

	/**
	 * The private constructor keeps this class from being instantiated; it only groups dimension
	 * identifiers.
	 */
	private R$dimen() {}
	public static final int activity_horizontal_margin = 0x7f060000;
	public static final int activity_vertical_margin = 0x7f060001;

	/**
	 * The compat_ dimensions start at 0x7f06000c, after the two activity margins, so 0x7f060002 to
	 * 0x7f06000b are not used by any name here.
	 */
	public static final int compat_button_inset_horizontal_material = 0x7f06000c;
	public static final int compat_button_inset_vertical_material = 0x7f06000d;
	public static final int compat_button_padding_horizontal_material = 0x7f06000e;
	public static final int compat_button_padding_vertical_material = 0x7f06000f;
	public static final int compat_control_corner_material = 0x7f060010;
	public static final int compat_notification_large_icon_max_height = 0x7f060011;
	public static final int compat_notification_large_icon_max_width = 0x7f060012;

	/**
	 * The notification dimensions run without a gap from 0x7f060013 to 0x7f060021; changing any
	 * one value can collide with its neighbour.
	 */
	public static final int notification_action_icon_size = 0x7f060013;
	public static final int notification_action_text_size = 0x7f060014;
	public static final int notification_big_circle_margin = 0x7f060015;
	public static final int notification_content_margin_start = 0x7f060016;
	public static final int notification_large_icon_height = 0x7f060017;
	public static final int notification_large_icon_width = 0x7f060018;
	public static final int notification_main_column_padding_top = 0x7f060019;
	public static final int notification_media_narrow_margin = 0x7f06001a;
	public static final int notification_right_icon_size = 0x7f06001b;
	public static final int notification_right_side_padding_top = 0x7f06001c;
	public static final int notification_small_icon_background_padding = 0x7f06001d;
	public static final int notification_small_icon_size_as_large = 0x7f06001e;
	public static final int notification_subtext_size = 0x7f06001f;
	public static final int notification_top_pad = 0x7f060020;
	public static final int notification_top_pad_large_text = 0x7f060021;
}
