/*
 * Instrument list whose entry 0, created by the base constructor, is the master and gets velocity
 * mode 1.
 */
package garberex.music;

//Index 0 holds the master instrument
class InstrumentBank extends ElementList
{
	public InstrumentBank(app.util.AudioController ui, Music music)
	{
		super(ui, music);
		getInstrument(0).velocityMode = 1;
	}

	@Override
	public String getTypeName() { return "Instruments"; }

	@Override
	public Instrument create(int index)
	{
		Instrument result = new Instrument(ui, music, index);
		items.add(result);
		return result;
	}

	public Instrument getInstrument(int index)
	{
		// Out-of-range indexes fall back to entry 0 through ElementList.get.
		return (Instrument)super.get(index);
	}

	public void setInstrument(int index, Instrument value)
	{
		items.set(index, value);
	}
}
