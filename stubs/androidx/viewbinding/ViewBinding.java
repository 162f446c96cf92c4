// Small working replacement written for this project: the view-binding contract the committed
// binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    /** The root view of the bound layout. */
    View getRoot();
}
