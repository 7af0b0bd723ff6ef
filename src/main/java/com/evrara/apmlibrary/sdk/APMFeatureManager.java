/*
 * Public on/off flags for account screens, all true until a caller clears them; fields are read
 * and written directly.
 */
package com.evrara.apmlibrary.sdk;

public class APMFeatureManager {
	
	public boolean featureConvertEnabled = true;
	public boolean featureLastEarns = true;
	public boolean featureLastBurns = true;
	public boolean featureEditAccount = true;
	public boolean featureEditPassword = true;
	public boolean featureAboutAPM = true;
	
}
