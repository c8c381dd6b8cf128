/*
 * Row holder for one job: it shows the job's title and reports taps to the presenter. update
 * stores the bound item as the current job. The click listener set in the constructor forwards
 * that stored job, so a tap acts on whichever job the reused row last displayed.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;

public class JobListItemViewHolder extends BaseListViewHolder<Object> implements View.OnClickListener {


    @BindView(R.id.item_title) TextView itemTitle;

    private JobListMvp.IPresenter presenter;
    private Job           model;

    /* package */ static JobListItemViewHolder newInstance(Context context,
                                                            ViewGroup parent,
                                                            JobListMvp.IPresenter presenter) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_job_list, parent, false);
        return new JobListItemViewHolder(view, presenter);
    }

    private JobListItemViewHolder(View itemView, JobListMvp.IPresenter presenter) {

        super(itemView);
        this.presenter = presenter;

        ButterKnife.bind(this, itemView);
        // The whole row is the click target, not only the title.
        this.itemView.setOnClickListener(this);
    }


    //region | View.OnClickListener |

    @Override
    public void onClick(View v) {

        // Nothing is forwarded before the first update has stored a job.
        if (model != null) {

           presenter.onItemClicked(model);
        }

    }

    //endregion


    //region | BaseListViewHolder |

    @Override
    public void update(int position, Object item) {

        // The adapter routes only non-String items here, so each item is cast straight to Job.
        model = (Job)item;
        itemTitle.setText(model.title());
    }

    //endregion
}
