package garberex.music;

/**
 * Defaults attack 0, decay 0, sustain 100.
 */
class Envelope {
	byte attack;
	byte decay;
	byte sustain;
	public Envelope() {
		attack = 0;
		decay = 0;
		sustain = 100;
	}
}
