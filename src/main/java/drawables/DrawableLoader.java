package drawables;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;

import java.util.WeakHashMap;

public final class DrawableLoader {
    public static final Object lock;

    static {
        // created but never kept
        new ThreadLocal<>();
        new WeakHashMap<>(0);
        lock = new Object();
    }

    /**
     * Every lookup goes through ResourceManagerInternal.get(); this class adds no caching of its own.
     */
    public static Drawable getDrawable(Context context, int resId) {
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }
}
