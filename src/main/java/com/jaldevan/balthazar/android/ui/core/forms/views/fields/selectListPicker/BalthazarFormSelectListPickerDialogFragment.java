/*
 * Dialog that lists option titles and reports the tapped option through the default EventBus
 * before dismissing itself. Options travel in the arguments bundle. filter rebuilds both the
 * adapter's titles and displayedOptions from them, keeping the two in the same order so a list
 * position maps straight to its option. The search box is shown only when autocomplete is enabled,
 * and an empty query shows every option.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields.selectListPicker;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * List of option titles, filtered by the typed text when autocomplete is on. A tap posts an
 * OnSelectListOptionSelectedEvent and closes the dialog.
 */
public class BalthazarFormSelectListPickerDialogFragment extends DialogFragment {

    private static final String OPTIONS_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.core.forms.views.fields.selectListPicker.options";
    private static final String AUTOCOMPLETE_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.core.forms.views.fields.selectListPicker.autocomplete";

    private List<FormFieldOption> options;
    /**
     * Parallel to the adapter's rows: index i here is the option whose title is row i.
     */
    private final List<FormFieldOption> displayedOptions = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static BalthazarFormSelectListPickerDialogFragment newInstance(List<FormFieldOption> options, boolean autocompleteEnabled) {
        Bundle args = new Bundle();
        // Copied into an ArrayList because the bundle stores only that type; a null list becomes
        // an empty one and the dialog shows no rows.
        args.putParcelableArrayList(OPTIONS_BUNDLE_KEY, options != null ? new ArrayList<>(options) : new ArrayList<FormFieldOption>());
        args.putBoolean(AUTOCOMPLETE_BUNDLE_KEY, autocompleteEnabled);
        BalthazarFormSelectListPickerDialogFragment fragment = new BalthazarFormSelectListPickerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = getArguments().getParcelableArrayList(OPTIONS_BUNDLE_KEY);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_form_select_list_picker, container, false);
        // Starts empty; filter("") below fills it and must run after the adapter exists.
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = rootView.findViewById(R.id.form_select_list_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Valid because position indexes displayedOptions, which filter fills in step with
                // the adapter's titles.
                EventBus.getDefault().post(new OnSelectListOptionSelectedEvent(displayedOptions.get(position)));
                dismiss();
            }
        });
        EditText searchEditText = rootView.findViewById(R.id.form_select_list_search_edittext);
        // When autocomplete is off the box is hidden, so the query stays empty and every option is
        // listed.
        searchEditText.setVisibility(getArguments().getBoolean(AUTOCOMPLETE_BUNDLE_KEY) ? View.VISIBLE : View.GONE);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
        filter("");
        return rootView;
    }

    /**
     * Case-insensitive substring match on the trimmed query in the default locale: " par" keeps
     * "Paris" and "Spare" but not "Lyon". Options keep their original order.
     */
    private void filter(String query) {
        String lowerQuery = query.trim().toLowerCase(Locale.getDefault());
        displayedOptions.clear();
        List<String> titles = new ArrayList<>();
        for (FormFieldOption option : options) {
            if (option.title().toLowerCase(Locale.getDefault()).contains(lowerQuery)) {
                displayedOptions.add(option);
                titles.add(option.title());
            }
        }
        // clear and addAll each refresh the list view, so the rows change as the user types.
        adapter.clear();
        adapter.addAll(titles);
    }
}
