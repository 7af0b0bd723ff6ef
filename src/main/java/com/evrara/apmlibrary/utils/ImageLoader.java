package com.evrara.apmlibrary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.net.ApiRequest;
import com.evrara.apmlibrary.net.RequestCallback;

import java.lang.ref.WeakReference;

/**
 * Description : ImageLoader class.
 *
 */
public class ImageLoader implements RequestCallback {

	private boolean blur;
	private int blurRadius;
	private boolean transform;

	public boolean loading;
	/**
	 * Identity of the requested image. It is compared with the view's tag to tell whether the view
	 * now shows something else.
	 */
	public WeakReference tag;
	public byte[] data;
	public Bitmap bitmap;
	/**
	 * Held weakly so a pending load does not keep the ImageView alive.
	 */
	private WeakReference viewRef;
	private boolean animate;
	private int loadCount;
	public Handler handler;
	/**
	 * Static method to create an ImageLoader. This method intitialize the ImageLoader and
	 * initialize bitmap var. If view is not null and Bitmap not null image is
	 * associated and set ImageView object.
	 * 
	 * @param tag
	 *            the tag associated with this loader
	 * @param data
	 *            the data associated with this loader
	 * @param view
	 *            an ImageView associated with the image loader
	 * @return an instance of the image loader
	 */
	public static ImageLoader create(final Object tag, final byte[] data, ImageView view,boolean blur, int blurRadius, boolean animate, boolean transform) {
		ImageLoader loader = new ImageLoader();
		loader.blur = blur;
		loader.blurRadius = blurRadius;
		loader.data = data;
		loader.tag = new WeakReference(tag);
		loader.viewRef = new WeakReference(view);
		loader.animate = animate;
		loader.transform = transform;

		try {
			// new Handler() throws on a thread without a Looper. In that case handler stays null
			// and network results are never posted to the view.
			loader.handler = new Handler();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Decoding here lets bytes already at hand show immediately, before any request.
			loader.decode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (view != null) {
			// Tagging the view marks this loader as its current owner. A later loader with another
			// tag makes applyIfCurrent ignore this one.
			view.setTag(tag);
			if (loader.bitmap != null) {
				view.setImageBitmap(loader.bitmap);
			}
		}
		return loader;
	}

	/**
	 * decode method : Build a Bitmap from the data and
	 * apply radius to bitmap. If decoding fails, the data is cleared.

	 */
	final void decode() {
		// Decodes at most once: an existing bitmap is kept even when data is replaced.
		if (bitmap == null && data != null) {
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap == null) {
				// Undecodable bytes are dropped so they are not decoded again; bitmap stays null.
				data = null;
			} else {
				if (blur) {
					bitmap = ApmUtils.roundCorners(blurRadius, bitmap);
				}
			}
		}
	}

	/**
	 * applyIfCurrent method : Check if currentView is equal tag.
	 * and apply effects depends on transform value.
	 * this method is called by handler
	 */
	final void applyIfCurrent() {
		// ensure I'm current
		if (this.viewRef == null || this.bitmap == null || this.tag == null) {
			return;
		}

		ImageView view = (ImageView) this.viewRef.get();
		if (view == null) {
			return;
		}
		// The image is applied only if the view still carries this loader's tag, so a reused cell
		// never gets another item's image.
		if (tag == view.getTag() || (tag.get() != null && tag.get().equals(view.getTag()))) {
			if (this.transform) {
				// On this path the transformed display is always grayscale.
				displayTransformed(view, true);
			} else {
				display(view, true);
			}
		}
	}

	public void beginRequest() {
		// Counts every request started; nothing here resets it.
		this.loadCount++;
		this.loading = true;
	}

	public void display(ImageView view, boolean animate) {
		this.animate = animate;
		this.viewRef = new WeakReference(view);
		if (view != null) {
			view.setTag(this.tag);
			if (this.bitmap != null) {
				view.setImageBitmap(this.bitmap);
				//animation
				if (this.animate) {
					view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.apm_fade_in));
				}
			}
		}
	}

	public void displayTransformed(ImageView view, boolean gray) {
		this.viewRef = new WeakReference(view);
		if (view != null) {
			view.setTag(this.tag);
			if (this.bitmap != null) {
				if (gray) {
					view.setImageBitmap(ApmUtils.toGrayscale(this.bitmap));
				} else {
					view.setImageBitmap(this.bitmap);
				}
			}
		}
	}

	public boolean isLoading() {
		return this.loading;
	}

	public int getLoadCount() {
		return this.loadCount;
	}

	@Override
	public void failure(ApiRequest request) {
		this.loading = false;
	}

	@Override
	public boolean success(ApiRequest request) {
		if (request.result != null) {
			this.data = (byte[]) request.result;
			try {
				decode();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Posting moves the view update onto the handler's thread, the thread that created the
			// loader.
			if (this.handler != null) {
				this.handler.post(new ImageUpdateTask(this, 1));
			}
			this.loading = false;
		}
		return false;
	}
}
