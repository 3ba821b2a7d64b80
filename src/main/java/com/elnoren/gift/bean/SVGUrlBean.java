package com.elnoren.gift.bean;

/**
 * The SVGA animation of one gift.
 */
public class SVGUrlBean {
    /**
     * The id of the gift this animation belongs to.
     */
    private int gift_id;
    private String url;

    public int getGift_id() {
        return gift_id;
    }

    public String getUrl() {
        return url;
    }
}
