// Small working replacement written for this project: the base of data-binding classes, with what
// the committed binding Impl classes call. Views are collected by tag ("layout/<name>_<n>" on the
// root, "binding_<n>" on bound views) and by id; bindings are executed on the main looper after a
// change is requested.
package androidx.databinding;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class ViewDataBinding implements ViewBinding {
    private static List<DataBinderMapper> sMappers;

    /** Layouts included with a binding of their own; not supported here (the committed code passes null). */
    protected static class IncludedLayouts {
    }

    protected final DataBindingComponent mBindingComponent;
    private final View mRoot;
    private boolean mRebindPosted;
    private final Runnable mRebind = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mRebindPosted = false;
            }
            if (hasPendingBindings()) executeBindings();
        }
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mBindingComponent = (DataBindingComponent) bindingComponent;
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    /** Schedules executeBindings on the main looper (once, however often it is requested). */
    protected void requestRebind() {
        synchronized (this) {
            if (mRebindPosted) return;
            mRebindPosted = true;
        }
        new Handler(Looper.getMainLooper()).post(mRebind);
    }

    /** No property observers are kept here, so there is nobody to notify. */
    public void notifyPropertyChanged(int fieldId) {
    }

    /** Nothing looks a binding up by its root view here. */
    protected void setRootTag(View view) {
    }

    /**
     * Collects the layout's views into an array: the root at the index from its "layout/..._n" tag
     * (0 if it has none), views tagged "binding_n" at n, and views whose id is in viewsWithIds at the
     * mapped index.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        map(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void map(View view, Object[] bindings, SparseIntArray ids, boolean isRoot) {
        int index = -1;
        Object tag = view.getTag();
        if (tag instanceof String) {
            String s = (String) tag;
            if (isRoot && s.startsWith("layout")) index = parseIndex(s, s.lastIndexOf('_') + 1, 0);
            else if (s.startsWith("binding_")) index = parseIndex(s, 8, -1);
        } else if (isRoot) {
            index = 0;
        }
        if (index < 0 && ids != null && view.getId() != View.NO_ID) index = ids.get(view.getId(), -1);
        if (index >= 0 && index < bindings.length && bindings[index] == null) bindings[index] = view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) map(group.getChildAt(i), bindings, ids, false);
        }
    }

    private static int parseIndex(String s, int from, int fallback) {
        try {
            return Integer.parseInt(s.substring(from));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Inflates layoutId and returns the binding the mappers make for it (null if none owns it). */
    @SuppressWarnings("unchecked")
    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        if (!attachToParent || parent == null) {
            return bind(bindingComponent, inflater.inflate(layoutId, parent, false), layoutId);
        }
        int start = parent.getChildCount();
        inflater.inflate(layoutId, parent, true);
        int count = parent.getChildCount() - start;
        if (count == 1) return bind(bindingComponent, parent.getChildAt(start), layoutId);
        View[] views = new View[count];
        for (int i = 0; i < count; i++) views[i] = parent.getChildAt(start + i);
        for (DataBinderMapper m : mappers(parent.getContext())) {
            ViewDataBinding b = m.getDataBinder((DataBindingComponent) bindingComponent, views, layoutId);
            if (b != null) return (T) b;
        }
        return null;
    }

    /** The binding the mappers make for an inflated root view of layoutId (null if none owns it). */
    @SuppressWarnings("unchecked")
    protected static <T extends ViewDataBinding> T bind(Object bindingComponent, View root, int layoutId) {
        for (DataBinderMapper m : mappers(root.getContext())) {
            ViewDataBinding b = m.getDataBinder((DataBindingComponent) bindingComponent, root, layoutId);
            if (b != null) return (T) b;
        }
        return null;
    }

    /**
     * The app's mapper, found by the class name DataBinderMapperImpl in the application class's
     * package (or the context's package), plus the mappers it depends on that can be loaded.
     */
    private static synchronized List<DataBinderMapper> mappers(Context context) {
        if (sMappers != null) return sMappers;
        Set<String> names = new LinkedHashSet<>();
        names.add("androidx.databinding.DataBinderMapperImpl");
        Context app = context.getApplicationContext();
        if (app != null && app.getClass().getPackage() != null) {
            names.add(app.getClass().getPackage().getName() + ".DataBinderMapperImpl");
        }
        names.add(context.getPackageName() + ".DataBinderMapperImpl");
        List<DataBinderMapper> found = new ArrayList<>();
        Set<Class<?>> seen = new LinkedHashSet<>();
        for (String name : names) {
            try {
                add(found, seen, (DataBinderMapper) Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (Throwable ignored) {
                // no mapper under this name
            }
        }
        if (!found.isEmpty()) sMappers = found;
        return found;
    }

    private static void add(List<DataBinderMapper> out, Set<Class<?>> seen, DataBinderMapper mapper) {
        if (!seen.add(mapper.getClass())) return;
        out.add(mapper);
        List<DataBinderMapper> deps;
        try {
            deps = mapper.collectDependencies();
        } catch (Throwable missingDependency) {
            return;
        }
        for (DataBinderMapper dep : deps) add(out, seen, dep);
    }
}
