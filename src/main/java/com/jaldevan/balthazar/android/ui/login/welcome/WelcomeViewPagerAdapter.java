/*
 * Pager adapter for the tutorial. Each page is inflated from item_welcome_page and filled from
 * TITLES and TEXTS at the same index. Pages are kept by position from instantiateItem until
 * destroyItem, so notifyItemVisible can find and animate only a page the pager currently holds.
 */
package com.jaldevan.balthazar.android.ui.login.welcome;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldevan.balthazar.android.R;

/**
 * The tutorial pages: a title and a text each. A page's texts appear once the user lands on it.
 */
class WelcomeViewPagerAdapter extends PagerAdapter {

    /**
     * TITLES and TEXTS are read at the same index, so they must keep the same length; getCount
     * takes its value from TITLES.
     */
    private static final int[] TITLES = {R.string.welcomeScreen_page1_title, R.string.welcomeScreen_page2_title, R.string.welcomeScreen_page3_title};
    private static final int[] TEXTS = {R.string.welcomeScreen_page1_text, R.string.welcomeScreen_page2_text, R.string.welcomeScreen_page3_text};

    private final Context context;
    /**
     * Holds only the pages that are currently instantiated, keyed by position.
     */
    private final SparseArray<View> pages = new SparseArray<>();

    WelcomeViewPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so the page is its own key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.item_welcome_page, container, false);
        ((TextView) page.findViewById(R.id.welcome_page_title_textview)).setText(TITLES[position]);
        ((TextView) page.findViewById(R.id.welcome_page_text_textview)).setText(TEXTS[position]);
        container.addView(page);
        // Recorded so notifyItemVisible can reach the page later.
        pages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        pages.remove(position);
    }

    /**
     * Fades and slides in the texts of the page the user landed on; a page not built is ignored.
     */
    void notifyItemVisible(int position) {
        View page = pages.get(position);
        if (page != null) {
            View texts = page.findViewById(R.id.welcome_page_texts);
            texts.setAlpha(0f);
            // Starts a quarter of the text block's height lower. For example, a 200 px block
            // starts 50 px down and transparent, then slides up to 0 and fades to opaque. A block
            // not yet laid out has height 0 and only fades.
            texts.setTranslationY(texts.getHeight() / 4f);
            texts.animate().alpha(1f).translationY(0f);
        }
    }
}
