/*
 * Drives a pager. Subclasses supply each page's view and holder, and this class binds an item to
 * it, reports shows and clicks to the data source and forwards them to the ready callback. itemAt
 * is shared by instantiateItem and setPrimaryItem, so both see the same item for a wrap page.
 * After release, getCount returns zero and no further shows are reported.
 */
package com.prirara.sdk.core.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.prirara.sdk.core.ad.item.AdItem;
import com.prirara.sdk.core.report.AdDataSource;
import com.prirara.sdk.core.report.AdInfo;
import com.prirara.sdk.util.Logger;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Pages of ad items. With several items two wrap pages are added, a copy of the last item before
 * the first and of the first after the last, so that the pager can loop. Each item is reported
 * once when it first becomes the current page; a tap reports a click and opens the item's target.
 */
public abstract class AdPagerAdapter extends PagerAdapter {

    private static final String TAG = "com.prirara.sdk.core.ui.AdPagerAdapter";

    private List<? extends AdItem> items;
    private AdReadyCallback readyCallback;
    private AdDataSource dataSource;
    private WeakReference<Activity> reference;
    private final boolean multiple;
    private final Set<AdItem> shownItems = new HashSet<>();

    public AdPagerAdapter(List<? extends AdItem> items, AdReadyCallback readyCallback, AdDataSource dataSource,
            WeakReference<Activity> reference, boolean multiple, long intervalMillis) {
        this.items = items;
        this.readyCallback = readyCallback;
        this.dataSource = dataSource;
        this.reference = reference;
        this.multiple = multiple;
    }

    public abstract View createView(Context context);

    public abstract ViewHolder<? extends AdItem> createHolder(Context context, View view);

    /**
     * With the wrap pages, position p maps to (p + n - 1) % n: for n = 3, positions 0 to 4 give
     * items 2, 0, 1, 2, 0, so page 0 repeats the last item and page 4 the first. Without them the
     * position is the index.
     */
    private AdItem itemAt(int position) {
        return items.get(multiple ? (position + items.size() - 1) % items.size() : position);
    }

    @Override
    public int getCount() {
        // Two extra pages when looping. After release the count is zero, so no page is created.
        return items == null ? 0 : multiple ? items.size() + 2 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(ViewGroup container, int position) {
        // Captured as final so that the click listener opens the item this page was built for.
        final AdItem item = itemAt(position);
        View view = createView(container.getContext());
        ((ViewHolder<AdItem>) createHolder(container.getContext(), view)).bind(item);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // shownItems.add returns false for an item already shown, so each item reports once, even
        // when it comes back as a wrap page or this is called again for the same position. After
        // release, items is null and nothing is reported.
        if (items == null || !shownItems.add(itemAt(position))) {
            return;
        }
        if (dataSource != null) {
            dataSource.reportShow(new AdInfo(itemAt(position), "show"));
        }
        // Only the first distinct item shown fires onAdShow.
        if (shownItems.size() == 1 && readyCallback != null) {
            readyCallback.onAdShow();
        }
    }

    private void onItemClick(AdItem item) {
        if (dataSource != null) {
            dataSource.reportClick(new AdInfo(item, "click"));
        }
        if (readyCallback != null) {
            readyCallback.onAdClick();
        }
        Uri uri;
        if ("DownloadApk".equals(item.getTarget())) {
            uri = Uri.parse(item.getAddr());
        } else if ("DeepLink".equals(item.getTarget())) {
            uri = Uri.parse(item.getActiveAddr());
        } else {
            uri = Uri.parse("market://details?id=" + item.getPackageName());
        }
        // The activity is held weakly. Once it is gone, the click is still reported but nothing
        // opens.
        Activity activity = reference != null ? reference.get() : null;
        if (activity != null) {
            // With no app to handle the URI, startActivity throws ActivityNotFoundException, which
            // is logged here instead of ending the app.
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                Logger.w(TAG, "no app opens " + uri);
            }
        }
    }

    /**
     * Drops the items and references; the adapter shows nothing afterwards.
     */
    public void release() {
        items = null;
        readyCallback = null;
        dataSource = null;
        reference = null;
    }

    public abstract static class ViewHolder<T extends AdItem> {

        public abstract void bind(T item);
    }
}
