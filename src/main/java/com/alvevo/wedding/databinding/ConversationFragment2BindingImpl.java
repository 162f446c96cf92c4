/*
 * Implements the conversation fragment's data binding, whose single variable, an int state,
 * decides which of four overlay views is visible. The constructor maps the layout's tagged views
 * and id-registered views into a ten-slot array, passes them to the superclass, clears their tags
 * and marks the binding dirty. setState stores the value, sets dirty bit 0x1 and requests a
 * rebind. executeBindings later reads and clears the dirty bits under the lock and, when bit 0x1
 * or 0x2 is set, recomputes each view's visibility from state. The dirty bits are shared between
 * the setters and the binding pass, so every access to them is synchronized.
 */
package com.alvevo.wedding.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alvevo.lover.R;

public class ConversationFragment2BindingImpl extends ConversationFragment2Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with these ids are placed at slots 5 to 9 of the array built by mapBindings; the
        // lower slots are filled from the layout's own binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_notification, 5);
        sViewsWithIds.put(R.id.iv_close, 6);
        sViewsWithIds.put(R.id.tv_click_open, 7);
        sViewsWithIds.put(R.id.swipe_refresh_header, 8);
        sViewsWithIds.put(R.id.swipe_target, 9);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ConversationFragment2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the array size, one slot for each bound view, slots 0 through 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ConversationFragment2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.bralefen.baseui.views.common.ViewEmpty) bindings[4]
            , (com.bralefen.baseui.views.common.ViewError) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.bralefen.baseui.views.common.ViewLoading) bindings[3]
            , (com.bralefen.baseui.feed.stagged.component.RecyclerViewHeader) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (com.aspsine.swipetoloadlayout.SwipeToLoadLayout) bindings[1]
            , (android.widget.TextView) bindings[7]
            );
        // Tags are cleared after mapping so the views no longer carry the binding markers that
        // mapBindings read.
        this.viewEmpty.setTag(null);
        this.viewError.setTag(null);
        this.viewLoading.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.vNotification.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x2 replaces the all-ones initial value, yet it still passes the
                // 0x3 test in executeBindings, so the first pass applies visibility for the
                // current state.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the variable id of state
        if (3 == variableId) {
            // The Object is unboxed to int, so a value for id 3 has to be an Integer; any other id
            // returns false, telling the caller the variable does not belong to this layout.
            setState((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setState(int State) {
        this.state = State;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 3 are told about the change before the rebind is requested.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never mark anything dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int state = this.state;
        boolean stateIsData = false;
        boolean stateIsError = false;
        boolean stateIsImportantListOnly = false;
        boolean stateIsLoading = false;
        // The booleans are matched to views by the calls below, not by their names: state 1
        // selects vNotification, 2 selects viewEmpty, 3 selects viewLoading and 4 selects
        // viewError. For example, state 2 gives setVisible true only for viewEmpty and false for
        // the other three, and any other value gives false to all four.
        boolean stateIsData1 = state == 3;
        boolean stateIsData2 = state == 2;
        boolean notNotify = state == 1;
        boolean stateIsImportantListOnly1 = state == 4;

        if ((dirtyFlags & 0x3L) != 0) {
                stateIsData = stateIsData1;
                stateIsError = stateIsData2;
                stateIsImportantListOnly = stateIsImportantListOnly1;
                stateIsLoading = notNotify;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            com.alvevo.wedding.home.ui.BindingAdapters.setVisible(this.viewEmpty, stateIsError);
            com.alvevo.wedding.home.ui.BindingAdapters.setVisible(this.viewError, stateIsImportantListOnly);
            com.alvevo.wedding.home.ui.BindingAdapters.setVisible(this.viewLoading, stateIsData);
            com.alvevo.wedding.home.ui.BindingAdapters.setVisible(this.vNotification, stateIsLoading);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): state
        flag 1 (0x2L): null
    flag mapping end*/
}
