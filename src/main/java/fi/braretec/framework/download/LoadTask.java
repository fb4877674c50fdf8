package fi.braretec.framework.download;

import fi.braretec.framework.Game;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.screen.ScreenItem;

/**
 * Screen load task
 */
final class LoadTask implements Runnable {
	final ImageLoader loader;
	final ImageDownloader downloader;

	/**
         * Create new load task
         * @param loader The loader that created this task
         * @param downloader The ImageDownloader to use to load the image
         */
	LoadTask(ImageLoader loader,
		 ImageDownloader downloader) {
		this.loader = loader;
		this.downloader = downloader;
	}

	@Override
	public final void run() {
		//either we are already loaded or file successfully downloaded -> load
		if(downloader.isSuccess()) {
			// getAnimation may return null if the local file is missing, in which case reading
			// name throws here.
			FrameAnimation animation = downloader.getAnimation();
			// The animation is registered by name before the screen is created, replacing any
			// entry with the same name.
			Game.library.putAnimation(animation.name, animation);
			loader.screen = new ScreenItem(0,0,animation);
			loader.screen.setListener(loader.listener);
			// The listener is attached before it is notified, so callbacks from the item already
			// reach it.
			loader.listener.onScreenReady(loader.screen);
		}
	}
}
