// Stand-in for firebase-auth's listener on a token refresh, which no registry serves; there is no
// token to refresh here, so it does nothing with the result.
package callbacks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import measurement.DispatchRunnable;

public class RefreshListener implements OnCompleteListener<Object> {

    public RefreshListener(DispatchRunnable owner) {
    }

    @Override
    public void onComplete(Task<Object> task) {
    }
}
