package com.teldelia.ble.smartcar.common.refreshlistview;

/**
 * Implemented by the content view so the layout can ask whether a pull gesture may start at the
 * current scroll position.
 */
public interface Pullable {
    /**
     * 判断是否可以下拉，如果不需要下拉功能可以直接return false
     * 
     * @return true如果可以下拉否则返回false
     */
    boolean canPullDown();

    /**
     * 判断是否可以上拉，如果不需要上拉功能可以直接return false
     * 
     * @return true如果可以上拉否则返回false
     */
    boolean canPullUp();
}
