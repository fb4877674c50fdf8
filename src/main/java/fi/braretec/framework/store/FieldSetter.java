package fi.braretec.framework.store;

import com.badlogic.gdx.graphics.Color;

import java.lang.reflect.Field;

/**
 * Sets a public field from the attribute text XmlSerializer wrote for it.
 */
public final class FieldSetter {
	/**
	 * Handles int, float, boolean, long, double, String ("null" gives null), enum constants by name
	 * and Color as its hex text; other types are left alone. A value that does not parse leaves the
	 * field as it was.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void setField(final Field field, final Object target, final String value) {
		final Class<?> type = field.getType();
		try {
			if (type == int.class) {
				field.setInt(target, Integer.parseInt(value));
			} else if (type == float.class) {
				field.setFloat(target, Float.parseFloat(value));
			} else if (type == boolean.class) {
				// This never fails; any text other than "true", in any case, gives false.
				field.setBoolean(target, Boolean.parseBoolean(value));
			} else if (type == long.class) {
				field.setLong(target, Long.parseLong(value));
			} else if (type == double.class) {
				field.setDouble(target, Double.parseDouble(value));
			} else if (type == String.class) {
				// The text "null" cannot be stored as a string, because it always reads back as
				// null.
				field.set(target, "null".equals(value) ? null : value);
			} else if (type.isEnum()) {
				// The name must match the constant exactly, including case.
				field.set(target, Enum.valueOf((Class<? extends Enum>) type, value));
			} else if (type == Color.class) {
				// The colour is parsed from its hex text.
				field.set(target, Color.valueOf(value));
			}
		} catch (final IllegalArgumentException | IllegalAccessException e) {
			// NumberFormatException and an unknown enum name are both IllegalArgumentException, so
			// they end up here and the field keeps its value.
			e.printStackTrace();
		}
	}
}
