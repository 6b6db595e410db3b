/*
 * Holds one string key constant, IMAGE_INFO, for shared use.
 */
package com.dalremex.common;

public class ImageConst {
    public static final String IMAGE_INFO = "imageInfo";
}
