/*
 * The creator behind GameItemData.CREATOR. Package access lets it reach the protected Parcel
 * constructor, which reads the six fields in BannerData's order.
 */
package com.prirara.sdk.gamecenter.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds GameItemData through its Parcel constructor.
 */
final class GameItemDataCreator implements Parcelable.Creator<GameItemData> {

  @Override
  public GameItemData createFromParcel(Parcel in) {
    return new GameItemData(in);
  }

  @Override
  public GameItemData[] newArray(int size) {
    return new GameItemData[size];
  }
}
