/*
 * Shows the user's podcast categories as a list, or as a grid on tablets, and reads a category's
 * posts aloud through a shared text-to-speech helper. On each resume it asks the presenter to load
 * data. The presenter answers through the IView methods: it fills the adapter through
 * onDataRetrieved and switches between the progress bar, the list and the empty-state view. A row
 * click goes from the row holder to the presenter, which fetches the category's posts and calls
 * playTrack here, where they become a playlist for the helper. The bound views are cleared in
 * onDestroyView, so animation callbacks check them for null.
 */
package com.jaldevan.balthazar.android.ui.main.home.playlist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.ui.core.tts.TTSPlaylist;
import com.jaldevan.balthazar.android.ui.core.tts.TTSTrack;
import com.jaldevan.balthazar.android.ui.core.tts.TextToSpeechHelper;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.utils.TabletUtils;

import java.util.List;

public class MyPlaylistFragment extends AbstractMainFragment<MyPlaylistMvp.IPresenter> implements MyPlaylistMvp.IView,
        ErrorView.ErrorButtonListener {

    /**
     * ButterKnife assigns these three views in onCreateView, and onDestroyView sets them back to
     * null.
     */
    @BindView(R.id.list_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.list_errorview)
    ErrorView errorView;
    @BindView(R.id.list_progressbar)
    View progressBar;
    private Unbinder unbinder;
    private MyPlaylistAdapter adapter;
    private TextToSpeechHelper textToSpeechHelper;

    public static MyPlaylistFragment newInstance() {
        return new MyPlaylistFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_playlist, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list and error-view setup use the views bound in onCreateView, so they run here
        // rather than in onCreate.
        initTextToSpeech();
        initRecyclerView();
        initErrorView();
    }

    private void initTextToSpeech() {
        textToSpeechHelper = TextToSpeechHelper.getInstance(getContext());
        textToSpeechHelper.initialize(this);
    }

    private void initRecyclerView() {
        boolean isTablet = TabletUtils.isTablet(getActivity());

        // The adapter gets the presenter so each row can start or stop playback itself.
        adapter = new MyPlaylistAdapter(presenter, isTablet);
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), adapter.getSpanCount());
        // Span sizes come from the adapter. Since it always returns 1, a tablet row holds three
        // items.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getSpanSize(position);
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        // Dividers are added only in single-column mode; the tablet grid has none.
        if (!isTablet) {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
            recyclerView.addItemDecoration(dividerItemDecoration);
        }

        recyclerView.setAdapter(adapter);
    }

    private void initErrorView() {
        // The error view serves as the empty state. The presenter shows it when the podcast list
        // is null or empty, and its button switches the user to another tab.
        errorView.setErrorTitle(R.string.podcastsScreen_emptyView_title);
        errorView.setErrorTitleColorRes(R.color.colorGreyDark);
        errorView.setErrorText(R.string.podcastsScreen_emptyView_description);
        errorView.setErrorTextColorRes(R.color.colorGrey);
        errorView.setErrorIcon(R.drawable.img_podcast_empty);
        errorView.setErrorIconColorRes(R.color.colorGreen);
        errorView.setErrorButtonListener(this);
        errorView.setErrorButtonTextRes(R.string.podcastsScreen_emptyView_action_title);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list reflects the datasource each time the screen
        // returns. Each load first shows the progress bar.
        refresh();
    }

    private void refresh() {
        presenter.loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the view fields are null. The reference is dropped because a second unbind
        // on the same unbinder would throw.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected MyPlaylistMvp.IPresenter createPresenter() {
        // The presenter gets the content datasource for podcast and post lookups and the analytics
        // manager for play tracking.
        return new MyPlaylistPresenter(DatasourceFactory.contentDatasource(getContext()), DatasourceFactory.analyticsManager(getContext()));
    }

    @Override
    public void onDataRetrieved(List<Category> items) {
        // Replaces the adapter's rows only; the presenter calls displayContentList right after to
        // make the list visible.
        adapter.setItemList(items);
    }

    @Override
    public void playTrack(String categoryId, @Nullable List<Post> content) {
        // Null or empty content stops any current speech instead of building a playlist.
        if (content != null && !content.isEmpty()) {
            TTSPlaylist.Builder playListBuilder = TTSPlaylist.newBuilder();
            playListBuilder.id(categoryId);

            // Posts that are null or not marked for speech are skipped, but the label number uses
            // the index in the full list. For posts A (speech), B (no), C (speech), the tracks are
            // labelled 1 and 3.
            for (int i = 0; i < content.size(); i++) {
                Post post = content.get(i);
                if (post != null && post.textToSpeech()) {
                    TTSTrack.Builder trackBuilder = TTSTrack.newBuilder();
                    trackBuilder.addText(getString(R.string.courseAndQuiz_courseScreen_chapter_tab_text, i + 1));
                    trackBuilder.addPost(post);
                    playListBuilder.addTrack(trackBuilder.build());
                }
            }

            // Analytics is recorded before speaking starts. The playlist id is the category id,
            // which rows compare with the helper's current track id to show their playing state.
            presenter.onPlayTrackClicked(categoryId);
            textToSpeechHelper.speak(playListBuilder.build());
        } else {
            textToSpeechHelper.stop();
        }
    }

    @Override
    public void stopTrack() {
        textToSpeechHelper.stop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper gets first claim on every activity result; only results it does not consume
        // reach the base class.
        if (!textToSpeechHelper.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void displayContentList() {
        // Removing the listener before cancelling keeps a pending fade-out's end callback from
        // setting the view INVISIBLE after it is shown again.
        recyclerView.animate().setListener(null).cancel();
        // A view that is already fully shown is left as is. A hidden or half-faded view restarts
        // from alpha 0; for example, alpha 0.4 drops to 0 and then fades to 1.
        if (recyclerView.getVisibility() != View.VISIBLE || recyclerView.getAlpha() < 1) {
            recyclerView.setAlpha(0f);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.animate().alpha(1f).setListener(null);
        }
        hideProgressBar();
        hideErrorView();
    }

    @Override
    public void displayProgressBar() {
        // Same pattern as displayContentList: show the progress bar, then fade out the other two
        // views.
        progressBar.animate().setListener(null).cancel();
        if (progressBar.getVisibility() != View.VISIBLE || progressBar.getAlpha() < 1) {
            progressBar.setAlpha(0f);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.animate().alpha(1f).setListener(null);
        }
        hideContentList();
        hideErrorView();
    }

    @Override
    public void displayErrorView() {
        // Same pattern again for the empty-state view, hiding the list and the progress bar.
        errorView.animate().setListener(null).cancel();
        if (errorView.getVisibility() != View.VISIBLE || errorView.getAlpha() < 1) {
            errorView.setAlpha(0f);
            errorView.setVisibility(View.VISIBLE);
            errorView.animate().alpha(1f).setListener(null);
        }
        hideContentList();
        hideProgressBar();
    }

    private void hideContentList() {
        // An INVISIBLE view is left alone. A view still fading out is still VISIBLE, so the fade
        // restarts from its current alpha.
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.animate().setListener(null).cancel();
            recyclerView.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The fade can end after onDestroyView has nulled the field, hence the check.
                    if (recyclerView != null) {
                        recyclerView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    private void hideProgressBar() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.animate().setListener(null).cancel();
            progressBar.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Same null guard as for the list, since unbinding can happen mid-fade.
                    if (progressBar != null) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    private void hideErrorView() {
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.animate().setListener(null).cancel();
            errorView.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Same null guard for the error view.
                    if (errorView != null) {
                        errorView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void onErrorButtonClicked() {
        // Acts only when the host is MainActivity; in any other host the button does nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).selectSecondContentBottomTab();
        }
    }
}
