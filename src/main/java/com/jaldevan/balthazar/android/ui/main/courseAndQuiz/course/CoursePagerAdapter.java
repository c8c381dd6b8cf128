/*
 * Feeds a ViewPager with one page per post of a category and keeps track of which page fragments
 * currently exist. setCourseList swaps in the category and posts and refreshes the pager. getItem
 * builds a page from that pair. instantiateItem and destroyItem keep the pages map in step with
 * the pager, so notifyItemVisible can reach every live page.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.ui.core.adapters.IViewPagerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One SingleCourseFragment per post of the chapter, in the list order. Tabs read "Chapter N",
 * the label the podcast playlist also gives each post.
 */
class CoursePagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final SparseArray<Fragment> pages = new SparseArray<>();
    private Category parentCategory;
    private List<Post> courseList = new ArrayList<>();

    CoursePagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    void setCourseList(Category parentCategory, List<Post> courseList) {
        this.parentCategory = parentCategory;
        this.courseList = courseList;
        notifyDataSetChanged();
    }

    Post getCourseAtPosition(int position) {
        // Bounds-checked lookup: with three posts, positions 0 to 2 return a post, while -1 or 3
        // return null.
        return position >= 0 && position < courseList.size() ? courseList.get(position) : null;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions below getCount, so courseList always holds this index.
        return SingleCourseFragment.newInstance(parentCategory, courseList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may return a fragment the FragmentManager already holds instead of calling
        // getItem, so the map records whatever comes back.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        pages.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pages.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return courseList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The number shown is 1-based: position 0 formats the chapter tab string with 1.
        return context.getString(R.string.courseAndQuiz_courseScreen_chapter_tab_text, position + 1);
    }

    /**
     * Tells every instantiated page whether it is the one at visiblePosition.
     */
    void notifyItemVisible(int visiblePosition) {
        for (int i = 0; i < pages.size(); i++) {
            int key = pages.keyAt(i);
            // With pages at 0, 1 and 2 and visiblePosition 1, page 1 gets true and pages 0 and 2
            // get false; pages that are not IViewPagerItem are skipped.
            if (pages.valueAt(i) instanceof IViewPagerItem) {
                ((IViewPagerItem) pages.valueAt(i)).onPageVisible(key, key == visiblePosition);
            }
        }
    }
}
