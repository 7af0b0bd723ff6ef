package com.evrara.apmlibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Static helpers shared by the whole library.
 */
public class ApmUtils {

	/**
	 * Package of the Appsmiles companion app.
	 */
	private static final String APPSMILES_PACKAGE = "fr.evrara.appsmiles";

	/**
	 * Typefaces already loaded, by raw resource id.
	 */
	private static final HashMap<Integer, Typeface> fonts = new HashMap<Integer, Typeface>();

	/**
	 * Reads a serialized object from the app's private files.
	 * @return the object, or null when the file is missing (first run) or unreadable
	 */
	public static Object readObjectFromFile(Context context, String fileName) {
		FileInputStream file = null;
		try {
			file = context.openFileInput(fileName);
			ObjectInputStream in = new ObjectInputStream(file);
			Object object = in.readObject();
			in.close();
			return object;
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (file != null) {
					file.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Serializes the object to the app's private files. Errors are only printed.
	 */
	public static void writeObjectToFile(Context context, String fileName, Object object, int mode) {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(context.openFileOutput(fileName, mode));
			out.writeObject(object);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void deleteFile(Context context, String fileName) {
		context.deleteFile(fileName);
	}

	/**
	 * Writes the bitmap as a PNG in the external cache, where mail and SMS apps can read it.
	 * @return the file URI as a string (for EXTRA_STREAM), or null when it could not be written
	 */
	public static String saveBitmapToCache(Context context, String fileName, Bitmap bitmap) {
		try {
			File file = new File(context.getExternalCacheDir(), fileName);
			FileOutputStream out = new FileOutputStream(file);
			boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return written ? Uri.fromFile(file).toString() : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * @return the date, or null when the text does not match the pattern
	 */
	public static Date parseDate(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The color with its alpha replaced (0 transparent to 255 opaque).
	 */
	public static int withAlpha(int color, int alpha) {
		return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
	}

	/**
	 * First level of the object only: nested objects and arrays are kept as JSON values.
	 */
	public static HashMap toMap(JSONObject object) throws JSONException {
		HashMap map = new HashMap();
		Iterator keys = object.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			map.put(key, object.get(key));
		}
		return map;
	}

	public static boolean isAppsmilesInstalled(Context context) {
		return context.getPackageManager().getLaunchIntentForPackage(APPSMILES_PACKAGE) != null;
	}

	/**
	 * Opens the companion app with the action (for instance "intent_action_list_gift") and the
	 * extras. The app must be installed: see isAppsmilesInstalled.
	 */
	public static void launchAppsmiles(Activity activity, String action, Bundle extras) {
		activity.startActivity(appsmilesIntent(activity, action, extras));
	}

	/**
	 * Same as launchAppsmiles, the reply coming back to the activity's onActivityResult.
	 */
	public static void startAppsmilesForResult(Activity activity, String action, int requestCode) {
		activity.startActivityForResult(appsmilesIntent(activity, action, null), requestCode);
	}

	private static Intent appsmilesIntent(Context context, String action, Bundle extras) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(APPSMILES_PACKAGE);
		intent.setAction(action);
		if (extras != null) {
			intent.putExtras(extras);
		}
		return intent;
	}

	/**
	 * Opens the store page of the package.
	 */
	public static void openMarketPage(Activity activity, String packageName) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	}

	public static boolean canResolveIntent(Context context, Intent intent) {
		return intent.resolveActivity(context.getPackageManager()) != null;
	}

	public static boolean hasAction(Intent intent, String action) {
		return action.equals(intent.getAction());
	}

	/**
	 * @return the extra, or null when the intent has no extras
	 */
	public static Object getExtra(Intent intent, String key) {
		return intent.getExtras() != null ? intent.getExtras().get(key) : null;
	}

	/**
	 * True when the library talks to the sandbox server.
	 */
	public static boolean isSandbox(Context context) {
		return APMConnectControllerImpl.sharedInstancePrivate(context).getBaseUrl().contains("sandbox");
	}

	public static String getLanguageCode(Context context) {
		return context.getResources().getConfiguration().locale.getLanguage();
	}

	public static Point getScreenSize(Context context) {
		Point size = new Point();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
		return size;
	}

	/**
	 * @param activity may be null before an activity is attached: the height is 0 then
	 */
	public static int getStatusBarHeight(Activity activity) {
		if (activity == null) {
			return 0;
		}
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
	}

	public static void hideKeyboard(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Shows a checked or an empty box as the text of the view.
	 */
	public static void setToggleIcon(TextView view, boolean checked) {
		view.setText(checked ? "\u2611" : "\u2610");
	}

	/**
	 * Sets the typeface named by the view's apm_font_text attribute, a raw font resource
	 * (@raw/apm_appsmiles or @raw/apm_american_typewriter). Without it the default typeface stays.
	 */
	public static void applyCustomFont(TextView view, Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewFont);
		int fontId = a.getResourceId(R.styleable.TextViewFont_apm_font_text, 0);
		a.recycle();
		if (fontId == 0) {
			return;
		}
		Typeface typeface = fonts.get(fontId);
		if (typeface == null) {
			InputStream in = null;
			FileOutputStream out = null;
			try {
				// A Typeface is built from a file, so the raw font is copied to the cache first.
				File file = new File(context.getCacheDir(), context.getResources().getResourceEntryName(fontId) + ".ttf");
				in = context.getResources().openRawResource(fontId);
				out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				in.close();
				out.close();
				typeface = Typeface.createFromFile(file);
				fonts.put(fontId, typeface);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			} finally {
				try {
					if (in != null) {
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (out != null) {
						out.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		view.setTypeface(typeface);
	}

	public static Bitmap toGrayscale(Bitmap bitmap) {
		Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
		return gray;
	}

	public static Bitmap roundCorners(int radius, Bitmap bitmap) {
		Bitmap rounded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(rounded).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		return rounded;
	}

	/**
	 * @return the rotated copy, or null for a null bitmap
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
