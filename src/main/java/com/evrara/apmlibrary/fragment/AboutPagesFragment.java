/*
 * Shows a series of pages in a ViewPager with a row of dots and a title that follows the current
 * page. setPages must be called before the view is created, because onCreateView builds the pager
 * and the dots only once, through setupPager. A later call only stores the list. Swiping reaches
 * onPageSelected, which moves the highlighted dot and copies that page's label into the title.
 */
package com.evrara.apmlibrary.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.model.APMPage;
import com.evrara.apmlibrary.model.APMPages;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;
import com.evrara.apmlibrary.sdk.BadgeStyle;

public class AboutPagesFragment extends BaseFragment implements
        ViewPager.OnPageChangeListener {

    /**
     * Positions reported by the pager are used directly as indexes into this list.
     */
    APMPages pages;
    private ViewPager viewPager;
    private LinearLayout indicators;

    private PagesAdapter pagerAdapter;

    /**
     * Each dot holds a violet image and a grey image, and only the violet image at the given index
     * is shown. INVISIBLE rather than GONE keeps every dot's size, so the row does not shift. For
     * three pages and index 1, dot 1 shows violet while dots 0 and 2 show only grey.
     */
    private void selectIndicator(int index) {
        if (indicators != null) {
            for (int i = 0; i < indicators.getChildCount(); i++) {
                ViewGroup layout = (ViewGroup) indicators.getChildAt(i);
                if (index == i) {
                    layout.findViewById(R.id.ImageViewRoundViolet)
                            .setVisibility(View.VISIBLE);
                } else {
                    layout.findViewById(R.id.ImageViewRoundViolet)
                            .setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * A null or empty list leaves the pager without an adapter. With one page the dot row is
     * hidden. With two or more, the old dots are removed so that a second call does not duplicate
     * them, and one dot is built per page. Dot 0 is then selected to match the pager's starting
     * page.
     */
    private void setupPager() {
        if (pages != null && pages.size() > 0) {
            if (titleView != null) {
                titleView.setText(((APMPage) pages.get(0)).getLabel());
            }
            if (pages.size() > 1) {
                indicators.setVisibility(View.VISIBLE);
                indicators.removeAllViews();
                for (int i = 0; i < pages.size(); i++) {
                    View v = View.inflate(getActivity(),
                            R.layout.apm_l_round, null);

                    BadgeStyle.setUniformBackground(
                            v.findViewById(R.id.ImageViewRoundViolet), 0, 0,
                            getResources().getDimensionPixelSize(R.dimen.DIP20),
                            APMConnectControllerImpl
                                    .sharedInstanceBadgeManagerPrivate()
                                    .getBigBorderColor());
                    BadgeStyle.setUniformBackground(
                            v.findViewById(R.id.ImageViewRoundGrey), 0, 0,
                            getResources().getDimensionPixelSize(R.dimen.DIP20),
                            APMConnectControllerImpl
                                    .sharedInstanceBadgeManagerPrivate()
                                    .getBigDefaultTextColor());
                    indicators.addView(v);
                }
                selectIndicator(0);
            } else {
                indicators.setVisibility(View.GONE);
            }
            // The listener is set before the adapter, so every page change goes through
            // onPageSelected.
            viewPager.setOnPageChangeListener(this);
            pagerAdapter = new PagesAdapter(this, getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
        }
    }

    public void setPages(APMPages newPages) {
        pages = newPages;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.apm_f_about, container, false);
        // The title view is looked up here, earlier than the base class does it, so that
        // setupPager can already show the first label.
        titleView = view.findViewById(R.id.TextViewTitle);
        viewPager = view.findViewById(R.id.ViewPagerWeb);
        indicators = view.findViewById(R.id.LinearLayoutRound);
        setupPager();
        return view;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        selectIndicator(index);
        titleView.setText(((APMPage) pages.get(index)).getLabel());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (titleView != null) {
            // getDimensionPixelSize has already turned the sp value into pixels, so it is applied
            // as a pixel size and not scaled a second time.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                    .getDimensionPixelSize(R.dimen.SP20));
        }

    }
}
