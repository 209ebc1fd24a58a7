package com.prirara.sdk.gamecenter.model;

import android.os.Parcel;

/**
 * A main recommendation, shown as a banner page.
 */
public class AdData extends BannerData {

  /**
   * Its own CREATOR, so unparcelling yields AdData and not BannerData.
   */
  public static final Creator<AdData> CREATOR = new AdDataCreator();

  public AdData() {
  }

  protected AdData(Parcel in) {
    super(in);
  }
}
