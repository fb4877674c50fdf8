package fi.braretec.framework.download;

import com.badlogic.gdx.Gdx;

import fi.braretec.framework.screen.ScreenItem;

/**
 * Screen image loader for downloading assets
 */
public final class ImageLoader {
	final LoadListener listener;
	ScreenItem screen;

	/**
	 * Create new ImageLoader for a context
	 * @param listener The callback
	 */
	public ImageLoader(LoadListener listener) {
		this.listener = listener;
	}

	/**
	 * Load the image when the ImageDownloader is finished
	 * This a blocking operation and it should be run in an asynchronous thread
	 * @param imageDownloader The object that will do the downloading
	 */
	public final void loadWhenReady(ImageDownloader imageDownloader) {
		// Polls every 100 ms until the downloader sets done; blocks the calling thread, so never
		// call this on the render thread.
		while(!imageDownloader.isDone()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// An interrupt is printed and polling continues, so interruption does not end the
				// wait.
				e.printStackTrace();
			}
		}
		// The task runs through the platform call so the screen is built outside this waiting
		// thread.
		final LoadTask loadTask = new LoadTask(this, imageDownloader);
		Gdx.app.postRunnable(loadTask);
	}

	/**
	 * Get the ScreenItem associated with this loader
	 * @return The corresponding ScreenItem or null if not ready
	 */
	public final ScreenItem getScreen() {
		// Stays null until LoadTask succeeds; a failed download never sets it.
		return screen;
	}
}
