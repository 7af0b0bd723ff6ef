/*
 * Holds one gift parsed from JSON and loads its media image. initWithJSONObject fills the text and
 * numeric fields, including the media URL. buildMedia builds an ImageLoader from cached image
 * bytes and shows the bitmap when it is ready; otherwise it asks WebServiceClient for the media
 * URL. The response comes back through success or failure, which match it by URL. success stores
 * the downloaded bytes and triggers the refresh listener, so the view can call buildMedia again.
 */
package com.evrara.apmlibrary.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evrara.apmlibrary.net.ApiRequest;
import com.evrara.apmlibrary.net.RequestCallback;
import com.evrara.apmlibrary.net.WebServiceClient;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;
import com.evrara.apmlibrary.utils.ImageLoader;
import com.evrara.apmlibrary.utils.ViewRefresher;

import java.io.Serializable;

import org.json.JSONObject;

public class APMGift implements RequestCallback, Serializable {

	private static final long					serialVersionUID	= 1L;

	private String								code;
	private String								conditions;
	private String								content;
	private Integer								giftID;
	private ImageLoader							bitmapMedia;

	/**
	 * Holds the downloaded image bytes copied from the loader in success. They seed the loader
	 * when it is first created.
	 */
	private byte[]								imageMedia;
	private String								label;
	private String								media;
	private String								partnerLabel;
	private Integer								type;
	private Integer								value;

	/**
	 * Transient, so it is null after deserialization until buildMedia receives a listener again.
	 */
	protected transient ViewRefresher	m_refreshListener	= null;

	public APMGift() {
	}

	public Bitmap buildMedia( ImageView image, RequestCallback requestCallback, ViewRefresher refreshListener,
			Context context, boolean isImageCache ) {
		// Without a caller-supplied callback, the response comes back to this gift. With one, that
		// callback receives it instead of this gift's success.
		if( requestCallback == null ) {
			requestCallback = this;
		}
		if( refreshListener != null ) {
			m_refreshListener = refreshListener;
		}
		// The loader is created once and reused, so later calls keep its bitmap and loading state.
		if( ( this.bitmapMedia == null ) ) {
			this.bitmapMedia = ImageLoader.create( this, this.imageMedia, image, true, APMConnectControllerImpl
					.sharedInstanceBadgeManagerPrivate().getBigCornerRadius(), true, false );
		}
		if( ( this.bitmapMedia != null ) && ( this.bitmapMedia.bitmap != null ) && ( image != null ) ) {
			this.bitmapMedia.display( image, false );
		} else {
			if( ( this.bitmapMedia != null ) && ( this.bitmapMedia.data == null )
					&& ( !this.bitmapMedia.isLoading() ) && isImageCache ) {
				// Fetches only when the loader has no data, is not already loading, isImageCache
				// is true and fewer than three loads are counted. This caps how often it retries
				// after failures.
				if( this.bitmapMedia.getLoadCount() < 3 ) {
					this.bitmapMedia.beginRequest();
					WebServiceClient.getInstance( context ).loadPage( this.media, requestCallback );
				}
			}
			if( image != null ) {
				// Clears the view so it shows no stale bitmap while nothing is ready.
				image.setImageBitmap( null );
			}
		}

		return ( ( this.bitmapMedia != null ) ? this.bitmapMedia.bitmap : null );
	}

	@Override
	public void failure( ApiRequest request ) {
		// Matches only the media request with response type 0. Clearing the loading flag lets a
		// later buildMedia start another attempt.
		if( request.url.equals( this.media ) && ( ( request.responseType == 0 ) ) ) {
			if( this.bitmapMedia != null ) {
				this.bitmapMedia.loading = false;
			}
		}
	}

	public String getCode() {
		return this.code;
	}

	public String getConditions() {
		return this.conditions;
	}

	public String getContent() {
		return this.content;
	}

	public Integer getGiftID() {
		return this.giftID;
	}

	public String getLabel() {
		return this.label;
	}

	public String getPartnerLabel() {
		return this.partnerLabel;
	}

	public ViewRefresher getRefreshListener() {
		return this.m_refreshListener;
	}

	public Integer getType() {
		return this.type;
	}

	public Integer getValue() {
		return this.value;
	}

	public void initWithJSONObject( JSONObject dic ) {
		if( dic != null ) {
			try {
				// giftID, value and type arrive as strings and are parsed. A bad or missing key
				// leaves the field unchanged.
				this.giftID = Integer.parseInt( (String) dic.get( "giftID" ) );
			} catch( Exception e ) {
			}
			try {
				this.partnerLabel = (String) dic.get( "partnerLabel" );
			} catch( Exception e ) {
			}
			try {
				this.label = (String) dic.get( "label" );
			} catch( Exception e ) {
			}
			try {
				this.content = (String) dic.get( "content" );
			} catch( Exception e ) {
			}
			try {
				this.media = (String) dic.get( "media" );
			} catch( Exception e ) {
			}
			try {
				this.value = Integer.parseInt( (String) dic.get( "value" ) );
			} catch( Exception e ) {
			}
			try {
				this.type = Integer.parseInt( (String) dic.get( "type" ) );
			} catch( Exception e ) {
			}
			try {
				this.code = (String) dic.get( "code" );
			} catch( Exception e ) {
			}
			try {
				this.conditions = (String) dic.get( "conditions" );
			} catch( Exception e ) {
			}
		}
	}

	public void setCode( String code ) {
		this.code = code;
	}

	public void setContent( String content ) {
		this.content = content;
	}

	public void setLabel( String label ) {
		this.label = label;
	}

	public void setType( Integer type ) {
		this.type = type;
	}

	public void setValue( Integer value ) {
		this.value = value;
	}

	@Override
	public boolean success( ApiRequest request ) {
		boolean success = false;
		// Returns false for any other request, or when no loader exists yet, so the response is
		// not handled here.
		if( request.url.equals( this.media ) && ( ( request.responseType == 0 ) ) && ( this.bitmapMedia != null ) ) {
			this.bitmapMedia.success( request );
			this.imageMedia = this.bitmapMedia.data;
			ViewRefresher.refresh( m_refreshListener );
			success = true;
		}
		return success;
	}

}
