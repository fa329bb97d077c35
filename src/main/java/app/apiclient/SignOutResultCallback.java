/*
 * Handles a sign-out result. It removes the stored default account name and, when that name was
 * set, the account and options stored under it. It then reconnects the owner on success while the
 * owner is connected, passes the status to the pending result's e method, and disconnects the
 * given client when autoDisconnect is set.
 */
package app.apiclient;

import android.text.TextUtils;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import api.ApiClient;
import storage.AccountStore;

public final class SignOutResultCallback implements ResultCallback {
    public final ClientImpl
            owner;
    public final PendingStatusResult
            result;
    public final ApiClient client;
    public final boolean
            autoDisconnect;

    public SignOutResultCallback(ClientImpl owner, PendingStatusResult result, boolean connected, ApiClient client) {
        this.owner = owner;
        this.result = result;
        this.autoDisconnect = connected;
        this.client = client;
    }

    @Override
    public void onResult(Result resultValue) {
        Status status = (Status) resultValue;
        AccountStore store = AccountStore.getInstance(this.owner.context);
        String accountName = store.get("defaultGoogleSignInAccount");
        // The default entry is removed whether or not it held a name; the name is read first
        // because it keys the other two entries.
        store.remove("defaultGoogleSignInAccount");

        if (!TextUtils.isEmpty(accountName)) {
            // Clear the stored account and options that belonged to the default account.
            store.remove(AccountStore.key("googleSignInAccount", accountName));
            store.remove(AccountStore.key("googleSignInOptions", accountName));
        }

        if (status.isSuccess() && this.owner.isConnected()) {
            // Reconnect the client if the sign-out came back successful and the client is still connected.
            this.owner.disconnect();
            this.owner.connect();
        }

        this.result.e(status);

        // Disconnecting comes last, so the status has already been passed on before the client
        // goes away.
        if (this.autoDisconnect) {
            this.client.disconnect();
        }
    }
}
