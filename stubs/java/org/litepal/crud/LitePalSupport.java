/** Stand-in for LitePal's LitePalSupport (LitePal is not served here): base of the models; save() writes the row. */
package org.litepal.crud;

public class LitePalSupport {

    /** Row id; 0 until saved. Not a column of its own: it is the table's id. */
    transient long baseObjId;

    /** Inserts the model (or updates its row when it was saved or found before) and fills its id. */
    public boolean save() {
        // Exceptions pass straight through here, while LitePal's save() catches them and returns
        // false.
        return Store.save(this);
    }
}
