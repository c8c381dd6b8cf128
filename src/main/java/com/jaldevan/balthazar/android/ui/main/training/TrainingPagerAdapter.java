/*
 * Maps each position of itemList to a Category and builds that page's fragment from the category's
 * contentType. getItem, getPageTitle and getCategory read the same list, so a position's title,
 * fragment and reported category match. setItemList swaps the whole list and notifies the pager.
 */
package com.jaldevan.balthazar.android.ui.main.training;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.main.training.annals.annalsList.TrainingAnnalsListFragment;
import com.jaldevan.balthazar.android.ui.main.training.testing.disciplineList.TrainingTestingDisciplineListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per training category: the annals list for ANNALS, the discipline list for EXAM and
 * TESTING.
 */
class TrainingPagerAdapter extends FragmentPagerAdapter {

    /**
     * Starts empty, so getCount is 0 before the first setItemList.
     */
    private List<Category> itemList = new ArrayList<>();

    TrainingPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no stored fragment for the position
        // yet.
        Category category = itemList.get(position);
        switch (category.contentType()) {
            case ANNALS:
                return TrainingAnnalsListFragment.newInstance(category);
            case EXAM:
                return TrainingTestingDisciplineListFragment.newInstance(category, TrainingType.EXAM);
            // Covers TESTING and any other content type.
            default:
                return TrainingTestingDisciplineListFragment.newInstance(category, TrainingType.TESTING);
        }
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return itemList.get(position).title();
    }

    Category getCategory(int position) {
        return itemList.get(position);
    }

    void setItemList(List<Category> itemList) {
        // The list is stored as passed, not copied; notifyDataSetChanged makes the pager read
        // getCount again.
        this.itemList = itemList;
        notifyDataSetChanged();
    }
}
