/*
 * Builds an in-memory list of searchable courses and quizzes on the first non-blank query, then
 * filters it on each query by a title substring match. Titles and queries are both normalized by
 * dropping accents and lowercasing. Loading walks the first course and quiz category, its leaf
 * subcategories used as chapters, then each chapter's posts and quizzes, adding one item per
 * course or complete quiz. Results go to the view, plus a no-result message when a non-blank query
 * matches nothing.
 */
package com.jaldevan.balthazar.android.ui.search;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.content.quiz.CompleteQuiz;
import com.jaldevan.balthazar.android.core.model.content.quiz.QuizContent;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches the courses and quizzes of the chapters under the first course and quiz category, by
 * a text their title contains, ignoring case and accents.
 */
class SearchPresenter extends BasePresenter<SearchMvp.IView> implements SearchMvp.IPresenter {

    private final IContentDatasource contentDatasource;
    /**
     * Read from the datasource on the first search, then kept for the screen's lifetime.
     */
    private final List<SearchResultItem> searchableItems = new ArrayList<>();
    /**
     * Set as soon as loading starts, so later searches never start another load.
     */
    private boolean isSearchableItemListLoaded;

    SearchPresenter(IContentDatasource contentDatasource, IAnalyticsManager analyticsManager) {
        this.contentDatasource = contentDatasource;
        // The search page is reported to analytics once per presenter, not once per query.
        analyticsManager.sendPage(AnalyticsPage.SEARCH);
    }

    @Override
    public void search(String query) {
        String searchedText = normalize(query.trim());
        List<SearchResultItem> resultList = new ArrayList<>();
        // A blank query neither loads items nor shows the no-result message; the view just gets an
        // empty list.
        if (!searchedText.isEmpty()) {
            loadSearchableItems();
            for (SearchResultItem item : searchableItems) {
                if (normalize(item.title()).contains(searchedText)) {
                    resultList.add(item);
                }
            }
        }
        // Sent first, even when empty, so the previous result list is cleared and the error view
        // hidden before the no-result message is shown.
        view.setResultList(resultList);
        if (!searchedText.isEmpty() && resultList.isEmpty()) {
            // The message shows the trimmed text as typed, with its accents and case kept.
            view.displayNoResult(query.trim());
        }
    }

    @Override
    public void onResultClicked(SearchResultItem item) {
        if (item.isQuiz()) {
            view.launchQuizScreen(item.contentId());
        } else {
            view.launchCourseScreen(item.contentId());
        }
    }

    /**
     * NFD splits accented letters into a base letter and a combining mark, the marks are removed,
     * then the text is lowercased: "Éléments" becomes "elements", which the query " ÉLÉ " matches
     * once trimmed and turned into "ele". A null title becomes empty and so matches no non-empty
     * query.
     */
    private static String normalize(String text) {
        return text == null ? "" : Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    private void loadSearchableItems() {
        if (isSearchableItemListLoaded) {
            return;
        }
        isSearchableItemListLoaded = true;
        contentDatasource.getFirstCategoryForContentType(ContentType.COURSE_AND_QUIZ, new ContentCallback<Category>() {
            @Override
            public void onContentRetrieved(Category courseAndQuizCategory) {
                if (courseAndQuizCategory != null) {
                    contentDatasource.getCategoryLeavesSubcategories(courseAndQuizCategory, new ContentCallback<List<Category>>() {
                        @Override
                        public void onContentRetrieved(List<Category> chapterList) {
                            for (Category chapter : chapterList) {
                                addChapterContents(chapter);
                            }
                        }
                    });
                }
            }
        });
    }

    private void addChapterContents(final Category chapter) {
        contentDatasource.getCategoryPostChildren(chapter, new ContentCallback<List<Post>>() {
            @Override
            public void onContentRetrieved(List<Post> courseList) {
                for (Post course : courseList) {
                    searchableItems.add(SearchResultItem.create(course.id(), course.title(), chapter.title(), false));
                }
            }
        });
        contentDatasource.getCategoryQuizChildren(chapter, new ContentCallback<List<QuizContent>>() {
            @Override
            public void onContentRetrieved(List<QuizContent> quizList) {
                for (QuizContent quiz : quizList) {
                    // Only a CompleteQuiz carries a quiz with a title here; other QuizContent
                    // kinds are left out of the results.
                    if (quiz instanceof CompleteQuiz) {
                        searchableItems.add(SearchResultItem.create(quiz.id(), ((CompleteQuiz) quiz).quiz().title(), chapter.title(), true));
                    }
                }
            }
        });
    }
}
