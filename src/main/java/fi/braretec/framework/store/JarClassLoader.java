/*
 * Loads classes for a single jar file or class directory and defines them in this loader,
 * delegating everything else to the parent. A name counts as internal when it contains the
 * compiled-package string, or when its class file exists under the directory. Internal class bytes
 * are read on every call and passed to defineClass. External names are looked up first in the
 * class cache of ComponentLoader, which may be null, and then through normal parent delegation.
 * After instantiating, callers such as ComponentLoader call release, which closes the parent's
 * resources.
 */
package fi.braretec.framework.store;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URLClassLoader;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * Single Jar file ClassLoader implementation
 */
public final class JarClassLoader extends ClassLoader {
	/**
	 * The path is only checked inside loadClass, on every call, so a file added after construction
	 * is still found.
	 */
	private final File jarFile;
	/**
	 * A separate reference to the parent is kept so that release can close it when it is a
	 * URLClassLoader.
	 */
	private ClassLoader parent;

	/**
         * Create new JarClassLoader
         * @param parent The parent ClassLoader that is used to resolve
         * classes that are not inside the Jar
         * @param file The Jar file or directory associated to this ClassLoader
         */
	public JarClassLoader(ClassLoader parent, File file) {
		super(parent);
		jarFile = file;
                this.parent = parent;
	}


	@Override
	public final Class<?> loadClass(String name) throws ClassNotFoundException {
		Class<?> c = null;
		// "fi.braretec.gen.compiled.Foo" gives false here, so it is read from the jar;
		// "java.lang.String" gives true unless the directory check below finds it.
		boolean external = !name.contains("fi.braretec.gen.compiled");

                if(external && jarFile.isDirectory()) {
                    // The name becomes a relative path, e.g. "a.b.C" becomes "a/b/C.class".
                    String packageBin = name.replace(".", "/") + ".class";
                    if(new File(jarFile.getAbsolutePath() + "/" + packageBin).exists()) {
                        external = false;
                    }
                }

                //external classes get loaded by parent
		if(external) {
			//Check if class is in cache
			if(ComponentLoader.classCache != null) {
				c = ComponentLoader.classCache.get(name);
				if(c != null) {
					return c;
				}
			}
			// This uses standard parent-first delegation, so the parent may throw
			// ClassNotFoundException here.
			c = super.loadClass(name);
		}else {
			try {
				String packageBin = name.replace(".", "/") + ".class";
				byte[] data = null;
                                if(jarFile.isDirectory()) {
                                    final File f = new File(jarFile.getAbsolutePath() + "/" + packageBin);
                                    if(!f.exists()) {
                                        // A missing file returns null instead of throwing, so
                                        // callers must check the result for null.
                                        return c;
                                    }
                                    FileInputStream in = new FileInputStream(f);
                                    ByteArrayOutputStream bout = new ByteArrayOutputStream();
                                    int read = in.read();
                                    while(read != -1) {
                                            bout.write(read);
                                            read = in.read();
                                    }
                                    data = bout.toByteArray();
                                    in.close();
                                }else{
                                    if(!jarFile.exists()) {
                                            System.err.println("file does not exists:" + jarFile);
                                            return c;
                                    }
                                    // A new JarFile is opened on each call and closed on both the
                                    // missing-entry path and the success path.
                                    JarFile input = new JarFile(jarFile);
                                    ZipEntry entry = input.getEntry( packageBin);
                                    if(entry == null) {
                                        input.close();
                                        return c;
                                    }
                                    InputStream in = input.getInputStream( entry );
                                    ByteArrayOutputStream bout = new ByteArrayOutputStream();
                                    int read = in.read();
                                    while(read != -1) {
                                            bout.write(read);
                                            read = in.read();
                                    }
                                    in.close();
                                    data  = bout.toByteArray();
                                    input.close();
                                }
				// The class is defined in this loader. Defining the same name twice in one loader
				// throws LinkageError, so each loader should load a given internal class only
				// once.
				c = defineClass(name, data, 0, data.length);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return c;
	}

	/**
         * Release all resources held by this JarClassLoader
         */
	public final void release() {
		//Cleanup
		if(parent instanceof URLClassLoader) {
			// Closing a URLClassLoader releases the files it opened. The loader should not be used
			// after this call.
			try {
				((URLClassLoader)parent).close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
