package fi.braretec.framework.store;

import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.animation.gen.GeneratedAnimation;
import fi.braretec.framework.animation.gen.GeneratedAnimationPart;

import java.io.File;
import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements functionality for loading Java components from components.jar
 */
public final class ComponentLoader {
	/** cache for component classes by class name**/
	static HashMap<String, Class<?>> classCache;

	/**
	 * These classes are registered at class load time, before any component is loaded.
	 */
	static private List<Class<?>> registeredClasses = new ArrayList<Class<?>>();
	private static volatile boolean loaded = false;

	static {
		registeredClasses.add(FrameAnimation.class);
		registeredClasses.add(GeneratedAnimation.class);
		registeredClasses.add(GeneratedAnimationPart.class);
	}

	/**
	 * Load component.
	 *
	 * @param name the class name
	 * @return the object or null if it can't be loaded
	 */
	public static Object loadComponent(String name) {
		try {
			// The jar is resolved against the working directory, not the storage path.
			File jarfile = new File("components.jar");
			URL url[] = {jarfile.toURL()};

			// A new loader is made per call, so classes loaded by separate calls are different
			// classes.
			ClassLoader cl = new JarClassLoader(new URLClassLoader(url), jarfile);
			Class<?> c = cl.loadClass(name);

			// JarClassLoader returns null instead of throwing when a compiled class is not in the
			// jar.
			if(c == null) {
				System.err.println("c is null");
				((JarClassLoader)cl).release();
				return null;
			}

			// Needs a public no-argument constructor; release closes the jar loader after the
			// instance is made.
			Object o = c.newInstance();
			((JarClassLoader)cl).release();
			return o;

		} catch (MalformedURLException e) {
		} catch (ClassNotFoundException e) {
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		// Any failure, including a missing jar or class, ends in null.
		return null;
	}

	/**
	 * Has no arg constructor.
	 *
	 * @param c the class
	 * @return true, if successful
	 */
	public static boolean hasNoArgConstructor(Class<?> c) {
		final Constructor<?>[] constructors = c.getConstructors();

		for(Constructor<?> cc : constructors) {
			// Only public constructors are checked.
			if(cc.getParameterTypes().length == 0) {
				return true;
			}
		}
		return false;
	}
}
