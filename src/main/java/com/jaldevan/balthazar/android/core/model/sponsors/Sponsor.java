/*
 * Sponsor content as an immutable value that also satisfies ContentWithMedia, overriding its id
 * and mediaList. id and mediaList are required, while the text fields, links, linked form id and
 * domains may each be null. create passes its arguments unchanged to AutoValue_Sponsor, which
 * enforces the two required ones.
 */
package com.jaldevan.balthazar.android.core.model.sponsors;

import android.support.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentWithMedia;

import java.util.List;

public abstract class Sponsor implements ContentWithMedia {

    @Override
    public abstract String id();

    @Nullable
    public abstract String title();

    @Override
    public abstract List<ContentChild> mediaList();

    @Nullable
    public abstract List<Domain> domains();


    @Nullable
    public abstract String excerpt();

    @Nullable
    public abstract String content();

    @Nullable
    public abstract String url();

    @Nullable
    public abstract String linkedFormId();

    @Nullable
    public abstract String messengerUrl();

    @Nullable
    public abstract String whatsappUrl();


    /**
     * This parameter order, not the accessor declaration order, is the one the constructor
     * expects. domains comes last here even though its accessor is declared right after mediaList.
     */
    public static Sponsor create(
            String id,
            String title,
            String content,
            String excerpt,
            String url,
            List<ContentChild> mediaList,
            String linkedFormId,
            String messengerUrl,
            String whatsappUrl,
            List<Domain> domains) {
        return new AutoValue_Sponsor(id, title, content, excerpt, url, mediaList, linkedFormId, messengerUrl, whatsappUrl, domains);
    }
}
