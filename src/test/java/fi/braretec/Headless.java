/*
 * Starts one headless libGDX application the first time it is needed and runs test work on that
 * application's thread. start is synchronized, so concurrent callers share one instance; it waits
 * up to 10 seconds for create, then installs a GL20 proxy. run posts the work, blocks until it
 * finishes and rethrows any failure on the caller's thread.
 */
package fi.braretec;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;

/**
 * One headless libGDX application per test JVM, with a GL20 that accepts every call, so code that
 * builds batches, textures and fonts runs for real without drawing.
 */
public final class Headless {
	/**
	 * Null until the first start and never reset afterwards.
	 */
	private static HeadlessApplication app;

	private Headless() {
	}

	public static synchronized void start() {
		if (app != null) {
			return;
		}
		final CountDownLatch created = new CountDownLatch(1);
		final HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = 60;
		app = new HeadlessApplication(new ApplicationAdapter() {
			@Override
			public void create() {
				created.countDown();
			}
		}, config);
		try {
			// Waits up to 10 seconds for create before GL is replaced.
			created.await(10, TimeUnit.SECONDS);
		} catch (final InterruptedException e) {
			throw new IllegalStateException(e);
		}
		// Every GL call now returns a default: an empty string, false, 1 for int, zero for float
		// and long, and null otherwise.
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				(proxy, method, args) -> {
					final String name = method.getName();
					// The int buffer of shader and program queries gets 1, so a compile or link
					// status check reads GL_TRUE.
					if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer) {
						((IntBuffer) args[2]).put(0, 1);
					}
					final Class<?> type = method.getReturnType();
					if (type == String.class) {
						return "";
					}
					if (type == boolean.class) {
						return false;
					}
					if (type == int.class) {
						// A nonzero int also gives created GL objects a handle that is not 0.
						return 1;
					}
					if (type == float.class) {
						return 0f;
					}
					if (type == long.class) {
						return 0L;
					}
					return null;
				});
	}

	/** Runs the work on the libGDX thread, waits for it and rethrows what it threw. */
	public static void run(final Runnable work) {
		// Calling start first lets any test use run without separate setup.
		start();
		final CountDownLatch done = new CountDownLatch(1);
		final AtomicReference<Throwable> failure = new AtomicReference<>();
		Gdx.app.postRunnable(() -> {
			try {
				work.run();
			} catch (final Throwable t) {
				failure.set(t);
			} finally {
				done.countDown();
			}
		});
		try {
			// After 30 seconds without the work finishing, the test fails.
			if (!done.await(30, TimeUnit.SECONDS)) {
				throw new AssertionError("libGDX thread did not run the work");
			}
		} catch (final InterruptedException e) {
			throw new IllegalStateException(e);
		}
		final Throwable t = failure.get();
		// Runtime exceptions and errors, including assertion failures, are rethrown unchanged;
		// checked exceptions are wrapped.
		if (t instanceof RuntimeException) {
			throw (RuntimeException) t;
		}
		if (t instanceof Error) {
			throw (Error) t;
		}
		if (t != null) {
			throw new IllegalStateException(t);
		}
	}
}
