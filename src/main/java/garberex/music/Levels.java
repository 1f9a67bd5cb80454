package garberex.music;

/**
 * Defaults low 0, mid 0, high 100.
 */
class Levels {
	byte low;
	byte mid;
	byte high;
	public Levels() {
		low = 0;
		mid = 0;
		high = 100;
	}
}
