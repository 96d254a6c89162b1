/*
 * Holds one gallery folder for the picker's folder list.
 */
package com.drateren.photofilter.model;

/**
 * One folder (bucket) of the device gallery: its id, name, cover image path and image count.
 */
public class PhotoGallery {
    /**
     * Folder id, which the picker's folder list passes back when a row is tapped.
     */
    private String photoId = null;
    private String folderName = null;
    /**
     * Path of the image shown as the folder's cover.
     */
    private String imageUrl = null;
    /**
     * Number of images in the folder; it stays 0 until set.
     */
    private int count = 0;

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
