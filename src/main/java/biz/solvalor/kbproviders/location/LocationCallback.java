/*
 * Reports either a received location or a failure.
 */
package biz.solvalor.kbproviders.location;

import android.location.Location;

public interface LocationCallback {
	
	public void onLocationReceived(Location location);

	public void onLocationFailed();

}
