/*
 * Groups a list of Part items with three separately named Part slots; reset empties the list and
 * nulls all three slots.
 */
package garberex.music;

import java.util.ArrayList;

class EffectUnit {
   ArrayList<Part> items = new ArrayList();
   Part primary;
   Part secondary;
   Part tertiary;

   public void reset() {
      items.clear();
      primary = null;
      secondary = null;
      tertiary = null;
   }
}
