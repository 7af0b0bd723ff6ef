/*
 * Shows a producer's contact options (phone, email, website, address) as tappable picto cells
 * spread over two columns, and passes taps to a weakly held listener. Callers set the producer,
 * and optionally a color and a listener, then call drawInformation. The producer must be set
 * before drawInformation runs and before any cell is tapped, because both read it. Each click
 * handler reads the producer's field at tap time, not the value that was present when the cell was
 * drawn.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import biz.solvalor.kbutils.UrlUtils;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.models.Producer;

import java.lang.ref.WeakReference;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.producer_picto_info_view)
public class ProducerPictoInfoView extends LinearLayout {

	@ViewById(R.id.col_linear_left) LinearLayout linearLeft;
	@ViewById(R.id.col_linear_right) LinearLayout linearRight;
	
	/**
	 * Held weakly so this view does not keep the listener alive. Once the listener is collected,
	 * taps are silently dropped.
	 */
	private WeakReference<IProducerInfoListener> wr_listener;
	private Producer producer;
	/**
	 * 0 means no color was set, and cells then use R.color.pink, so the color value 0 itself can
	 * never be applied to a cell.
	 */
	private int color = 0;
	
	public interface IProducerInfoListener {
		
		void onPhoneClicked(String phone);
		
		void onMailClicked(String email);
		
		void onWebsiteClicked(String website);
		
		void onLocalisationClicked(String address);
	}
	
	public ProducerPictoInfoView(Context c, AttributeSet a) {
		
		super(c, a);
		initView();
	}
	
	public ProducerPictoInfoView(Context c) {
		
		super(c);
		initView();
	}
	
	private void initView() {
		setOrientation(LinearLayout.HORIZONTAL);
	}
	
	public void setListener(IProducerInfoListener listener) {
		
		wr_listener = new WeakReference<IProducerInfoListener>(listener);
	}
	
	public void setColor(int color) {
		
		this.color = color;
	}
	
	public void setProducer(Producer p) {
		
		this.producer = p;
	}
	
	/**
	 * Draws one cell per non-empty field, always in the order phone, email, website, address. pos
	 * counts only the cells actually drawn, so the columns stay balanced. For example, with no
	 * email, phone goes left (0), website goes right (1) and address goes left (2). A second call
	 * appends further cells and does not remove the existing ones.
	 */
	public void drawInformation() {

		int pos = 0;
		Context c = getContext();
		
		String phone = producer.getPhone_number();
		if (phone != null && !phone.isEmpty()) {
			drawInfoCell(pos, c.getString(R.string.icon_contact_phone), 
					c.getString(R.string.phone_number), phoneListener);
			pos++;
		}
		
		String email = producer.getEmail();
		if (email != null && !email.isEmpty()) {
			// A non-empty email that fails UrlUtils.isValidEmail gets no cell and does not advance
			// pos.
			if (UrlUtils.isValidEmail(email)) {
				drawInfoCell(pos, c.getString(R.string.icon_contact_mail), 
						c.getString(R.string.email), mailListener);
				pos++;
			}
		}
		
		String website = producer.getWeb_site();
		if (website != null && !website.isEmpty()) {
			drawInfoCell(pos, c.getString(R.string.icon_contact_website), 
					c.getString(R.string.website), websiteListener);
			pos++;
		}
		
		String address = producer.getAddress();
		if (address != null && !address.isEmpty()) {
			drawInfoCell(pos, c.getString(R.string.icon_contact_address), 
					c.getString(R.string.localisation), addrListener);
			pos++;
		}
	}
	
	private void drawInfoCell(int pos, String icon_font, String label, OnClickListener listener) {
		
		// Built through the factory rather than the constructor, so the cell's own layout is
		// inflated before bind is called.
		PictoHorizontalView pictoView = PictoHorizontalView_.build(getContext());
		int pColor;
		pColor = (color != 0 ? color : getResources().getColor(R.color.pink));
		pictoView.bind(pColor, label, icon_font);
		pictoView.setOnClickListener(listener);

		// cells alternate between the left and the right column
		if (pos % 2 == 0) {
			linearLeft.addView(pictoView);
		} else {
			linearRight.addView(pictoView);
		}
	}
	
	private final OnClickListener phoneListener = new OnClickListener() {

		public void onClick(View v) {
			
			if (wr_listener != null && wr_listener.get() != null) {
				wr_listener.get().onPhoneClicked(producer.getPhone_number());
			}
		}
	};
	
	private final OnClickListener mailListener = new OnClickListener() {

		public void onClick(View v) {
			
			if (wr_listener != null && wr_listener.get() != null) {
				wr_listener.get().onMailClicked(producer.getEmail());
			}
		}
	};
	
	private final OnClickListener websiteListener = new OnClickListener() {

		public void onClick(View v) {
			
			if (wr_listener != null && wr_listener.get() != null) {
				wr_listener.get().onWebsiteClicked(producer.getWeb_site());
			}
		}
	};
	
	private final OnClickListener addrListener = new OnClickListener() {

		public void onClick(View v) {
			
			if (wr_listener != null && wr_listener.get() != null) {
				
				String addr = producer.getAddress();
				// Appends city and then zip, each preceded by a single space, for example "1 Rue
				// X" + " Lyon" + " 69000". A null part is skipped, but an empty one still adds a
				// trailing space.
				if (producer.getCity() != null) { addr += " " + producer.getCity(); }
				if (producer.getZip_code() != null) { addr += " " + producer.getZip_code(); }
				
				wr_listener.get().onLocalisationClicked(addr);
			}
		}
	};
}
