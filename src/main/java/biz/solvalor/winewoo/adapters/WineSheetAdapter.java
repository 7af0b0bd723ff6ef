/*
 * Drives a KBListView showing a wine sheet: a header built from the wine, then one section per
 * entry in Wine.WineData.sections, each listing CellData rows from the categories map. The wrapped
 * KBListAdapter calls back into this delegate for counts, headers, section views and cells. The
 * title of each cell can select an extra content view (grapes chart, awards, picto grid or
 * producer contact) built from the wine's selected vintage or producer. The header view is kept so
 * the fragment can later refresh its favorite, cellar and rating display, and taps on its six menu
 * buttons are forwarded by index to a weakly held listener.
 */
package biz.solvalor.winewoo.adapters;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;

import biz.solvalor.kbcomponents.utils.UIUtils;
import biz.solvalor.kbcomponents.views.listview.IndexPath;
import biz.solvalor.kbcomponents.views.listview.KBListAdapter;
import biz.solvalor.kbcomponents.views.listview.KBListDelegate;
import biz.solvalor.kbcomponents.views.listview.KBListView;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.fragments.WineSheetFragment;
import biz.solvalor.winewoo.models.Award;
import biz.solvalor.winewoo.models.Picto;
import biz.solvalor.winewoo.models.Producer;
import biz.solvalor.winewoo.models.Vintage;
import biz.solvalor.winewoo.models.Wine;
import biz.solvalor.winewoo.views.MainItemView;
import biz.solvalor.winewoo.views.PictoCellView;
import biz.solvalor.winewoo.views.PictoCellView_;
import biz.solvalor.winewoo.views.ProducerPictoInfoView;
import biz.solvalor.winewoo.views.ProducerPictoInfoView_;
import biz.solvalor.winewoo.views.winesheet.WineAwardsView;
import biz.solvalor.winewoo.views.winesheet.WineAwardsView_;
import biz.solvalor.winewoo.views.winesheet.WineGrapesView;
import biz.solvalor.winewoo.views.winesheet.WineGrapesView_;
import biz.solvalor.winewoo.views.winesheet.WineHeaderView;
import biz.solvalor.winewoo.views.winesheet.WineHeaderView_;
import biz.solvalor.winewoo.views.winesheet.WineItemView;
import biz.solvalor.winewoo.views.winesheet.WineItemView_;
import biz.solvalor.winewoo.views.winesheet.WineSectionView;
import biz.solvalor.winewoo.views.winesheet.WineSectionView_;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WineSheetAdapter
    implements KBListDelegate
{

    /**
     * Built in the constructor with this object as its delegate; callers attach it to the list
     * through getAdapter.
     */
    private final KBListAdapter adapter;
    /**
     * Rows are looked up by the section index the list passes in; a missing key makes get return
     * null, and numberOfRowsInSection and cellForRowAtIndexPath then throw.
     */
    private final HashMap<Integer,List<CellData>> categories;
    private final Wine wine;
    /**
     * Null until viewForHeader runs; updateFavoriteHeader, updateCellarHeader and updateNoteView
     * dereference it, so they must only be called after the header has been built.
     */
    private WineHeaderView wineHeaderView;
    /**
     * Also serves as the listener for the header view and for the producer contact view.
     */
    private final WineSheetFragment parentFragment;
    private final FragmentActivity context;

    /**
     * Held weakly so this adapter does not keep the listener alive; while it is unset or
     * collected, header button taps do nothing.
     */
    private WeakReference<WineSheetAdapterListener> wr_listener;

    public WineSheetAdapter(final WineSheetFragment parentFragment,
                            final FragmentActivity context,
                            final KBListView listView,
                            final HashMap<Integer,List<CellData>> categories,
                            final Wine wine) {
        super();
        this.parentFragment = parentFragment;
        this.context = context;
        this.categories = categories;
        this.wine = wine;
        adapter = new KBListAdapter(context,this,listView);
    }

    public KBListAdapter getAdapter() {
        return adapter;
    }

    public void setListener(WineSheetAdapterListener listener) {
        this.wr_listener = new WeakReference<WineSheetAdapterListener>(listener);
    }


    /**
     * Uses the given index as a key into both Wine.WineData.sections and colors to retitle and
     * retint the list's floating section view; negative values are ignored, and nothing happens
     * when the list has no transparent view.
     */
    public void updateSection(KBListView listView, int firstVisibleItem){
        if (firstVisibleItem>=0) {
            WineSectionView sectionView = (WineSectionView) listView.getTransparentView();
            if (sectionView != null)
                 sectionView.bind(
                         context.getString(Wine.WineData.sections.get(firstVisibleItem)),
                         context.getResources().getColor(Wine.WineData.colors.get(firstVisibleItem)));
        }
    }
    public void updateFavoriteHeader(boolean fav){
        wineHeaderView.showFavorite(fav);
    }

    public void updateCellarHeader(int cellarWine){
        wineHeaderView.showCellar(cellarWine);
    }

    public void updateNoteView(float rate)
    {
        wineHeaderView.showNote(rate);
    }

    /**
     * Reuses the recycled cell when it is a MainItemView, otherwise builds a WineItemView padded
     * 30 pixels on the left and 20 on the other sides. The row title is compared with localized
     * string resources, and only the first match picks a content view; with no match, no title or
     * no selected vintage, the cell is bound with a null content view.
     */
    @Override
    public View cellForRowAtIndexPath(KBListView listView, View cellView, IndexPath indexPath) {
        WineItemView item;
        if (cellView != null && cellView instanceof MainItemView )
            item = (WineItemView)cellView;
        else {
            item = WineItemView_.build(context);
            item.setPadding(30, 20, 20, 20);
        }

        // The row index is used directly, so the size this list reports through
        // numberOfRowsInSection must cover every row requested.
        CellData datas = categories.get(indexPath.section).get(indexPath.row);

        if (datas != null) {
            View contentView = null;
            String title = datas.getTitle();
            Vintage vintage = wine.getSelected_vintage();
            if (title != null && vintage != null) {
                if (title.equals(context.getString(R.string.grapes)))
                {
                    // The grapes chart is added only when the vintage has a grape list, while
                    // awards are passed on even when the list is null.
                    if (vintage.getGrapes()!=null)
                        contentView = getGrapesGraphView();
                }
                else if (title.equals(context.getString(R.string.medals))) {
                    contentView = getAwardsView(vintage.getAwards());
                } else if (title.equals(context.getString(R.string.wine_flavor))) {
                    // The flavor title and the four food titles share getPictosView, which returns
                    // null when the vintage has no list for that title.
                    contentView = getPictosView(indexPath, vintage.getTasting_flavors());
                } else if (title.equals(context.getString(R.string.starters))) {
                    contentView = getPictosView(indexPath, vintage.getTasting_food_entries());
                } else if (title.equals(context.getString(R.string.dishes))) {
                    contentView = getPictosView(indexPath, vintage.getTasting_food_dishes());
                } else if (title.equals(context.getString(R.string.cheeses))) {
                    contentView = getPictosView(indexPath, vintage.getTasting_food_cheeses());
                } else if (title.equals(context.getString(R.string.desserts))) {
                    contentView = getPictosView(indexPath, vintage.getTasting_food_desserts());
                } else if (title.equals(context.getString(R.string.contact))) {
                    // The contact block is always tinted with the pink color resource rather than
                    // the section color.
                    contentView = getContactView(wine.getProducer(), context.getResources().getColor(R.color.pink));
                }
            }
            // Binding runs even when contentView stays null; the cell tint comes from the row's
            // section index.
            item.bind(datas.getTitle(),
                    datas.getRightText(),
                    datas.getMainText(),
                    contentView,
                    datas.getPlaceHolderFont(),
                    getSectionColor(indexPath));
        }

        // A null CellData skips the bind, so a recycled cell keeps whatever it showed before.
        return item;
    }

    /**
     * Reads the selected vintage again and returns null when there is none; the caller has already
     * checked it.
     */
    private View getGrapesGraphView() {
        WineGrapesView graphview = null;
        Vintage vintage = wine.getSelected_vintage();
        if (vintage != null) {
            graphview = WineGrapesView_.build(context);
            graphview.setGravity(Gravity.CENTER);
            graphview.bind(vintage.getGrapes());
        }

        return graphview;
    }

    /**
     * Builds and binds an awards view on every call; a null or empty list is passed to bind as is.
     */
    private View getAwardsView(List<Award> awards) {
        WineAwardsView view = WineAwardsView_.build(context);
        view.bind(awards);
        return view;
    }

    /**
     * Tints the picto grid with the same section color as its cell; returns null for a null list
     * so the cell gets no content view.
     */
    private View getPictosView(IndexPath indexPath, List<? extends Picto> pictos) {
        PictoCellView pictoView = null;
        if (pictos!=null) {
            pictoView = PictoCellView_.build(context);
            pictoView.bind(pictos, getSectionColor(indexPath));
        }
        return pictoView;
    }

    /**
     * Routes the contact view's callbacks to the parent fragment, and draws it only after color,
     * producer and listener are set.
     */
    private View getContactView(Producer producer, int colorView) {
        ProducerPictoInfoView contactView = ProducerPictoInfoView_.build(context);
        contactView.setColor(colorView);
        contactView.setProducer(producer);
        contactView.setListener(parentFragment);
        contactView.drawInformation();
        return contactView;
    }

    /**
     * Each header button gets its own listener that captures its action index. The weak reference
     * is read at tap time, so a listener set or replaced after the header is built still receives
     * taps.
     */
    private View.OnClickListener getHeaderActionListener(int actionIndex) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (wr_listener != null && wr_listener.get() != null)
                    wr_listener.get().onIconMenuButtonClicked(actionIndex);
            }
        };
    }

    /**
     * Resolves the color resource stored for the section index in Wine.WineData.colors; section
     * headers, cells and picto grids all use it, so a section shares one tint.
     */
    private int getSectionColor(IndexPath indexPath)
    {
        return context.getResources().getColor(Wine.WineData.colors.get(indexPath.section));
    }

    /**
     * Row and section taps are left unhandled.
     */
    @Override
    public void didSelectRowAtIndexPath(KBListView listView, View cellView, IndexPath indexPath) {
    }

    @Override
    public void didSelectSectionAtIndexPath(KBListView listView, IndexPath indexPath) {
    }

    @Override
    public int numberOfRowsInSection(KBListView listView, int indexSection) {
        return categories.get(indexSection).size();
    }

    /**
     * The section count comes from Wine.WineData.sections, not from the categories map.
     */
    @Override
    public int numberOfSectionsInListView(KBListView listView) {
        return Wine.WineData.sections.size();
    }

    /**
     * Lists titles by position through valueAt, whereas the other methods look sections up with
     * get by section index.
     */
    @Override
    public Object[] sectionsForListView(KBListView listView) {
        List<String> titles = new ArrayList<String>();
        for (int idx=0;idx < Wine.WineData.sections.size();idx++ )
            titles.add(context.getString(Wine.WineData.sections.valueAt(idx)));
        return titles.toArray();
    }

    @Override
    public int idForSectionTitleView(KBListView listView) {
        return 0;
    }

    @Override
    public String titleForSectionAtIndexPath(KBListView listView, IndexPath indexPath) {
        return null;
    }

    /**
     * Builds a header that uses the full list width (-1) and is as tall as the screen minus the
     * title bar, for example 1920 - 150 = 1770 pixels. It binds the header to the wine and stores
     * it for the update methods, and each call replaces the stored view. The six buttons below map
     * to action indices 0 to 5 in the order they are listed.
     */
    @Override
    public View viewForHeader(KBListView listView) {
        int title_bar_height = (int) context.getResources().getDimension(R.dimen.title_bar_height);

        wineHeaderView = WineHeaderView_.build(context);

        wineHeaderView.setLayoutParams(new AbsListView.LayoutParams(-1,UIUtils.getScreenHeight(context)-title_bar_height));

        wineHeaderView.bind(wine);
        wineHeaderView.setListener(parentFragment);

        wineHeaderView.findViewById(R.id.btn_wine).setOnClickListener(getHeaderActionListener(0));
        wineHeaderView.findViewById(R.id.btn_taste_id).setOnClickListener(getHeaderActionListener(1));
        wineHeaderView.findViewById(R.id.btn_parings).setOnClickListener(getHeaderActionListener(2));
        wineHeaderView.findViewById(R.id.btn_history).setOnClickListener(getHeaderActionListener(3));
        wineHeaderView.findViewById(R.id.btn_men).setOnClickListener(getHeaderActionListener(4));
        wineHeaderView.findViewById(R.id.btn_medias).setOnClickListener(getHeaderActionListener(5));

        return wineHeaderView;
    }

    /**
     * Builds a new section view on every call, titled and tinted from the section index.
     */
    @Override
    public View viewForSectionAtIndexPath(KBListView listView, IndexPath indexPath) {
        WineSectionView sectionView = WineSectionView_.build(context);
        sectionView.bind(context.getString(Wine.WineData.sections.get(indexPath.section)),
                getSectionColor(indexPath));
        return sectionView;
    }

    /**
     * Fluent builder for CellData; any field not set stays null and is carried into the built
     * instance as null.
     */
    public static class CellDataBuilder {

        private String title;
        private String rightText;
        private String mainText;
        private String placeHolderFont;

        public CellDataBuilder title(String title){
            this.title = title;
            return this;
        }

        public CellDataBuilder rightText(String rightText){
            this.rightText = rightText;
            return this;
        }

        public CellDataBuilder mainText(String mainText){
            this.mainText = mainText;
            return this;
        }

        public CellDataBuilder placeHolderFont(String placeHolderFont){
            this.placeHolderFont = placeHolderFont;
            return this;
        }

        /**
         * Copies the builder's current values, so later builder calls do not change CellData
         * instances already built.
         */
        public CellData build(){
            return new CellData(this);
        }

        public static CellDataBuilder builder(){
            return new CellDataBuilder();
        }

    }

    /**
     * Immutable row description read by cellForRowAtIndexPath; its title also chooses the cell's
     * extra content view.
     */
    public static class CellData {

        private final String title;
        private final String rightText;
        private final String mainText;
        private final String placeHolderFont;

        /**
         * Package-private, so code outside the package creates instances only through
         * CellDataBuilder.
         */
        CellData(CellDataBuilder builder) {
            this.title = builder.title;
            this.rightText = builder.rightText;
            this.mainText = builder.mainText;
            this.placeHolderFont = builder.placeHolderFont;
        }

        public final String getTitle() {
            return title;
        }

        public final String getRightText() {
            return rightText;
        }

        public final String getMainText() {
            return mainText;
        }

        public String getPlaceHolderFont() {
            return placeHolderFont;
        }

    }

    /**
     * Receives the 0 to 5 action index wired to each header button in viewForHeader.
     */
    public interface WineSheetAdapterListener
    {
        public void onIconMenuButtonClicked(int actionIndex);
    }

}
