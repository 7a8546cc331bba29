/* Stand-in for the Cocos engine's local storage: the game's key-value store in SQLite. */
package org.cocos2dx.lib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class Cocos2dxLocalStorage {
    private static final String DATABASE_NAME = "jsb.sqlite";
    private static SQLiteDatabase sDatabase;

    private Cocos2dxLocalStorage() {
    }

    /** Opens the store, creating its table; false if it cannot be opened. */
    public static boolean init(Context context) {
        try {
            sDatabase = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS data(key TEXT PRIMARY KEY, value TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
