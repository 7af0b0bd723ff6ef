/*
 * Posted to the UI thread by PagesResponseListener once the page list is built. It creates an
 * about-pages screen holding those pages, pushes it onto the dialog's content fragment with the
 * four slide animations, then refreshes the dialog's views.
 */
package com.evrara.apmlibrary.dialog_fragment;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.fragment.AboutPagesFragment;
import com.evrara.apmlibrary.model.APMPages;

class ShowPagesRunnable implements Runnable{

    final PagesResponseListener listener;
    final APMPages pages;

    ShowPagesRunnable(PagesResponseListener listener, APMPages pages){
        this.listener = listener;
        this.pages = pages;
    }

    @Override
    public void run() {

        AboutPagesFragment frag = new AboutPagesFragment();
        frag.setPages(pages);
        listener.dialog.contentFragment.pushFragment(frag, R.anim.apm_translate_right_1, R.anim.apm_translate_right_2,
                R.anim.apm_translate_left_1, R.anim.apm_translate_left_2);
        listener.dialog.refreshViews();

    }
}
