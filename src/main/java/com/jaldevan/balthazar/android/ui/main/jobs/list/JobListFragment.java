/*
 * Shows the jobs of one category as a list, with a progress bar and an error view sharing the same
 * screen. newInstance stores the category id in the arguments, and onCreate reads it back and
 * fails without it. onViewCreated wires the adapter to the presenter. Each onResume asks the
 * presenter to load the category's jobs. The presenter then fills the adapter with headers and
 * jobs and drives the screen through the IView methods, each of which fades one panel in and the
 * other two out.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.jobs.list.details.JobDetailActivity;

import java.util.List;

public class JobListFragment extends AbstractMainFragment<JobListMvp.IPresenter>
        implements JobListMvp.IView {

    /**
     * Key under which newInstance stores the category id and initArguments reads it back.
     */
    private static final String  CATEGORY_ID_BUNDLE_KEY   = "category_id_bundle_key";


    /**
     * These fields are set when onCreateView binds the fragment and are nulled in onDestroyView.
     * That is why the fade-out end callbacks check them for null before use.
     */
    @BindView(R.id.list_recyclerview)   RecyclerView recyclerView;
    @BindView(R.id.list_errorview)      ErrorView    errorView;
    @BindView(R.id.list_progressbar)    View         progressBar;

    private Unbinder unbinder;

    private        JobListAdapter adapter;
    /**
     * Set once in onCreate from the arguments; initArguments throws rather than leave it null.
     */
    private        String        categoryId;

    public static JobListFragment newInstance(@NonNull Category category) {

        Bundle bundle = new Bundle();
        bundle.putString(CATEGORY_ID_BUNDLE_KEY, category.id());

        JobListFragment fragment = new JobListFragment();
        fragment.setArguments(bundle);

        return fragment;
    }


    //region | AbstractMainFragment |

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_job_list, container, false);
        // The returned unbinder is kept so that onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        initRecyclerView();
        initErrorView();
    }

    //endregion


    //region | App |

    @Override
    protected JobListMvp.IPresenter createPresenter() {

        // The presenter gets both datasources; it uses the login one to read which domains the
        // user wants.
        return new JobListPresenter(DatasourceFactory.contentDatasource(getContext()), DatasourceFactory.loginDatasource(getContext()));
    }

    //endregion


    //region | View init |

    private void initRecyclerView() {

        // The adapter holds the presenter so that job rows can report clicks to it.
        adapter = new JobListAdapter(presenter);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Draws dividers between rows in the layout manager's vertical direction.
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(adapter);
    }

    private void initErrorView() {
    }

    //endregion


    //region | Data init |

    private void initArguments() {

        Bundle arguments = getArguments();
        if (arguments != null) {

            categoryId = arguments.getString(CATEGORY_ID_BUNDLE_KEY);
        }
        // Thrown both when the arguments are missing and when they lack the id, so a fragment
        // built without newInstance fails in onCreate.
        if (categoryId == null) { throw new IllegalArgumentException("Fragment must be created with a category id."); }
    }

    //endregion


    //region | Lifecycle |

    @Override
    public void onResume() {

        super.onResume();
        // Reloads on every resume, not only the first. If the adapter already holds data, the
        // presenter skips the progress bar, so the old list stays visible during the reload.
        refresh();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Clears the bound view fields. The reference is dropped right after because a second
        // unbind would throw.
        unbinder.unbind();
        unbinder = null;
    }

    //endregion


    //region | Refresh content |

    private void refresh() {

        presenter.loadData(this.categoryId);
    }

    //endregion


    //region | IView |

    @Override
    public void displayContentList() {

        // Any running fade and its listener are cancelled first, so a pending hide callback cannot
        // set the list INVISIBLE after this show. The list is restarted from alpha 0 only when it
        // is hidden or partly faded. Example: a hide stopped at alpha 0.4 is reset to 0 and faded
        // to 1, while a fully shown list is left untouched.
        recyclerView.animate().setListener(null).cancel();
        if (recyclerView.getVisibility() != View.VISIBLE || recyclerView.getAlpha() < 1f) {

            recyclerView.setAlpha(0f);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.animate().alpha(1f).setListener(null);
        }

        hideProgressBar();
        hideErrorView();
    }

    @Override
    public void displayProgressBar() {

        // Same show pattern as the list: cancel any pending hide, then fade in from 0 only if the
        // bar is hidden or partly faded.
        progressBar.animate().setListener(null).cancel();
        if (progressBar.getVisibility() != View.VISIBLE || progressBar.getAlpha() < 1f) {

            progressBar.setAlpha(0f);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.animate().alpha(1f).setListener(null);
        }

        hideContentList();
        hideErrorView();
    }

    @Override
    public void displayErrorView() {

        // Same show pattern as the list, applied to the error view.
        errorView.animate().setListener(null).cancel();
        if (errorView.getVisibility() != View.VISIBLE || errorView.getAlpha() < 1f) {

            errorView.setAlpha(0f);
            errorView.setVisibility(View.VISIBLE);
            errorView.animate().alpha(1f).setListener(null);
        }

        hideContentList();
        hideProgressBar();
    }

    @Override
    public void onDataRetrieved(List<Object> items) {

        // Replaces the adapter's items. The presenter then checks hasDisplayedData to choose
        // between the list and the error view.
        adapter.setItemList(items);
    }

    @Override
    public boolean hasDisplayedData() {

        // True once the adapter holds at least one item, headers included.
        return !adapter.isEmpty();
    }

    @Override
    public void setupToolbarData(String toolbarTitle, boolean displayUpArrow) {

        setupToolbar(toolbarTitle, displayUpArrow);
    }

    @Override
    public void startJobDetailScreen(@NonNull Job job) {

        JobDetailActivity.start(getContext(), job.id());
    }

    //endregion


    //region | Animations |

    private void hideContentList() {

        // Only a VISIBLE list is faded out; an INVISIBLE or GONE one is left as is. The end
        // listener sets INVISIBLE, which keeps the list's layout space.
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.animate().setListener(null).cancel();
            recyclerView.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                    // The view may have been unbound before the fade ends, so the field is checked
                    // for null.
                    if (recyclerView != null) {
                        recyclerView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    private void hideProgressBar() {

        // Same hide pattern as the list, applied to the progress bar.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.animate().setListener(null).cancel();
            progressBar.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                    if (progressBar != null) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    private void hideErrorView() {

        // Same hide pattern as the list, applied to the error view.
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.animate().setListener(null).cancel();
            errorView.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                    if (errorView != null) {
                        errorView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    //endregion
}
