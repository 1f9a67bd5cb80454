package garberex.music;

/**
 * Defaults attack 0, decay 0, sustain 100.
 */
class Levels {
	byte attack;
	byte decay;
	byte sustain;
	public Levels() {
		attack = 0;
		decay = 0;
		sustain = 100;
	}
}
