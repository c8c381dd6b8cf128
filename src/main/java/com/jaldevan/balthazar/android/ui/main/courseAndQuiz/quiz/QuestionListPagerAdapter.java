/*
 * Feeds a ViewPager with one fragment per list entry. Question items that hold a question become
 * QuestionFragment pages, question items without one become quiz wording pages, and QuestionAdItem
 * entries become ad pages. The list, its parent category and the question count arrive together
 * through setQuestionItemList, which refreshes the pager. removeAd drops an ad entry and keeps
 * firstUnansweredQuestion on the same entry, and that value is reported as the maximum scroll
 * position.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.ads.adsQuiz.AdsQuizFragment;
import com.jaldevan.balthazar.android.ui.core.CurrentFragmentPagerAdapter;
import com.jaldevan.balthazar.android.ui.core.views.viewpager.DirectionBlockedPagerAdapter;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;

import java.util.ArrayList;
import java.util.List;

class QuestionListPagerAdapter extends CurrentFragmentPagerAdapter implements DirectionBlockedPagerAdapter {

    private static final int ITEM_VIEW_TYPE_QUESTION = 0;
    private static final int ITEM_VIEW_TYPE_QUIZ = 1;
    private static final int ITEM_VIEW_TYPE_AD = 2;

    private Category parentCategory;
    /**
     * Starts empty so getCount is 0 before setQuestionItemList runs; after that it is the caller's
     * own list, which removeAd mutates.
     */
    private List<IQuestionItem> dataSet = new ArrayList<>();
    /**
     * Passed unchanged to each QuestionFragment; it is supplied apart from the list, whose size
     * also counts quiz and ad entries.
     */
    private int nbQuestions;
    /**
     * An index into dataSet, not a question number, since removeAd compares it with data set
     * indexes.
     */
    private int firstUnansweredQuestion = 0;
    private final TrainingType trainingType;

    QuestionListPagerAdapter(FragmentManager fragmentManager, TrainingType trainingType) {
        super(fragmentManager);
        this.trainingType = trainingType;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        IQuestionItem questionItem;
        int viewType = getItemViewType(position);
        questionItem = getItemAt(position);

        switch (viewType) {
            case ITEM_VIEW_TYPE_QUESTION:
                QuestionItem questionItemCast = (QuestionItem) questionItem;
                fragment = QuestionFragment.newInstance(parentCategory,
                        questionItemCast.question(),
                        questionItemCast.quiz(),
                        questionItemCast.questionPosition(),
                        nbQuestions,
                        trainingType);
                break;
            case ITEM_VIEW_TYPE_QUIZ:
                questionItemCast = (QuestionItem) questionItem;
                fragment = QuizWordingFragment.newInstance(questionItemCast.quiz(), false);
                break;
            case ITEM_VIEW_TYPE_AD:
                QuestionAdItem questionAdItem = (QuestionAdItem) questionItem;
                fragment = AdsQuizFragment.newInstance(questionAdItem.index());
                break;
            default:
                // Never reached, because getItemViewType only returns the three handled types.
                fragment = null;
                break;
        }

        return fragment;
    }

    /**
     * Classifies by entry class and, for question items, by whether a question is present;
     * anything that is not a QuestionItem is treated as an ad and cast to QuestionAdItem by
     * callers.
     */
    private int getItemViewType(int position) {
        IQuestionItem questionItem = getItemAt(position);
        int itemViewType;
        if (questionItem instanceof QuestionItem) {
            itemViewType =
                    ((QuestionItem) questionItem).question() != null ?
                            ITEM_VIEW_TYPE_QUESTION :
                            ITEM_VIEW_TYPE_QUIZ;
        } else {
            itemViewType = ITEM_VIEW_TYPE_AD;
        }
        return itemViewType;
    }

    private IQuestionItem getItemAt(int position) {
        return dataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        long id;

        IQuestionItem questionItem = getItemAt(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ITEM_VIEW_TYPE_QUESTION:
                // 1_000_0000 is 10,000,000, so question position 3 gets id 10,000,003 while ad
                // index 3 gets 1,000,003; quiz pages fall back to their list position.
                id = 1_000_0000 + ((QuestionItem) questionItem).questionPosition();
                break;
            case ITEM_VIEW_TYPE_AD:
                id = 1_000_000 + ((QuestionAdItem) questionItem).index();
                break;
            default:
                id = position;
                break;
        }

        return id;
    }

    @Override
    public int getCount() {
        return dataSet != null ? dataSet.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // Only an IQuestionItem still in the list keeps its page; any other object, including a
        // removed entry, reports POSITION_NONE, so the ViewPager drops that page on
        // notifyDataSetChanged.
        return object instanceof IQuestionItem &&
                dataSet.indexOf(object) >= 0 ? POSITION_UNCHANGED : POSITION_NONE;
    }

    void setQuestionItemList(Category parentCategory,
                             List<IQuestionItem> questionItemList,
                             int nbQuestions) {
        this.parentCategory = parentCategory;
        this.dataSet = questionItemList;
        this.nbQuestions = nbQuestions;
        notifyDataSetChanged();
    }

    /**
     * Linear scan that returns the list index of the first ad entry with this index, or -1 when
     * none matches.
     */
    int getAdPosition(int indexAd) {
        for (int i = 0; i < getCount(); i++) {
            IQuestionItem questionItem = dataSet.get(i);
            if (questionItem instanceof QuestionAdItem) {
                QuestionAdItem questionAdItem = (QuestionAdItem) questionItem;
                if (indexAd == questionAdItem.index()) {
                    return i;
                }
            }
        }
        return -1;
    }

    void removeAd(int indexAd) {
        int dataSetIndex = getAdPosition(indexAd);
        if (dataSetIndex >= 0) {
            dataSet.remove(dataSetIndex);
            // Keeps the limit on the same entry: with an ad at index 2 and firstUnansweredQuestion
            // at 5, the limit becomes 4.
            if (dataSetIndex < firstUnansweredQuestion) {
                --firstUnansweredQuestion;
            }
            notifyDataSetChanged();
        }
    }

    void setFirstUnansweredQuestion(int firstUnansweredQuestion) {
        this.firstUnansweredQuestion = firstUnansweredQuestion;
    }

    @Override
    public int getMaximumScrollPosition() {
        return firstUnansweredQuestion;
    }
}
