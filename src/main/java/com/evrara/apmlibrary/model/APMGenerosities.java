/*
 * Parses the "generosities" JSON array into APMGenerosity objects, appending one per element in
 * array order to whatever the list already holds.
 */
package com.evrara.apmlibrary.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class APMGenerosities extends ArrayList<APMGenerosity> implements Serializable {

	private static final long	serialVersionUID	= 1L;

	public APMGenerosities() {
	}

	public void initWithJSONObject( JSONObject dic ) {
		if( dic != null ) {
			try {
				JSONArray json = dic.getJSONArray( "generosities" );
				for( int i = 0; i < json.length(); i++ ) {
					APMGenerosity object = new APMGenerosity();
					object.initWithJSONObject( json.getJSONObject( i ) );
					this.add( object );
				}
			} catch( Exception e ) {
				e.printStackTrace();
			}
		}
	}

}
