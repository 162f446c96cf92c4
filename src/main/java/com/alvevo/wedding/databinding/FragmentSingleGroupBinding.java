package com.alvevo.wedding.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Base of the data binding for fragment_single_group, a layout with no bound views or variables. */
public abstract class FragmentSingleGroupBinding extends ViewDataBinding {
  protected FragmentSingleGroupBinding(@Nullable DataBindingComponent bindingComponent, View root,
      int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }
}
