/*
 * Loads a category and its partners off the main thread and gives the view a list grouped by the
 * user's wished domains. loadData shows progress and, only when a category id is set, fetches the
 * category on the io scheduler. The category's title goes to the toolbar, then the partners are
 * fetched and reshaped by sortAndFilterPartners, and the results come back on the main thread.
 * Each stage keeps its own Subscription, released on completion or error, and every outcome,
 * failures included, ends in displayContentList.
 */
package com.jaldevan.balthazar.android.ui.main.partners.list;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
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

class PartnersListPresenter extends BasePresenter<PartnersListMvp.IView> implements PartnersListMvp.IPresenter {

    private final IContentDatasource contentDataSource;
    private final ILoginDatasource loginDatasource;
    /**
     * Must be set through setCategoryId before loadData; otherwise loading stops after the
     * progress bar is shown.
     */
    private String categoryId;
    private Subscription categorySubscription;
    private Subscription subscription;

    PartnersListPresenter(IContentDatasource contentDataSource, ILoginDatasource loginDataSource,
                          IAnalyticsManager analyticsManager){
        this.contentDataSource = contentDataSource;
        this.loginDatasource = loginDataSource;
        analyticsManager.sendPage(AnalyticsPage.PARTNER_LIST);
    }

    @Override
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void onPartnerClicked(SponsorWithLogo item) {
        // Opens the details screen for the sponsor wrapped by the clicked partner.
        view.launchPartnerDetailsScreen(item.sponsor());
    }

    @Override
    public void loadData() {
        view.displayProgressBar();

        //Load category to set title, then load partners
        if(categoryId != null){
            loadCategory();
        }
    }

    private void loadCategory(){
        // The fetch runs inside create on the io scheduler and its result is observed on the main
        // thread, so the view calls in the subscriber run on the UI thread.
        categorySubscription = Observable.create(new Observable.OnSubscribe<Category>() {
            @Override
            public void call(Subscriber<? super Category> subscriber) {
                Category category = contentDataSource.getCategory(categoryId);
                subscriber.onNext(category);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Category>() {
                    @Override
                    public void onCompleted() {
                        releaseCategorySubscription();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error still ends the loading state, by showing the list as it already
                        // was.
                        releaseCategorySubscription();
                        onDataRetrievedInternal(null);
                    }

                    @Override
                    public void onNext(Category category) {
                        // A null category gives way to the list, and no partner load follows.
                        if (category != null) {
                            onCategoryLoaded(category);
                        } else {
                            onDataRetrievedInternal(null);
                        }
                    }

                });
    }

    private void onCategoryLoaded(@NonNull final Category category){
        //Set title
        view.setupToolbar(category.title(), true);
        loadPartners(category);
    }

    private void loadPartners(@NonNull final Category category){
        // Sorting and filtering run in the same io call as the fetch, including the logged-user
        // lookup, so none of that work runs on the main thread.
        subscription = Observable.create(new Observable.OnSubscribe<List<Object>>() {
            @Override
            public void call(Subscriber<? super List<Object>> subscriber) {
                List<SponsorWithLogo> partners = contentDataSource.getCategorySponsorChildren(category);
                List<Object> sortedPartners = sortAndFilterPartners(partners);
                subscriber.onNext(sortedPartners);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Object>>() {
                    @Override
                    public void onCompleted() {
                        releaseSubscription();
                    }

                    @Override
                    public void onError(Throwable e) {
                        releaseSubscription();
                        onDataRetrievedInternal(null);
                    }

                    @Override
                    public void onNext(List<Object> objects) {
                        onDataRetrievedInternal(objects);
                    }
                });
    }

    /**
     * Reads the logged user's profile field named wishedDomain. Its valueId is either a single
     * domain id String or a List of Maps that each hold an id entry. Example: [{id: a}, {id: b},
     * 3] gives {a, b}, because entries that are not Maps are skipped. Without a matching field the
     * set is empty, and every partner is then filtered out.
     */
    private Set<String> getUserWishedDomains(){
        //Load user information to get wanted domains
        User currentUser = loginDatasource.getLoggedUser();
        UserProfile userProfile = currentUser.userProfile();

        Set<String> userWishedDomains = new HashSet<>();
        UserProfileField wishedDomainProfileField = null;
        List<UserProfileField> profileItemList = userProfile.profileItemList();
        if (profileItemList != null) {
            for (UserProfileField field : profileItemList) {
                if (TextUtils.equals("wishedDomain", field.name())) {
                    wishedDomainProfileField = field;
                    break;
                }
            }
        }
        if (wishedDomainProfileField != null && wishedDomainProfileField.valueId() != null) {
            if (wishedDomainProfileField.valueId() instanceof String) {
                userWishedDomains.add((String) wishedDomainProfileField.valueId());
            } else if (wishedDomainProfileField.valueId() instanceof List) {
                List<Object> wishedDomainList = (List<Object>) wishedDomainProfileField.valueId();
                for (Object wishedDomainItem : wishedDomainList) {
                    if (wishedDomainItem instanceof Map) {
                        userWishedDomains.add((String) ((Map) wishedDomainItem).get("id"));
                    }
                }
            }
        }
        return userWishedDomains;
    }

    /**
     * Groups partners by wished domain into a flat list in which each kept domain's name, as a
     * String header, is followed by that domain's partners. A partner in two wished domains
     * appears under both, and a partner with no domains, or no wished one, is dropped. Example:
     * wished {d1, d2}, P1 in d1 and d2, P2 in d2, P3 in d3 gives a d1 header with P1 and a d2
     * header with P1 and P2, with the groups and the partners within them in random order.
     */
    private List<Object> sortAndFilterPartners(List<SponsorWithLogo> partners){
        List<Object> result = new ArrayList<>();

        // Returns before the user is read, so an empty fetch never looks up the logged user.
        if(partners == null || partners.size() == 0){
            return result;
        }

        HashMap<String, Domain> sortedDomains = new HashMap<>();
        HashMap<String, ArrayList<SponsorWithLogo>> sortedSponsors = new HashMap<>();

        Set<String> allowedDomains = getUserWishedDomains();
        for(SponsorWithLogo partner : partners){
            if(partner == null){
                continue;
            }
            Sponsor sponsor = partner.sponsor();
            if(sponsor == null){
                continue;
            }
            List<Domain> partnerDomains = sponsor.domains();
            if(partnerDomains == null || partnerDomains.size() == 0){
                continue;
            }
            //For each partner, group it under each of its domains wished by the user
            for(Domain domain : partnerDomains){
                if(allowedDomains.contains(domain.id())){
                    // The first partner seen for a domain records the Domain and opens its list,
                    // so the two maps always have the same keys.
                    if(!sortedDomains.containsKey(domain.id())){
                        sortedDomains.put(domain.id(), domain);
                        sortedSponsors.put(domain.id(), new ArrayList<SponsorWithLogo>());
                    }
                    sortedSponsors.get(domain.id()).add(partner);
                }
            }
        }

        //Shuffle the domains, then the partners of each domain, each preceded by its domain name
        ArrayList<String> domainKeys = new ArrayList<>(sortedDomains.keySet());
        // Domains, and the partners within each domain, come out in a new random order on every
        // load; nothing depends on HashMap key order.
        Collections.shuffle(domainKeys);
        for(String domainId : domainKeys){
            Domain domain = sortedDomains.get(domainId);
            ArrayList<SponsorWithLogo> sponsorWithLogos = sortedSponsors.get(domainId);
            if(domain == null || sponsorWithLogos == null || sponsorWithLogos.size() == 0){
                continue;
            }
            result.add(domain.name());
            Collections.shuffle(sponsorWithLogos);
            result.addAll(sponsorWithLogos);
        }

        return result;
    }

    /**
     * Only a non-empty list replaces the adapter's items; a null or empty one keeps whatever was
     * shown before. The content list is shown either way, which ends the loading state.
     */
    private void onDataRetrievedInternal(List<Object> listItems){
        if (listItems != null && !listItems.isEmpty()) {
            view.setSponsorList(listItems);
            view.displayContentList();
        } else {
            view.displayContentList();
        }
    }

    /**
     * Repeated calls do nothing further once the subscription has been unsubscribed or cleared.
     */
    private void releaseCategorySubscription(){
        if(categorySubscription != null && !categorySubscription.isUnsubscribed()){
            categorySubscription.unsubscribe();
            categorySubscription = null;
        }
    }

    @Override
    public void releaseSubscription(){
        releaseCategorySubscription();
        if(subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
