/*
 * Contract between the chapter list fragment and its presenter. The view shows the list and the
 * loading state and opens course, quiz or results screens, and it also takes on main-fragment,
 * sharing and locked-content roles. The presenter adds per-item actions, the list type and
 * progression refresh to category loading.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.chapterList;

import android.support.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.ILockedContentView;
import com.jaldevan.balthazar.android.ui.core.mvp.ISharingView;
import com.jaldevan.balthazar.android.ui.main.IMainFragmentView;

import java.util.List;

interface CourseChapterListMvp {

    interface IView extends IMainFragmentView, ISharingView, ILockedContentView {

        void setChapterList(List<CourseChapterListItem> chapterItemList);

        void launchCourseScreen(Category category);

        void launchQuizScreen(Category category);

        void launchQuizResultsScreen(Category category);

        void setLoading(boolean isLoading);

    }

    interface IPresenter extends GetCategoryMvp.IPresenter<IView> {

        /**
         * Takes a nullable item, unlike the other item actions.
         */
        void onChapterClicked(@Nullable CourseChapterListItem item);

        /**
         * The fragment calls this before loadCategory.
         */
        void setChapterListType(ChapterListType chapterListType);

        void onShareButtonClicked(CourseChapterListItem item);

        void onRestartButtonClicked(CourseChapterListItem item);

        void onFavoriteButtonClicked(CourseChapterListItem item);

        void onPodcastButtonClicked(CourseChapterListItem itemToPodcast);

        /**
         * Called by the fragment on every resume.
         */
        void refreshProgression();
    }

}
