// Stand-in for the measurement runtime's local event database (play-services-measurement-impl),
// which is served only under obfuscated names: an empty in-memory database.
package app.analytics;

import android.database.sqlite.SQLiteDatabase;

public class EventDatabase {
    private final AnalyticsLogger logger = new AnalyticsLogger();
    private SQLiteDatabase database;

    public void checkInitialized() {
    }

    public void checkThread() {
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (database == null) {
            database = SQLiteDatabase.create(null);
        }
        return database;
    }

    public AnalyticsLogger logger() {
        return logger;
    }
}
