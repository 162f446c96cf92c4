package com.alvevo.wedding.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Base of the data binding for fragment_contribution, a layout with no bound views or variables. */
public abstract class FragmentContributionBinding extends ViewDataBinding {
  protected FragmentContributionBinding(@Nullable DataBindingComponent bindingComponent, View root,
      int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }
}
