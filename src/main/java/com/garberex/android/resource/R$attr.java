package com.garberex.android.resource;

/**
 * Resource attr specifies attribute declarations.
 */
public final class R$attr {

	/**
	 * The private constructor keeps this class from being instantiated; it only groups attribute
	 * identifiers.
	 */
	private R$attr() {}

	/**
	 * Attribute identifiers share the 0x7f03 prefix, and the numbering has gaps, for example from
	 * 0x7f030003 to 0x7f030008.
	 */
	public static final int alpha = 0x7f030003;

	public static final int font = 0x7f030008;

	/**
	 * These font provider attributes run consecutively from 0x7f030009 to 0x7f03000f and are used
	 * to describe where a downloadable font comes from.
	 */
	public static final int fontProviderAuthority = 0x7f030009;

	public static final int fontProviderCerts = 0x7f03000a;

	public static final int fontProviderFetchStrategy = 0x7f03000b;

	public static final int fontProviderFetchTimeout = 0x7f03000c;

	public static final int fontProviderPackage = 0x7f03000d;

	public static final int fontProviderQuery = 0x7f03000e;

	public static final int fontProviderSystemFontFamily = 0x7f03000f;

	public static final int fontStyle = 0x7f030010;

	public static final int fontVariationSettings = 0x7f030011;

	public static final int fontWeight = 0x7f030012;

	public static final int nestedScrollViewStyle = 0x7f03001d;

	public static final int queryPatterns = 0x7f03001e;

	public static final int shortcutMatchRequired = 0x7f030020;

	public static final int ttcIndex = 0x7f030023;
}
