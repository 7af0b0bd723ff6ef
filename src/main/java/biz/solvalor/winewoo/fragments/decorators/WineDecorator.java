/*
 * Builds the wine sheet's section-to-rows map from one Wine. The constructor keeps the activity
 * for title strings and reads the selected vintage once, and decorate() fills one list per section
 * through addRow and addContentRow, then keys each list by its Wine.WineData section constant.
 * Alcohol, price, grapes, the tasting and food rows and medals need a selected vintage.
 * Appellation, color, allergens and the history rows come from the wine alone, and the producer
 * and contact rows need a producer.
 */
package biz.solvalor.winewoo.fragments.decorators;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.adapters.WineSheetAdapter.CellData;
import biz.solvalor.winewoo.adapters.WineSheetAdapter.CellDataBuilder;
import biz.solvalor.winewoo.models.Ageing;
import biz.solvalor.winewoo.models.Producer;
import biz.solvalor.winewoo.models.Vintage;
import biz.solvalor.winewoo.models.Wine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns a wine and its selected vintage into the rows of the six wine sheet sections.
 */
public class WineDecorator {

    /**
     * Used here only to resolve row titles from string resources.
     */
    private final FragmentActivity context;
    private final Wine wine;
    private final Vintage vintage;

    public WineDecorator(FragmentActivity context, Wine wine) {
        this.context = context;
        this.wine = wine;
        // Read once and kept, so decorate() works on the vintage that was selected when this
        // decorator was built.
        this.vintage = wine.getSelected_vintage();
    }

    /**
     * Every section index of Wine.WineData gets a list, possibly empty, because the adapter counts
     * rows with categories.get(section).size(). A row is added only when it has something to show.
     * Rows whose content is drawn by the adapter (grapes, medals, pictos, contact) carry only their
     * title, which must equal the string the adapter matches.
     */
    public HashMap<Integer, List<CellData>> decorate() {
        HashMap<Integer, List<CellData>> categories = new HashMap<Integer, List<CellData>>();

        List<CellData> wineRows = new ArrayList<CellData>();
        List<CellData> tastingRows = new ArrayList<CellData>();
        List<CellData> foodRows = new ArrayList<CellData>();
        List<CellData> historyRows = new ArrayList<CellData>();
        List<CellData> peopleRows = new ArrayList<CellData>();
        List<CellData> mediaRows = new ArrayList<CellData>();

        addRow(wineRows, R.string.wine_row_appellation, wine.getAppelation(), null);
        // The color object is checked here. A null color name is then dropped by addRow like any
        // empty text.
        addRow(wineRows, R.string.colors, wine.getColor() != null ? wine.getColor().getName() : null, null);
        // With no vintage, the tasting, food and media lists stay empty, and the wine section
        // holds at most appellation, color and allergens.
        if (vintage != null) {
            addRow(wineRows, R.string.wine_row_alcohol, vintage.getAlcohol_degree(), null);
            addRow(wineRows, R.string.wine_row_price, vintage.getPrice(), null);
            addContentRow(wineRows, R.string.grapes, hasItems(vintage.getGrapes()));

            addRow(tastingRows, R.string.wine_row_serving_temperature, vintage.getServing_temperature(), null);
            addRow(tastingRows, R.string.wine_row_decanting, vintage.getDecantaring_duration(), null);
            addRow(tastingRows, R.string.wine_row_storage, vintage.getStorage_duration(), null);
            addRow(tastingRows, R.string.wine_row_tasting_comment, null, vintage.getTasting_comment());
            addContentRow(tastingRows, R.string.wine_flavor, hasItems(vintage.getTasting_flavors()));
            // An empty opportunities list joins to "", which addRow treats as empty, so no row is
            // added.
            addRow(tastingRows, R.string.wine_row_opportunities, null, join(vintage.getTasting_opportunities()));

            addContentRow(foodRows, R.string.starters, hasItems(vintage.getTasting_food_entries()));
            addContentRow(foodRows, R.string.dishes, hasItems(vintage.getTasting_food_dishes()));
            addContentRow(foodRows, R.string.cheeses, hasItems(vintage.getTasting_food_cheeses()));
            addContentRow(foodRows, R.string.desserts, hasItems(vintage.getTasting_food_desserts()));

            addContentRow(mediaRows, R.string.medals, hasItems(vintage.getAwards()));
        }
        // Added after the vintage block, so allergens comes after grapes in the wine section, or
        // after colors when there is no vintage.
        addRow(wineRows, R.string.wine_row_allergens, null, join(wine.getAllergens()));

        addRow(historyRows, R.string.wine_row_culture_types, null, join(wine.getCulture_types()));
        addRow(historyRows, R.string.wine_row_grounds, null, join(wine.getGrounds()));
        addRow(historyRows, R.string.wine_row_harvests, null, join(wine.getHarvests()));
        addRow(historyRows, R.string.wine_row_climates, null, join(wine.getClimates()));
        // A null ageing list gives null here and the row is skipped.
        addRow(historyRows, R.string.wine_row_ageing, null, join(getAgeingNames()));

        // The contact view reads the producer, so neither row exists without one.
        Producer producer = wine.getProducer();
        if (producer != null) {
            addRow(peopleRows, R.string.wine_row_producer, producer.getName(), null);
            // Passed true unconditionally: with a producer the contact row exists even when every
            // contact detail is null.
            addContentRow(peopleRows, R.string.contact, true);
        }

        categories.put(Wine.WineData.SECTION_WINE, wineRows);
        categories.put(Wine.WineData.SECTION_TASTING, tastingRows);
        categories.put(Wine.WineData.SECTION_FLAVORS, foodRows);
        categories.put(Wine.WineData.SECTION_HISTORY, historyRows);
        categories.put(Wine.WineData.SECTION_PEOPLE, peopleRows);
        categories.put(Wine.WineData.SECTION_MEDIAS, mediaRows);
        return categories;
    }

    /**
     * Skipped when both texts are null or empty.
     */
    private void addRow(List<CellData> rows, int titleId, String rightText, String mainText) {
        // Either text alone is enough. A tasting comment with a null right text still gives a row.
        if (!TextUtils.isEmpty(rightText) || !TextUtils.isEmpty(mainText)) {
            rows.add(CellDataBuilder.builder().title(context.getString(titleId)).rightText(rightText).mainText(mainText).build());
        }
    }

    private void addContentRow(List<CellData> rows, int titleId, boolean hasContent) {
        if (hasContent) {
            rows.add(CellDataBuilder.builder().title(context.getString(titleId)).build());
        }
    }

    /**
     * Null and empty lists both mean nothing to show, so a content row is added only for a list
     * with at least one item.
     */
    private static boolean hasItems(List<?> items) {
        return items != null && !items.isEmpty();
    }

    /**
     * Null for a null list, so the row is skipped; ["Clay", "Limestone"] gives "Clay, Limestone".
     */
    private static String join(List<String> values) {
        // An empty list gives "", and addRow skips that as well.
        return values != null ? TextUtils.join(", ", values) : null;
    }

    /**
     * Returns null, not an empty list, for a missing ageing list, so join passes null on to
     * addRow.
     */
    private List<String> getAgeingNames() {
        List<Ageing> ageing = wine.getAgeing();
        if (ageing == null) {
            return null;
        }
        List<String> names = new ArrayList<String>();
        for (Ageing a : ageing) {
            // Names keep the order of the ageing list, which becomes the order in the joined text.
            names.add(a.getName());
        }
        return names;
    }
}
