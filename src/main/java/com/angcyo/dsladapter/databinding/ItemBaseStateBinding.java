/*
 * Binds the item_base_state layout, whose root is a FrameLayout. The inflate overloads pass the
 * inflated root to bind, which builds the binding with itemWrapLayout and the root as one view.
 */
package com.angcyo.dsladapter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.angcyo.dsladapter.R;

public final class ItemBaseStateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same FrameLayout as rootView, as bind passes the root for both.
   */
  @NonNull
  public final FrameLayout itemWrapLayout;

  private ItemBaseStateBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout itemWrapLayout) {
    this.rootView = rootView;
    this.itemWrapLayout = itemWrapLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBaseStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBaseStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Added to parent only after inflating, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_base_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBaseStateBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done; a root that is not a FrameLayout throws ClassCastException here.
    FrameLayout itemWrapLayout = (FrameLayout) rootView;

    return new ItemBaseStateBinding((FrameLayout) rootView, itemWrapLayout);
  }
}
