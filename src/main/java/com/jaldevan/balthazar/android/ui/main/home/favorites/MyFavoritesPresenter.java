/*
 * Loads the user's favorites off the main thread, turns them into one flat list of section headers
 * and favorite items, and handles clicks and removals on that list. loadData shows a progress bar
 * and builds an Observable that reads the favorite list from the data source. favoriteMapper runs
 * on the io scheduler along with the read, and the result is delivered on the main thread to
 * onDataRetrievedInternal. The subscription field holds the running request until it completes or
 * fails, and releaseSubscription then clears it.
 */
package com.jaldevan.balthazar.android.ui.main.home.favorites;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.CategoryWithIcon;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MyFavoritesPresenter extends BasePresenter<MyFavoritesMvp.IView> implements MyFavoritesMvp.IPresenter {

    private final IContentDatasource contentDatasource;

    private Subscription subscription;

    /**
     * Keeps the input order and inserts a header whenever a kept favorite's content type differs
     * from the previous kept one. For example, the types course, course, quiz give header, item,
     * item, header, item. A type that reappears later, as in course, quiz, course, gets a second
     * header.
     */
    private Func1<List<Favorite>, List<Object>> favoriteMapper = new Func1<List<Favorite>, List<Object>>() {
        @Override
        public List<Object> call(List<Favorite> favoriteList) {
            List<Object> result = new ArrayList<>();
            if (favoriteList != null) {

                Favorite previous = null;
                for (Favorite it : favoriteList) {
                    // These data source lookups run synchronously for every favorite, on the
                    // worker thread that runs the mapper.
                    Category category = contentDatasource.getCategory(it.contextId());
                    CategoryWithIcon categoryWithIcon = contentDatasource.getParentCategoryWithIcon(it.contextId());

                    // Stays null for any content type other than "course" or "quiz", and the item
                    // is still created with a null progression.
                    CategoryContentProgression progression = null;

                    if (TextUtils.equals(it.contentType(), "course")) {
                        progression = contentDatasource.getChapterCourseProgression(category);
                    } else if (TextUtils.equals(it.contentType(), "quiz")) {
                        progression = contentDatasource.getCategoryQuizProgression(category);
                    }

                    // Favorites with no parent category with icon are left out entirely, and they
                    // never become previous, so they cannot affect where headers go.
                    if(categoryWithIcon != null) {
                        if (previous == null || !TextUtils.equals(it.contentType(), previous.contentType())) {
                            result.add(MyFavoriteHeaderItem.create(it.contentType()));
                        }
                        previous = it;

                        result.add(MyFavoriteItem.create(category, categoryWithIcon, it, progression));
                    }
                }
            }
            // A null input list yields an empty result, which onDataRetrievedInternal shows as the
            // error view.
            return result;
        }
    };

    MyFavoritesPresenter(@NonNull IContentDatasource contentDatasource) {
        this.contentDatasource = contentDatasource;
    }

    @Override
    public void onItemClicked(MyFavoriteItem item) {
        // A null item is ignored, and a content type other than "course" or "quiz" launches
        // nothing.
        if(item != null){
            Favorite fav = item.favorite();

            if(TextUtils.equals(fav.contentType(), "course")){
                view.launchCourseScreen(fav.contextId());
            }
            else if(TextUtils.equals(fav.contentType(), "quiz")){
                view.launchQuizScreen(fav.contextId());
            }
        }
    }

    @Override
    public void loadData() {

        view.displayProgressBar();

        // Stored so that releaseSubscription can unsubscribe it from the completion or error
        // callbacks.
        subscription = Observable.create(new Observable.OnSubscribe<List<Favorite>>() {
            @Override
            public void call(Subscriber<? super List<Favorite>> subscriber) {
                List<Favorite> result = contentDatasource.getFavoriteList();
                // Emits exactly one list and then completes, so onNext runs once before
                // onCompleted.
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        })
                .map(favoriteMapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Object>>() {
                    @Override
                    public void onCompleted() {
                        releaseSubscription();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Exceptions thrown by the mapper end up here, and the subscription is
                        // released before the error view is shown.
                        releaseSubscription();
                        view.displayErrorView();
                    }

                    @Override
                    public void onNext(List<Object> objects) {
                        onDataRetrievedInternal(objects);
                    }
                });
    }

    /**
     * Removes the favorite in the data source on the calling thread, then passes the position
     * straight to the view without reloading the list.
     */
    @Override
    public void onRemoveItem(int position, Favorite item) {

        //update DB
        contentDatasource.removeFavorite(item);

        //update view
        view.onRemoveDataItem(position);
    }

    private void onDataRetrievedInternal(List<Object> data) {

        // An empty list, including one where every favorite was left out for lacking a parent
        // category icon, shows the error view rather than an empty list.
        if (data == null || data.isEmpty()){
            view.displayErrorView();
        }
        else {
            view.onDataRetrieved(data);
            view.displayContentList();
        }
    }

    @Override
    public void releaseSubscription() {
        // After the first call the field is null, so repeated calls, such as from both onCompleted
        // and an outside release, do nothing.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
