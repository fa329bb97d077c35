// Stand-in for the measurement runtime's SQLite store of the engine
// (play-services-measurement-impl), which is served only under obfuscated names: an empty in-memory
// database.
package app.analytics;

import android.database.sqlite.SQLiteDatabase;

public class AnalyticsStore {
    private final AnalyticsLogger logger = new AnalyticsLogger();
    private SQLiteDatabase database;

    public AnalyticsStore(AnalyticsEngine engine) {
    }

    public void checkOnWorkerThread() {
    }

    public void checkInitialized() {
    }

    public void initialize() {
    }

    public void prune() {
    }

    public synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = SQLiteDatabase.create(null);
        }
        return database;
    }

    public AnalyticsLogger logger() {
        return logger;
    }
}
