/*
 * Title bar with a title text, six section buttons, a top button and a share button. Taps are
 * forwarded to a weakly held TitleBarListener: section buttons report indices 0 to 5, the top
 * button calls goTop and the share button calls onShareClicked. selectIcon highlights a button
 * using the same indices. init gives each section button its own color for the pressed and
 * selected states.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import biz.solvalor.kbcomponents.views.KBTextView;
import biz.solvalor.winewoo.R;

import java.lang.ref.WeakReference;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.title_bar)
public class TitleBarView extends RelativeLayout {

    public interface TitleBarListener {

        void goTop();

        void onIconMenuButtonClicked(int sectionButton);

        void onShareClicked();
    }

    @ViewById(R.id.fragment_title)
    KBTextView titleTextView;
    @ViewById(R.id.btn_wine)
    KBTextView wineButton;
    @ViewById(R.id.btn_taste)
    KBTextView tasteButton;
    @ViewById(R.id.btn_parings)
    KBTextView foodButton;
    @ViewById(R.id.btn_history)
    KBTextView historyButton;
    @ViewById(R.id.btn_men)
    KBTextView menButton;
    @ViewById(R.id.btn_medias)
    KBTextView mediasButton;

    /**
     * Weak, so the bar does not keep its listener alive. After the listener is collected, every
     * tap is ignored.
     */
    private WeakReference<TitleBarListener> listener;

    public TitleBarView(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
    }

    public TitleBarView(Context c) {
        super(c);
    }

    public void setListener(TitleBarListener l) {
        listener = new WeakReference<TitleBarListener>(l);
    }

    /**
     * title must be non-null, since equals and length are called on it. The size is 35 only when
     * the title equals the icon_winewoo_mini string, and 18 otherwise.
     */
    public void setTitle(String title) {
        titleTextView.setText(title);
        titleTextView.setTextSize(title.equals(getResources().getString(R.string.icon_winewoo_mini)) ? 35 : 18);
        // a single-character title is an icon glyph from the app's icon font
        titleTextView.setCustomFont(title.length() == 1 ? "winewoo" : "Roboto-Medium");
    }

    @SuppressWarnings("ConstantConditions")
    public void selectIcon(int section) {
        wineButton.setSelected(section == 0);
        tasteButton.setSelected(section == 1);
        foodButton.setSelected(section == 2);
        historyButton.setSelected(section == 3);
        menButton.setSelected(section == 4);
        mediasButton.setSelected(section == 5);
    }

    private void clickTopButton() {
        if (listener != null && listener.get() != null) {
            listener.get().goTop();
        }
    }

    private void clickShareButton() {
        if (listener != null && listener.get() != null) {
            listener.get().onShareClicked();
        }
    }

    private void clickSectionButton(int section) {
        if (listener != null && listener.get() != null) {
            listener.get().onIconMenuButtonClicked(section);
        }
    }

    @Click(R.id.btn_wine)
    void wineButtonClicked() {
        clickSectionButton(0);
    }

    @Click(R.id.btn_taste)
    void tasteButtonClicked() {
        clickSectionButton(1);
    }

    @Click(R.id.btn_parings)
    void foodButtonClicked() {
        clickSectionButton(2);
    }

    @Click(R.id.btn_history)
    void historyButtonClicked() {
        clickSectionButton(3);
    }

    @Click(R.id.btn_men)
    void menButtonClicked() {
        clickSectionButton(4);
    }

    @Click(R.id.btn_medias)
    void mediasButtonClicked() {
        clickSectionButton(5);
    }

    @Click(R.id.top_btn)
    void topIconClicked() {
        clickTopButton();
    }

    @Click(R.id.share_btn)
    void shareButtonInNavBarClicked() {
        clickShareButton();
    }

    @AfterViews
    void init() {
        setStateColors(wineButton, getResources().getColor(R.color.red));
        setStateColors(tasteButton, getResources().getColor(R.color.green));
        setStateColors(foodButton, getResources().getColor(R.color.blue));
        setStateColors(historyButton, getResources().getColor(R.color.yellow));
        setStateColors(menButton, getResources().getColor(R.color.pink));
        setStateColors(mediasButton, getResources().getColor(R.color.dark_blue));
    }

    private void setStateColors(View v, int color) {
        // StateListDrawable uses the first state set that matches, in the order added. So pressed
        // wins over selected, and an enabled button that is neither falls through to
        // light_winewoo. A disabled button that is neither pressed nor selected matches no entry
        // and shows no background.
        StateListDrawable colors = new StateListDrawable();
        colors.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(color));
        colors.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(color));
        colors.addState(new int[]{android.R.attr.state_enabled}, new ColorDrawable(getResources().getColor(R.color.light_winewoo)));
        v.setBackgroundDrawable(colors);
    }
}
