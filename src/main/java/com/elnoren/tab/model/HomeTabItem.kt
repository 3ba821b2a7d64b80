package com.elnoren.tab.model

import android.support.v4.app.Fragment

/**
 * One page of a home tab set: its fragment, title and tab icon
 */
class HomeTabItem {
    /**
     * Null until set. title defaults to empty, iconRes and extra to 0.
     */
    var fragment: Fragment? = null
    var title: String = ""
    var iconRes: Int = 0
    var extra: Int = 0
}
