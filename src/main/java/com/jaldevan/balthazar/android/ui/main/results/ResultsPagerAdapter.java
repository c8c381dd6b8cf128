/*
 * Supplies one results fragment per category in the pager, choosing the fragment class from the
 * category content type and using the category title as the page title. setItemList replaces the
 * whole list and notifies the pager; a null list becomes an empty one, so getCount returns 0.
 */
package com.jaldevan.balthazar.android.ui.main.results;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.ui.main.results.annals.AnnalsResultsFragment;
import com.jaldevan.balthazar.android.ui.main.results.courseAndQuiz.CourseAndQuizResultsFragment;
import com.jaldevan.balthazar.android.ui.main.results.testing.TestingResultsFragment;

import java.util.ArrayList;
import java.util.List;

class ResultsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Starts empty so getCount is 0 until setItemList is called.
     */
    private List<Category> itemList = new ArrayList<>();

    public ResultsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Category category = itemList.get(position);
        ContentType contentType = category.contentType();
        Fragment fragment;
        // Content types without a results screen get a blank Fragment; TESTING and EXAM share the
        // testing results fragment.
        switch (contentType) {
            default:
                fragment = new Fragment();
                break;
            case COURSE_AND_QUIZ:
                fragment = CourseAndQuizResultsFragment.newInstance(category);
                break;
            case ANNALS:
                fragment = AnnalsResultsFragment.newInstance(category);
                break;
            case TESTING:
            case EXAM:
                fragment = TestingResultsFragment.newInstance(category);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return itemList.get(position).title();
    }

    public void setItemList(List<Category> itemList) {
        // The given list is stored as is, so positions in it are the page positions.
        this.itemList = itemList;

        if (this.itemList == null) {
            this.itemList = new ArrayList<>();
        }

        notifyDataSetChanged();
    }
}
