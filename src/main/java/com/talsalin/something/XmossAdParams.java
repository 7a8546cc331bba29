package com.talsalin.something;

import com.talsalin.something.bean.XmossTimeTaskConfig;

import java.util.List;

/**
 * The module's ad settings: its time tasks.
 */
public class XmossAdParams {
    private final List<XmossTimeTaskConfig> mTimeTaskItems;

    public XmossAdParams(List<XmossTimeTaskConfig> timeTaskItems) {
        mTimeTaskItems = timeTaskItems;
    }

    public List<XmossTimeTaskConfig> getTimeTaskItems() {
        return mTimeTaskItems;
    }
}
