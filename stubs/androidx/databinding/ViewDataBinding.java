// Stand-in for the data binding runtime.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View mRoot;

    protected ViewDataBinding(View root) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    /**
     * Does nothing, unlike the library.
     */
    public void executePendingBindings() {
    }
}
