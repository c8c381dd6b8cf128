/*
 * Loads the jobs of a category, keeps only those in domains the logged-in user wishes for, and
 * flattens them into domain names, each followed by its jobs. While the inherited parentCategory
 * is null, loadData hands off to loadCategory; onCategoryLoaded then calls loadData again. Jobs
 * are read and sorted on an io thread and delivered on the main thread. A single subscription
 * field holds the running load. It is released when a new load starts, completes or fails.
 * hasDisplayedData decides whether progress or error states may replace a list already shown.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.list;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.model.user.UserProfile;
import com.jaldevan.balthazar.android.core.model.user.UserProfileField;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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

public class JobListPresenter extends GetCategoryPresenter<JobListMvp.IView> implements JobListMvp.IPresenter {

    /**
     * Used only to read the logged-in user's profile when filtering jobs by wished domain.
     */
    private final ILoginDatasource loginDatasource;

    /**
     * The running job load. It is null before the first load and after a release.
     */
    private Subscription         subscription;

    /* package */ JobListPresenter(@NonNull IContentDatasource contentDataSource, @NonNull ILoginDatasource loginDataSource) {

        super(contentDataSource);
        loginDatasource = loginDataSource;
    }



    //region | GetCategoryPresenter |

    @Override
    public void loadCategory(String categoryId) {

        // The progress bar appears only on an empty screen, so a reload keeps the current list
        // visible.
        if (!view.hasDisplayedData()) {
            view.displayProgressBar();
        }
        super.loadCategory(categoryId);
    }

    @Override
    protected void onCategoryLoaded(Category category) {

        // When parentCategory is still null after loading, the toolbar gets an empty title, no job
        // load starts and the error view takes the progress bar's place.
        if (parentCategory != null) {
            // Calls loadData again. Because parentCategory is now set, that call takes the branch
            // that fetches jobs.
            loadData(category.id());

            view.setupToolbarData(category.title(), true);
        }
        else {

            view.setupToolbarData("", true);
            view.displayErrorView();
        }
    }

    //endregion


    //region | JobListMvp |

    @Override
    public void loadData(String categoryId) {

        if (!view.hasDisplayedData()) {
            view.displayProgressBar();
        }

        if (parentCategory == null) {

            // Load category first
            loadCategory(categoryId);
        }
        else {

            // Any earlier load is cancelled first, so results from two loads cannot both reach the
            // view.
            releaseSubscription();
            subscription = Observable.create(new Observable.OnSubscribe<List<Object>>() {
                @Override
                public void call(Subscriber<? super List<Object>> subscriber) {

                    // Load from DataSource
                    List<Job> result = contentDatasource.getJobList();
                    // This runs on the io scheduler, so getJobList and sortJobs, including the
                    // login lookup, stay off the main thread. An exception thrown here is
                    // delivered to onError below.
                    subscriber.onNext(sortJobs(result));
                    subscriber.onCompleted();
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<Object>>() {
                        @Override
                        public void onCompleted() {

                            // Clears the field once the load finishes, so a later release has
                            // nothing left to cancel.
                            releaseSubscription();
                        }

                        @Override
                        public void onError(Throwable e) {

                            // On error the subscription is released. The error view is shown only
                            // when nothing is displayed yet, so a refresh keeps the old list.
                            releaseSubscription();
                            if (!view.hasDisplayedData()) {
                                view.displayErrorView();
                            }
                        }

                        @Override
                        public void onNext(List<Object> items) {

                            // Calls the private onDataRetrieved below, not the view's method of
                            // the same name.
                            onDataRetrieved(items);
                        }
                    });
        }
    }

    /**
     * Groups jobs by wished domain, with domains ordered by name and jobs by title. Jobs outside
     * every wished domain are dropped, and a job in several wished domains appears under each one.
     * Example: wished {d1,d2}, job A in d1 "Web" and d2 "Art", B in d1, C in d3. The result is
     * ["Art", A, "Web", A, B], with C dropped. Null or empty input gives an empty list.
     */
    private List<Object> sortJobs(List<Job> items) {

        ArrayList<Object> result = new ArrayList<>();

        if (items != null && items.size() != 0) {

            // Both maps are keyed by domain id. The first keeps the first Domain object seen for
            // each id, and the second collects that domain's jobs in input order.
            HashMap<String, Domain>           sortedDomains = new HashMap<>();
            HashMap<String, ArrayList<Job>> sortedJobs    = new HashMap<>();

            Set<String> allowedDomains = getUserWishedDomains();
            for (Job job : items) {

                if (job != null) {

                    List<Domain> domains = job.domains();
                    if (domains != null && domains.size() != 0) {

                        for (Domain domain : domains) {

                            if (allowedDomains.contains(domain.id())) {

                                if (!sortedDomains.containsKey(domain.id())) {

                                    sortedDomains.put(domain.id(), domain);
                                    sortedJobs.put(domain.id(), new ArrayList<Job>());
                                }

                                sortedJobs.get(domain.id()).add(job);
                            }
                        }
                    }
                }

            }

            //Sort Domains by name
            ArrayList<Domain> domainKeys = new ArrayList<>(sortedDomains.values());
            // Domains with a null name sort first, and two null names compare equal.
            Collections.sort(domainKeys, new Comparator<Domain>(){
                @Override
                public int compare(Domain lhs, Domain rhs) {
                    if (lhs.name() == null) {
                        return rhs.name() == null ? 0 : -1;
                    }
                    return rhs.name() != null ? lhs.name().compareTo(rhs.name()) : 1;
                }
            });

            //Build result
            for (Domain domain : domainKeys) {

                ArrayList<Job> jobs = sortedJobs.get(domain.id());
                if (jobs != null && jobs.size() != 0) {

                    //Add Domain
                    result.add(domain.name());

                    //Sort jobs
                    Collections.sort(jobs, new Comparator<Job>() {
                        @Override
                        public int compare(Job lhs, Job rhs) {

                            // Null or empty titles sort first. The rest use String.compareTo,
                            // which is case-sensitive, so "Zeta" comes before "alpha".
                            if (TextUtils.isEmpty(lhs.title())) {
                                return TextUtils.isEmpty(rhs.title()) ? 0 : -1;
                            }
                            return !TextUtils.isEmpty(rhs.title()) ? lhs.title().compareTo(rhs.title()) : 1;
                        }
                    });

                    //Add jobs
                    result.addAll(jobs);
                }
            }
        }

        return result;
    }

    /**
     * Reads the profile field named "wishedDomain". Its valueId is either a single id String or a
     * List whose Map entries contribute their "id" value. Example: [{id:"d1"},{id:"d2"}] gives
     * {"d1","d2"}. Any other shape yields an empty set, and then sortJobs drops every job.
     */
    private Set<String> getUserWishedDomains() {

        // Get user wished domains
        User loggedUser = loginDatasource.getLoggedUser();
        UserProfile userProfile = loggedUser.userProfile();
        Set<String> set = new HashSet<>();

        UserProfileField field = null;
        List<UserProfileField> fields = userProfile.profileItemList();
        if (fields != null) {
            for (UserProfileField f : fields) {
                // Only the first field with this name is used.
                if (TextUtils.equals("wishedDomain", f.name())) {
                    field = f;
                    break;
                }
            }
        }

        if (field != null && field.valueId() != null) {

            if (field.valueId() instanceof String) {

                set.add((String)field.valueId());
            }
            else if (field.valueId() instanceof List) {

                List<Object> datas = (List<Object>)field.valueId();
                for (Object object : datas) {

                    if (object instanceof Map) {

                        Map<String, String> map = (Map<String, String>) object;
                        // A map without an "id" key adds null to the set.
                        set.add(map.get("id"));
                    }
                }
            }
        }

        return set;
    }

    @Override
    public void onItemClicked(@NonNull Job job) {

        view.startJobDetailScreen(job);
    }

    //endregion



    //region | Other |

    private void onDataRetrieved(List<Object> items) {

        // The view's items are replaced first, so hasDisplayedData reflects the new result. An
        // empty result, for example when no wished domain matches, shows the error view.
        view.onDataRetrieved(items);

        if (view.hasDisplayedData()) {

            view.displayContentList();
        }
        else {

            view.displayErrorView();
        }
    }


    @Override
    public void releaseSubscription() {

        // Does nothing when no subscription is held or it has already ended. The field is cleared
        // only in the unsubscribing branch.
        if (subscription != null && !subscription.isUnsubscribed()) {

            subscription.unsubscribe();
            subscription = null;
        }
    }


    //endregion
}
