/*
 * Supplies the interstitial pager with one ImageView per ad page. createView makes the view, and
 * createHolder wraps it in a holder whose bind shows the item's bitmap. All loading, reporting and
 * paging arguments pass unchanged to AdPagerAdapter.
 */
package com.prirara.sdk.interstitial;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.prirara.sdk.core.ad.item.AdItem;
import com.prirara.sdk.core.ad.item.ImageAdItem;
import com.prirara.sdk.core.report.AdDataSource;
import com.prirara.sdk.core.ui.AdPagerAdapter;
import com.prirara.sdk.core.ui.AdReadyCallback;

import java.lang.ref.WeakReference;
import java.util.List;

public class ImageAdapter extends AdPagerAdapter {

  public ImageAdapter(List<? extends AdItem> adItems, AdReadyCallback readyCallback, AdDataSource dataSource, WeakReference<Activity> reference,
      boolean multiple, long intervalMillis) {
    super(adItems, readyCallback, dataSource, reference, multiple, intervalMillis);
  }

  @Override public View createView(Context context) {
    return new ImageView(context);
  }

  /**
   * Casts view to ImageView, so it must be a view made by createView.
   */
  @Override public ViewHolder<ImageAdItem> createHolder(Context context, View view) {
    return new ImageViewHolder(context, view);
  }

  private class ImageViewHolder extends ViewHolder<ImageAdItem> {

    private ImageView imageView;

    private ImageViewHolder(Context context, View view) {
      this.imageView = (ImageView) view;
      // FIT_XY stretches the bitmap to the view's bounds without keeping its aspect ratio.
      this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override public void bind(ImageAdItem item) {
      imageView.setImageBitmap(item.getImage());
    }
  }
}
