/*
 * Loads the sponsor list on an IO thread, keeps only sponsors belonging to domains the logged-in
 * user wished for, and hands the view a flat list in which each domain name (a String) is followed
 * by that domain's sponsors. Both the domain order and the sponsor order inside a domain are
 * shuffled on every load, so the list differs from one load to the next. The `subscription` field
 * holds the running load until it completes, fails or is released. `sendIds` records analytics for
 * the chosen sponsors and then queues their ids for synchronization.
 */
package com.jaldevan.balthazar.android.ui.main.situationalForm;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorToSynchronize;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithLogo;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.model.user.UserProfile;
import com.jaldevan.balthazar.android.core.model.user.UserProfileField;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SituationalFormPresenter extends BasePresenter<SituationalFormMvp.IView> implements SituationalFormMvp.IPresenter {

    private final ILoginDatasource loginDataSource;
    private final IContentDatasource contentDataSource;
    private final IAnalyticsManager analyticsManager;
    /**
     * Set by `loadData` and cleared by `releaseSubscription`, so a non-null value means a load may
     * still be delivering.
     */
    private Subscription subscription;

    SituationalFormPresenter(@NonNull IContentDatasource contentDataSource, @NonNull IAnalyticsManager analyticsManager,
                                    @NonNull ILoginDatasource loginDataSource) {
        this.contentDataSource = contentDataSource;
        this.loginDataSource = loginDataSource;
        this.analyticsManager = analyticsManager;

        // The page view is recorded once per presenter instance, at construction rather than on
        // each load.
        this.analyticsManager.sendPage(AnalyticsPage.SITUATIONAL_FORM);
    }

    /**
     * Expects a logged user with a profile, since both are dereferenced without checks. Only the
     * first profile field named "wishedDomain" is read. Its `valueId` may be a single id String or
     * a List whose Map elements carry the id under "id". For example, [{id:"d1"},{id:"d2"}] gives
     * {"d1","d2"}, and non-Map elements are skipped. Any other shape yields an empty set.
     */
    private Set<String> getUserWishedDomains(){
        User loggedUser = loginDataSource.getLoggedUser();
        UserProfile userProfile = loggedUser.userProfile();
        Set<String> wishedDomains = new HashSet<>();

        UserProfileField wishedDomain = null;
        List<UserProfileField> fields = userProfile.profileItemList();
        if (fields != null) {
            for (UserProfileField f : fields) {
                if (TextUtils.equals("wishedDomain", f.name())) {
                    wishedDomain = f;
                    break;
                }
            }
        }
        if (wishedDomain != null && wishedDomain.valueId() != null){
            if (wishedDomain.valueId() instanceof String){
                wishedDomains.add((String)wishedDomain.valueId());
            }else if (wishedDomain.valueId() instanceof List){
                List listMap = (List)wishedDomain.valueId();
                for (Object b : listMap) {
                    if (b instanceof Map) {
                        wishedDomains.add((String) ((Map)b).get("id"));
                    }
                }
            }
        }

        return wishedDomains;
    }

    /**
     * Groups sponsors by wished domain, then shuffles. For example, with sponsor A in d1 and d2, B
     * in d1 and wished set {d1}, the result is ["<d1 name>", A, B] with A and B in random order. A
     * sponsor in two wished domains appears under both headers.
     */
    private List<Object> sortAndFilterPartners(List<SponsorWithLogo> items){
        List<Object> sortedItems = new ArrayList<>();

        // Null or empty input returns an empty list without reading the user profile.
        if (items == null || items.size() == 0){
            return sortedItems;
        }

        HashMap<String, Domain> keyDomain = new HashMap<>();
        HashMap<String, ArrayList<SponsorWithLogo>> collaterals = new HashMap<>();

        Set<String> wishedDomains = getUserWishedDomains();

        for (SponsorWithLogo a : items){
            if (a == null || a.sponsor() == null)continue;

            Sponsor sponsor = a.sponsor();
            List<Domain> domains = sponsor.domains();

            if (domains == null || domains.size() == 0){
                continue;
            }

            for (Domain d: domains) {
                    if (!wishedDomains.contains(d.id())) continue;
                    // The first Domain object seen for an id supplies the header name, and that id
                    // also gets its empty sponsor bucket here.
                    if (!keyDomain.containsKey(d.id())) {
                        keyDomain.put(d.id(), d);
                        collaterals.put(d.id(), new ArrayList<SponsorWithLogo>());
                    }
                    ArrayList<SponsorWithLogo> domainCollaterals = collaterals.get(d.id());
                    domainCollaterals.add(a);
               }
            }
        

        ArrayList<String> keys = new ArrayList<>(keyDomain.keySet());
        // Shuffling the keys, not the HashMap, randomizes which domain comes first.
        Collections.shuffle(keys);

        for (String k : keys){
            Domain domain = keyDomain.get(k);
            ArrayList<SponsorWithLogo> partners = collaterals.get(k);

            if (domain == null || partners == null || partners.size() == 0){
                continue;
            }

            // The String header is what the adapter uses to choose the header row type.
            sortedItems.add(domain.name());

            Collections.shuffle(partners);

            sortedItems.addAll(partners);

        }

        return sortedItems;
    }

    @Override
    public void loadData() {
        view.displayProgressBar();

        // The list is fetched and sorted inside `call`, so both the datasource read and the
        // profile lookup run on the IO scheduler, not the main thread.
        subscription = Observable.create(
                new Observable.OnSubscribe<List<Object>>() {
                    @Override
                    public void call(Subscriber<? super List<Object>> subscriber) {
                        List<SponsorWithLogo> result = contentDataSource.getMultiSponsorList();
                        subscriber.onNext(sortAndFilterPartners(result));
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Object>>() {
                    @Override
                    public void onCompleted() {
                        // Completion only clears the field, because the list was already delivered
                        // through `onNext`.
                        releaseSubscription();
                    }

                    @Override
                    public void onError(Throwable e) {
                        releaseSubscription();
                        // On failure the view still leaves the progress state, receiving null
                        // instead of a list.
                        onDataRetrievedInternal(null);
                    }

                    @Override
                    public void onNext(List<Object> partners) {
                        onDataRetrievedInternal(partners);
                    }
                });
    }

    /**
     * Shared by the success and error paths, so the content list is shown in either case.
     */
    private void onDataRetrievedInternal(List<Object> items){
        view.onDataRetrieved(items);
        view.displayContentList();
    }

    @Override
    public void onSponsorClicked(int position, SponsorWithLogo item) {
        view.onSponsorClicked(position);
    }

    @Override
    public void sendIds(List<String> ids, SparseArray<SponsorWithLogo> selectedSponsor) {
        if (ids == null || ids.isEmpty()) {
            return;
        }

        AnalyticsUtils.trackSchoolBasketClicked(analyticsManager, ids.size());

        if (selectedSponsor != null) {
            for (int i = 0; i < selectedSponsor.size(); i++) {
                SponsorWithLogo item = selectedSponsor.valueAt(i);
                if (item != null) {
                    AnalyticsUtils.trackSchoolBasketSubmitted(analyticsManager, item.sponsor().title());
                }
            }
        }

        contentDataSource.addMultiSponsor(SponsorToSynchronize.create(ids));
        contentDataSource.tryToSynchronizeMultiSponsorForm();
    }

    @Override
    public void releaseSubscription() {
        // Clearing the field after unsubscribing makes repeated calls harmless no-ops.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
