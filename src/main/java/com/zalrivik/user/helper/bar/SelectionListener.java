/*
 * Callback that receives the integer index chosen in a selector.
 */
package com.zalrivik.user.helper.bar;

/**
 *
 * Description: <选择器选择监听/>
 */
public interface SelectionListener {

    void onSelect(int index);

}
