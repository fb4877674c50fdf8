package fi.braretec.framework.download;

import com.badlogic.gdx.Gdx;

import fi.braretec.framework.Game;
import fi.braretec.framework.animation.FrameAnimation;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Used for downloading images.
 * The downloaded url of each file is stored in the cache files so an already
 * downloaded file is not downloaded again.
 */
public final class ImageDownloader implements Runnable {
	private final String url;
	private final String fileName;
	private FrameAnimation animation;
	/**
	 * Volatile because run writes these on the async thread while isDone and isSuccess are polled
	 * from another.
	 */
	private volatile boolean success;
	private volatile boolean done;
	private final boolean needsDownload;

	/**
	 * Create new image downloader for the corresponding parameters
         * If the file already exists and was downloaded from the same url,
         * nothing is downloaded
         *
	 * @param name The name of the downloaded file
	 * @param url The remote url
	 */
	public ImageDownloader(final String name,
			       final String url) {
		this.fileName = name;
		this.url = url;
		boolean needsDownload = true;

		//check if there is already a cached image for the label with the same url
		String cachedUrl = Game.getInstance().getCacheFiles().getString("images", name);
		// A cached hit needs both the same url and the file on disk; otherwise the file is
		// downloaded again.
		if(cachedUrl != null && cachedUrl.equals(url)) {
			//check if the file exists locally
			final File f = new File(getLocalPath());
			if(f.exists()) {
				done = true;
				success = true;
				needsDownload = false;
			}
		}

		this.needsDownload = needsDownload;
		if(needsDownload) {
			// The download starts from the constructor, so the object is handed to another thread
			// before construction ends.
			Game.runAsync(this);
		}
	}

	/**
	 * Get the FrameAnimation when download is complete
	 * @return Loaded FrameAnimation or null in case of error
	 */
	public final FrameAnimation getAnimation() {
		// The animation is loaded once and reused on later calls.
		if(animation != null) {
			return animation;
		}

		try {
			animation = FrameAnimation.load(getLocalPath(),false);
			// The url is written to the cache only after a successful load.
			Game.getInstance().getCacheFiles().setString(
					"images",
					fileName,
					url);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return animation;
	}

	/**
	 * Check success.
	 *
	 * @return true if success
	 */
	public final boolean isSuccess() {
		return success;
	}

	/**
	 * Is done.
	 *
	 * @return true if done
	 */
	public final boolean isDone() {
		return done;
	}

	/**
	 * Gets the local path for the files
	 *
	 * @return local path
	 */
	private String getLocalPath() {
		String path = Gdx.files.getLocalStoragePath();
		final String slash = System.getProperty("file.separator");
		// An empty storage path falls back to the working directory.
		if(path.equals("")) {
			path = System.getProperty("user.dir");
		}
		return path + slash + fileName;
	}

	@Override
	public final void run() {
		String localPath = getLocalPath();
		//remove the old file
		try {
			File oldFile = new File(localPath);
			if(oldFile.exists()) {
				// Any earlier file is deleted first so a failed download cannot leave the old
				// image looking current.
				oldFile.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			URL remoteUrl = new URL(url);
			InputStream input = new BufferedInputStream(remoteUrl.openStream());

			File file = new File(getLocalPath());

			FileOutputStream out = new FileOutputStream(file);

			//Read the contents of the file into the buffer and save them in the file
			final byte[] buffer = new byte[1024];
			int count;
			// Copies in 1024 byte chunks until end of stream.
			while (-1 != (count = input.read(buffer))){
				out.write(buffer, 0, count);
			}

			//close streams and file
			input.close();
			out.flush();
			out.close();

			// Success is set before the cache entry, and done last, so a poller seeing done also
			// sees success.
			success = true;
			Game.getInstance().getCacheFiles().setString(
					"images",
					fileName,
					url);
		} catch (IOException ioe) {
			// On failure the partly written file may remain, but the cache url is not updated, so
			// the next run downloads again.
			success = false;
			ioe.printStackTrace();
		}
		// Done is set on both success and failure so waiters always stop.
		done = true;
	}

}
