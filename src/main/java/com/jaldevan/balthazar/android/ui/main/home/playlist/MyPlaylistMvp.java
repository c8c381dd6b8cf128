/*
 * Contract between the playlist fragment and its presenter. The presenter loads categories and
 * posts and drives the view's three display states, while the view shows the data and runs
 * text-to-speech playback.
 */
package com.jaldevan.balthazar.android.ui.main.home.playlist;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

interface MyPlaylistMvp {

    interface IView extends Mvp.IView {
        void onDataRetrieved(List<Category> items);
        /**
         * The content may be null; the fragment then stops speech instead of playing.
         */
        void playTrack(String categoryId, @Nullable List<Post> content);
        void stopTrack();
        void displayProgressBar();
        void displayErrorView();
        void displayContentList();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {
        void loadData();
        void playTrack(@NonNull Category category);
        void stopTrack();
        void onPlayTrackClicked(String categoryId);
    }
}
