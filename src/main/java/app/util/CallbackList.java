/*
 * Holds listeners in insertion order and calls a callback on each one; forEach iterates over a
 * snapshot, so changes made during a callback take effect only on the next pass.
 */
package app.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class CallbackList<L> {

	private List<L> items = new ArrayList<L>();

	public interface Callback<L> {
		public void accept(L item);
	}

	public void add(L item) {
		items.add(item);
	}

	public void forEach(Callback<L> cb) {
		List<L> copyOfItems = new ArrayList<L>(items);
		for (L item : copyOfItems) {
			cb.accept(item);
		}
	}
}
