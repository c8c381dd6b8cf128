/*
 * Waits for a sponsor form progression after an ad click, then hands the datasource, the clicked
 * ad and that progression to SponsorUtils to redirect the view. The view is held weakly, while the
 * datasource and the ad are held strongly until the callback itself is released.
 */
package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgression;
import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.utils.SponsorUtils;

import java.lang.ref.WeakReference;

public class SponsorFormProgressionAdClickedCallback implements ContentCallback<SponsorFormProgression> {

    private final IContentDatasource contentDatasource;
    private final WeakReference<ISponsorFormRedirectView> viewWeak;
    private final NativeCustomTemplateAd adClicked;

    public SponsorFormProgressionAdClickedCallback(IContentDatasource contentDatasource, NativeCustomTemplateAd adClicked, ISponsorFormRedirectView view) {
        this.contentDatasource = contentDatasource;
        this.adClicked = adClicked;
        this.viewWeak = new WeakReference<>(view);
    }

    @Override
    public void onContentRetrieved(SponsorFormProgression content) {
        // No redirect happens if the view has been garbage-collected by the time the content
        // arrives.
        ISponsorFormRedirectView view = viewWeak.get();
        if (view != null) {
            SponsorUtils.onSponsorRedirect(contentDatasource, adClicked, content, view);
        }
    }

}
