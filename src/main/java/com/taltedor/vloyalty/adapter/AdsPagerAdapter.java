/*
 * Feeds a ViewPager with ad pages: each AdsFragmentItem holds a title and a file name, and getItem
 * turns the item at a position into a new AdsPagerItem fragment built from that file name. The
 * list is held by reference, and a null list counts as zero pages.
 */
package com.taltedor.vloyalty.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.taltedor.vloyalty.fragment.AdsPagerItem;

import java.util.List;

public class AdsPagerAdapter extends FragmentStatePagerAdapter {

    private List<AdsFragmentItem> items;

    public AdsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Only replaces the reference; the pager sees a changed page count after notifyDataSetChanged
     * is called on this adapter.
     */
    public void setItems(List<AdsFragmentItem> items) {
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position).createFragment();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public static class AdsFragmentItem {
        private String title;
        private String fileName;

        public AdsFragmentItem(String title, String fileName) {
            this.title = title;
            this.fileName = fileName;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Fragment createFragment() {
            return AdsPagerItem.newInstance(fileName);
        }

    }
}
