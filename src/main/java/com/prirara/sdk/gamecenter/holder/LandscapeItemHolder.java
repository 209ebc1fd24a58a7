/*
 * Shows one game entry in the landscape list as an image loaded from its icon. A tap on the image
 * is passed to the adapter, which broadcasts it.
 */
package com.prirara.sdk.gamecenter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.prirara.sdk.gamecenter.adapter.GameCenterLandscapeAdapter;
import com.prirara.sdk.gamecenter.model.GameItemData;
import com.prirara.sdk.image.loader.ImageLoader;

public class LandscapeItemHolder extends RecyclerView.ViewHolder {


  private Context context;
  private ImageView image;
  GameItemData data;
  GameCenterLandscapeAdapter adapter;

  public LandscapeItemHolder(View root) {
    super(root);
    this.context = root.getContext();
    // The image id is looked up by name in the host package; a missing name gives id 0 and no
    // view.
    this.image = root.findViewById(context.getResources().getIdentifier(
        "magic_game_center_item_list_image",
        "id", context.getPackageName()));
  }

  public void bind(GameItemData data, GameCenterLandscapeAdapter adapter) {
    this.data = data;
    this.adapter = adapter;
    // A null entry leaves the previous image and click listener in place.
    if (data != null) {
      ImageLoader.getInstance().displayImage(data.getIcon(), image);
      this.image.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The fields are read at tap time, so a click reports the entry from the latest bind.
          if (LandscapeItemHolder.this.adapter != null) {
            LandscapeItemHolder.this.adapter.sendClickBroadcast(LandscapeItemHolder.this.data);
          }
        }
      });
    }
  }
}
