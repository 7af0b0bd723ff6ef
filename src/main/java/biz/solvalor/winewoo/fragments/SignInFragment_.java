/*
 * Connects SignInFragment to the lifecycle for a form inflated from register_layout. onCreate
 * registers with this fragment's own view-change notifier and resolves two colours, the REST
 * provider and the register manager. onViewCreated then fires onViewChanged, which binds the
 * inputs, title, button and loading views. It also sends taps on the validate button to signin and
 * edits in each of the three text fields to their after-change hooks, and finally calls
 * initRegister, initMainFragment and init. Alerts and loading toggles requested from background
 * threads are posted to the main thread.
 */
package biz.solvalor.winewoo.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.managers.RegisterManager_;
import biz.solvalor.winewoo.rest.RestProvider_;
import biz.solvalor.winewoo.views.MainItemView;

import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the e-mail form, watches its three fields and wires the validate button.
 */
public final class SignInFragment_
    extends SignInFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The per-instance notifier that onCreate makes current, so the listener registered in init_
     * is this fragment, and that onViewCreated later fires.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Tied to the main looper, so Runnables posted by showBasicAlert and triggerLoading from
     * worker threads run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: replace, then init_, then super.onCreate, then restore. Registering
        // outside this window would attach the listener to another notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null between onDestroyView and the next onCreateView, so lookups made then return null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // SignUpFragment_ falls back to this same register_layout; the two differ in which
            // method the validate button calls.
            contentView_ = inflater.inflate(R.layout.register_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView so no code can reach the old views through
        // findViewById afterwards.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getActivity().getResources();
        // Resources.getColor returns plain int colour values. They are resolved before any view
        // exists, so initRegister can already use them. This needs an attached activity.
        blueColor = resources_.getColor(R.color.blue);
        whiteColor = resources_.getColor(R.color.white);
        mRestProvider = RestProvider_.getInstance_(getActivity());
        mRegisterManager = RegisterManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies only after the parent has run and contentView_ holds the root, so every lookup
        // in onViewChanged searches the inflated form.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mMailInput = ((MaterialEditText) hasViews.findViewById(R.id.register_mail));
        mPasswordInput = ((MaterialEditText) hasViews.findViewById(R.id.register_password));
        mConfirmPasswordInput = ((MaterialEditText) hasViews.findViewById(R.id.register_password_confirmation));
        // mButton is read from register_button, while the click handler below is attached to
        // register_validate_button through a separate lookup.
        mButton = ((Button) hasViews.findViewById(R.id.register_button));
        mTitle = ((MainItemView) hasViews.findViewById(R.id.register_title));
        loadingContainer = ((FrameLayout) hasViews.findViewById(R.id.loading_container));
        loadingView = ((GoogleProgressBar) hasViews.findViewById(R.id.loadin_view));
        View view = hasViews.findViewById(R.id.register_validate_button);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Every tap calls signin. Nothing here disables the view, so repeated taps
                    // call it again.
                    SignInFragment_.this.signin();
                }
            });
        }
        // Each field is looked up again as a TextView for its @AfterTextChange watcher.
        TextView view2 = ((TextView) hasViews.findViewById(R.id.register_mail));
        if (view2 != null) {
            view2.addTextChangedListener(new TextWatcher() {


                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after every change to the mail text, for each keystroke and also when
                    // the text is replaced from code.
                    SignInFragment_.this.afterMailTextChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                // Only afterTextChanged forwards anything; the other two callbacks are required by
                // TextWatcher and do nothing.
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }
        view2 = ((TextView) hasViews.findViewById(R.id.register_password));
        if (view2 != null) {
            view2.addTextChangedListener(new TextWatcher() {


                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after each edit of the password field, whatever the edit was.
                    SignInFragment_.this.afterPasswordTextChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }
        view2 = ((TextView) hasViews.findViewById(R.id.register_password_confirmation));
        if (view2 != null) {
            view2.addTextChangedListener(new TextWatcher() {


                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after each edit of the confirmation field, so the check sees the latest
                    // text, even an empty one.
                    SignInFragment_.this.afterConfirmPasswordTextChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }
        // Runs only after all fields and listeners are set. initRegister comes before
        // initMainFragment and init, and this order is kept.
        initRegister();
        initMainFragment();
        init();
    }

    @Override
    public void showBasicAlert(final String title, final String message) {
        // Already on the main thread, the parent runs at once. Otherwise the call is posted and
        // the method returns immediately, before the alert is shown.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showBasicAlert(title, message);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    SignInFragment_.super.showBasicAlert(title, message);
                }
            });
        }
    }

    @Override
    public void triggerLoading(final boolean display) {
        // Same main-thread dispatch. display is captured as a final value, so the delayed Runnable
        // shows or hides the loader as requested.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.triggerLoading(display);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    SignInFragment_.super.triggerLoading(display);
                }
            });
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SignInFragment>
    {


        @Override
        public SignInFragment build() {
            SignInFragment_ fragment_ = new SignInFragment_();
            // Returns the subclass so that the lifecycle hooks above run. The builder's bundle
            // becomes the arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
