/*
 * Turns a list of TrainingAnnalsPagerItem into pager fragments and tab titles. Each item's type
 * chooses the fragment class, and the exam flag given at construction is passed to the wording and
 * correction list fragments. The list can be replaced whole or grown one item at a time, and each
 * change notifies the pager.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.ui.core.CurrentFragmentPagerAdapter;
import com.jaldevan.balthazar.android.ui.core.mvp.MvpFragment;
import com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionList.TrainingAnnalsCorrectionListFragment;
import com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.subject.TrainingAnnalsSubjectFragment;
import com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.wording.TrainingAnnalsWordingFragment;

import java.util.ArrayList;
import java.util.List;

class TrainingAnnalsPagerAdapter extends CurrentFragmentPagerAdapter {

    private final Context context;
    private final boolean isExam;
    /**
     * Starts empty, so getCount is zero before setItemList is called. setItemList stores the
     * caller's list itself, and addItem then appends to that same list.
     */
    private List<TrainingAnnalsPagerItem> itemList = new ArrayList<>();

    TrainingAnnalsPagerAdapter(FragmentManager fm, Context context, boolean isExam){
        super(fm);
        this.isExam = isExam;
        // Kept as the application context and used only to resolve tab title strings.
        this.context = context.getApplicationContext();
    }

    @Override
    public Fragment getItem(int position) {

        final TrainingAnnalsPagerItem trainingAnnalsPagerItem = itemList.get(position);

        MvpFragment fragment;

        // The casts below rely on each item's content matching its type, which the
        // TrainingAnnalsPagerItem constructor enforces: Category for wording and correction list
        // pages, Post for subject pages.
        switch (trainingAnnalsPagerItem.itemType()) {
            case CORRECTION_LIST:
                final Category annalsCategory = trainingAnnalsPagerItem.annalsCategory();
                final Category correctionListCategory = (Category) trainingAnnalsPagerItem.content();
                fragment = TrainingAnnalsCorrectionListFragment.newInstance(annalsCategory, correctionListCategory, isExam);
                break;
            case SUBJECT:
                final Post subjectPost = (Post) trainingAnnalsPagerItem.content();
                fragment = TrainingAnnalsSubjectFragment.newInstance(subjectPost);
                break;
            case WORDING:
            // An unknown type falls through to a wording fragment.
            default:
                final Category wordingCategory = (Category) trainingAnnalsPagerItem.content();
                fragment = TrainingAnnalsWordingFragment.newInstance(wordingCategory, isExam);
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Example: a SUBJECT item gets the subject tab text resource as its title.
        return context.getString(itemList.get(position).itemType().pageTitleResId());
    }

    public void setItemList(List<TrainingAnnalsPagerItem> itemList) {
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    public void addItem(TrainingAnnalsPagerItem item){
        itemList.add(item);
        notifyDataSetChanged();
    }
}
