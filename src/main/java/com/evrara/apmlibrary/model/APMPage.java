/*
 * Holds one page's label and content strings read from JSON. Each key is read in its own try
 * block, so a missing or non-string value leaves only that field null while the other is still
 * read.
 */
package com.evrara.apmlibrary.model;

import java.io.Serializable;

import org.json.JSONObject;

public class APMPage implements Serializable
{

	private static final long	serialVersionUID	= 1L;
	private String				content;
	private String				label;

	public APMPage()
	{
		this.content = null;
		this.label = null;
	}

	public String getContent()
	{
		return this.content;
	}

	public String getLabel()
	{
		return this.label;
	}

	public void initWithJSONObject( JSONObject dic )
	{
		if( dic != null )
		{
			try
			{
				this.label = (String) dic.get( "label" );
			}
			catch( Exception e )
			{
			}
			try
			{
				this.content = (String) dic.get( "content" );
			}
			catch( Exception e )
			{
			}
		}
	}

	public void setContent( String content )
	{
		this.content = content;
	}

	public void setLabel( String label )
	{
		this.label = label;
	}

}
