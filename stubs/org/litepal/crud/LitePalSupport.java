// Stand-in for LitePal's org.litepal.crud.LitePalSupport: the base of the stored entities, with save().
package org.litepal.crud;

import org.litepal.LitePalDb;

public class LitePalSupport {

    /** Row id once saved; 0 while the object is not stored. Set by LitePalDb. */
    private long baseObjId;

    /** Inserts the object as a row of its class's table, or updates its row if it was saved before. */
    public boolean save() {
        return LitePalDb.save(this);
    }
}
