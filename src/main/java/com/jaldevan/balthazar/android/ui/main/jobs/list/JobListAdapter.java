/*
 * Supplies a mixed list to a RecyclerView: String items become section headers and every other
 * item becomes a job row. getItemViewType classifies each position by the item's runtime type, and
 * onCreateViewHolder turns that type into the matching holder. Binding hands the item to the
 * holder's update method. The presenter is passed only to job-row holders, so their clicks can
 * reach it.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.list;

import android.view.ViewGroup;

import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;

public class JobListAdapter extends BaseListAdapter<BaseListViewHolder<Object>, Object> {

    /**
     * These values are returned by getItemViewType and switched on in onCreateViewHolder, so they
     * must stay distinct.
     */
    private static final int VIEW_TYPE_ITEM            = 0;
    private static final int VIEW_TYPE_ITEM_HEADER    = 1;


    private final JobListMvp.IPresenter presenter;

    /* package */ JobListAdapter(JobListMvp.IPresenter presenter) {

        super();
        this.presenter = presenter;
    }


    //region | BaseListAdapter |

    @Override
    public BaseListViewHolder<Object> onCreateViewHolder(ViewGroup parent, int viewType) {

        BaseListViewHolder holder;

        switch (viewType) {
            case VIEW_TYPE_ITEM:

                holder = JobListItemViewHolder.newInstance(parent.getContext(), parent, presenter);

                break;

            case VIEW_TYPE_ITEM_HEADER:

                holder = JobListHeaderViewHolder.newInstance(parent.getContext(), parent);

                break;

            // Reached only if getItemViewType returns a value outside the two cases above.
            default:
                throw new IllegalStateException("JobListAdapter unknown viewType=" + viewType);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(BaseListViewHolder<Object> holder, int position) {

        Object object = getItemAt(position);
        onBindViewHolder(holder, position, object);
    }

    /**
     * The RecyclerView callback above looks the item up by position and passes it through here
     * unchanged.
     */
    public void onBindViewHolder(BaseListViewHolder<Object> holder, int itemPosition, Object item) {

        holder.update(itemPosition, item);
    }

    @Override
    public int getItemViewType(int position) {

        int type = VIEW_TYPE_ITEM;

        Object item = getItemAt(position);
        // Any String in the list is treated as a header. A null item fails instanceof and gets the
        // job-row type.
        if (item instanceof String) {
            type = VIEW_TYPE_ITEM_HEADER;
        }

        return type;
    }

    //endregion
}
