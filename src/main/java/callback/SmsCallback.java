/*
 * Logs the gateway's HTTP status code and text body on a reply, or the exception on failure;
 * nothing is retried or shown.
 */
package callback;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reply of the SMS gateway: only logged.
 */
public final class SmsCallback implements Callback<String> {
    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Non-2xx replies also arrive here, with a null body.
        Log.i("TAG", "SMS onResponse: " + response.code() + " " + response.body());
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        Log.e("TAG", "SMS onFailure: " + t);
    }
}
