// Stand-in for a library class that ConfigHolder names (merged into it by the shrinker); no registry
// serves it under this name. Only the members ConfigHolder uses.
package androidx.fragment.app;

public class FragmentHost {
    public FragmentHost fragments;

    public void clearBackStack() {
    }
}
