/*
 * Binds one CategoryWithIcon to a list row with a grey-tinted icon and a title, and reports taps
 * on the row to the presenter with the row's category. update stores the item, so the click
 * listener set once in the constructor acts on whichever item the row currently shows.
 */
package com.jaldevan.balthazar.android.ui.main.secondaryMenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.CategoryWithIcon;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.utils.BitmapUtils;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;

import java.io.File;

class SecondaryMenuViewHolder extends BaseListViewHolder<CategoryWithIcon> implements View.OnClickListener {

    @BindView(R.id.item_secondary_menu_category_icon_imageview) ImageView categoryIconImageView;
    @BindView(R.id.item_secondary_menu_category_title_textview) TextView categoryTitleTextView;

    private final SecondaryMenuMvp.IPresenter presenter;
    /**
     * Target size for decoding icons. Both values come from one dimension, so icons are requested
     * square.
     */
    private final int iconWidth, iconHeight;

    private CategoryWithIcon currentItem;

    static SecondaryMenuViewHolder newInstance(Context context, ViewGroup parent, SecondaryMenuMvp.IPresenter presenter) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_secondary_menu_category, parent, false);
        return new SecondaryMenuViewHolder(view, presenter);
    }

    private SecondaryMenuViewHolder(View itemView, SecondaryMenuMvp.IPresenter presenter) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
        this.presenter = presenter;
        Context context = itemView.getContext();
        // getDimensionPixelOffset truncates the dimension to whole pixels, and width and height
        // share that value.
        iconWidth = iconHeight = context.getResources().getDimensionPixelOffset(R.dimen.discipline_icon_size_secondary_menu);
        // The tint is applied once here because it also affects every bitmap set on the view
        // later.
        categoryIconImageView.setColorFilter(ContextCompat.getColor(context, R.color.colorGrey));
    }

    @Override
    public void update(int position, CategoryWithIcon item) {
        currentItem = item;
        // These defaults make sure a recycled row never keeps the previous item's title or icon
        // when this item, its category or its icon is missing.
        String title = "";
        Bitmap icon = null;
        if (item != null) {
            Category category = item.category();
            if (category != null) {
                title = category.title();
            }
            MediaWithFile mediaWithFile = item.icon();
            if (mediaWithFile != null) {
                File file = mediaWithFile.mediaFile();
                // When the icon file is absent on disk, the image is left empty instead of
                // failing.
                if (file != null && file.exists()) {
                    icon = BitmapUtils.readBitmapFromFile(file, iconWidth, iconHeight);
                }
            }
        }
        categoryIconImageView.setImageBitmap(icon);
        categoryTitleTextView.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Ignores taps on a row that has not been bound to an item yet.
        if (currentItem != null) {
            presenter.onCategoryClicked(currentItem.category());
        }
    }
}
