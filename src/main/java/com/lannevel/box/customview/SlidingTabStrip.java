/*
 * Only declares TabItem: the name, tab id and dot flag that each tab supplies.
 */
package com.lannevel.box.customview;

public class SlidingTabStrip {
    public interface TabItem {
        boolean showDot();

        String getName();

        String getTab_id();
    }
}
