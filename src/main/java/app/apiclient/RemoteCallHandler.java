package app.apiclient;

import android.os.DeadObjectException;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;

import com.google.android.gms.common.api.Status;

/**
 * Base for calls that run against an API connection and report their outcome.
 */
public abstract class RemoteCallHandler {

    /**
     * Turns a remote failure into status code 8 carrying the exception's message. An oversized
     * transaction gets a prefix, giving "TransactionTooLargeException: " followed by the message.
     */
    public static Status statusFromRemoteException(RemoteException ex) {
        StringBuilder stringBuilder = new StringBuilder();
        if (ex instanceof TransactionTooLargeException) {
            stringBuilder.append("TransactionTooLargeException: ");
        }
        stringBuilder.append(ex.getLocalizedMessage());
        return new Status(8, stringBuilder.toString());
    }

    /**
     * Runs this call against the given connection.
     * @param client the connection to run against.
     */
    public abstract void doExecute(ApiManager.ApiConnection<?> client) throws DeadObjectException;

    public abstract void sendResult(ResultCallbacks result, boolean doExecute);

    public abstract void onException(RuntimeException ex);

    public abstract void onStatus(Status status);

}
