/*
 * Supplies image pages to the looping banner pager: the LoopPagerAdapter base gets a bare
 * ImageView from createView and an ImageItemHolder from createHolder. It then binds each page's
 * item through that holder. The holder loads the item's icon into the view and passes taps to the
 * single listener stored on the adapter.
 */
package com.prirara.sdk.gamecenter.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.prirara.sdk.gamecenter.model.AdData;
import com.prirara.sdk.gamecenter.model.BannerData;
import com.prirara.sdk.image.loader.ImageLoader;

import java.util.List;

public class BannerPagerAdapter extends LoopPagerAdapter {

  /**
   * Read when a tap happens, so a listener set after pages are bound still gets taps; while null,
   * taps are ignored.
   */
  ItemClickListener listener;

  public BannerPagerAdapter(ViewPager viewPager, List<? extends BannerData> items, boolean loop) {
    super(viewPager, items, loop);
  }

  @Override
  public View createView(Context context) {
    return new ImageView(context);
  }

  @Override
  public ItemHolder<AdData> createHolder(Context context, View root) {
    return new ImageItemHolder(context, root);
  }

  public void setListener(ItemClickListener listener) {
    this.listener = listener;
  }

  public interface ItemClickListener {

    void onItemClick(AdData item);

  }

  public class ImageItemHolder extends ItemHolder<AdData> {

    private ImageView imageView;

    public ImageItemHolder(Context context, View root) {
      this.imageView = (ImageView) root;
      // FIT_XY stretches the icon over the whole page without keeping its aspect ratio.
      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void bind(final AdData item) {
      ImageLoader.getInstance().displayImage(item.getIcon(), imageView);
      // Each bind replaces the click listener, so a reused page view reports the item it shows
      // now, not the one it showed before.
      imageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            listener.onItemClick(item);
          }
        }
      });
    }
  }
}
