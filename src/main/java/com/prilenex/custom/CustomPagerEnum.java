package com.prilenex.custom;

/**
 * The pages CustomPagerAdapter shows, in order, each with its title and layout. No page is
 * declared yet.
 */
public enum CustomPagerEnum {
    ;

    private final int mTitleResId;
    private final int mLayoutResId;

    CustomPagerEnum(int titleResId, int layoutResId) {
        mTitleResId = titleResId;
        mLayoutResId = layoutResId;
    }

    public int getTitleResId() {
        return mTitleResId;
    }

    public int getLayoutResId() {
        return mLayoutResId;
    }
}
