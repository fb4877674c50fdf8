package fi.braretec.framework.reflect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Define an alias for this class
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Alias {
        /**
         * The Alias
         * @return The alias
         */
	String key();
}
