/*
 * Shows one podcast category as a row with a title and a play/stop button, and keeps the button in
 * step with the shared text-to-speech helper. A click asks the presenter to play or stop. The
 * button's drawable level records which: 1 while this row's category is playing or has been
 * requested, 0 otherwise. Playback state also arrives as EventBus events, which the holder
 * receives only while attached to a window.
 */
package com.jaldevan.balthazar.android.ui.main.home.playlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.jaldevan.balthazar.android.ui.core.tts.TextToSpeechHelper;
import com.jaldevan.balthazar.android.ui.core.tts.events.TTSPlaybackEvent;
import com.jaldevan.balthazar.android.ui.core.tts.events.TTSReadyEvent;
import com.jaldevan.balthazar.android.ui.core.tts.events.TTSStopEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyPlaylistItemViewHolder extends BaseListViewHolder<Category> implements View.OnClickListener {

    @BindView(R.id.play_list_title)
    TextView titleView;
    @BindView(R.id.play_list_playback_button)
    ImageView playbackButtonView;
    private Category model;
    private final MyPlaylistMvp.IPresenter presenter;

    static MyPlaylistItemViewHolder newInstance(Context context, ViewGroup parent, MyPlaylistMvp.IPresenter presenter) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_playlist, parent, false);
        return new MyPlaylistItemViewHolder(view, presenter);
    }

    private MyPlaylistItemViewHolder(View itemView, MyPlaylistMvp.IPresenter presenter) {
        super(itemView);
        this.presenter = presenter;
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
        // Registering on attach and unregistering on detach means only rows on screen get events,
        // and the default bus lets go of a holder once it leaves the window.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBus.getDefault().register(MyPlaylistItemViewHolder.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(MyPlaylistItemViewHolder.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (model != null) {
            // Level 0 means idle, so the click requests playback and switches to the stop state at
            // once, without waiting for an event. Level 1 means the click is a stop request.
            if (playbackButtonView.getDrawable().getLevel() == 0) {
                presenter.playTrack(model);
                playbackButtonView.setImageLevel(1);
            } else {
                playbackButtonView.setImageLevel(0);
                presenter.stopTrack();
            }
        }
    }

    @Override
    public void update(int position, Category item) {
        TextToSpeechHelper textToSpeechHelper = TextToSpeechHelper.getInstance(itemView.getContext());

        model = item;
        titleView.setText(model.title());
        // The button is hidden and the row is unclickable until the helper is ready; a later
        // TTSReadyEvent turns both on.
        playbackButtonView.setVisibility(textToSpeechHelper.isReady() ? View.VISIBLE : View.INVISIBLE);
        itemView.setClickable(textToSpeechHelper.isReady());

        // Holders are reused for different categories, so the level is reset on every bind: it is
        // 1 only if this category is the helper's current track.
        if (TextUtils.equals(model.id(), textToSpeechHelper.getCurrentTrackId())) {
            playbackButtonView.setImageLevel(1);
        } else {
            playbackButtonView.setImageLevel(0);
        }
    }

    /**
     * These handlers change views, so EventBus delivers them on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadyEvent(TTSReadyEvent event) {
        playbackButtonView.setVisibility(View.VISIBLE);
        itemView.setClickable(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopEvent(TTSStopEvent event) {
        // Only the row whose category id matches the stopped id resets its button.
        if (model != null && TextUtils.equals(event.id, model.id())) {
            playbackButtonView.setImageLevel(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaybackEvent(TTSPlaybackEvent event) {
        if (model != null && TextUtils.equals(model.id(), event.id)) {
            // Type 1 shows the stop state, and types 2 and 3 show play; any other value leaves the
            // button as it is.
            switch (event.playbackType) {
                case 1:
                    playbackButtonView.setImageLevel(1);
                    break;
                case 2:
                    playbackButtonView.setImageLevel(0);
                    break;
                case 3:
                    playbackButtonView.setImageLevel(0);
                    break;
            }
        }
    }
}
