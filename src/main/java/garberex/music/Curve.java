/*
 * Holds 24 double values, all zero when created.
 */
package garberex.music;

class Curve {
	double[] values;
	public Curve() {
		values = new double[24];
	}
}
