package com.prirara.sdk.gamecenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.sdk.entity.GameItemInfo;

/**
 * A game shown in the game center (its kinds: AdData for the banners, GameItemData for the rows);
 * carried to the screen in the intent and back in the click broadcast. The icon is the image's
 * address.
 */
public class BannerData extends GameItemInfo implements Parcelable {

  /**
   * Android looks up CREATOR on the concrete class, so each subclass declares its own.
   */
  public static final Creator<BannerData> CREATOR = new BannerDataCreator();

  public BannerData() {
  }

  protected BannerData(Parcel in) {
    // Must read fields in the same order writeToParcel writes them.
    setAppKey(in.readString());
    setName(in.readString());
    setDesc(in.readString());
    setIcon(in.readString());
    setPackageName(in.readString());
    setUri(in.readString());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Six strings in this order. The Parcel constructor reads them back in the same order, and a
    // subclass that adds fields must append them to both.
    parcel.writeString(getAppKey());
    parcel.writeString(getName());
    parcel.writeString(getDesc());
    parcel.writeString(getIcon());
    parcel.writeString(getPackageName());
    parcel.writeString(getUri());
  }
}
