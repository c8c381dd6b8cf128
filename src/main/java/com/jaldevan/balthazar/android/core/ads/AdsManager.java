/*
 * Loads native custom template ads through a process-wide singleton. Every load method builds an
 * AdLoader and hands it to addLoaderToQueue; startNextLoader starts only the head of
 * adLoaderQueue, and each success or failure listener calls onAdLoadingCompleted, which drops that
 * head and starts the next, so at most one load runs at a time. Each request from createAdRequest
 * carries an app id from shared preferences, the package name and the logged user's birthdate and
 * profile fields minus a fixed blacklist. Quiz ads fill quizAdsList in order, firing per-slot
 * callbacks as they arrive, while the interstitial ad is kept in one field until released.
 */
package com.jaldevan.balthazar.android.core.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.model.user.UserProfile;
import com.jaldevan.balthazar.android.core.model.user.UserProfileField;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Class used to load native custom template ads, one loader at a time.
 */
public class AdsManager {

    /**
     * Custom targeting keys sent with every request; the Subfield suffix is appended to a profile
     * field name to form a second key carrying its subfield ids.
     */
    private static final String APP_ID_ADAM_AD_CUSTOM_KEY = "appId";
    private static final String BUNDLE_ID_AD_CUSTOM_KEY = "bundleId";
    private static final String SUBFIELDS_CUSTOM_KEY_SUFFIX = "Subfield";

    private final Context context;
    private final UserSessionManager userSessionManager;
    /**
     * Profile field names that are never sent as targeting values; built once in the constructor.
     */
    private final List<String> memberFieldBlacklistedForAds;

    /**
     * Shared by every loader; asks the SDK to return image asset URLs instead of downloading the
     * images.
     */
    private NativeAdOptions loaderOptions;

    /**
     * Results of the current quiz batch, with null marking a failed slot; because loaders run one
     * at a time, results arrive in the order their loaders were queued.
     */
    private List<NativeCustomTemplateAd> quizAdsList = new ArrayList<>();
    /**
     * Callbacks keyed by quiz slot index; each entry is removed once its slot has been delivered.
     */
    private SparseArray<AdLoaderCallback> quizAdsListCallbacks = new SparseArray<>();
    /**
     * Incremented for each quiz batch; listeners capture the value when created and drop their
     * result if a newer batch has started since.
     */
    private int quizAdsRequestId = 0;
    private NativeCustomTemplateAd interstitialTemplateAd;

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed object.
     */
    private static volatile AdsManager instance;

    /**
     * @return the unique instance of class AdsManager
     */
    public static AdsManager getInstance(final Context context, final UserSessionManager userSessionManager) {
        // Only the first call's context and session manager are used; arguments passed on later
        // calls are ignored.
        if (instance == null) {
            synchronized (AdsManager.class) {
                if (instance == null) {
                    instance = new AdsManager(context, userSessionManager);
                }
            }
        }
        return instance;
    }

    private static List<String> createMemberFieldBlacklistForAds() {
        List<String> blacklist = new ArrayList<>();
        blacklist.add("address");
        blacklist.add("address_2");
        blacklist.add("phone");
        blacklist.add("emailOriginal");
        blacklist.add("emailResponse");
        return blacklist;
    }

    /**
     * Constructor (private to ensure it is instantiate only through the getInstance method).
     */
    private AdsManager(final Context context, final UserSessionManager userSessionManager) {
        // The application context is stored so the long-lived singleton does not keep an Activity
        // alive.
        this.context = context.getApplicationContext();
        this.userSessionManager = userSessionManager;
        this.loaderOptions = new NativeAdOptions.Builder()
                .setReturnUrlsForImageAssets(true)
                .build();
        this.memberFieldBlacklistedForAds = createMemberFieldBlacklistForAds();
    }

    public void loadInterstitialAd(final boolean isTablet, final AdLoaderCallback callback) {
        // Retrieve the ADS
        final AdsType interstitialPhoneAds = AdsType.INTERSTITIAL;
        // Tablets and phones use different template ids but the same ad unit.
        final int templateIdRes = isTablet ? interstitialPhoneAds.tabletTemplateIdResId() : interstitialPhoneAds.phoneTemplateIdResId();

        final AdLoader adLoader = new AdLoader.Builder(context, context.getString(interstitialPhoneAds.adUnitIdResId()))
                .forCustomTemplateAd(context.getString(templateIdRes), new NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener() {
                    @Override
                    public void onCustomTemplateAdLoaded(NativeCustomTemplateAd nativeCustomTemplateAd) {
                        // Kept so the ad can be fetched later through getInterstitialTemplateAd,
                        // until releaseInterstitialTemplate clears it.
                        interstitialTemplateAd = nativeCustomTemplateAd;

                        // Trigger callback To Activity.
                        if (callback != null) {
                            callback.onCustomTemplateAdLoaded(nativeCustomTemplateAd);
                        }

                        // Called after the callback in both listeners; if either path skipped it,
                        // isAdLoadingInProgress would stay true and no queued loader would ever
                        // start.
                        onAdLoadingCompleted();
                    }
                }, null).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);

                        // Trigger callback To Activity.
                        if (callback != null) {
                            callback.onAdFailedToLoad();
                        }

                        onAdLoadingCompleted();
                    }
                }).withNativeAdOptions(loaderOptions).build();

        addLoaderToQueue(adLoader);
    }

    public void loadAd(final AdsType adsType, final boolean isTablet, final AdLoaderCallback callback) {
        if (callback == null) {
            // In this use case, we need the callback for ad retrieval, otherwise, useless
            return;
        }

        // Retrieve the ADS
        final int templateIdRes = isTablet ? adsType.tabletTemplateIdResId() : adsType.phoneTemplateIdResId();

        final AdLoader adLoader = new AdLoader.Builder(context, context.getString(adsType.adUnitIdResId()))
                .forCustomTemplateAd(context.getString(templateIdRes), new NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener() {
                    @Override
                    public void onCustomTemplateAdLoaded(NativeCustomTemplateAd nativeCustomTemplateAd) {
                        // Trigger callback To Activity.
                        callback.onCustomTemplateAdLoaded(nativeCustomTemplateAd);

                        // As for interstitials, both outcomes must advance the queue.
                        onAdLoadingCompleted();
                    }
                }, null).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);

                        // Trigger callback To Activity.
                        callback.onAdFailedToLoad();

                        onAdLoadingCompleted();
                    }
                }).withNativeAdOptions(loaderOptions).build();

        addLoaderToQueue(adLoader);
    }

    public void loadNativeQuizListAd(final boolean isTablet, int numberOfAdsToLoad, final List<AdLoaderCallback> callbackList) {
        // Starting a batch discards earlier results and pending callbacks, then binds the callback
        // at list position i to quiz slot i.
        quizAdsList.clear();
        quizAdsListCallbacks.clear();
        // Pre-increment gives the first batch id 1; loaders still queued from an older batch still
        // run, but their results fail the id check below.
        final int requestId = ++quizAdsRequestId;
        if (callbackList != null) {
            for (int i = 0; i < callbackList.size(); i++) {
                quizAdsListCallbacks.put(i, callbackList.get(i));
            }
        }

        final AdsType quizPhoneAds = AdsType.QUIZ;
        final int templateIdRes;
        if (isTablet) {
            templateIdRes = quizPhoneAds.tabletTemplateIdResId();
        } else {
            templateIdRes = quizPhoneAds.phoneTemplateIdResId();
        }

        // One loader is queued per ad; a zero or negative count queues none and leaves the list
        // empty.
        for (int i = 0; i < numberOfAdsToLoad; i++) {
            AdLoader adLoader = new AdLoader.Builder(context, context.getString(quizPhoneAds.adUnitIdResId()))
                    .forCustomTemplateAd(context.getString(templateIdRes), new NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener() {
                        @Override
                        public void onCustomTemplateAdLoaded(NativeCustomTemplateAd nativeCustomTemplateAd) {
                            // Results from a superseded batch are not stored, but
                            // onAdLoadingCompleted still runs so the queue keeps moving.
                            if (requestId == quizAdsRequestId) {
                                addTemplateInAdsList(nativeCustomTemplateAd);
                            }
                            onAdLoadingCompleted();
                        }
                    }, null).withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);

                            if (requestId == quizAdsRequestId) {
                                // A failure still takes a slot as null so later ads keep their
                                // positions; if the second of three loads fails the list becomes
                                // [ad, null, ad].
                                addTemplateInAdsList(null);
                            }

                            onAdLoadingCompleted();
                        }
                    }).withNativeAdOptions(loaderOptions).build();

            addLoaderToQueue(adLoader);
        }
    }

    private void addTemplateInAdsList(final NativeCustomTemplateAd nativeCustomTemplateAd) {
        // The slot index is the size before adding, so with two results already stored the new one
        // goes to index 2 and the callback registered for 2 is fired and removed.
        final int currentSize = quizAdsList.size();
        quizAdsList.add(nativeCustomTemplateAd);

        final AdLoaderCallback currentQuizAdCallback = quizAdsListCallbacks.get(currentSize);
        if (currentQuizAdCallback != null) {
            // A null entry means the load for this slot failed.
            if (nativeCustomTemplateAd == null) {
                currentQuizAdCallback.onAdFailedToLoad();
            } else {
                currentQuizAdCallback.onCustomTemplateAdLoaded(nativeCustomTemplateAd);
            }
            quizAdsListCallbacks.remove(currentSize);
        }
    }

    public NativeCustomTemplateAd getInterstitialTemplateAd() {
        return interstitialTemplateAd;
    }

    public void releaseInterstitialTemplate() {
        interstitialTemplateAd = null;
    }

    /**
     * Returns the stored entry when the slot is filled, which may be null for a failed load; for a
     * non-negative unfilled slot it registers the callback and returns null, and that callback
     * fires only when a result reaches that slot. A later call for the same slot replaces the
     * earlier callback; a negative index returns null and registers nothing.
     */
    public NativeCustomTemplateAd getQuizAd(int index, AdLoaderCallback callbackForIndex) {
        NativeCustomTemplateAd nativeCustomTemplateAd = null;
        if (index >= 0 && index < quizAdsList.size()) {
            nativeCustomTemplateAd = quizAdsList.get(index);
        } else if (index >= 0) {
            quizAdsListCallbacks.put(index, callbackForIndex);
        }
        return nativeCustomTemplateAd;
    }

    /**
     * Drops stored quiz ads and any callbacks still waiting for a slot.
     */
    public void releaseQuizAdsList() {
        quizAdsList.clear();
        quizAdsListCallbacks.clear();
    }

    /**
     * FIFO of pending loaders; the head stays in the list while it loads and is removed only in
     * onAdLoadingCompleted.
     */
    private List<AdLoader> adLoaderQueue = new ArrayList<>();
    /**
     * Set while the head loader is running so startNextLoader cannot start a second one.
     */
    private boolean isAdLoadingInProgress = false;

    private void addLoaderToQueue(final AdLoader loader) {
        adLoaderQueue.add(loader);
        startNextLoader();
    }

    private void startNextLoader() {
        // Does nothing while a load is running or the queue is empty, so calls from
        // addLoaderToQueue only start work when idle.
        if (!isAdLoadingInProgress && adLoaderQueue.size() > 0) {
            AdLoader adLoader = adLoaderQueue.get(0);
            // The request is built when the loader starts, not when it was queued, so its
            // targeting reflects the user session at that moment.
            adLoader.loadAd(createAdRequest());
            isAdLoadingInProgress = true;
        }
    }

    /**
     * Expects one call per started loader; the head removed here is the loader that just finished.
     */
    private void onAdLoadingCompleted() {
        isAdLoadingInProgress = false;
        if (adLoaderQueue.size() > 0) {
            adLoaderQueue.remove(0);
            startNextLoader();
        }
    }

    /**
     * Generate AdRequest displayed by AdLoader (Handle Adam Targeting)
     * AdLoader.loadAd(adRequest);.
     *
     * @return PublisherAdRequest
     */
    @NonNull
    private PublisherAdRequest createAdRequest() {

        final PublisherAdRequest.Builder prBuilder = new PublisherAdRequest.Builder();

        // Add AppId and BundleId
        SharedPreferences sharedPreference = SharedPreferencesUtils.getSharedPreferences(context);
        // A missing preference yields an empty default string, which is still sent as the appId
        // targeting value.
        String appID = sharedPreference.getString("com.jaldevan.balthazar.android.core.sharedPrefs.appIdAdam", "");

        prBuilder.addCustomTargeting(APP_ID_ADAM_AD_CUSTOM_KEY, appID);
        prBuilder.addCustomTargeting(BUNDLE_ID_AD_CUSTOM_KEY, context.getPackageName());

        // User SessionManager
        User user = userSessionManager.getLoggedUser();
        // Without a logged-in user only the app id and bundle id targeting is sent.
        if (user != null) {
            Date birthdate = user.birthdate();
            if (birthdate != null) {
                prBuilder.setBirthday(birthdate);
            }

            UserProfile userProfile = user.userProfile();
            if (userProfile != null) {
                List<UserProfileField> userProfileFieldList = userProfile.profileItemList();

                if (userProfileFieldList != null) {
                    for (int i = 0; i < userProfileFieldList.size(); i++) {
                        final UserProfileField userProfileField = userProfileFieldList.get(i);
                        final String name = userProfileField.name();

                        // Blacklisted fields, such as the phone and address entries, are skipped
                        // entirely.
                        if (!this.memberFieldBlacklistedForAds.contains(name)) {
                            Object value = userProfileField.value();
                            Object valueId = userProfileField.valueId();

                            String valueToSend = null;
                            List<String> valueListToSend = null;
                            List<String> subfieldsValueListToSend = null;

                            // A non-empty string id is used directly; a list is read as maps
                            // holding an "id" string and an optional "subfieldIds" list of
                            // strings, and elements of any other shape are skipped.
                            if (valueId instanceof String && !TextUtils.isEmpty((String) valueId)) {
                                valueToSend = (String) valueId;
                            } else if (valueId instanceof List) {
                                valueListToSend = new ArrayList<>();
                                subfieldsValueListToSend = new ArrayList<>();
                                List valueIdList = (List) valueId;
                                for (int j = 0; j < valueIdList.size(); j++) {
                                    Object currentValueIdObject = valueIdList.get(j);
                                    if (currentValueIdObject instanceof Map) {
                                        Object currentValueId = ((Map) currentValueIdObject).get("id");
                                        if (currentValueId instanceof String) {
                                            valueListToSend.add((String) currentValueId);
                                        }

                                        currentValueIdObject = ((Map) currentValueIdObject).get("subfieldIds");
                                        if (currentValueIdObject instanceof List) {
                                            List subfieldIdsList = (List) currentValueIdObject;
                                            for (int k = 0; k < subfieldIdsList.size(); k++) {
                                                Object subfieldValue = subfieldIdsList.get(k);
                                                if (subfieldValue instanceof String) {
                                                    subfieldsValueListToSend.add((String) subfieldValue);
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // The plain value is a fallback only when no string id was chosen; for
                            // example valueId null and value "Paris" sends "Paris".
                            if (valueToSend == null && value instanceof String) {
                                valueToSend = (String) value;
                            }

                            // A single string wins over the id list; with valueId [{id "a",
                            // subfieldIds ["x"]}] and value "A", the field key gets "A" and the
                            // subfield key gets ["x"].
                            if (!TextUtils.isEmpty(valueToSend)) {
                                prBuilder.addCustomTargeting(name, valueToSend);
                            } else if (valueListToSend != null && valueListToSend.size() > 0) {
                                prBuilder.addCustomTargeting(name, valueListToSend);
                            }

                            if (subfieldsValueListToSend != null && subfieldsValueListToSend.size() > 0) {
                                // For a field named "sports" the subfield ids go under
                                // "sportsSubfield".
                                prBuilder.addCustomTargeting(name + SUBFIELDS_CUSTOM_KEY_SUFFIX, subfieldsValueListToSend);
                            }
                        }
                    }
                }
            }
        }

        return prBuilder.build();
    }
}
