/*
 * Rebuilds BannerData from a Parcel through BannerData's Parcel constructor and makes typed arrays
 * for the Parcelable system.
 */
package com.prirara.sdk.gamecenter.model;

import android.os.Parcel;
import android.os.Parcelable;

final class BannerDataCreator implements Parcelable.Creator<BannerData> {

  @Override
  public BannerData createFromParcel(Parcel in) {
    // Reachable because this class shares BannerData's package.
    return new BannerData(in);
  }

  @Override
  public BannerData[] newArray(int size) {
    return new BannerData[size];
  }
}
