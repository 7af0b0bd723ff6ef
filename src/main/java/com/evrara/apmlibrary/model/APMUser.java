/*
 * Holds a user's account data parsed from JSON: session token, admin flag, balances, status and
 * profile fields. initWithJSONObject reads each key in its own try block, so a missing or badly
 * typed key leaves only that field unchanged. getUserHashmap exports the set fields as request
 * parameters. isConnected checks for a session token, and isAdmin combines the admin flag with the
 * program's partner level.
 */
package com.evrara.apmlibrary.model;

import com.evrara.apmlibrary.utils.ApmUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class APMUser implements Serializable
{

	private static final long	serialVersionUID	= 1L;
	private String				userToken;
	private Boolean				isAdmin;

	/**
	 * Balances stay null until they are parsed or set, and getUserHashmap omits them while null.
	 */
	private Integer				userBalance;
	private Integer				userObsoleteBalance;

	private Date				birthDate;
	private String				email;
	private String				facebookID;
	private String				firstName;
	private Integer				gender;
	private String				lastName;
	private String				mobileNumber;
	private String				partnerClientID;
	private String				password;
	private Integer				status;
	private String				town;

	/**
	 * Every field starts null, and fields absent from the JSON stay null.
	 */
	public APMUser()
	{
		this.userToken = null;

		this.userBalance = null;
		this.userObsoleteBalance = null;

		this.status = null;
		this.birthDate = null;
		this.email = null;
		this.password = null;
		this.firstName = null;
		this.gender = null;
		this.lastName = null;
		this.mobileNumber = null;
		this.town = null;
		this.facebookID = null;
		this.partnerClientID = null;
	}

	public Date getBirthDate()
	{
		return this.birthDate;
	}

	public String getEmail()
	{
		return this.email;
	}

	public String getFirstName()
	{
		return this.firstName;
	}

	public Integer getGender()
	{
		return this.gender;
	}

	public String getLastName()
	{
		return this.lastName;
	}

	public String getMobileNumber()
	{
		return this.mobileNumber;
	}

	public String getPartnerClientID()
	{
		return this.partnerClientID;
	}

	public String getTown()
	{
		return this.town;
	}

	public Integer getUserBalance()
	{
		return this.userBalance;
	}

	/**
	 * Puts only non-null fields. Some keys differ from the field names: birthDate goes in as
	 * "birthdate" and password as "pwd". The token, admin flag, Facebook ID and partner client ID
	 * are never included. Raw types allow mixed Integer, Date and String values.
	 */
	public HashMap getUserHashmap()
	{
		HashMap params = new HashMap();
		if( this.userBalance != null )
		{
			params.put( "userBalance", this.userBalance );
		}
		if( this.userObsoleteBalance != null )
		{
			params.put( "userObsoleteBalance", this.userObsoleteBalance );
		}
		if( this.status != null )
		{
			params.put( "status", this.status );
		}
		if( this.birthDate != null )
		{
			params.put( "birthdate", this.birthDate );
		}
		if( this.email != null )
		{
			params.put( "email", this.email );
		}
		if( this.password != null )
		{
			params.put( "pwd", this.password );
		}
		if( this.firstName != null )
		{
			params.put( "firstName", this.firstName );
		}
		if( this.lastName != null )
		{
			params.put( "lastName", this.lastName );
		}
		if( this.mobileNumber != null )
		{
			params.put( "mobileNumber", this.mobileNumber );
		}
		if( this.town != null )
		{
			params.put( "town", this.town );
		}
		if( this.gender != null )
		{
			params.put( "gender", this.gender );
		}
		return params;
	}

	public Integer getUserObsoleteBalance()
	{
		return this.userObsoleteBalance;
	}

	public String getUserToken()
	{
		return this.userToken;
	}

	public void initWithJSONObject( JSONObject dic )
	{
		if( dic != null )
		{
			try
			{
				this.userToken = (String) dic.get( "userToken" );
			}
			catch( Exception e )
			{
			}
			try
			{
				String value = (String) dic.get( "isAdmin" );
				// Only "1" sets true, and any other string sets false. A missing or non-string
				// value leaves isAdmin unchanged.
				if( value.equals( "1" ) )
				{
					this.isAdmin = true;
				}
				else
				{
					this.isAdmin = false;
				}
			}
			catch( Exception e )
			{
			}
			try
			{
				// Numeric fields arrive as strings. A JSON number fails the cast, and the field
				// keeps its previous value.
				this.userBalance = Integer.parseInt( (String) dic.get( "userBalance" ) );
			}
			catch( Exception e )
			{
			}
			try
			{
				this.userObsoleteBalance = Integer.parseInt( (String) dic.get( "userObsoleteBalance" ) );
			}
			catch( Exception e )
			{
			}
			try
			{
				this.status = Integer.parseInt( (String) dic.get( "status" ) );
			}
			catch( Exception e )
			{
			}
			try
			{
				// The birth date text must use the dd/MM/yyyy pattern. If parsing throws,
				// birthDate keeps its previous value.
				this.birthDate = ApmUtils.parseDate( (String) dic.get( "birthdate" ), "dd/MM/yyyy" );
			}
			catch( Exception e )
			{
			}
			try
			{
				this.email = (String) dic.get( "email" );
			}
			catch( Exception e )
			{
			}
			try
			{
				this.firstName = (String) dic.get( "firstName" );
			}
			catch( Exception e )
			{
			}
			try
			{
				this.gender = Integer.parseInt( (String) dic.get( "gender" ) );
			}
			catch( Exception e )
			{
			}
			try
			{
				this.lastName = (String) dic.get( "lastName" );
			}
			catch( Exception e )
			{
			}
			try
			{
				this.mobileNumber = (String) dic.get( "mobileNumber" );
			}
			catch( Exception e )
			{
			}
			try
			{
				this.town = (String) dic.get( "town" );
			}
			catch( Exception e )
			{
			}
			try
			{
				// The Facebook ID comes from the "fbID" key.
				this.facebookID = (String) dic.get( "fbID" );
			}
			catch( Exception e )
			{
			}
			try
			{
				this.partnerClientID = (String) dic.get( "partnerClientID" );
			}
			catch( Exception e )
			{
			}
		}
	}

	public Boolean isAdmin( APMProg prog )
	{
		// False when the flag is null, when prog is null or when the partner level is 1; otherwise
		// the parsed flag. For example, a true flag with level 2 gives true, and with level 1
		// gives false.
		return ( this.isAdmin == null ? false : ( ( prog != null ) && ( prog.getPartnerLevel() != 1 ) ? ( this.isAdmin )
				: false ) );
	}

	public boolean isConnected()
	{
		// A null or empty token counts as disconnected, so an empty "userToken" in the JSON still
		// reads as logged out.
		return ( ( this.userToken != null ) && ( !this.userToken.equals( "" ) ) );
	}

	public void setEmail( String email )
	{
		this.email = email;
	}

	public void setPartnerClientID( String partnerClientID )
	{
		this.partnerClientID = partnerClientID;
	}

	public void setUserBalance( Integer userBalance )
	{
		this.userBalance = userBalance;
	}

	@Override
	public String toString()
	{
		// Prints one "name : value" pair per line, and unset fields print as null.
		return "userToken : " + this.userToken + "\nisAdmin : " + this.isAdmin + "\nuserBalance : " + this.userBalance
				+ "\nuserObsoleteBalance : " + this.userObsoleteBalance + "\nstatus : " + this.status
				+ "\nbirthDate : " + this.birthDate + "\nemail : " + this.email + "\npassword : " + this.password
				+ "\ngender : " + this.gender + "\nlastName : " + this.lastName + "\nmobileNumber : "
				+ this.mobileNumber + "\ntown : " + this.town + "\nfacebookID : " + this.facebookID
				+ "\npartnerClientID : " + this.partnerClientID;
	}

}
