/*
 * Callbacks that receive gift data with a title, and a success flag after consumption.
 */
package com.evrara.apmlibrary.sdk;

import java.util.HashMap;

public interface APMConnectControllerDelegate {

	public void didReceiveGiftToConsume(HashMap data, String title);
	
	public void didConsumeGift(boolean success);
	
}
