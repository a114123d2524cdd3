/*
 * Carries one gallery entry: a path, a date string, an int type and an int isRight value. It is
 * Parcelable so it can travel between Android components in a Bundle or Intent extras. The static
 * comparator sorts entries by dateadd from latest to earliest. writeToParcel and the Parcel
 * constructor must read and write the fields in the same order, and CREATOR is the factory Android
 * calls to rebuild instances and arrays.
 */
package com.solnenor.camera366.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

/**
 * Class describes a data type object.
 */
public class ItemGallery implements Parcelable{

  private String path,dateadd;
  private int type;
  private int isRight;

  // Newest first
  public static Comparator<ItemGallery> comparator = new Comparator<ItemGallery>() {
    // Compares dateadd as plain strings, so string order matches time order only when every entry
    // uses one fixed-width, most-significant-first format. A null dateadd on either side throws
    // NullPointerException.
    public int compare(ItemGallery s1, ItemGallery s2) {
      return  s2.getDateadd().compareTo(s1.getDateadd());
    }
  };

  public ItemGallery(String path, String dateadd, int type, int isRight) {
    this.path = path;
    this.dateadd = dateadd;
    this.type = type;
    this.isRight = isRight;
  }

  /**
   * Reads fields in the exact order writeToParcel writes them: path, dateadd, type, then isRight.
   * Changing one side without the other shifts every later field.
   */
  protected ItemGallery(Parcel in) {
    path = in.readString();
    dateadd = in.readString();
    type = in.readInt();
    isRight = in.readInt();
  }
  public ItemGallery() {}

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public String getDateadd() {
    return dateadd;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setDateadd(String dateadd) {
    this.dateadd = dateadd;
  }

  public int getIsRight() {
    return isRight;
  }

  public void setIsRight(int isRight) {
    this.isRight = isRight;
  }

  @Override
  public String toString() {
    // Leaves isRight out of the text, so two entries that differ only in isRight print the same.
    return "ItemGallery{" +
        "path='" + path + '\'' +
        ", dateadd='" + dateadd + '\'' +
        ", type=" + type +
        '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(path);
    dest.writeString(dateadd);
    dest.writeInt(type);
    dest.writeInt(isRight);
  }

  public static final Creator<ItemGallery> CREATOR = new Creator<ItemGallery>() {
    @Override
    public ItemGallery createFromParcel(Parcel in) {
      return new ItemGallery(in);
    }

    @Override
    public ItemGallery[] newArray(int size) {
      return new ItemGallery[size];
    }
  };
}
