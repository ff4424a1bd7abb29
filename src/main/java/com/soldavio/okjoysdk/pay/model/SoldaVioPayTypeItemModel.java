/*
 * Holds one pay option for the pay screen's lists: its pay type, a title, the drawable names for
 * its normal and selected images, and whether it is currently chosen.
 */
package com.soldavio.okjoysdk.pay.model;

/**
 * One pay type as shown in the pay screen's lists; image names are drawable names.
 */
public class SoldaVioPayTypeItemModel {
    private String payType;
    private String title;
    private String imageName;
    private String selectImageName;
    /**
     * Defaults to false. This class does nothing to keep a single item selected across a list, so
     * callers that want one choice must clear the others themselves.
     */
    private boolean selected;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getSelectImageName() {
        return selectImageName;
    }

    public void setSelectImageName(String selectImageName) {
        this.selectImageName = selectImageName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
