/*
 * Navigation callbacks a view implements to open a sponsor form by id, a sponsor screen, or a URL
 * intent.
 */
package com.jaldevan.balthazar.android.ui.ads;

import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;

public interface ISponsorFormRedirectView {
    void launchSponsorFormScreen(String formId, SponsorFormSourceType sourceType, String imageUrl);
    void launchSponsorScreen(String redirectUrl, SponsorFormSourceType sourceType);
    void launchUrlIntent(String redirectUrl);
}
