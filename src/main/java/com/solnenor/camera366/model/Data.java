/*
 * Holds one record stored through Realm, since the class extends RealmObject: an id and an int
 * type, a long download time, two link strings, a folder path and a downloaded flag. Realm needs
 * the public no-argument constructor so it can create instances itself. The six-argument
 * constructor is for building new records in code, and every field is then read and changed only
 * through plain getters and setters.
 */
package com.solnenor.camera366.model;

import io.realm.RealmObject;

/**
 * Class describes a data type object.
 */
public class Data extends RealmObject {

 private long id;
  private int type;
  private long timeDownload;
  private String linhThumb;
  private String linkDownLoad;
  private boolean isDownload;
  private String pathFolder;
  public Data(){}
  /**
   * The downloaded flag is not a parameter: each record built here starts with isDownload false,
   * and only setDownload changes it afterwards.
   */
  public Data( long id,int type, long timeDownload, String linhThumb, String linkDownLoad, String pathFolder) {
    this.id = id;
    this.type = type;
    this.timeDownload = timeDownload;
    this.linhThumb = linhThumb;
    this.linkDownLoad = linkDownLoad;
    this.isDownload = false;
    this.  pathFolder = pathFolder;
  }

  public boolean isDownload() {
    return isDownload;
  }

  public void setDownload(boolean download) {
    isDownload = download;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public long getTimeDownload() {
    return timeDownload;
  }

  public void setTimeDownload(long timeDownload) {
    this.timeDownload = timeDownload;
  }

  public String getLinhThumb() {
    return linhThumb;
  }

  public void setLinhThumb(String linhThumb) {
    this.linhThumb = linhThumb;
  }

  public String getLinkDownLoad() {
    return linkDownLoad;
  }

  public void setLinkDownLoad(String linkDownLoad) {
    this.linkDownLoad = linkDownLoad;
  }

  public String getPathFolder() {
    return pathFolder;
  }

  public void setPathFolder(String pathFolder) {
    this.pathFolder = pathFolder;
  }

  /**
   * Prints every field, the downloaded flag among them, so a logged record shows its whole stored
   * state in one line.
   */
  @Override
  public String toString() {
    return "Data{" +
        "id=" + id +
        ", type=" + type +
        ", timeDownload=" + timeDownload +
        ", linhThumb='" + linhThumb + '\'' +
        ", linkDownLoad='" + linkDownLoad + '\'' +
        ", isDownload=" + isDownload +
        ", pathFolder='" + pathFolder + '\'' +
        '}';
  }

}
