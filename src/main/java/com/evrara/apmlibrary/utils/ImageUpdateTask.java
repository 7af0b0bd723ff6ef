package com.evrara.apmlibrary.utils;

/**
 * ImageUpdateTask is a class that provides to decode and apply an image to imageView.
 * using of this part to  ImageLoader class
 * 
 */
class ImageUpdateTask implements Runnable {

	/** The loader. */
	final ImageLoader loader;

	/**
	 * 1 applies the decoded bitmap; 2 decodes first and then applies; any other value does
	 * nothing.
	 */
	private final int action;

	public ImageUpdateTask(final ImageLoader loader, final int action) {
		super();
		this.loader = loader;
		this.action = action;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		if (this.action == 1) {
			this.loader.applyIfCurrent();
		} else if (this.action == 2) {
			this.loader.decode();
			this.loader.applyIfCurrent();
		}
	}
}
