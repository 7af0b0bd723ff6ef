/*
 * Extends TitleBarView so that the title_bar layout is inflated into it once, the title and tab
 * views are looked up, and click listeners are wired to the parent's handler methods. Each
 * constructor registers this instance with its own OnViewChangedNotifier. onFinishInflate then
 * inflates the layout and fires that notifier, which calls onViewChanged; that method assigns the
 * fields, attaches the listeners and finally calls init(). The static build methods run
 * onFinishInflate at once for views made in code, while views declared in XML get it from the
 * framework.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import biz.solvalor.kbcomponents.views.KBTextView;
import biz.solvalor.winewoo.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TitleBarView_
    extends TitleBarView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is added only once; a later call skips inflation and
     * only reaches the superclass.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Per-instance notifier whose only listener is this view; it fires once, right after
     * inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TitleBarView_(Context context) {
        super(context);
        init_();
    }

    public TitleBarView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * The constructor does not inflate, so onFinishInflate is called here so the children and
     * fields are ready before returning.
     */
    public static TitleBarView build(Context context) {
        TitleBarView_ instance = new TitleBarView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this as the root attaches the layout's children directly to this
            // view, so findViewById in onViewChanged can find them.
            inflate(getContext(), R.layout.title_bar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the static current one just long enough for the
        // registration to land on it, then restores the previous one so the shared static state is
        // left as it was.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static TitleBarView build(Context context, AttributeSet attrs) {
        TitleBarView_ instance = new TitleBarView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Any lookup may return null if the layout lacks that id; listeners below are attached only to
     * non-null views, so a missing button simply gets no handler.
     */
    public void onViewChanged(HasViews hasViews) {
        titleTextView = ((KBTextView) hasViews.findViewById(R.id.fragment_title));
        wineButton = ((KBTextView) hasViews.findViewById(R.id.btn_wine));
        foodButton = ((KBTextView) hasViews.findViewById(R.id.btn_parings));
        mediasButton = ((KBTextView) hasViews.findViewById(R.id.btn_medias));
        tasteButton = ((KBTextView) hasViews.findViewById(R.id.btn_taste));
        menButton = ((KBTextView) hasViews.findViewById(R.id.btn_men));
        historyButton = ((KBTextView) hasViews.findViewById(R.id.btn_history));
        if (mediasButton!= null) {
            mediasButton.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    TitleBarView_.this.mediasButtonClicked();
                }

            }
            );
        }
        // top_btn and share_btn have no fields, so one local variable is reused to attach their
        // listeners.
        View view = hasViews.findViewById(R.id.top_btn);
        if (view!= null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    TitleBarView_.this.topIconClicked();
                }

            }
            );
        }
        if (tasteButton!= null) {
            tasteButton.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    TitleBarView_.this.tasteButtonClicked();
                }

            }
            );
        }
        if (historyButton!= null) {
            historyButton.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    TitleBarView_.this.historyButtonClicked();
                }

            }
            );
        }
        if (foodButton!= null) {
            foodButton.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    TitleBarView_.this.foodButtonClicked();
                }

            }
            );
        }
        view = hasViews.findViewById(R.id.share_btn);
        if (view!= null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    TitleBarView_.this.shareButtonInNavBarClicked();
                }

            }
            );
        }
        if (wineButton!= null) {
            wineButton.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    TitleBarView_.this.wineButtonClicked();
                }

            }
            );
        }
        if (menButton!= null) {
            menButton.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    TitleBarView_.this.menButtonClicked();
                }

            }
            );
        }
        // Runs last, after every field is assigned and every listener attached, so the parent's
        // init() can use them.
        init();
    }

}
