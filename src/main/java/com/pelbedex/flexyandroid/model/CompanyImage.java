/*
 * Image metadata entity with several URL sizes, exposed through ImageInterface.
 */
package com.pelbedex.flexyandroid.model;

public class CompanyImage extends VersionableEntity implements ImageInterface  {

    public String url;
    public String urlPreview;
    public String urlHD;
    public String keyWords;
    public String label;
    public String dim;
    public long size;
    public String fileName;
    public long previousVersion;
    public String type;


    @Override
    public String getId() {
        // Turns the inherited numeric id into text by string concatenation, so id 42 gives "42".
        return "" + id;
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
