// Stand-in for LitePal (org.litepal.LitePal, guolindev/LitePal): the static entry the app calls:
// initialize(Context), where(String...).find(Class), findAll(Class). Rows live in SQLite (LitePalDb).
package org.litepal;

import android.content.Context;

import java.util.List;

public class LitePal {

    /** Keeps the application context the database is opened with; the app calls it once at start. */
    public static void initialize(Context context) {
        LitePalDb.init(context);
    }

    /** conditions[0] is the WHERE clause with ? placeholders, the rest are its arguments. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return LitePalDb.find(modelClass, null, null);
    }
}
