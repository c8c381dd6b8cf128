/*
 * Gives MVP fragments the sponsor, external-link, sharing and locked-content view actions, so a
 * presenter can drive them from a fragment. The navigation methods start activities with the
 * fragment's own context. Share and locked-content dialogs are handed to the hosting activity when
 * it is a BaseMvpActivity, which holds the dialog and request-code logic; under any other host
 * those calls do nothing.
 */
package com.jaldevan.balthazar.android.ui.core;

import android.support.v4.app.FragmentActivity;

import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.mvp.ILockedContentView;
import com.jaldevan.balthazar.android.ui.core.mvp.ISharingView;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.core.mvp.MvpFragment;
import com.jaldevan.balthazar.android.ui.main.partners.details.PartnersDetailsActivity;
import com.jaldevan.balthazar.android.ui.sponsorForms.SponsorFormActivity;
import com.jaldevan.balthazar.android.utils.IntentUtils;

public abstract class BaseMvpFragment<T extends Mvp.IPresenter> extends MvpFragment<T> implements ISponsorFormRedirectView, ISharingView, ILockedContentView {
    @Override
    public void launchSponsorFormScreen(String sponsorId, SponsorFormSourceType sourceType, String sourceId) {
        startActivity(SponsorFormActivity.getSponsorFormStartingIntent(getContext(), sponsorId, sourceType, sourceId));
    }

    @Override
    public void launchUrlIntent(String redirectUrl) {
        // TextUtils.isEmpty filters the URL first, so no intent is built or started for an empty
        // redirect.
        if (!TextUtils.isEmpty(redirectUrl)) {
            startActivity(IntentUtils.createUrlIntent(redirectUrl));
        }
    }

    @Override
    public void launchSponsorScreen(String sponsorInfoId, SponsorFormSourceType sourceType) {
        PartnersDetailsActivity.start(getContext(), sponsorInfoId, sourceType);
    }

    @Override
    public void displayShareDialog(SharingType deepLinkType, String contentId, String... contentInfos) {
        FragmentActivity activity = getActivity();
        // When the fragment is detached, getActivity() returns null and this instanceof test is
        // false, so the share request is silently dropped.
        if (activity instanceof BaseMvpActivity) {
            ((BaseMvpActivity) activity).displayShareDialog(deepLinkType, contentId, contentInfos);
        }
    }

    @Override
    public void displayLockedContentDialog() {
        FragmentActivity activity = getActivity();
        // The same host check as for sharing applies: with no BaseMvpActivity host, or none at
        // all, no dialog appears.
        if (activity instanceof BaseMvpActivity) {
            ((BaseMvpActivity) activity).displayLockedContentDialog();
        }
    }
}
