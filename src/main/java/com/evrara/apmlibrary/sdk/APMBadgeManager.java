package com.evrara.apmlibrary.sdk;

import android.content.Context;

/**
 * Styling for the floating badge and its larger popup. Colors are ARGB ints and logo is a resource
 * id. Sizes are passed as given, with no conversion.
 */
public interface APMBadgeManager {

	/**
	 * Set the default color of the badge
	 * @param color int
	 */
	public void setBadgeDefaultBackground(int color);
	
	/**
	 * Set the admin background color of the badge
	 * @param color
	 */
	public void setBadgeAdminBackground(int color);
	
	/**
	 * Set the win background color of the badge
	 * @param color
	 */
	public void setBadgeWinBackground(int color);
	
	/**
	 * Set the 'more' background color of the badge
	 * @param color
	 */
	public void setBadgeMoreBackground(int color);
	
	/**
	 * Set the action background color of the badge
	 * @param color
	 */
	public void setBadgeActionBackground(int color);
	
	/**
	 * Set the color for the border of the badge
	 * @param color
	 */
	public void setBadgeBorderColor(int color);
	
	/**
	 * Set the color for the text of the badge label
	 * @param color
	 */
	public void setBadgeTextColor(int color);
	
	/**
	 * Set the logo for the logo of the badge
	 * @param logo
	 */
	public void setBadgeLogo(int logo);
	
	/**
	 * Set the roundness of the badge
	 * @param radius
	 */
	public void setRadius(int radius);
	
	/**
	 * Set the thickness of the contour
	 * @param radius
	 */
	public void setWidthStroke(int radius);
	
	/**
	 * Asks the controller to apply the current theme to the badge.
	 */
	public void refresh(Context context);
	
	public boolean isBadgeMovable();
	
	public void setBadgeMovable(boolean movable);
	
	public void setBadgeBigTitleBackground(int color);
	
	public void setBadgeBigBorderColor(int color);

	public void setBadgeBigButtonBackground(int color);
	
	public void setBadgeBigFormTextColor(int color);
	
	public void setBadgeBigPopupBackground(int color);
	
	public void setBadgeBigDefaultTextColor(int color);
	
	/**
	 * x is an int and y is a float, matching BadgeStyle's stored position.
	 */
	public void savePositionBadge(Context context, int x, float y);
	

}
