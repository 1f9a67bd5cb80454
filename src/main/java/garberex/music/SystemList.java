/*
 * Element list for SystemPart entries, identified by the type name "Systems".
 */
package garberex.music;

import app.util.AudioController;

class SystemList extends ElementList {
	public SystemList(AudioController ui, Music music) {
		super(ui, music);
	}
	@Override
	public String getTypeName() {
		return "Systems";
	}
	@Override
	public SystemPart create(int mode) {
		// Each new system is added to the shared items list and also returned.
		SystemPart result = new SystemPart(ui, music, mode);
		items.add(result);
		return result;
	}
	public SystemPart getSystem(int index) {
		return (SystemPart)super.get(index);
	}
	public void setSystem(int index, SystemPart value) {
		items.set(index, value);
	}
}
