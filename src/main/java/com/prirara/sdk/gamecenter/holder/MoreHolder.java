/*
 * Holds a title row of the game list and sets its text from an ItemMoreData when bound.
 */
package com.prirara.sdk.gamecenter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prirara.sdk.gamecenter.adapter.GameCenterAdapter;
import com.prirara.sdk.gamecenter.model.ItemMoreData;

public class MoreHolder extends RecyclerView.ViewHolder {


  private TextView title;

  public MoreHolder(View root) {
    super(root);
    Context context = root.getContext();
    // The title id is resolved by name in the host package; a missing name gives a null view.
    this.title = root.findViewById(context.getResources().getIdentifier(
        "magic_game_center_item_more_title",
        "id", context.getPackageName()));
  }

  public void bind(ItemMoreData data, GameCenterAdapter adapter) {
    // data is read without a null check, so a null entry throws here.
    this.title.setText(data.getTitle());
  }
}
