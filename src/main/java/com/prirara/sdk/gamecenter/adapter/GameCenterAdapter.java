/*
 * Drives a mixed game-center RecyclerView list whose row kind is chosen by the runtime type of
 * each entry. A List becomes a banner pager row, an ItemMoreData a title row, and a GameItemData a
 * game row. Holders receive this adapter on bind and call sendClickBroadcast on a tap, which sends
 * a local broadcast tagged with the listener id given to the constructor. The context used for
 * that broadcast is taken lazily in onCreateViewHolder, so broadcasts work only once a row has
 * been created.
 */
package com.prirara.sdk.gamecenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prirara.sdk.gamecenter.holder.ListItemHolder;
import com.prirara.sdk.gamecenter.holder.MoreHolder;
import com.prirara.sdk.gamecenter.holder.PagerHolder;
import com.prirara.sdk.gamecenter.model.AdData;
import com.prirara.sdk.gamecenter.model.BannerData;
import com.prirara.sdk.gamecenter.model.GameItemData;
import com.prirara.sdk.gamecenter.model.ItemMoreData;
import com.prirara.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class GameCenterAdapter extends RecyclerView.Adapter {

  private static final String TAG = GameCenterAdapter.class.getName();
  private Context context;
  private List<Object> items;
  private LayoutInflater inflater;
  /**
   * Copied into every click broadcast so the receiver can tell which listener the event belongs
   * to.
   */
  private String listenerId;

  public GameCenterAdapter(List<Object> items, String listenerId) {
    this.items = items;
    this.listenerId = listenerId;
  }

  public void release() {

  }

  public void sendClickBroadcast(BannerData data) {
    Intent intent = new Intent();
    intent.setAction("GAME_CENTER_AD_ACTION");
    intent.putExtra("GAME_CENTER_AD_EVENT", "GAME_CENTER_AD_EVENT_CLICK");
    intent.putExtra("GAME_CENTER_AD_EVENT_LISTENER_ID", listenerId);
    intent.putExtra("GAME_CENTER_AD_DATA", data);
    // context is set only in onCreateViewHolder; the taps that call this come from rows it
    // created, so it has already run.
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  @Override
  public int getItemCount() {
    // A null list shows as empty instead of failing.
    return items != null ? items.size() : 0;
  }

  @Override
  public int getItemViewType(int position) {
    if (items != null) {
      Object data = items.get(position);
      // Any List entry, an ArrayList included, becomes type 1, the banner pager row.
      if (data instanceof List || data instanceof ArrayList) {
        return 1;
      }
      if (data instanceof ItemMoreData) {
        return 2;
      }
      if (data instanceof GameItemData) {
        return 3;
      }
    }
    // Entries of any other type get RecyclerView's default type, which matches none of the three
    // cases in onCreateViewHolder.
    return super.getItemViewType(position);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // The holder's class picks the cast, so the entry at a position must be of the type
    // getItemViewType saw; for example, a PagerHolder receives its entry as List<AdData>.
    Object data = items.get(position);
    if (holder instanceof PagerHolder) {
      ((PagerHolder) holder).bind((List<AdData>) data, this);
    } else if (holder instanceof MoreHolder) {
      ((MoreHolder) holder).bind((ItemMoreData) data, this);
    } else if (holder instanceof ListItemHolder) {
      ((ListItemHolder) holder).bind((GameItemData) data, this);
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    Logger.debug(TAG, "[onCreateViewHolder] " + viewType);
    // Context and inflater come from the first parent and are reused for every later row and
    // broadcast.
    if (context == null) {
      context = parent.getContext();
    }
    if (inflater == null) {
      inflater = LayoutInflater.from(context);
    }
    RecyclerView.ViewHolder holder = null;
    switch (viewType) {
      case 1:
        // The layout is looked up by name in the host package, where a missing name gives id 0;
        // the root is cast to ViewGroup because PagerHolder adds its banner view into it.
        holder = new PagerHolder((ViewGroup) inflater
            .inflate(context.getResources().getIdentifier(
                "magic_game_center_item_main",
                "layout", context.getPackageName()), parent, false));
        break;
      case 2:
        holder = new MoreHolder(inflater
            .inflate(context.getResources().getIdentifier(
                "magic_game_center_item_more",
                "layout", context.getPackageName()), parent, false));
        break;
      case 3:
        holder = new ListItemHolder(inflater
            .inflate(context.getResources().getIdentifier(
                "magic_game_center_item_list",
                "layout", context.getPackageName()), parent, false));
        break;
    }
    return holder;
  }

  @Override
  public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
    Logger.debug(TAG, "[onViewDetachedFromWindow] " + holder);

  }

  @Override
  public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    Logger.debug(TAG, "[onViewRecycled] " + holder);

  }
}
