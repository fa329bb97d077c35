// Stand-in for firebase-auth's status-to-exception mapping, which no registry serves: the status
// becomes the served ApiException.
package authapi;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public class AuthErrors {

    public static Exception toException(Status status) {
        return new ApiException(status);
    }
}
