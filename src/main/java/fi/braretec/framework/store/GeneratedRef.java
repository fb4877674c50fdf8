package fi.braretec.framework.store;

import fi.braretec.framework.Game;
import fi.braretec.utils.XmlElement;
import fi.braretec.utils.XmlSerializer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reference to a generated component by a string representation.
 * The reference is resolved via resolve() -method and it implements appropriate
 * callback for XmlSerialization.
 */
public class GeneratedRef implements StoreListener {
	/** The string representation of the reference, in the form prefix_Class_member **/
	public String reference;

	/**
         * Find a class, from components.jar in debug mode if it exists
         * @param ref Name of the class
         * @param components Whether components.jar may be used
         * @return The found class or null
         */
	private static Class<?> findClass(String ref, boolean components) {
		Class<?> c = null;
		// In debug mode a present components.jar takes over; a null result from loadComponent
		// throws here, not null.
		if(Game.debugMode && components && (new File("components.jar")).exists()) {
			c = ComponentLoader.loadComponent(ref).getClass();
		}else{
			try{
				// The normal path uses this class's own loader and gives null when the class is
				// missing.
				c = GeneratedRef.class.getClassLoader().loadClass(ref);
			}catch(ClassNotFoundException e){
				System.err.println("class not found:" + ref);
			}
		}
		return c;
	}

	/**
         * Resolves the reference to the Object it references.
         * @param forceLoad Not used
         * @return The object the reference represents or null if component does not exists or can't be loaded
         */
	@SuppressWarnings("unchecked")
	public final <T> T resolve(boolean forceLoad) {
		// A null reference resolves to null.
		if(reference == null) {
			return null;
		}

		// The reference must have at least three parts split on underscore; the first is ignored,
		// so "x_Ship_speed" reads member speed of class Ship.
		final String[] pack = reference.split("_");
		// Fewer than three parts throw ArrayIndexOutOfBoundsException instead of giving null.
		final String className = "fi.braretec.gen.compiled." +pack[1]; //class without package
		final String member = pack[2]; //member to read

                final Class<?> type = findClass(className, true);
                if(type != null) {
                  // The member gets its first letter upper-cased, so "speed" is looked up as
                  // getSpeed; an empty member throws.
                  final String name = member.substring(0, 1).toUpperCase() + member.substring(1);
                    try {
                        //Find the method to invoke, it should be of the format getName
                        Method getter = type.getMethod("get" + name);
                        // The getter is invoked with a null target, so it must be static.
                        return ( T ) getter.invoke(null);
                    } catch (NoSuchMethodException ex) {
                        //there is no getter, read the public field instead
                        try {
                            Field f = type.getField(member);
                            // The field is read with the class as target, which only works for a
                            // static field.
                            return (T) f.get(type);
                        } catch (NoSuchFieldException ex1) {
                            ex1.printStackTrace();
                        } catch (SecurityException ex1) {
                            ex1.printStackTrace();
                        } catch (IllegalArgumentException ex1) {
                            ex1.printStackTrace();
                        } catch (IllegalAccessException ex1) {
                            ex1.printStackTrace();
                        }
                    } catch (SecurityException ex) {
                        ex.printStackTrace();
                    } catch (IllegalAccessException ex) {
                        ex.printStackTrace();
                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                    } catch (InvocationTargetException ex) {
                        ex.printStackTrace();
                    }
                }
                return null;
        }

        @Override
	public final void onSave(XmlElement xml) {
		XmlSerializer.saveFields(this, xml);
	}

	@Override
	public final void onLoad(XmlElement xml) {
		XmlSerializer.loadFields(this, xml);
	}

}
