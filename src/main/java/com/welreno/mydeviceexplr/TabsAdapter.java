/*
 * Supplies a fragment pager with one fragment per registered tab, created lazily from the class
 * and arguments recorded by addTab. Page positions follow the order of the addTab calls, and the
 * page count is the number of tabs added.
 */
package com.welreno.mydeviceexplr;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.ActionBar;

import java.util.ArrayList;

public class TabsAdapter extends FragmentPagerAdapter {
    private final Context mContext;
    private final ArrayList<TabInfo> tabClsList = new ArrayList<>();

    /**
     * Holds what is needed to create a tab's fragment later: its class and the argument bundle
     * passed to it.
     */
    static final class TabInfo {
        private final Class<?> fragmentClass;
        private final Bundle fragmentArgs;

        TabInfo(Class<?> _fragmentClass, Bundle _fragmentArgs) {
            fragmentClass = _fragmentClass;
            fragmentArgs = _fragmentArgs;
        }
    }

    public TabsAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
        mContext = activity;
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = tabClsList.get(position);
        // Creates the fragment by class name with the stored arguments. The class needs a public
        // no-argument constructor for this to work.
        return Fragment.instantiate(mContext, info.fragmentClass.getName(), info.fragmentArgs);
    }

    @Override
    public int getCount() {
        return tabClsList.size();
    }

    public void addTab(ActionBar.Tab tab, Class<?> clss, Bundle args) {
        TabInfo info = new TabInfo(clss, args);
        tabClsList.add(info);
        // Tells the pager that the count changed so the new page can be shown.
        notifyDataSetChanged();
    }
} // End of Class TabsAdapter
