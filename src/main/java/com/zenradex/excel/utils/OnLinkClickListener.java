/*
 * Callback that receives the url of a link the user tapped.
 */
package com.zenradex.excel.utils;

public interface OnLinkClickListener {
    void onLinkClick(String url);
}
