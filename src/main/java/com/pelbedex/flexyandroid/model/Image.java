package com.pelbedex.flexyandroid.model;

/**
 * Image of rest/images. Its id is already a String, so it extends Base and not BaseEntity (whose
 * Long id would give Gson two "id" fields).
 */
public class Image extends Base implements ImageInterface {

    public String id;
    public String url;
    public String urlPreview;
    public String label;

    /**
     * The getters serve ImageInterface, so the voucher screen reads any image kind through getUrl.
     */
    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getUrlPreview() {
        return urlPreview;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
