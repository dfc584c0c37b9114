/*
 * Small stand-in for LitePal (org.litepal), which no package registry serves: written for this project from its
 * callers. Models are stored in Android's SQLite; a LitePalDB names the database file LitePal.use(..) switches to.
 */
package org.litepal;

public class LitePalDB {
    private final String dbName;

    private LitePalDB(String dbName) {
        this.dbName = dbName;
    }

    /** A database laid out like the default one, kept in its own file named dbName. */
    public static LitePalDB fromDefault(String dbName) {
        return new LitePalDB(dbName);
    }

    String getDbName() {
        return dbName;
    }
}
