package fi.braretec.framework.reflect;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Helper class for using Reflection
 */
public final class ReflectUtil {

	/**
         * Find method marked with FactoryMethod annotation.
         * @param type Type to find the factory method in
         * @return The factory method
         */
	public static Method findFactoryMethod(Class<?> type) {
		// Only public methods, inherited ones included, are searched; the first annotated one in
		// reflection order wins, so two annotated methods give no fixed choice.
		Method[] methods = type.getMethods();
		for(Method m : methods) {
			if(m.isAnnotationPresent(FactoryMethod.class)) {
				return m;
			}
		}
		//failed to find any method with correct annotation, lets generate error
		StringBuilder builder = new StringBuilder();
		// Builds a listing of every public method name so the error shows what was available when
		// no annotated method exists.
		methods = type.getMethods();
		for(Method m : methods) {
			builder.append("method: " + m.getName() + "\n");
		}

		// Never returns null; a missing factory method is always a runtime error.
		throw new GdxRuntimeException("factory method null:" + type + "\n" + builder.toString());
	}

    /**
     * Find an enum constant by name among the enum parameter types of the single argument constructors
     * @param name The name of the enum constant
     * @param type The class to use to find the enum
     * @return The enum which corresponds to the parameted name or null if not found
     */
    public static Object findEnumConstant(final String name, final Class<?> type) {
        // Only public constructors taking exactly one enum parameter are searched, matching
        // constants by toString, not name().
        for(Constructor<?> c : type.getConstructors()) {
            if(c.getParameterTypes().length == 1) {
                final Class<?> p1 = c.getParameterTypes()[0];
                if(p1.isEnum()) {
                    final Object[] es = p1.getEnumConstants();
                    for(Object e : es) {
                        if(e.toString().equals(name)) {
                            return e;
                        }
                    }
                }
            }
        }
        // Null when no such constructor or constant exists.
        return null;
    }
}
