/*
 * Holds the look of the badge and its larger popup screens, plus static helpers that apply that
 * look to views. Each style value is kept twice: a final default resolved from resources in the
 * constructor, and a current copy that the APMBadgeManager setters overwrite. The style getters
 * return the current copy unless partnerLevel is 1, and then they return the default. The static
 * helpers fetch the shared instance through
 * APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate and cast it to BadgeStyle, so they
 * throw ClassCastException if that manager is another type.
 */
package com.evrara.apmlibrary.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.api_16.ScrollBarUtils;
import com.evrara.apmlibrary.utils.ApmUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BadgeStyle implements APMBadgeManager {

	/**
	 * The constructor reads this from the "shared_preference_sdk" preferences, with 3 when the key
	 * is missing. It is public, so a later write changes which set of values the getters return
	 * without touching the stored values.
	 */
	public int partnerLevel = -1;
	/**
	 * Panel size and position do not depend on partnerLevel. The size comes from resources, and
	 * the position starts at 2 and 14.0f until savePositionBadge overwrites it.
	 */
	private int panelWidth;
	private int panelHeight;
	private int positionX;
	private float positionY;
	/**
	 * No setter exists for the ratio and alpha; their getters return these constants.
	 */
	private float defaultRatio = 0.25f;
	private float defaultAlpha = 0.90f;

	/**
	 * The final defaults are what the style getters return at level 1. They do not change after
	 * the constructor.
	 */
	private final int defaultStrokeWidth;
	private final int defaultCornerRadius;
	private final int defaultBackground;
	private final int defaultBorderColor;
	private final int defaultTextColor;
	private final int defaultAdminBackground;
	private final int defaultWinBackground;
	private final int defaultMoreBackground;
	private final int defaultActionBackground;
	/**
	 * Integer halves of the stroke and corner sizes, truncated; a 5 px size gives 2.
	 */
	private final int defaultHalfStrokeWidth;
	private final int defaultHalfCornerRadius;
	/**
	 * -1 until setBadgeLogo stores another value; at level 1 getLogo returns -1 whatever was set.
	 */
	private final int defaultLogo;
	private final int defaultBigStrokeWidth;
	private final int defaultBigCornerRadius;
	private final int defaultBigTitleBackground;
	private final int defaultBigBorderColor;
	private final int defaultBigButtonBackground;
	private final int defaultBigFormTextColor;
	private final int defaultBigPopupBackground;
	private final int defaultBigDefaultTextColor;
	private final int defaultTitleCornerRadius;
	/**
	 * A zero border width, which getTitleStrokeWidth returns at level 1.
	 */
	private final int defaultNoStrokeWidth;

	private int strokeWidth;
	private int cornerRadius;
	private int backgroundColor;
	private int borderColor;
	private int textColor;
	private int adminBackground;
	private int winBackground;
	private int moreBackground;
	private int actionBackground;
	private int halfStrokeWidth;
	private int halfCornerRadius;
	private int logoResource;
	private int bigStrokeWidth;
	private int bigCornerRadius;
	private int bigTitleBackground;
	private int bigBorderColor;
	private int bigButtonBackground;
	private int bigFormTextColor;
	private int bigPopupBackground;
	private int bigDefaultTextColor;
	private int titleCornerRadius;
	/**
	 * The constructor and setWidthStroke both set this to 0, so with the shown setters
	 * getTitleStrokeWidth returns 0 at every level.
	 */
	private int titleStrokeWidth;

	private boolean movable;
	
	/**
	 * Resolves every resource once, in pixels for sizes and ARGB ints for colors, then copies each
	 * default into its current field. Later resource changes are not picked up by an existing
	 * instance.
	 */
	public BadgeStyle(Context context) {
		this.panelWidth = context.getResources().getDimensionPixelSize(R.dimen.DIP130);
		this.panelHeight = context.getResources().getDimensionPixelSize(R.dimen.DIP50);
		this.positionX = 2;
		this.positionY = 14.0f;
		this.defaultStrokeWidth = context.getResources().getDimensionPixelSize(R.dimen.DIP2);
		this.defaultCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.DIP10);
		this.defaultBackground = context.getResources().getColor(R.color.apmColorViolet);
		this.defaultBorderColor = context.getResources().getColor(android.R.color.white);
		this.defaultTextColor = context.getResources().getColor(android.R.color.white);
		this.defaultAdminBackground = context.getResources().getColor(R.color.apmColorGrey);
		this.defaultWinBackground = context.getResources().getColor(R.color.apmColorCyan);
		this.defaultMoreBackground = context.getResources().getColor(R.color.apmColorBlue);
		this.defaultActionBackground = context.getResources().getColor(R.color.apmColorRed);
		// Divides after resolving to pixels, so the half is the truncated half of the pixel size,
		// not a resource value of its own.
		this.defaultHalfStrokeWidth = context.getResources().getDimensionPixelSize(R.dimen.DIP2)/2;
		this.defaultHalfCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.DIP10)/2;
		this.defaultLogo = -1;
		this.defaultBigStrokeWidth = context.getResources().getDimensionPixelSize(R.dimen.DIP2);
		this.defaultBigCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.DIP10);
		this.defaultBigTitleBackground = context.getResources().getColor(R.color.apmColorViolet);
		this.defaultBigBorderColor = context.getResources().getColor(R.color.apmColorViolet);
		this.defaultBigButtonBackground = context.getResources().getColor(R.color.apmColorViolet);
		this.defaultBigFormTextColor = context.getResources().getColor(R.color.apmColorViolet);
		this.defaultBigPopupBackground = context.getResources().getColor(android.R.color.white);
		this.defaultBigDefaultTextColor = context.getResources().getColor(R.color.apmColorGrey);
		this.defaultTitleCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.DIP10);
		this.defaultNoStrokeWidth = 0;
		
		this.strokeWidth = defaultStrokeWidth;
		this.cornerRadius = defaultCornerRadius;
		this.backgroundColor = defaultBackground;
		this.borderColor = defaultBorderColor;
		this.textColor = defaultTextColor;
		this.adminBackground = defaultAdminBackground;
		this.winBackground = defaultWinBackground;
		this.moreBackground = defaultMoreBackground;
		this.actionBackground = defaultActionBackground;
		this.halfStrokeWidth = defaultHalfStrokeWidth;
		this.halfCornerRadius = defaultHalfCornerRadius;
		this.logoResource = defaultLogo;
		this.bigStrokeWidth = defaultBigStrokeWidth;
		this.bigCornerRadius = defaultBigCornerRadius;
		this.bigTitleBackground = defaultBigTitleBackground;
		this.bigBorderColor = defaultBigBorderColor;
		this.bigButtonBackground = defaultBigButtonBackground;
		this.bigFormTextColor = defaultBigFormTextColor;
		this.bigPopupBackground = defaultBigPopupBackground;
		this.bigDefaultTextColor = defaultBigDefaultTextColor;
		this.titleCornerRadius = defaultTitleCornerRadius;
		this.titleStrokeWidth = defaultNoStrokeWidth;
		this.movable = true;
		/********* PARTNER_LEVEL *********/
		this.partnerLevel = context.getSharedPreferences("shared_preference_sdk",
				Context.MODE_PRIVATE).getInt("shared_preference_sdk_partner_level",
				3);
	}

	// Level 1 always uses the default style, other levels use the customized one
	private boolean isExtendedLevel() {
		// Any value other than 1 selects the current values, including the initial -1 and the
		// fallback 3.
		return this.partnerLevel != 1;
	}

	/**
	 * Get title panel corner radius
	 * @return
	 */
	public int getTitleCornerRadius() {
		// Same pattern as the other style getters: values set at level 1 are stored but hidden,
		// and they appear once partnerLevel is no longer 1.
		if (this.isExtendedLevel()) {
			return this.titleCornerRadius;
		}
		return this.defaultTitleCornerRadius;
	}

	/**
	 * Get title panel stroke width
	 * @return
	 */
	public int getTitleStrokeWidth() {
		if (this.isExtendedLevel()) {
			return this.titleStrokeWidth;
		}
		return this.defaultNoStrokeWidth;
	}

	/**
	 * Returns the last position passed to savePositionBadge, or 2 before any save.
	 */
	public int getPositionX() {
		return this.positionX;
	}

	public float getPositionY() {
		return this.positionY;
	}

	public int getPanelWidth() {
		return this.panelWidth;
	}

	public int getPanelHeight() {
		return this.panelHeight;
	}
	
	public float getDefaultRatio() {
		return this.defaultRatio;
	}

	public float getDefaultAlpha() {
		return this.defaultAlpha;
	}
	
	/**
	 * Example: after setWidthStroke(6) with partnerLevel 1 this returns the resource default. If
	 * partnerLevel is then set to 3, it returns 6 without another setter call.
	 */
	public int getStrokeWidth() {
		if (this.isExtendedLevel()) {
			return this.strokeWidth;
		}
		return this.defaultStrokeWidth;
	}

	public int getCornerRadius() {
		if (this.isExtendedLevel()) {
			return this.cornerRadius;
		}
		return this.defaultCornerRadius;
	}

	public int getBackgroundColor() {
		if (this.isExtendedLevel()) {
			return this.backgroundColor;
		}
		return this.defaultBackground;
	}

	/**
	 * Ignores partnerLevel; the flag starts true and only setBadgeMovable changes it.
	 */
	public boolean isBadgeMovable() {
		return this.movable;
	}

	public int getBorderColor() {
		if (this.isExtendedLevel()) {
			return this.borderColor;
		}
		return this.defaultBorderColor;
	}

	public int getTextColor() {
		if (this.isExtendedLevel()) {
			return this.textColor;
		}
		return this.defaultTextColor;
	}

	public int getAdminBackground() {
		if (this.isExtendedLevel()) {
			return this.adminBackground;
		}
		return this.defaultAdminBackground;
	}

	public int getWinBackground() {
		if (this.isExtendedLevel()) {
			return this.winBackground;
		}
		return this.defaultWinBackground;
	}

	public int getMoreBackground() {
		if (this.isExtendedLevel()) {
			return this.moreBackground;
		}
		return this.defaultMoreBackground;
	}

	public int getActionBackground() {
		if (this.isExtendedLevel()) {
			return this.actionBackground;
		}
		return this.defaultActionBackground;
	}

	public int getHalfStrokeWidth() {
		if (this.isExtendedLevel()) {
			return this.halfStrokeWidth;
		}
		return this.defaultHalfStrokeWidth;
	}

	public int getHalfCornerRadius() {
		if (this.isExtendedLevel()) {
			return this.halfCornerRadius;
		}
		return this.defaultHalfCornerRadius;
	}

	/**
	 * Returns -1 at level 1 and also at other levels until setBadgeLogo is called.
	 */
	public int getLogo() {
		if (this.isExtendedLevel()) {
			return this.logoResource;
		}
		return this.defaultLogo;
	}

	public int getBigStrokeWidth() {
		if (this.isExtendedLevel()) {
			return this.bigStrokeWidth;
		}
		return this.defaultBigStrokeWidth;
	}

	public int getBigCornerRadius() {
		if (this.isExtendedLevel()) {
			return this.bigCornerRadius;
		}
		return this.defaultBigCornerRadius;
	}

	public int getBigTitleBackground() {
		if (this.isExtendedLevel()) {
			return this.bigTitleBackground;
		}
		return this.defaultBigTitleBackground;
	}

	public int getBigBorderColor() {
		if (this.isExtendedLevel()) {
			return this.bigBorderColor;
		}
		return this.defaultBigBorderColor;
	}

	public int getBigButtonBackground() {
		if (this.isExtendedLevel()) {
			return this.bigButtonBackground;
		}
		return this.defaultBigButtonBackground;
	}

	public int getBigFormTextColor() {
		if (this.isExtendedLevel()) {
			return this.bigFormTextColor;
		}
		return this.defaultBigFormTextColor;
	}

	public int getBigPopupBackground() {
		if (this.isExtendedLevel()) {
			return this.bigPopupBackground;
		}
		return this.defaultBigPopupBackground;
	}
		
	public int getBigDefaultTextColor() {
		if (this.isExtendedLevel()) {
			return this.bigDefaultTextColor;
		}
		return this.defaultBigDefaultTextColor;
	}

	// Colors the account screens and their lists ask for by role, taken from the popup style
	public int getMainColor() {
		// The main, gift and spinner roles all follow the big border color, so
		// setBadgeBigBorderColor changes all three together.
		return this.getBigBorderColor();
	}

	public int getGiftColor() {
		return this.getBigBorderColor();
	}

	public int getSpinnerColor() {
		return this.getBigBorderColor();
	}

	public int getProgressColor() {
		// Unlike the other roles, progress follows the small badge's win background.
		return this.getWinBackground();
	}

	/**
	 * Secondary text shares the big default text color, the same value used below for hints and
	 * the scroll track.
	 */
	public int getSecondaryTextColor() {
		return this.getBigDefaultTextColor();
	}

	/**
	 * 
	 * @return GradientDrawable
	 */
	public static GradientDrawable createRoundedDrawable(int borderWidth, int borderColor, float tlRadius, float trRadius, float brRadius, float blRadius, int backgroundColor) {
		// setCornerRadii takes an x and a y radius for each corner in the order top-left,
		// top-right, bottom-right, bottom-left, so each radius is written twice. For example, 10,
		// 10, 0, 0 rounds only the top corners.
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setStroke(borderWidth, borderColor);		
		gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		gradientDrawable.setCornerRadii(new float[] { tlRadius, tlRadius, trRadius, trRadius, brRadius, brRadius, blRadius, blRadius });
		gradientDrawable.setColor(backgroundColor);
		return gradientDrawable;
	}

	/**
	 * Two separate try blocks mean a failure setting the bar size does not stop the rest. The
	 * second block reads private View fields by reflection. If mScrollCache holds null, getClass
	 * throws, the catch prints it, and only the overscroll and fading-edge settings already made
	 * stay in effect.
	 */
	public static void applyScrollStyle(Context context, View view) {
		try {
			// Catches Throwable, so even an Error from this call is printed and skipped.
			ScrollBarUtils.setScrollBarSizeDp(view, context, 2);
		} catch(Throwable e) {
			e.printStackTrace();
		}
		try {
			view.setOverScrollMode(View.OVER_SCROLL_NEVER);
			view.setHorizontalFadingEdgeEnabled(false);
			view.setVerticalFadingEdgeEnabled(false);
			// Recolor the scroll bar thumb and track through the hidden scroll cache
			Field mScrollCacheField = View.class.getDeclaredField("mScrollCache"); 
			mScrollCacheField.setAccessible(true);
			Object mScrollCache = mScrollCacheField.get(view);
			Field scrollBarField = mScrollCache.getClass().getDeclaredField("scrollBar"); 
			scrollBarField.setAccessible(true);
			Object scrollBar = scrollBarField.get(mScrollCache);
			Method method_setVerticalThumbDrawable = scrollBar.getClass().getDeclaredMethod("setVerticalThumbDrawable", Drawable.class);
			method_setVerticalThumbDrawable.setAccessible(true);
			// The thumb is a square fill of the big border color and the track a square fill of
			// the big default text color; with a stroke width of 0, Color.WHITE does not show.
			method_setVerticalThumbDrawable.invoke(scrollBar, BadgeStyle.createRoundedDrawable(0, Color.WHITE, 0.0f, 0.0f, 0.0f, 0.0f, ((BadgeStyle)APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate()).getBigBorderColor()));
			Method method_setVerticalTrackDrawable = scrollBar.getClass().getDeclaredMethod("setVerticalTrackDrawable", Drawable.class);
			method_setVerticalTrackDrawable.setAccessible(true);
			method_setVerticalTrackDrawable.invoke(scrollBar, BadgeStyle.createRoundedDrawable(0, Color.WHITE, 0.0f, 0.0f, 0.0f, 0.0f, ((BadgeStyle)APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate()).getBigDefaultTextColor()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void applyListStyle(Context context, AbsListView abs) {
		StateListDrawable stateDrawable = new StateListDrawable();
		// Pressed and focused share one tinted border color. StateListDrawable picks the first
		// matching entry, so the empty state list, which matches anything, must be added last.
		stateDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(ApmUtils.withAlpha(((BadgeStyle)APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate()).getBigBorderColor(), 79)));//PRESSED
		stateDrawable.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(ApmUtils.withAlpha(((BadgeStyle)APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate()).getBigBorderColor(), 79)));//FOCUSED
		stateDrawable.addState(new int[]{}, new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));//NORMAL
		abs.setSelector(stateDrawable);
		// Only ListView has dividers. Other AbsListView types get just the selector and the scroll
		// style.
		if (abs instanceof ListView) {
			((ListView)abs).setDivider(new ColorDrawable(ApmUtils.withAlpha(((BadgeStyle)APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate()).getBigBorderColor(), 79)));
			((ListView)abs).setDividerHeight(context.getResources().getDimensionPixelSize(R.dimen.DIP1));
		}
		BadgeStyle.applyScrollStyle(context, abs);
	}
	
	public static void applyTextStyle(Context context, TextView text) {
		// Text uses the form color and hints the default text color. The background is a 1-dip
		// border in the big border color with the title corner radius, filled with the popup
		// background.
		text.setTextColor(((BadgeStyle)APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate()).getBigFormTextColor());
		text.setHintTextColor(((BadgeStyle)APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate()).getBigDefaultTextColor());
		BadgeStyle.setUniformBackground(text, context.getResources().getDimensionPixelSize(R.dimen.DIP1), ((BadgeStyle)APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate()).getBigBorderColor(), ((BadgeStyle)APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate()).getTitleCornerRadius(), ((BadgeStyle)APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate()).getBigPopupBackground());
	}
	
	public static void setBackground(View view, int borderWidth, int borderColor, float tlRadius, float trRadius, float brRadius, float blRadius, int backgroundColor) {
		// Replaces any existing background of the view with a new rounded drawable built on every
		// call.
		view.setBackgroundDrawable(BadgeStyle.createRoundedDrawable(borderWidth, borderColor, tlRadius, trRadius, brRadius, blRadius, backgroundColor));
	}
	
	public static void setUniformBackground(View view, int borderWidth, int borderColor, float radius, int backgroundColor) {
		// Uses one radius for all four corners; for example, radius 8 expands to eight 8s in the
		// radii array.
		BadgeStyle.setBackground(view, borderWidth, borderColor, radius, radius, radius, radius, backgroundColor);
	}
	
	public static void applyTextColors(TextView textView) {
		// Colors are swapped relative to applyTextStyle: the text takes the popup background color
		// and the fill takes the button background. The border width comes from
		// getTitleStrokeWidth, which is 0 here, so no border is drawn.
		textView.setTextColor(((BadgeStyle)APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate()).getBigPopupBackground());
		BadgeStyle.setUniformBackground(textView, ((BadgeStyle)APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate()).getTitleStrokeWidth(), ((BadgeStyle)APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate()).getBigPopupBackground(), ((BadgeStyle)APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate()).getTitleCornerRadius(), ((BadgeStyle)APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate()).getBigButtonBackground());
	}
	
	/******************************************************************************************************************************/
	@Override
	public void refresh(Context context) {
		// The setters only store values. This call passes the work to refreshBadgeTheme on the
		// controller obtained from the given context.
		APMConnectControllerImpl.sharedInstancePrivate(context).refreshBadgeTheme();
	}

	@Override
	public void savePositionBadge(Context context, int x, float y) {
		// The context is not used. The position lives only in this object's fields and is not
		// written to preferences here.
		this.positionX = x;
		this.positionY = y;
	}
	
	@Override
	public void setBadgeActionBackground(int color) {
		this.actionBackground = color;
	}

	@Override
	public void setBadgeAdminBackground(int color) {
		this.adminBackground = color;
	}

	@Override
	public void setBadgeBigBorderColor(int color) {
		this.bigBorderColor = color;
	}

	@Override
	public void setBadgeBigButtonBackground(int color) {
		this.bigButtonBackground = color;
	}

	@Override
	public void setBadgeBigDefaultTextColor(int color) {
		this.bigDefaultTextColor = color;
	}
	
	@Override
	public void setBadgeBigFormTextColor(int color) {
		this.bigFormTextColor = color;
	}

	@Override
	public void setBadgeBigPopupBackground(int color) {
		this.bigPopupBackground = color;
	}

	@Override
	public void setBadgeBigTitleBackground(int color) {
		this.bigTitleBackground = color;
	}

	@Override
	public void setBadgeBorderColor(int color) {
		this.borderColor = color;
	}

	@Override
	public void setBadgeDefaultBackground(int color) {
		this.backgroundColor = color;
	}

	@Override
	public void setBadgeLogo(int logo) {
		this.logoResource = logo;
	}

	@Override
	public void setBadgeMoreBackground(int color) {
		this.moreBackground = color;
	}

	@Override
	public void setBadgeMovable(boolean movable) {
		this.movable = movable;
	}

	@Override
	public void setBadgeTextColor(int color) {
		this.textColor = color;
	}

	@Override
	public void setBadgeWinBackground(int color) {
		this.winBackground = color;
	}

	@Override
	public void setRadius(int radius) {
		// One call sets all four radii. halfCornerRadius is truncated; for example, 15 gives 7 for
		// the half and 15 for the rest.
		this.cornerRadius = radius;
		this.halfCornerRadius = radius/2;
		this.bigCornerRadius = radius;
		this.titleCornerRadius = radius;
	}

	@Override
	public void setWidthStroke(int radius) {
		// The parameter is a stroke width. For example, 5 sets stroke and big stroke to 5, the
		// half stroke to 2, and the title stroke back to 0.
		this.strokeWidth = radius;
		this.bigStrokeWidth = radius;
		this.halfStrokeWidth = radius/2;
		this.titleStrokeWidth = 0;
	}
	
}
