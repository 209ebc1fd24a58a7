/*
 * The creator behind AdData.CREATOR. Being in the same package lets it call the protected Parcel
 * constructor.
 */
package com.prirara.sdk.gamecenter.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds AdData through its Parcel constructor.
 */
final class AdDataCreator implements Parcelable.Creator<AdData> {

  @Override
  public AdData createFromParcel(Parcel in) {
    return new AdData(in);
  }

  @Override
  public AdData[] newArray(int size) {
    return new AdData[size];
  }
}
