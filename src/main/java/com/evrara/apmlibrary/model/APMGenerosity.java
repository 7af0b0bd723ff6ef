/*
 * Holds one generosity rule read from JSON: a message, a value, a frequency, a ceiling, and tag
 * and class identifiers. Each key is read in its own try block, so one bad key leaves only that
 * field null. isActived reports whether both the value and the frequency were obtained. The action
 * name is not read from JSON and is only set through its setter.
 */
package com.evrara.apmlibrary.model;

import java.io.Serializable;

import org.json.JSONObject;

public class APMGenerosity implements Serializable
{

	private static final long	serialVersionUID	= 1L;
	private String				actionName;
	private String				classID;
	private Integer				generosityCeiling;
	private Integer				generosityFrequence;
	private String				generosityMsg;
	private Integer				generosityValue;
	private String				tagID;
	private String				tagLabel;

	/**
	 * Every field starts null, and getters return null until initWithJSONObject or a setter fills
	 * it.
	 */
	public APMGenerosity()
	{
		this.actionName = null;
		this.classID = null;
		this.generosityCeiling = null;
		this.generosityFrequence = null;
		this.generosityMsg = null;
		this.generosityValue = null;
		this.tagID = null;
		this.tagLabel = null;
	}

	public String getActionName()
	{
		return this.actionName;
	}

	public String getClassID()
	{
		return this.classID;
	}

	public Integer getGenerosityCeiling()
	{
		return this.generosityCeiling;
	}

	public Integer getGenerosityFrequence()
	{
		return this.generosityFrequence;
	}

	public String getGenerosityMsg()
	{
		return this.generosityMsg;
	}

	public Integer getGenerosityValue()
	{
		return this.generosityValue;
	}

	public String getTagID()
	{
		return this.tagID;
	}

	public String getTagLabel()
	{
		return this.tagLabel;
	}

	public void initWithJSONObject( JSONObject dic )
	{
		if( dic != null )
		{
			try
			{
				this.generosityMsg = (String) dic.get( "generosityMsg" );
			}
			catch( Exception e )
			{
			}
			try
			{
				// Numbers arrive as strings. A JSON number fails the String cast and, like a
				// non-numeric string, leaves the field null.
				this.generosityValue = Integer.parseInt( (String) dic.get( "generosityValue" ) );
			}
			catch( Exception e )
			{
			}
			try
			{
				this.generosityFrequence = Integer.parseInt( (String) dic.get( "generosityFrequence" ) );
			}
			catch( Exception e )
			{
			}
			try
			{
				this.tagID = (String) dic.get( "tagID" );
			}
			catch( Exception e )
			{
			}
			try
			{
				this.tagLabel = (String) dic.get( "tagLabel" );
			}
			catch( Exception e )
			{
			}
			try
			{
				this.classID = (String) dic.get( "classID" );
			}
			catch( Exception e )
			{
			}
			try
			{
				// The ceiling comes from the "generosityPlafond" key, not from a key named after
				// the field.
				this.generosityCeiling = Integer.parseInt( (String) dic.get( "generosityPlafond" ) );
			}
			catch( Exception e )
			{
			}
		}
	}

	/**
	 * True only when both value and frequency are non-null.
	 * {"generosityValue":"5","generosityFrequence":"2"} gives true, and dropping either key gives
	 * false.
	 */
	public boolean isActived()
	{
		return ( ( this.getGenerosityValue() != null ) && ( this.getGenerosityFrequence() != null ) );
	}

	public void setActionName( String actionName )
	{
		this.actionName = actionName;
	}

	public void setClassID( String classID )
	{
		this.classID = classID;
	}

	public void setGenerosityCeiling( Integer generosityCeiling )
	{
		this.generosityCeiling = generosityCeiling;
	}

	public void setGenerosityFrequence( Integer generosityFrequence )
	{
		this.generosityFrequence = generosityFrequence;
	}

	public void setGenerosityMsg( String generosityMsg )
	{
		this.generosityMsg = generosityMsg;
	}

	public void setGenerosityValue( Integer generosityValue )
	{
		this.generosityValue = generosityValue;
	}

	public void setTagID( String tagID )
	{
		this.tagID = tagID;
	}

	public void setTagLabel( String tagLabel )
	{
		this.tagLabel = tagLabel;
	}

}
