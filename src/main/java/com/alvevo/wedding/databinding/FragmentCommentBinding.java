package com.alvevo.wedding.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Base of the data binding for fragment_comment, a layout with no bound views or variables. */
public abstract class FragmentCommentBinding extends ViewDataBinding {
  protected FragmentCommentBinding(@Nullable DataBindingComponent bindingComponent, View root,
      int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }
}
