/*
 * Declares the typed view fields and the int state variable for a data-binding layout. The
 * constructor hands the root and binding component to ViewDataBinding and stores nine child views,
 * which stay fixed for the binding's life because the fields are final. state is read through
 * getState, while setState is left to the concrete subclass.
 */
package com.alvevo.wedding.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bralefen.baseui.feed.stagged.component.RecyclerViewHeader;
import com.bralefen.baseui.views.common.ViewEmpty;
import com.bralefen.baseui.views.common.ViewError;
import com.bralefen.baseui.views.common.ViewLoading;

/**
 * Base of the data binding for conversation_fragment2; ConversationFragment2BindingImpl fills the
 * fields from the views its mapBindings collected and binds the state variable.
 */
public abstract class ConversationFragment2Binding extends ViewDataBinding {
  @NonNull
  public final ViewEmpty viewEmpty;

  @NonNull
  public final ViewError viewError;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RelativeLayout llNotification;

  @NonNull
  public final ViewLoading viewLoading;

  @NonNull
  public final RecyclerViewHeader swipeRefreshHeader;

  @NonNull
  public final RecyclerView swipeTarget;

  @NonNull
  public final SwipeToLoadLayout vNotification;

  @NonNull
  public final TextView tvClickOpen;

  /**
   * Protected so a subclass can store the value it receives in setState; getState only returns
   * this field and does no binding work.
   */
  protected int state;

  protected ConversationFragment2Binding(@Nullable DataBindingComponent bindingComponent,
      View root, int localFieldCount, ViewEmpty viewEmpty, ViewError viewError, ImageView ivClose,
      RelativeLayout llNotification, ViewLoading viewLoading, RecyclerViewHeader swipeRefreshHeader,
      RecyclerView swipeTarget, SwipeToLoadLayout vNotification, TextView tvClickOpen) {
    // ViewDataBinding takes the root view and the count of observed local fields; the view fields
    // are assigned only after it returns.
    super(bindingComponent, root, localFieldCount);
    this.viewEmpty = viewEmpty;
    this.viewError = viewError;
    this.ivClose = ivClose;
    this.llNotification = llNotification;
    this.viewLoading = viewLoading;
    this.swipeRefreshHeader = swipeRefreshHeader;
    this.swipeTarget = swipeTarget;
    this.vNotification = vNotification;
    this.tvClickOpen = tvClickOpen;
  }

  public int getState() {
    return state;
  }

  /**
   * Abstract, so how a new state value reaches the views is decided by the subclass.
   */
  public abstract void setState(int state);
}
