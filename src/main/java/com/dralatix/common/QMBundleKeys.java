/*
 * Names each extra key once, so the code that puts a value and the code that reads it agree.
 */
package com.dralatix.common;

/**
 * Keys of the values that screens and fragments hand each other in a Bundle.
 */
public class QMBundleKeys {

    public static final String FRAGMENT_NAME_TAG = "fragmentNameTag";
    public static final String PHOTO_IMAGE_PATH = "photoImagePath";
    public static final String PHOTO_CAMERA = "photoCamera";
}
