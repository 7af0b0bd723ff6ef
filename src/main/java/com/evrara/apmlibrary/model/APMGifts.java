/*
 * Parses the "gifts" JSON array into APMGift objects, appended in array order to the current list.
 * A missing array or a bad element stops the loop, and earlier gifts are kept.
 */
package com.evrara.apmlibrary.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class APMGifts extends ArrayList<APMGift> implements Serializable {

	private static final long	serialVersionUID	= 1L;

	public APMGifts() {
	}

	public void initWithJSONObject( JSONObject dic ) {
		if( dic != null ) {
			try {
				JSONArray json = dic.getJSONArray( "gifts" );
				for( int i = 0; i < json.length(); i++ ) {
					APMGift object = new APMGift();
					object.initWithJSONObject( json.getJSONObject( i ) );
					this.add( object );
				}
			} catch( Exception e ) {
				e.printStackTrace();
			}
		}
	}

}
