/*
 * Renders one wine row: label, color pictogram, name, producer, cellar count, favorite state and
 * fetch time/place, taken from the wine's selected vintage. bind chooses between two layout
 * variants by style. showCellar and showFavorite can also be called on their own to refresh just
 * the icons. The remove button's visibility is set separately, and its taps go to the listener.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.solvalor.kbcomponents.views.KBTextView;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.models.Color;
import biz.solvalor.winewoo.models.Vintage;
import biz.solvalor.winewoo.models.Wine;
import biz.solvalor.winewoo.views.winesheet.WineLabelView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.search_wine_item)
public class SearchWineItemView extends RelativeLayout {
	
	@ViewById WineLabelView labelView;
	@ViewById ImageView colorView;
	@ViewById TextView wineNameView, producerView, locationView;
    @ViewById(R.id.cellar_icon) KBTextView cellarIcon;
    @ViewById(R.id.favorite_icon) KBTextView favoriteIcon;
	@ViewById KBTextView btn_remove;
	@ViewById View mWineSeparator;
	
	private SearchWineItemListener listener;
	
	/**
	 * SEARCH shows the label with the vintage year and the row background. WINE_SHEET hides the
	 * label and the separator.
	 */
	public static enum SearchWineStyle { SEARCH, WINE_SHEET	}

	public interface SearchWineItemListener { void onRemoveClicked(); }

	public SearchWineItemView(Context context) { super(context); }

	public SearchWineItemView(Context context, AttributeSet attrs) { super(context, attrs); }
	
	public void setListener(SearchWineItemListener l) {
		listener = l;
	}
	
	public void displayRemoveButton(boolean dislay) {
        btn_remove.setVisibility(dislay ? VISIBLE : GONE);
	}
	
	/**
	 * wine must be non-null. The selected vintage may be null: then the label gets no year, the
	 * cellar and favorite icons are left as they were, and the location line is empty and hidden.
	 */
	public void bind(final Wine wine, SearchWineStyle style) {
        Vintage lastVintage = wine.getSelected_vintage();
		
		switch (style) {
		case SEARCH:
			setBackgroundResource(R.drawable.row_background_wine);
			final String vintage_year = (lastVintage != null ? lastVintage.getProduction_year() : null);
			labelView.bind(wine.getLabelUrl(), vintage_year);
		    break;
		case WINE_SHEET:
	        // INVISIBLE keeps the label's space in the layout, while the separator below is
	        // removed entirely with GONE.
	        labelView.setVisibility(View.INVISIBLE);
            mWineSeparator.setVisibility(View.GONE);
		    break;
		}
		
		String producerName = wine.getProducer_name();
		wineNameView.setText(wine.getName());
        producerView.setText(producerName);
        producerView.setVisibility(producerName == null || producerName.isEmpty() ? View.GONE: View.VISIBLE);
		final Color color = wine.getColor();

        // Falls back to the bottle drawable when there is no color, the color has no picto, or
        // decoding the bitmap throws IOException.
        if (color != null && color.getPicto() != null) {
			try {
				colorView.setImageBitmap(color.getPictoBitmap());
			} catch (IOException e) {
				colorView.setImageDrawable(getResources().getDrawable(R.drawable.bg_bottle));
			}
		} else {
			colorView.setImageDrawable(getResources().getDrawable(R.drawable.bg_bottle));
		}
		
		// Built as a formatted fetch time, then " - " and the fetch place. With only a place, the
		// text starts with " - ". With neither, the line is hidden.
		String location = "";
		
		if (lastVintage != null) {
            showCellar(lastVintage.getCurrent_user_cellar_quantity());
            showFavorite(lastVintage.getCurrent_user_favorite_id() != null);

            Date fetchDate = lastVintage.getFetchDate();
            if (fetchDate != null) {
                location += new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(fetchDate);
            }
            String fetchLocation = lastVintage.getFetchLocation();
            if (fetchLocation != null) {
                location += " - " + fetchLocation;
            }
        }

        locationView.setText(location);
        locationView.setVisibility(location.length() > 0 ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * A positive quantity shows the count before the cellar glyph, all in brown; for 3 the text is
	 * "3" followed by the glyph. Zero or a negative quantity shows the glyph alone in the disabled
	 * color. The span covers the whole text, glyph included.
	 */
	public void showCellar(int quantity) {
        boolean isInCellar = quantity > 0;
        int color = getResources().getColor(isInCellar ? R.color.brown : R.color.disabled);
        String text = isInCellar ? Integer.toString(quantity) : "";
        String icon = getResources().getString(R.string.icon_menu_cellar);

        Spannable s = new SpannableString(text + icon);
        s.setSpan(new ForegroundColorSpan(color), 0, s.length(), 0);
        cellarIcon.setText(s);
        cellarIcon.setVisibility(VISIBLE);
    }
	
	/**
	 * The icon is always made visible. display only switches its color between pink and disabled.
	 */
	public void showFavorite(boolean display) {
        favoriteIcon.setVisibility(VISIBLE);
        favoriteIcon.setTextColor(getResources().getColor(display ? R.color.pink : R.color.disabled));
	}
    @Click(R.id.btn_remove)
	void removeClicked() {
		// The click is dropped if no listener was set.
		if (listener != null) {
			listener.onRemoveClicked();
		}
	}

}
