/*
 * Base fragment that holds the RestProvider bean and provides a loading overlay and a one-button
 * alert to its subclasses. After views are bound, initMainFragment colors the spinner's
 * background. triggerLoading and showBasicAlert are marked @UiThread with REUSE, so they run at
 * once on the UI thread and are posted there from other threads.
 */
package biz.solvalor.winewoo.fragments;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;

import biz.solvalor.kbcomponents.fragments.KBFragment;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.rest.RestProvider;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment
public class MainFragment extends KBFragment {

    @Bean
    protected RestProvider mRestProvider;

    @ViewById(R.id.loading_container)
    FrameLayout loadingContainer;

    @ViewById(R.id.loadin_view)
    GoogleProgressBar loadingView;

    @AfterViews
    void initMainFragment() {

        // The spinner's background must be a GradientDrawable, or the cast throws.
        if (this.loadingContainer != null) {
            GradientDrawable drawable = (GradientDrawable) this.loadingView.getBackground();
            drawable.setColor(getResources().getColor(R.color.background));
        }
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    void triggerLoading(boolean display) {

        // Needs loading_container in the layout; display true shows it and false hides it with
        // GONE.
        this.loadingContainer.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    void showBasicAlert(String title, String message) {

        // Shows a dialog with the given title and text and a single Back button.
        new MaterialDialog.Builder(getActivity())
            .title(title)
            .content(message)
            .positiveText(getString(R.string.back))
            .show();
    }
}
