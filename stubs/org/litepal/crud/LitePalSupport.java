/*
 * Small stand-in for LitePal (org.litepal), which no package registry serves: written for this project from its
 * callers. Models are stored in Android's SQLite; each table class of the app extends this one.
 */
package org.litepal.crud;

import java.util.Map;

public class LitePalSupport {
    /** Row id of the stored object; 0 while it has not been saved. */
    long baseObjId;

    /** Foreign keys handed down by an owner that was saved before this object: column -> owner id. */
    transient Map<String, Long> pendingKeys;

    /** Inserts the object, or updates its row if it is already stored. False if the database refused it. */
    public boolean save() {
        return ModelStore.save(this);
    }

    /** Deletes the object's row (and the rows of its one-to-many lists); returns the number of its rows deleted. */
    public int delete() {
        return ModelStore.delete(this);
    }
}
