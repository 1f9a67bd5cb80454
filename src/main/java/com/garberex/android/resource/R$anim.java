package com.garberex.android.resource;

/**
 * Resource anim containing animation declarations.
 */
public final class R$anim {

	/**
	 * The private constructor keeps this holder of static identifiers from being instantiated.
	 */
	private R$anim() {}

	public static final int enter = 0x7f010000;

	public static final int exit = 0x7f010001;

	public static final int fade = 0x7f010002;

	public static final int shake = 0x7f010003;
}
