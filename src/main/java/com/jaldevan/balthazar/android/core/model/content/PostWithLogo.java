/*
 * Pairs a post with the media file shown as its logo. The logo may be null, while AutoValue
 * rejects a null post.
 */
package com.jaldevan.balthazar.android.core.model.content;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;

@AutoValue
public abstract class PostWithLogo {

    public abstract Post post();
    @Nullable
    public abstract MediaWithFile logo();

    public static PostWithLogo create(Post post, MediaWithFile logo) {
        return new AutoValue_PostWithLogo(post, logo);
    }
}
