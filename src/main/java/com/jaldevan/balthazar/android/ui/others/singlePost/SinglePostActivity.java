/*
 * Opens one post by id, passed as an intent extra, and shows its title and its HTML content with
 * clickable links. onCreate binds the views, sets the toolbar with an up arrow that finishes the
 * screen, then asks the presenter to load the post. The presenter answers through displayPost or
 * displayPostNotFound, and each of them hides the progress bar.
 */
package com.jaldevan.balthazar.android.ui.others.singlePost;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.ui.core.mvp.MvpActivity;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;

/**
 * A post opened from a link in a form label, such as the terms of use of the sign-up form. Opened
 * before login too, so it needs none of BaseMvpActivity's session handling.
 */
public class SinglePostActivity extends MvpActivity<SinglePostMvp.IPresenter> implements SinglePostMvp.IView {

    /**
     * Prefixed with the full class name so it stays apart from the keys of other extras.
     */
    private static final String POST_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.others.singlePost.SinglePostActivity.postId";

    @BindView(R.id.activity_toolbar) Toolbar toolbar;
    @BindView(R.id.activity_toolbar_title_textview) TextView titleTextView;
    @BindView(R.id.single_post_content_textview) TextView contentTextView;
    @BindView(R.id.single_post_progressbar) ProgressBar progressBar;
    @BindView(R.id.single_post_errorview) ErrorView errorView;

    /**
     * Only builds the intent; the caller starts it.
     */
    public static Intent getSinglePostStartingIntent(Context context, String postId) {
        Intent intent = new Intent(context, SinglePostActivity.class);
        intent.putExtra(POST_ID_EXTRA_KEY, postId);
        return intent;
    }

    @Override
    protected SinglePostMvp.IPresenter createPresenter() {
        return new SinglePostPresenter(DatasourceFactory.contentDatasource(getApplicationContext()));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_post);
        // Must follow setContentView, since binding looks the views up in the layout just set.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title goes to titleTextView in displayPost instead of the action bar's own title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // getStringExtra gives null when the intent carries no post id.
        presenter.loadPost(getIntent().getStringExtra(POST_ID_EXTRA_KEY));
    }

    @Override
    public void displayPost(Post post) {
        progressBar.setVisibility(View.GONE);
        titleTextView.setText(post.title());
        // A null content leaves the view empty instead of being parsed as HTML.
        contentTextView.setText(post.content() == null ? null : Html.fromHtml(post.content()));
        // Makes the links in the parsed HTML respond to taps.
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void displayPostNotFound() {
        progressBar.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        errorView.setErrorText(getString(R.string.singlePostScreen_notFound_text));
    }
}
