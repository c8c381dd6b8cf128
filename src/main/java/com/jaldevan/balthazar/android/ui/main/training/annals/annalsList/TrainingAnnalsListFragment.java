/*
 * Hosts the annals list. onCreateView binds the views, onViewCreated creates the adapter and asks
 * the presenter to load the category whose id is in the arguments, and onResume asks the presenter
 * for the exam progression again. The presenter then drives the page through the IView methods: it
 * fills the list, toggles the empty view and asks for the exam-or-revision choice. The dialog's
 * buttons report back through SimpleDialogFragmentListener, and the presenter answers with
 * launchAnnalsScreen. The IView methods touch bound views, so they work only between onCreateView
 * and onDestroyView.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsList;

import android.content.DialogInterface;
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
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragment;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragmentListener;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.TrainingAnnalsActivity;

import java.util.List;

/**
 * Annals page of the training tab: the annals grouped by discipline. Tapping one asks for exam
 * (timed) or revision mode, then opens it.
 */
public class TrainingAnnalsListFragment extends AbstractMainFragment<TrainingAnnalsListMvp.IPresenter>
        implements TrainingAnnalsListMvp.IView, SimpleDialogFragmentListener {

    /**
     * Only the category id is stored, not the category itself, so the presenter fetches the
     * category again by id each time the view is created.
     */
    private static final String CATEGORY_ID_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.main.training.annals.annalsList.TrainingAnnalsListFragment.categoryId";
    /**
     * Given both to the dialog and as the target request code. The button callbacks ignore it
     * because this page opens only one kind of dialog.
     */
    private static final int MODE_CHOICE_REQUEST_CODE = 1;

    @BindView(R.id.list_recyclerview) RecyclerView recyclerView;
    @BindView(R.id.list_errorview) ErrorView errorView;

    private Unbinder unbinder;
    private TrainingAnnalsListAdapter adapter;

    /**
     * onViewCreated reads the id from the arguments, so the fragment must be created here; a bare
     * constructor leaves getArguments() null.
     */
    public static TrainingAnnalsListFragment newInstance(Category category) {
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID_BUNDLE_KEY, category.id());
        TrainingAnnalsListFragment fragment = new TrainingAnnalsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected TrainingAnnalsListMvp.IPresenter createPresenter() {
        return new TrainingAnnalsListPresenter(DatasourceFactory.contentDatasource(getContext()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_simple_list, container, false);
        // The Unbinder is kept so that onDestroyView can clear the view fields once the layout is
        // gone.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter gets the presenter so that each row it creates can forward taps straight to
        // it.
        adapter = new TrainingAnnalsListAdapter(presenter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        presenter.loadCategory(getArguments().getString(CATEGORY_ID_BUNDLE_KEY));
    }

    @Override
    public void onResume() {
        super.onResume();
        // An exam may have been paused or finished meanwhile
        presenter.refreshProgression();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here on recyclerView and errorView are null.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void setAnnalsItemList(List<TrainingAnnalsListItem> itemList) {
        // The whole list is replaced each time; the presenter passes it flattened in discipline
        // order.
        adapter.setItemList(itemList);
    }

    @Override
    public void displayEmptyView() {
        // Icon, title and text are set again on each call, so the error view needs no setup in
        // onCreateView.
        errorView.setVisibility(View.VISIBLE);
        errorView.setErrorIcon(R.drawable.img_infoview);
        errorView.setErrorTitle(getString(R.string.training_annals_annalsListScreen_no_content_error_title));
        errorView.setErrorText(getString(R.string.training_annals_annalsListScreen_no_content_error_details));
    }

    @Override
    public void hideEmptyView() {
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void displayModeChoiceDialog(Category annals) {
        SimpleDialogFragment dialog = SimpleDialogFragment.newInstance(annals.title(),
                getString(R.string.training_annals_annalsListScreen_modePopup_message),
                getString(R.string.training_annals_annalsListScreen_modePopup_exam_button_text),
                getString(R.string.training_annals_annalsListScreen_modePopup_revision_button_text),
                MODE_CHOICE_REQUEST_CODE);
        // The target fragment lets the dialog reach this fragment, which implements
        // SimpleDialogFragmentListener, to report the button that was pressed.
        dialog.setTargetFragment(this, MODE_CHOICE_REQUEST_CODE);
        dialog.show(getFragmentManager(), "SimpleDialogFragment");
    }

    @Override
    public void launchAnnalsScreen(Category annals, boolean isExam) {
        startActivity(TrainingAnnalsActivity.getTrainingAnnalsStartingIntent(getContext(), annals, isExam));
    }

    @Override
    public void onPositiveButtonClicked(DialogInterface dialog, Integer requestCode) {
        // The positive button carries the exam label, so it means exam mode. onModeChosen(true)
        // leads the presenter to call launchAnnalsScreen with isExam set to true.
        presenter.onModeChosen(true);
    }

    @Override
    public void onNegativeButtonClicked(DialogInterface dialog, Integer requestCode) {
        // The negative button carries the revision label, so it picks revision mode (isExam
        // false).
        presenter.onModeChosen(false);
    }
}
