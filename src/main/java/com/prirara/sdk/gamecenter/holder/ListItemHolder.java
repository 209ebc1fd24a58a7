/*
 * Shows one game row with its icon, name and description, and turns a tap on the download button
 * into a click broadcast sent by GameCenterAdapter. Views are found once in the constructor by
 * resource name. bind fills them and replaces the button's click listener.
 */
package com.prirara.sdk.gamecenter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.sdk.gamecenter.adapter.GameCenterAdapter;
import com.prirara.sdk.gamecenter.model.GameItemData;
import com.prirara.sdk.image.loader.ImageLoader;

public class ListItemHolder extends RecyclerView.ViewHolder {


  private Context context;
  private ImageView image;
  private TextView title;
  private TextView desc;
  private Button downloadButton;
  /**
   * Kept in fields so the click handler reports the entry bound last, even after the row view is
   * reused.
   */
  GameItemData data;
  GameCenterAdapter adapter;

  public ListItemHolder(View root) {
    super(root);
    this.context = root.getContext();
    // All four ids are resolved by name in the host package; a name missing from the layout gives
    // a null view, and bind then fails when it uses it.
    this.image = root.findViewById(context.getResources().getIdentifier(
        "magic_game_center_item_list_image",
        "id", context.getPackageName()));
    this.title = root.findViewById(context.getResources().getIdentifier(
        "magic_game_center_item_list_title",
        "id", context.getPackageName()));
    this.desc = root.findViewById(context.getResources().getIdentifier(
        "magic_game_center_item_list_desc",
        "id", context.getPackageName()));
    this.downloadButton = root.findViewById(context.getResources().getIdentifier(
        "magic_game_center_item_list_download",
        "id", context.getPackageName()));
  }

  public void bind(GameItemData data, GameCenterAdapter adapter) {
    this.data = data;
    this.adapter = adapter;
    // A null entry leaves the earlier icon, texts and listener unchanged.
    if (data != null) {
      ImageLoader.getInstance().displayImage(data.getIcon(), image);
      this.title.setText(data.getName());
      this.desc.setText(data.getDesc());
      // Only the download button reacts to taps; the entry is passed to sendClickBroadcast, which
      // takes a BannerData.
      this.downloadButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (ListItemHolder.this.adapter != null) {
            ListItemHolder.this.adapter.sendClickBroadcast(ListItemHolder.this.data);
          }
        }
      });
    }
  }
}
