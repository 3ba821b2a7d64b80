package com.elnoren.imkit.bean;

/**
 * Whether a blacklist stands between the user and another (1) or not (0).
 */
public class IsBlackBean {
    /**
     * 1 when a blacklist is in place, 0 otherwise.
     */
    private int is_black;

    public int getIs_black() {
        return is_black;
    }
}
