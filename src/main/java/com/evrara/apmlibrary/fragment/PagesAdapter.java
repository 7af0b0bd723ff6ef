/*
 * Feeds the pages of AboutPagesFragment to a view pager and creates a new WebContentFragment per
 * position with that page's content as its "content" argument. The count is read from the shared
 * pages list on each call.
 */
package com.evrara.apmlibrary.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evrara.apmlibrary.model.APMPage;

class PagesAdapter extends FragmentStatePagerAdapter {

    final AboutPagesFragment fragment;

    public PagesAdapter(AboutPagesFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.pages.size();
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        WebContentFragment contentFragment = new WebContentFragment();
        Bundle args = new Bundle();
        // Each element is cast to APMPage, so any other type in pages throws here.
        args.putString("content", ((APMPage) fragment.pages.get(position)).getContent());
        contentFragment.setArguments(args);
        return contentFragment;
    }

}
