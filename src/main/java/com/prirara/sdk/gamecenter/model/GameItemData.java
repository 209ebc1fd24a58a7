package com.prirara.sdk.gamecenter.model;

import android.os.Parcel;

/**
 * One of the other games, shown as a row.
 */
public class GameItemData extends BannerData {

  /**
   * Its own CREATOR, so unparcelling yields GameItemData and not BannerData.
   */
  public static final Creator<GameItemData> CREATOR = new GameItemDataCreator();

  public GameItemData() {
  }

  protected GameItemData(Parcel in) {
    super(in);
  }
}
