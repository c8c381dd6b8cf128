/*
 * Shows the list of corrections in one correction category. It reads the annals category id, the
 * correction category id and the exam flag from its arguments, then builds a vertical RecyclerView
 * whose adapter holds the presenter and the flag. Once the view exists, it passes these values to
 * the presenter and asks it to load the category. The presenter sends items back through
 * setCorrectionItemList and opens a correction through launchCorrectionDetailsScreen, which starts
 * the details activity. Each resume asks the presenter to refresh progression.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionList;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.ui.core.mvp.MvpFragment;
import com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails.TrainingAnnalsCorrectionDetailsActivity;

import java.util.List;

public class TrainingAnnalsCorrectionListFragment extends MvpFragment<TrainingAnnalsCorrectionListMvp.IPresenter>
        implements TrainingAnnalsCorrectionListMvp.IView {

    /**
     * Each key is prefixed with the class name so it cannot clash with other keys in the same
     * arguments bundle.
     */
    private final static String CORRECTION_CATEGORY_ID_EXTRA_KEY = TrainingAnnalsCorrectionListFragment.class.getName()+".correctionCategoryId";
    private final static String ANNALS_CATEGORY_ID_EXTRA_KEY = TrainingAnnalsCorrectionListFragment.class.getName()+".annalsCategoryId";
    private final static String IS_EXAM_EXTRA_KEY = TrainingAnnalsCorrectionListFragment.class.getName()+".isExam";

    private String correctionCategoryId;
    private String annalsCategoryId;
    private boolean isExam;

    @BindView(R.id.training_annals_correction_recyclerview)
    RecyclerView correctionListRecyclerView;

    private TrainingAnnalsCorrectionListAdapter adapter;

    private Unbinder unbinder;

    /**
     * The values stored in the arguments here are read back in onCreate, so a fragment that the
     * system recreates still has them.
     */
    public static TrainingAnnalsCorrectionListFragment newInstance(Category annalCategory, Category correctionCategory, boolean isExam){
        Bundle args = new Bundle();
        args.putString(ANNALS_CATEGORY_ID_EXTRA_KEY, annalCategory.id());
        args.putString(CORRECTION_CATEGORY_ID_EXTRA_KEY, correctionCategory.id());
        args.putBoolean(IS_EXAM_EXTRA_KEY, isExam);
        TrainingAnnalsCorrectionListFragment fragment = new TrainingAnnalsCorrectionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Only the correction category id is checked. A missing annals id reads as null and a
        // missing exam flag reads as false.
        if(arguments == null
                || !arguments.containsKey(CORRECTION_CATEGORY_ID_EXTRA_KEY)){
            throw new IllegalArgumentException("Fragment must be created with a category id.");
        }else {
            annalsCategoryId = arguments.getString(ANNALS_CATEGORY_ID_EXTRA_KEY);
            correctionCategoryId = arguments.getString(CORRECTION_CATEGORY_ID_EXTRA_KEY);
            isExam = arguments.getBoolean(IS_EXAM_EXTRA_KEY);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is created only once the view exists, and setCorrectionItemList relies on it
        // being there.
        adapter = new TrainingAnnalsCorrectionListAdapter(presenter, isExam);

        correctionListRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        correctionListRecyclerView.setAdapter(adapter);

        // The annals id and exam flag are handed over first, so they are in place before the
        // category load starts.
        presenter.setAnnalsCategoryId(annalsCategoryId);
        presenter.setIsExam(isExam);
        presenter.loadCategory(correctionCategoryId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings made in onCreateView. Calling unbind twice would throw, and
        // setting the field to null drops the spent unbinder.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected TrainingAnnalsCorrectionListMvp.IPresenter createPresenter() {
        // The presenter gets the content datasource obtained for this fragment's context.
        return new TrainingAnnalsCorrectionListPresenter(DatasourceFactory.contentDatasource(getContext()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_training_annals_correction_list, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the details screen, where the correction
        // may have been marked read or given a grade.
        presenter.refreshProgression();
    }

    //region [Mvp contract]

    @Override
    public void setCorrectionItemList(List<ITrainingAnnalsCorrectionListItem> itemList) {
        // Called by the presenter; it depends on the adapter created in onViewCreated.
        adapter.setItemList(itemList);
    }

    @Override
    public void launchCorrectionDetailsScreen(String annallsId, String correctionCategoryTitle, Post correction, boolean isExam) {
        // The details activity receives the annals id, category title, correction post and exam
        // flag through the intent built here.
        Intent intent = TrainingAnnalsCorrectionDetailsActivity.getTrainingAnnalsCorrectionDetailsStartingIntent(getContext(), annallsId, correctionCategoryTitle, correction, isExam);
        startActivity(intent);
    }

    //endregion
}
