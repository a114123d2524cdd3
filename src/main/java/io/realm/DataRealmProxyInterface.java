/*
 * Getter and setter pairs for the stored fields of a Data record: id, linkDownLoad, linhThumb,
 * type, pathFolder, the download flag and the download time.
 */
package io.realm;

public interface DataRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$linkDownLoad();
    public void realmSet$linkDownLoad(String value);
    public String realmGet$linhThumb();
    public void realmSet$linhThumb(String value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public String realmGet$pathFolder();
    public void realmSet$pathFolder(String value);
    public boolean realmGet$isDownload();
    public void realmSet$isDownload(boolean value);
    public long realmGet$timeDownload();
    public void realmSet$timeDownload(long value);
}
