/*
 * Shared string keys for intent extras and preferences, request codes for gallery results, and a
 * screen width default. All members are static, so they are read without an instance.
 */
package com.drateren.photofilter.utils;

public class Constant {

    public static final String TITLE = "title";
    public static final String PHOTO_ID = "photo_id";
    public static final String PHOTO_TITLE = "photo_title";
    public static final String IMAGE_URL = "image_url";
    /**
     * Not final, unlike its neighbours: 480 is only a starting value that any code may overwrite.
     */
    public static int screen_width = 480;
    public static final String PROGRESS_VALUE = "progress_value";
    public static final String MAX_PHOTO = "max_photo";
    /**
     * The four request codes (100, 200, 300, 400) are distinct, so a result handler can tell which
     * gallery request came back.
     */
    public static final int MULTI_PHOTO_GALLERY_REQUEST_CODE = 200;
    public static final int PHOTO_GALLERY_REQUEST_CODE = 100;
    public static final int PHOTO_FRAME_GALLERY_REQUEST_CODE = 300;
    public static final int PHOTO_FILTER_GALLERY_REQUEST_CODE = 400;
    public static final String PHOTO_FOLDER_NAME = "photo_folder_name";
    public static final String IS_FROM_FRAME = "isFromFrame";
    public static final String RATING_COUNT = "rating_count";
    /**
     * showRateUS stores the string "True" under this key in Datakeeper.PREF_FILE.
     */
    public static final String RATING_APP = "rating_app";


}
