/*
 * Contract for an image entry: label, string id, preview URL and full URL.
 */
package com.pelbedex.flexyandroid.model;

public interface ImageInterface {
    String getLabel();
    String getId();
    String getUrlPreview();
    String getUrl();
    }
