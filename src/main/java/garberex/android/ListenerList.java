/*
 * Keeps listeners in the order they were added and hands each one, in turn, to a callback.
 */
package garberex.android;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ListenerList<L> {
    private List<L> items = new ArrayList<L>();

    public void add(L item) {
        items.add(item);
    }

    public void notifyListeners(ItemCallback<L> callback) {
        // A snapshot is iterated, so a callback that adds a listener does not disturb the current
        // pass.
        List<L> itemsCopy = new ArrayList<L>(items);
        Iterator<L> iterator = itemsCopy.iterator();
        while(iterator.hasNext()) {
            L item = iterator.next();
            callback.onItem(item);
        }
    }

    public static interface ItemCallback<L> {
        public void onItem(L item);
    }
}
