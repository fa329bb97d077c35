// Stand-in for the measurement runtime's SQLite store of the upload queue
// (play-services-measurement-impl), which is served only under obfuscated names: an empty in-memory
// database.
package measurement;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import app.analytics.AnalyticsLogger;

public class BundleStore {
    private final AnalyticsLogger logger = new AnalyticsLogger();
    private final SQLiteDatabase database = SQLiteDatabase.create(null);

    public void markFailedUploads(List<Long> ids) {
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    public void checkThread() {
    }

    public void checkInitialized() {
    }

    public SQLiteDatabase writableDatabase() {
        return database;
    }

    public AnalyticsLogger logger() {
        return logger;
    }
}
