// Stand-in for play-services-tasks' package-private continuation and listener completions, which
// no registry serves under a usable name: source and target, and the outcome of the task a
// continuation returned passed on to the target's completion source.
package tasks;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

public class ContinuationListener implements OnSuccessListener<Object>, OnFailureListener, OnCanceledListener {
    public Object source;
    public Object target;

    @Override
    public void onSuccess(Object result) {
        ((TaskCompletionSource<Object>) target).setResult(result);
    }

    @Override
    public void onFailure(Exception e) {
        ((TaskCompletionSource<Object>) target).setException(e);
    }

    @Override
    public void onCanceled() {
    }
}
