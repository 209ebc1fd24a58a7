/*
 * Lets the Parcelable system rebuild ItemMoreData from a Parcel and create typed arrays of it.
 */
package com.prirara.sdk.gamecenter.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ItemMoreDataCreator implements Parcelable.Creator<ItemMoreData> {

  @Override
  public ItemMoreData createFromParcel(Parcel in) {
    // Uses the protected Parcel constructor, reachable because both classes share a package.
    return new ItemMoreData(in);
  }

  @Override
  public ItemMoreData[] newArray(int size) {
    return new ItemMoreData[size];
  }
}
