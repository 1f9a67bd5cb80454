/*
 * Small static helpers for memory figures, bit packing, clamping, formatting card numbers, random
 * digits, safe integer parsing and short busy-wait pauses.
 */
package app.util;

public class MiscUtils {
	/**
	 * The platform line separator, for example "\n" on Unix-like systems.
	 */
	static public final String LINE_SEPARATOR = System.getProperty("line.separator");

	/**
	 * maxMemory minus the heap in use: the memory still free.
	 */
	public static long freeMemory() {
		// Garbage is collected first so unreachable objects are not counted as used heap.
		collectGarbage();
		long total = Runtime.getRuntime().maxMemory();
		long available = total - (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
		return available;
	}

	public static long maxMemory() {
		return Runtime.getRuntime().maxMemory();
	}

	/**
	 * Sets bit c when data[c] is true. Example: {true, false, true} gives 1 + 4 = 5. Java masks
	 * shift counts to 5 bits, so entries past index 31 reuse earlier bit positions.
	 */
	public static int packBits(boolean[] data) {
		int vals = 0;
		for (int c = 0; c < data.length; c++) {
			if (data[c]) {
				vals += 1 << c;
			}
		}
		return vals;
	}

	/**
	 * Writes bit c of bits into data[c] for each index; the inverse of packBits.
	 */
	public static void unpackBits(int bits, boolean[] data) {
		for (int c = 0; c < data.length; c++) {
			boolean val = true;
			if (((1 << c) & (bits)) == 0) {
				val = false;
			}
			data[c] = val;
		}
	}

	/**
	 * Clamps value to [min, max]; if min > max the result is always min.
	 */
	public static float clampFloat(float value, float min, float max) {
		return Math.max(Math.min(value, max), min);
	}

	/**
	 * Applies max last, so min wins when min > max, the same as clampFloat.
	 */
	public static int clampInt(int value, int min, int max) {
		return Math.max(Math.min(value, max), min);
	}

	/**
	 * Maps the digits U+06F0 to U+06F9 to ASCII 0 to 9, drops all other non-digits, adds a dash
	 * before every fourth digit and stops after 16 digits. Example: "1234 5678 1234 5678 99" gives
	 * "1234-5678-1234-5678".
	 */
	public static String formatCardNumber(String value) {
		value = value.replace("\u06f0", "0");
		value = value.replace("\u06f1", "1");
		value = value.replace("\u06f2", "2");
		value = value.replace("\u06f3", "3");
		value = value.replace("\u06f4", "4");
		value = value.replace("\u06f5", "5");
		value = value.replace("\u06f6", "6");
		value = value.replace("\u06f7", "7");
		value = value.replace("\u06f8", "8");
		value = value.replace("\u06f9", "9");
		String num = "";
		value = value.replaceAll("[^0-9]", "");
		for (int c = 0; c < value.length(); c++) {
			if ((c > 0) && (c % 4 == 0)) {
				num += "-";
			}
			num += value.charAt(c);
			if (c == 15) {
				break;
			}
		}
		return num;
	}

	public static int randomInt(int a, int b) {
		// Both ends are inclusive: Math.random() is in [0, 1), so the scaled value truncates to 0
		// through b - a. Example: (0, 9) yields 0 to 9.
		return a + (int) (Math.random() * ((b - a) + 1));
	}

	public static String randomDigits(int len) {
		String part = "";
		for (int c = 0; c < len; c++) {
			part += randomInt(0, 9);
		}
		return part;
	}

	/**
	 * Parses a single character; '+', '-' and non-digits throw NumberFormatException, which
	 * returns fallback.
	 */
	public static int parseDigit(char c, int fallback) {
		try {
			return Integer.parseInt("" + c);
		} catch (NumberFormatException ex) {
			return fallback;
		}
	}

	public static int parseIntOr(String text, int fallback) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException ex) {
			return fallback;
		}
	}

	/**
	 * Any wait longer than 100 ms is cut to 100. The thread spins on the clock instead of
	 * sleeping, so it keeps the CPU busy while waiting.
	 */
	public static void sleep(int millis) {
		if (millis > 100) {
			millis = 100;
		}
		long time = System.currentTimeMillis();
		while (!(System.currentTimeMillis() >= time + millis)) {

		}
	}

	public static void collectGarbage() {
		// Finalizers run before collection so that objects they release can be reclaimed in the
		// same gc pass.
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
		sleep(250);

	}
}
