/*
 * Connects a TeleGalleryViewHolder to its single image view. The constructor finds
 * ivAdapterTeleGallery in the row and throws if it is absent or not an ImageView; unbind clears
 * the field.
 */
package com.veldaren.timesmedlite.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldaren.timesmedlite.R;

public class TeleGalleryAdapter$TeleGalleryViewHolder_ViewBinding implements Unbinder {
  private TeleGalleryAdapter.TeleGalleryViewHolder target;

  @UiThread
  public TeleGalleryAdapter$TeleGalleryViewHolder_ViewBinding(
      TeleGalleryAdapter.TeleGalleryViewHolder target, View source) {
    this.target = target;

    target.ivAdapterTeleGallery = Utils.findRequiredViewAsType(source, R.id.ivAdapterTeleGallery, "field 'ivAdapterTeleGallery'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeleGalleryAdapter.TeleGalleryViewHolder target = this.target;
    // Clearing target before the field means a second unbind throws here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAdapterTeleGallery = null;
  }
}
