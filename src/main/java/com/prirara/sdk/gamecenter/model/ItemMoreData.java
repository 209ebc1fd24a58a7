/*
 * Carries the title of a list section row and can travel through a Parcel as that single string.
 */
package com.prirara.sdk.gamecenter.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemMoreData implements Parcelable {

  public static final Creator<ItemMoreData> CREATOR = new ItemMoreDataCreator();
  private String title;

  public ItemMoreData() {
  }

  /**
   * Reads fields in the order writeToParcel writes them; adding a field means changing both
   * methods together.
   */
  protected ItemMoreData(Parcel in) {
    title = in.readString();
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  @Override
  public int describeContents() {
    // 0 means no file descriptors are inside.
    return 0;
  }

  @Override
  public String toString() {
    return "ItemMoreData{" +
        "title='" + title + '\'' +
        '}';
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(title);
  }

}
