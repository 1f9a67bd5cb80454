package com.garberex.android.resource;

/**
 * Resource color specifies color value.
 */
public final class R$color {

	/**
	 * The private constructor keeps this class from being instantiated; it only groups color
	 * identifiers.
	 */
	private R$color() {}

	public static final int androidx_core_ripple_material_light = 0x7f050000;

	public static final int androidx_core_secondary_text_default_material_light = 0x7f050001;

	/**
	 * The app colors start at 0x7f05001f, after a gap following the two library colors at
	 * 0x7f050000 and 0x7f050001.
	 */
	public static final int cyan = 0x7f05001f;

	public static final int gray = 0x7f050020;

	public static final int green = 0x7f050021;

	public static final int notification_action_color_filter = 0x7f050022;

	public static final int notification_icon_bg_color = 0x7f050023;
}
