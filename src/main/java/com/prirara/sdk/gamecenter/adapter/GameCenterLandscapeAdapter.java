/*
 * Feeds a landscape RecyclerView that shows only game entries: each GameItemData gets view type 3
 * and a LandscapeItemHolder. That holder calls sendClickBroadcast on a tap, sending the tapped
 * data with the listener id given here. Context and inflater come from the first parent seen in
 * onCreateViewHolder, which must run before any broadcast.
 */
package com.prirara.sdk.gamecenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prirara.sdk.gamecenter.holder.LandscapeItemHolder;
import com.prirara.sdk.gamecenter.model.BannerData;
import com.prirara.sdk.gamecenter.model.GameItemData;

import java.util.List;

public class GameCenterLandscapeAdapter extends RecyclerView.Adapter {

  private Context context;
  private List<Object> items;
  private LayoutInflater inflater;
  /**
   * Put into each click broadcast so the receiver can match the event to its listener.
   */
  private String listenerId;

  public GameCenterLandscapeAdapter(List<Object> items, String listenerId) {
    this.items = items;
    this.listenerId = listenerId;
  }

  public void sendClickBroadcast(BannerData data) {
    Intent intent = new Intent();
    intent.setAction("GAME_CENTER_AD_ACTION");
    intent.putExtra("GAME_CENTER_AD_EVENT", "GAME_CENTER_AD_EVENT_CLICK");
    intent.putExtra("GAME_CENTER_AD_EVENT_LISTENER_ID", listenerId);
    intent.putExtra("GAME_CENTER_AD_DATA", data);
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty.
    return items != null ? items.size() : 0;
  }

  @Override
  public int getItemViewType(int position) {
    if (items != null) {
      Object data = items.get(position);
      if (data instanceof GameItemData) {
        return 3;
      }
    }
    // Entries that are not GameItemData get the default type, which has no case in
    // onCreateViewHolder.
    return super.getItemViewType(position);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    Object data = items.get(position);
    // Only a LandscapeItemHolder is bound; any other holder is left as it was created.
    if (holder instanceof LandscapeItemHolder) {
      ((LandscapeItemHolder) holder).bind((GameItemData) data, this);
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Taken once from the first parent; sendClickBroadcast depends on this field being set here.
    if (context == null) {
      context = parent.getContext();
    }
    if (inflater == null) {
      inflater = LayoutInflater.from(context);
    }
    RecyclerView.ViewHolder holder = null;
    switch (viewType) {
      case 3:
        // The layout is resolved by name in the host package rather than through generated ids.
        holder = new LandscapeItemHolder(inflater
            .inflate(context.getResources().getIdentifier(
                "magic_game_center_item_list_landscape",
                "layout", context.getPackageName()), parent, false));
        break;
    }
    return holder;
  }

}
