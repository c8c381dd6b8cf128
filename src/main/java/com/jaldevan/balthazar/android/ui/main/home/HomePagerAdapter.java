/*
 * Supplies the home screen's tabbed pages: four tabs when courses exist, two otherwise.
 * getItemType first maps each position to a page type, and getItem builds the fragment for that
 * type. The state adapter may hand back existing fragments, so instantiateItem and destroyItem
 * keep a position-keyed map of the live ones. getFragment reads that map, and notifyItemVisible
 * walks it to tell each page whether it is the one shown. getPageTitle picks tab titles straight
 * from the position, so it must stay in step with getItemType.
 */
package com.jaldevan.balthazar.android.ui.main.home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.adapters.IViewPagerItem;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.home.favorites.MyFavoritesFragment;
import com.jaldevan.balthazar.android.ui.main.home.inprogress.HomeInProgressFragment;
import com.jaldevan.balthazar.android.ui.main.home.playlist.MyPlaylistFragment;
import com.jaldevan.balthazar.android.ui.profile.userLevel.UserLevelFragment;

class HomePagerAdapter extends FragmentStatePagerAdapter {

    static final int HOME_IN_PROGRESS_FRAGMENT_TYPE = 0;
    static final int USER_LEVEL_FRAGMENT_TYPE = 1;
    static final int FAVORITES_FRAGMENT_TYPE = 2;
    static final int PLAYLIST_FRAGMENT_TYPE = 3;

    /**
     * Holds the application context taken in the constructor, so title string lookups keep no
     * reference to the caller's context.
     */
    private Context context;
    private boolean hasCourses;

    /**
     * Fragments currently attached, keyed by pager position; instantiateItem fills it and
     * destroyItem empties it.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();


    HomePagerAdapter(FragmentManager fm, Context context, boolean hasCourses) {
        super(fm);

        this.context = context.getApplicationContext();
        this.hasCourses = hasCourses;
    }

    @Override
    public Fragment getItem(int position) {
        int itemType = getItemType(position);

        AbstractMainFragment fragment;
        switch (itemType) {
            case HOME_IN_PROGRESS_FRAGMENT_TYPE:
                fragment = HomeInProgressFragment.newInstance();
                break;
            case USER_LEVEL_FRAGMENT_TYPE:
                fragment = UserLevelFragment.newInstance();
                break;
            case FAVORITES_FRAGMENT_TYPE:
                fragment = MyFavoritesFragment.newInstance();
                break;
            case PLAYLIST_FRAGMENT_TYPE:
            // Any type without its own case, including an unknown value, gets the playlist page.
            default:
                fragment = MyPlaylistFragment.newInstance();
                break;
        }

        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The super call may return an existing fragment instead of a fresh one from getItem, so
        // recording it here keeps the map pointing at the instance actually shown.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        addFragmentForPosition(fragment, position);

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        removeFragmentForPosition(position);
    }

    @Override
    public int getCount() {
        // Without courses only positions 0 and 1 exist, so the favorites and playlist types are
        // never reached.
        return hasCourses ? 4 : 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0 to 3 get an empty title. With courses, position 1 is favorites, 2 is
        // the upper-cased podcasts title and 3 is progression. Without courses, position 1 is
        // progression, which matches the user level page that getItemType returns there.
        String title = "";
        switch (position) {
            case 0 :
                title = context.getString(R.string.homeScreen_inprogress_tab_title);
                break;

            case 1 :
                if(hasCourses) {
                    title = context.getString(R.string.favoritesScreen_navBar_title);
                } else {
                    title = context.getString(R.string.homeScreen_progression_tab_title);
                }
                break;
            case 2 :
                title = context.getString(R.string.podcastsScreen_navBar_title).toUpperCase();
                break;

            case 3:
                title = context.getString(R.string.homeScreen_progression_tab_title);
                break;
        }

        return title;
    }

    int getItemType(int position) {
        // The starting value is the fallback: with courses, position 3 matches no case and yields
        // the user level page, which puts it last.
        int itemType = USER_LEVEL_FRAGMENT_TYPE;
        switch (position) {
            case 0:
                itemType = HOME_IN_PROGRESS_FRAGMENT_TYPE;
                break;

            case 1:
                // Without courses the second tab is the user level page; with courses, favorites
                // takes that slot.
                itemType = USER_LEVEL_FRAGMENT_TYPE;

                if (hasCourses) {
                    itemType = FAVORITES_FRAGMENT_TYPE;
                }
                break;

            case 2:
                itemType = PLAYLIST_FRAGMENT_TYPE;
                break;
        }

        return itemType;
    }

    private void addFragmentForPosition(Fragment fragment, int position) {
        fragments.put(position, fragment);
    }

    private void removeFragmentForPosition(int position) {
        fragments.remove(position);
    }

    public Fragment getFragment(int position) {
        return (fragments != null) ? fragments.get(position) : null;
    }

    /**
     * Only pages that are both tracked and implement IViewPagerItem are told; each receives its
     * own position and true only when that position equals visiblePosition.
     */
    public void notifyItemVisible(int visiblePosition) {
        for (int i = 0; i < fragments.size(); i++) {
            int key = fragments.keyAt(i);

            Fragment fragment = fragments.get(key);

            if (fragment instanceof IViewPagerItem) {
                ((IViewPagerItem) fragment).onPageVisible(key, key == visiblePosition);
            }
        }
    }
}
