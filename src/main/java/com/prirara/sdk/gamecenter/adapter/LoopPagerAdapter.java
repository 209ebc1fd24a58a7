package com.prirara.sdk.gamecenter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.prirara.sdk.gamecenter.model.BannerData;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Pages are plain views reused through a queue; with loop set, the page count is effectively
 * unbounded and positions are mapped back onto the item list by modulo.
 */
public abstract class LoopPagerAdapter<T extends BannerData> extends PagerAdapter {

  private List<? extends BannerData> items;
  private boolean loop;
  /**
   * Views removed in destroyItem wait here and are handed out again by instantiateItem before a
   * new one is created.
   */
  private LinkedBlockingQueue<View> recycledViews = new LinkedBlockingQueue<>();
  private ViewPager viewPager;

  public LoopPagerAdapter(ViewPager viewPager, List<? extends BannerData> items, boolean loop) {
    this.viewPager = viewPager;
    this.items = items;
    this.loop = loop;
  }


  public abstract View createView(Context context);

  public abstract ItemHolder<BannerData> createHolder(Context context, View root);

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    View itemView = (View) object;
    container.removeView(itemView);
    recycledViews.offer(itemView);
  }

  @Override
  public void finishUpdate(@NonNull ViewGroup container) {
    if (loop) {
      // Jump away from the first and last page so scrolling can go on in both directions.
      int position = viewPager.getCurrentItem();
      if (position == 0) {
        // Moving from page 0 to items.size() shows the same item, since items.size() %
        // items.size() is 0, e.g. 3 items land on page 3.
        position = items.size();
        viewPager.setCurrentItem(position, false);
      } else if (position == getCount() - 1) {
        // The last page is Integer.MAX_VALUE - 1; its remainder keeps the same item, e.g. with 3
        // items 2147483646 % 3 = 0.
        position = position % items.size();
        viewPager.setCurrentItem(position, false);
      }
    }
  }

  @Override
  public int getCount() {
    // With loop set the pager reports Integer.MAX_VALUE pages, so positions must never be used as
    // list indexes without the modulo below. An empty list has no pages.
    return items == null || items.isEmpty() ? 0 : (loop ? Integer.MAX_VALUE : items.size());
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    Context context = container.getContext();
    View itemView = recycledViews.poll();
    ItemHolder<BannerData> holder;
    // A reused view keeps the holder set as its tag at creation, so every queued view always has
    // one.
    if (itemView == null) {
      itemView = createView(context);

      holder = createHolder(context, itemView);
      itemView.setTag(holder);
    } else {
      //noinspection unchecked
      holder = (ItemHolder<BannerData>) itemView.getTag();
    }
    // Pages exist only for a non-empty list, so the modulo never divides by zero.
    final BannerData data = items.get(position % items.size());
    holder.bind(data);
    container.addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return itemView;

  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  public static abstract class ItemHolder<T extends BannerData> {

    public abstract void bind(T data);

  }
}
