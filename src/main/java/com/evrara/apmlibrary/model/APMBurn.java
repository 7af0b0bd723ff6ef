/*
 * Burn entry parsed from JSON that can also render itself: a CODE_128 barcode built lazily from
 * its code, and a media image fetched through WebServiceClient and cached by ImageLoader. By
 * default the burn is its own RequestCallback, so success and failure receive the media download
 * and match it by URL. On success it keeps the bytes in imageMedia and refreshes the registered
 * ViewRefresher. use() acts on the burn according to its type, opening a URI for type 4 or
 * requesting a gift for type 3.
 */
package com.evrara.apmlibrary.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.net.ApiRequest;
import com.evrara.apmlibrary.net.RequestCallback;
import com.evrara.apmlibrary.net.WebServiceClient;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;
import com.evrara.apmlibrary.utils.ImageLoader;
import com.evrara.apmlibrary.utils.ViewRefresher;
import com.evrara.apmlibrary.utils.ApmUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.evrara.apmlibrary.zxing.BarcodeBitmap;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class APMBurn implements RequestCallback, Serializable {

	private static final long serialVersionUID = 1L;
	private Integer burnID;
	private Date burnDate;
	private String partnerLabel;
	private String label;
	private Integer value;
	private Integer type;
	private String code;
	private String storeID;
	private String apmScheme;
	private String urlScheme;
	private String media;
	/**
	 * Transient, so after deserialization it is null and buildBarcode builds it again.
	 */
	private transient Bitmap barcode;
	/**
	 * Downloaded media bytes. They are serialized with the burn and passed to ImageLoader.create
	 * as the initial data.
	 */
	private byte[] imageMedia;
	private ImageLoader bitmapMedia;
	/**
	 * Transient; replaced only when buildMedia receives a non-null listener.
	 */
	protected transient ViewRefresher m_refreshListener;

	/**
	 * Build the barcode.
	 **/
	public Bitmap buildBarcode(int width, int height) {
		// Built once and cached, so later calls ignore width and height. An encoding error leaves
		// it null, and the next call tries again.
		if ((barcode == null) && code != null) {
			try {
				barcode = BarcodeBitmap.encode(this.code, BarcodeFormat.CODE_128, width, height);
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
		return barcode;
	}

	/**
	 * Build the media.
	 **/
	public Bitmap buildMedia(ImageView view, RequestCallback callback, ViewRefresher refreshListener, Context context,
			boolean shouldLoad) {
		// With no callback the burn handles the download itself, which is what lets success store
		// imageMedia.
		if (callback == null) {
			callback = this;
		}
		if (refreshListener != null) {
			m_refreshListener = refreshListener;
		}
		// Created once and seeded with any cached imageMedia.
		if (bitmapMedia == null) {
			bitmapMedia = ImageLoader.create(this, imageMedia, view, true,
					APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigCornerRadius(), true, false);
		}
		// When no bitmap is ready or there is no view, a download starts only if the loader has no
		// data, is not already loading, loading is requested, and fewer than 3 attempts have been
		// made. Meanwhile any given view is cleared.
		if (bitmapMedia == null
				|| (bitmapMedia != null && (bitmapMedia.bitmap == null || view == null))) {
			if (bitmapMedia != null && bitmapMedia.data == null && !bitmapMedia.isLoading() && shouldLoad
					&& bitmapMedia.getLoadCount() < 3) {
				bitmapMedia.beginRequest();
				WebServiceClient.getInstance(context).loadPage(media, callback);
			}
			if (view != null) {
				view.setImageBitmap(null);
			}
		} else if (bitmapMedia != null && bitmapMedia.bitmap != null && view != null) {
			bitmapMedia.display(view, false);
		}
		// Returns the cached bitmap, or null while none is ready.
		return (bitmapMedia != null ? bitmapMedia.bitmap : null);
	}

	@Override
	public void failure(ApiRequest request) {
		// Acts only on the media request and clears the loader's loading flag. Any other request
		// routed here is ignored.
		if (request.url.equals(media) && request.responseType == 0 && bitmapMedia != null) {
			bitmapMedia.loading = false;
		}
	}

	public Bitmap getBarcode() {
		return barcode;
	}

	public Date getBurnDate() {
		return burnDate;
	}

	public Integer getBurnID() {
		return burnID;
	}

	public String getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Return the formated burn label.
	 **/
	public String getLabelFormated() {
		// Joins date (dd/MM/yyyy), value and partner label with " - ", skipping null parts. For
		// example, value 200 and partner "Shop" with no date give "200 - Shop"; with all three
		// null the result is "".
		String label = "";
		if (getBurnDate() != null) {
			label += ApmUtils.formatDate(getBurnDate(), "dd/MM/yyyy");
		}
		if (getValue() != null) {
			if (!label.equals("")) {
				label += " - ";
			}
			label += getValue();
		}
		if (getPartnerLabel() != null) {
			if (!label.equals("")) {
				label += " - ";
			}
			label += getPartnerLabel();
		}
		return label;
	}

	public String getPartnerLabel() {
		return partnerLabel;
	}

	public ViewRefresher getRefreshListener() {
		return m_refreshListener;
	}

	public Integer getType() {
		return type;
	}

	public Integer getValue() {
		return value;
	}

	/**
	 * Each field is read in its own try block, so a missing key or a wrong type skips only that
	 * field and leaves its previous value. Numeric fields must arrive as JSON strings; a JSON
	 * number fails the String cast and is skipped.
	 */
	public void initWithJSONObject(JSONObject object) {
		Object value;
		if (object != null) {
			try {
				value = object.get("burnID");
				this.burnID = Integer.parseInt((String) value);
			} catch (Exception e) {
			}
			try {
				value = object.get("burnDate");
				this.burnDate = ApmUtils.parseDate((String) value, "dd/MM/yyyy");
			} catch (Exception e) {
			}
			try {
				value = object.get("partnerLabel");
				this.partnerLabel = (String) value;
			} catch (Exception e) {
			}
			try {
				value = object.get("label");
				this.label = (String) value;
			} catch (Exception e) {
			}
			try {
				value = object.get("value");
				this.value = Integer.parseInt((String) value);
			} catch (Exception e) {
			}
			try {
				value = object.get("type");
				this.type = Integer.parseInt((String) value);
			} catch (Exception e) {
			}
			try {
				this.code = (String) object.get("code");
			} catch (Exception e) {
			}
			try {
				this.storeID = (String) object.get("storeID");
			} catch (Exception e) {
			}
			try {
				this.apmScheme = (String) object.get("apmScheme");
			} catch (Exception e) {
			}
			try {
				this.urlScheme = (String) object.get("burnUrlScheme");
			} catch (Exception e) {
			}
			try {
				this.media = (String) object.get("media");
			} catch (Exception e) {
			}
		}
	}

	public void setBarcode(Bitmap barcode) {
		this.barcode = barcode;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setPartnerLabel(String partnerLabel) {
		this.partnerLabel = partnerLabel;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setValue(Integer value) {
		this.value = value;
	}

	@Override
	public boolean success(ApiRequest request) {
		boolean handled = false;
		// Handles only the media download: the loader takes the response, its bytes are kept in
		// imageMedia, and the registered view is refreshed. Any other request returns false.
		if (request.url.equals(media) && request.responseType == 0 && bitmapMedia != null) {
			bitmapMedia.success(request);
			imageMedia = bitmapMedia.data;
			ViewRefresher.refresh(m_refreshListener); // Force refresh.
			handled = true;
		}
		return handled;
	}

	/**
	 * Use the burn (scheme or web page).
	 */
	public void use(Activity activity) {
		// Type 4 needs a non-empty code; type 3 uses burnID instead.
		if ((getType() == 4) && (getCode() != null) && !getCode().equals("")) {
			// With a urlScheme, the URI is urlScheme followed by code. If no activity resolves it,
			// the bare code is tried as a URI. Nothing starts when neither resolves.
			if (urlScheme != null && !urlScheme.equals("")) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(urlScheme + code));
				if (ApmUtils.canResolveIntent(activity, i)) {
					activity.startActivity(i);
					activity.overridePendingTransition(R.anim.apm_translate_right_1, R.anim.apm_translate_right_2);
				} else {
					i.setData(Uri.parse(code));
					if (ApmUtils.canResolveIntent(activity, i)) {
						activity.startActivity(i);
						activity.overridePendingTransition(R.anim.apm_translate_right_1, R.anim.apm_translate_right_2);
					}
				}
			} else {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(code));
				if (ApmUtils.canResolveIntent(activity, i)) {
					activity.startActivity(i);
					activity.overridePendingTransition(R.anim.apm_translate_right_1, R.anim.apm_translate_right_2);
				}
			}
		} else if (getType() == 3) {
			// Asks the controller for the gift of this burn ID with the current user's token, then
			// dismisses the dialog.
			APMConnectControllerImpl.sharedInstancePrivate(activity).requestGetGift("" + burnID,
					APMConnectControllerImpl.sharedInstancePrivate(activity).user.getUserToken());
			APMConnectControllerImpl.sharedInstancePrivate(activity).dismissDialog(true, null);
		}
	}
}
