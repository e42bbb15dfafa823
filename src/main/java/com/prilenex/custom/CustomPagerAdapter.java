/*
 * Supplies ViewPager pages from CustomPagerEnum. The page count is the number of enum constants,
 * and the page at position i gets its layout and its title from the i-th constant's resources.
 * instantiateItem adds the inflated root to the container and returns that same view as the page
 * key. This is why destroyItem can remove the key directly and isViewFromObject compares by
 * identity.
 */
package com.prilenex.custom;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CustomPagerAdapter extends PagerAdapter {

    private Context mContext;
    private Activity activity;

    public CustomPagerAdapter(Context context, Activity activity) {
        mContext = context;
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // Positions follow enum declaration order, so reordering the constants reorders the pages.
        CustomPagerEnum customPagerEnum = CustomPagerEnum.values()[position];
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // With attachToRoot false, inflate returns the page's own root rather than the container,
        // which is then added by hand.
        ViewGroup layout = (ViewGroup) inflater.inflate(customPagerEnum.getLayoutResId(), collection, false);
        collection.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return CustomPagerEnum.values().length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CustomPagerEnum customPagerEnum = CustomPagerEnum.values()[position];
        Log.i("PageTitle", String.valueOf(position));
        return mContext.getString(customPagerEnum.getTitleResId());
    }

}
