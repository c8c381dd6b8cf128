/*
 * Supplies one JobTestDetailQuestionView per question of a quiz progression to the
 * direction-blocked pager and tracks the live page views by position. setData swaps in the
 * progression, and because getItemPosition always returns POSITION_NONE, the pager rebuilds every
 * page. instantiateItem and destroyItem keep the position map in step with the pages the pager
 * holds, so notifyItemVisible can tell each one whether it is shown. setMaxScrollPage stores the
 * forward scroll limit that getMaximumScrollPosition reports.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests.details;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.jaldevan.balthazar.android.core.model.content.progression.JobTestQuestionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestQuizProgression;
import com.jaldevan.balthazar.android.ui.core.adapters.IViewPagerItem;
import com.jaldevan.balthazar.android.ui.core.views.viewpager.DirectionBlockedPagerAdapter;

import java.util.List;

public class JobTestDetailPagerAdapter extends PagerAdapter implements DirectionBlockedPagerAdapter {

    private JobTestQuizProgression progression;
    private SparseArray<View> views = new SparseArray<>();
    private List<JobTestQuestionProgression> dataSet = null;
    /**
     * The highest page index the pager may reach; setMaxScrollPage caps it at the question count.
     */
    private int lastAnsweredQuestionIndex = 0;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        JobTestQuestionProgression item = getItemAt(position);
        View v = getView(container, item, position);
        container.addView(v);
        return v;
    }

    private View getView(ViewGroup container, final JobTestQuestionProgression item, int position) {
        JobTestDetailQuestionView view = new JobTestDetailQuestionView(container.getContext());
        // Each page gets the whole progression as well as its own question, its index and the
        // total count.
        view.setModel(progression, item, position, getCount());
        addViewForPosition(view, position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View)view);
        removeViewForPosition(position);
    }

    @Override
    public int getMaximumScrollPosition() {
        return lastAnsweredQuestionIndex;
    }

    @Override
    public int getCount() {
        return dataSet != null ? dataSet.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the view itself as the page key, so an identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setData(@NonNull JobTestQuizProgression data) {
        this.progression = data;
        this.dataSet = data.questions();

        this.notifyDataSetChanged();
    }

    public JobTestQuestionProgression getItemAt(int position) {
        // Returns null when no data is set or the position lies outside the list.
        if (dataSet != null && position >= 0 && position < dataSet.size()) {
            return dataSet.get(position);
        }
        return null;
    }

    public void setMaxScrollPage(int position) {
        // Example: with 4 questions, position 2 sets the limit to 2 and position 6 sets it to 4.
        if (position < getCount()) {
            lastAnsweredQuestionIndex = position;
        } else {
            lastAnsweredQuestionIndex = getCount();
        }
    }

    private void addViewForPosition(View view, int position) {
        views.put(position, view);
    }

    private void removeViewForPosition(int position) {
        views.remove(position);
    }

    public View getView(int position) {
        return views != null ? views.get(position) : null;
    }

    public void notifyItemVisible(int visiblePosition) {
        for (int i = 0; i < views.size(); i++) {
            int key = views.keyAt(i);
            View view = views.get(key);
            // key == visiblePosition marks exactly the page at visiblePosition as visible and
            // every other live page as not visible.
            if (view instanceof IViewPagerItem) {
                ((IViewPagerItem)view).onPageVisible(key, key == visiblePosition);
            }
        }
    }
}
