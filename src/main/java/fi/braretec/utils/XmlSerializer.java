/*
 * Copies an object's public fields into an XmlElement tree and back by reflection. saveFields
 * writes values as attributes, lets StoreListener values write their own child elements, and turns
 * List or libgdx Array fields into a bracketed attribute string or one child per item. loadFields
 * hands attribute text to FieldSetter, then matches each child element to a field by name, reuses
 * or creates that field's object, and passes the child to onLoad or to loadCollectionField.
 */
package fi.braretec.utils;

import com.badlogic.gdx.utils.Array;

import fi.braretec.framework.reflect.Factory;
import fi.braretec.framework.reflect.FactoryMethod;
import fi.braretec.framework.reflect.ReflectUtil;
import fi.braretec.framework.store.ComponentLoader;
import fi.braretec.framework.store.FieldSetter;
import fi.braretec.framework.store.StoreListener;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.Iterator;
import java.util.List;

public final class XmlSerializer {
	/**
	 * Checks the interfaces of c and their direct superinterfaces, then recurses into the
	 * superclass chain below Object; an interface has no superclass to recurse into.
	 */
	private static boolean implementsInterface(Class<?> c, Class<?> interFace){
		while(true){
			Class<?>[] interfaces = c.getInterfaces();
			if(interfaces != null)
				for(Class<?> interfacee : interfaces){
					boolean found = interfacee.equals(interFace);
					if(!found)
						if(interfacee.getInterfaces() != null)
							for(Class<?> superInterface : interfacee.getInterfaces())
								if(superInterface.equals(interFace)){
									found = true;
									break;
								}
					if(found)
						return true;
				}
			Class<?> _super = c.getSuperclass();
			if(_super != null && !_super.equals(Object.class)
					&& implementsInterface(_super, interFace))
				return true;
			c = c.getClass().getSuperclass();
			if(c.equals(Object.class))
				break;
		}
		return false;
	}
	/**
	 * The element type is the field's first generic type argument, and the cast assumes it is a
	 * concrete class. If that type implements StoreListener, each item writes itself into an "l"
	 * child under a child named after the field; otherwise the items' toString values become one
	 * attribute such as [1, 2, 3], built in the caller's buffer and emptied afterwards so the next
	 * collection field starts clean.
	 */
	private static void saveCollectionField(final XmlElement element,
			final StringBuilder buffer, final Field field, final Object c,
			final boolean isLibgdxArray) {
		Array<Object> array = null;
		List<Object> list = null;
		@SuppressWarnings("unchecked")
		final Class<Object> clazz = (Class<Object>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
		if (isLibgdxArray)
			array = (Array<Object>) c;
		else
			list = (List<Object>) c;

		if (implementsInterface(clazz, StoreListener.class)) {
			final XmlElement child = element.addChild(field.getName());
			final Iterator<Object> ite;
			if (isLibgdxArray)
				ite = array.iterator();
			else
				ite = list.iterator();
			while (ite.hasNext()) {
				final StoreListener listener = (StoreListener) ite.next();
				listener.onSave(child.addChild("l"));
			}
		} else {
			buffer.append("[");
			final Iterator<Object> ite;
			if (isLibgdxArray)
				ite = array.iterator();
			else
				ite = list.iterator();
			while (ite.hasNext()) {
				final Object item = ite.next();
				buffer.append(item.toString());
				if (ite.hasNext())
					buffer.append(", ");
			}
			buffer.append("]");
			element.setAttribute(field.getName(), buffer.toString());
			buffer.delete(0, buffer.length());
		}
	}

	public static XmlElement saveFields(final Object object,
			final XmlElement xmlElement) {
		// Made only when a collection field appears, and shared by all of them.
		StringBuilder sb = null;
		// getFields also returns inherited public fields; the check below drops any that carry
		// further modifiers, e.g. a public static or public final field, whose modifier bits
		// differ from PUBLIC alone.
		for (final Field f : object.getClass().getFields()) {
			// only plain public fields and public volatile fields
			if (f.getModifiers() != Modifier.PUBLIC) {
				if (f.getModifiers() == (Modifier.PUBLIC | Modifier.VOLATILE))
					;
				else
					continue;
			}
			try {

				final Class<?> fieldClass = f.getType();
				// Only int, float, boolean, long and double become attributes; byte, short and
				// char are merely printed to stderr.
				if (fieldClass.isPrimitive()) {
					if (fieldClass.equals(int.class))
						xmlElement.setAttribute(f.getName(),
								f.getInt(object));
					else if (fieldClass.equals(float.class))
						xmlElement.setAttribute(f.getName(),
								f.getFloat(object));
					else if (fieldClass.equals(boolean.class))
						xmlElement.setAttribute(f.getName(),
								f.getBoolean(object));
					else if (fieldClass.equals(long.class))
						xmlElement.setAttribute(f.getName(),
								f.getLong(object));
					else if (fieldClass.equals(double.class))
						xmlElement.setAttribute(f.getName(),
								Double.toString(f.getDouble(object)));

					else
						System.err.println("type is primitive:" + f.getName()
								+ " " + fieldClass + " " + f.get(object));

				} else {
					final Object fieldObj = f.get(object);
					// Null references write nothing, so loading leaves such a field as it is.
					if (fieldObj == null) {
						continue;
					}
					// The StoreListener test uses the runtime value, but the collection tests need
					// the declared type to be exactly List or Array; a field declared as ArrayList
					// falls through to toString.
					if (fieldObj instanceof StoreListener) {
						((StoreListener) fieldObj).onSave(xmlElement.addChild(f.getName()));
					}

					else if (fieldClass.equals(List.class)) {
						if (sb == null)
							sb = new StringBuilder();
						XmlSerializer.saveCollectionField(xmlElement, sb, f,
								fieldObj, false);
					} else if (fieldClass.equals(Array.class)) {
						if (sb == null)
							sb = new StringBuilder();
						XmlSerializer.saveCollectionField(xmlElement, sb, f,
								fieldObj, true);
					} else if (fieldObj != null)
						xmlElement.setAttribute(f.getName(),
								fieldObj.toString());
				}
			} catch (IllegalArgumentException | IllegalAccessException e) {
				// A failing field is reported and the remaining fields are still saved.
				e.printStackTrace();
			}
		}
		return xmlElement;
	}
	
	/**
	 * Each attribute names a public field found with getField, and unknown names are ignored
	 * silently. Each child element names a public field whose object is reused if present,
	 * otherwise created, and then loaded; the caught reflection exceptions skip just that child.
	 */
	public static void loadFields(final Object object, final XmlElement element){
		//attributes
		if (element.hasAttributes())
			for (XmlAttribute attribute = element.attributes; attribute != null; attribute = attribute.next) {
				try {
					final Field field = object.getClass().getField(attribute.getName());
					// fields that are exactly public final are left untouched
					if (field.getModifiers() != (Modifier.PUBLIC | Modifier.FINAL))
						FieldSetter.setField(field, object, attribute.getValue());
				} catch (final NoSuchFieldException | SecurityException e) {
				}
			}
		//objects

		if (element.hasChildren())
			for (final XmlElement currentSub : element.firstChild) {
				try {
					final Field field = object.getClass().getField(currentSub.name);
					// For a @Factory field type the existing object is dropped when the result of
					// its method named by factory.methodName differs from the child's attribute
					// named by the factory method's typeName, e.g. a child whose attribute reads A
					// keeps an object reporting A and drops one reporting B.
					Object subObject = field.get(object);
					if (subObject != null) {
						if (field.getType().isAnnotationPresent(Factory.class)) {
							final Factory factory = field.getType()
									.getAnnotation(Factory.class);
							final Class<?> factoryClass = factory.targetClass();
							final Method factoryMethod = ReflectUtil
									.findFactoryMethod(factoryClass);
							final FactoryMethod fmeth = factoryMethod
									.getAnnotation(FactoryMethod.class);
							final String identifier = currentSub.getAttribute(fmeth.typeName());
							try {
								if (identifier
										.equals(subObject
												.getClass()
												.getMethod(
														factory.methodName())
												.invoke(subObject).toString())) {

								}
								else
									subObject = null;
							} catch (NoSuchMethodException e) {
								e.printStackTrace();
							} catch (InvocationTargetException e) {
								e.printStackTrace();
							}
						}
					}
					// When ComponentLoader reports a no-arg constructor, the object is built
					// directly; otherwise a @Factory type is built by its factory method from the
					// enum constant named by the child's identifier, and any other type is
					// skipped.
					if (subObject == null) {
						final Class<?> type = field.getType();
						if (!ComponentLoader.hasNoArgConstructor(type)) {
							if (type.isAnnotationPresent(Factory.class)) {
								final Factory factory = type
										.getAnnotation(Factory.class);
								final Class<?> factoryClass = factory
										.targetClass();
								final Method factoryMethod = ReflectUtil
										.findFactoryMethod(factoryClass);
								final FactoryMethod fmeth = factoryMethod
										.getAnnotation(FactoryMethod.class);
								final String identifier = currentSub
										.getAttribute(fmeth.typeName());
								try {
									subObject = factoryMethod.invoke(null,
											ReflectUtil
													.findEnumConstant(
															identifier,
															type));
									field.set(object, subObject);
								} catch (final InvocationTargetException e) {
									e.printStackTrace();
									System.err.println("XMLUtils:failed to load class:"
											+ identifier + " " + type);
								}
							} else {
								System.err
										.println("XMLUtils:Loading 1 skipping:"
												+ field.getName());
								continue;
							}

						} else
							try {
								// On any construction failure the field keeps its earlier value
								// and the child is skipped.
								subObject = field.getType().newInstance();
								field.set(object, subObject);
							} catch (Exception e) {
								System.err
										.println("XMLUtils:Loading could not insantiate field:"
												+ field.getName()
												+ " "
												+ field.getType());
								continue;
							}
					}
					// onLoad reads the XML element here that saveFields had onSave write.
					if (subObject instanceof StoreListener) {
						((StoreListener) subObject).onLoad(currentSub);
					} else if (currentSub.hasChildren()) {

						// Collections are filled into the existing instance; an instance whose
						// class has no no-arg constructor is skipped.
						if (!ComponentLoader
								.hasNoArgConstructor(subObject.getClass())) {
							System.err
									.println("XMLUtils:Loading 2 skipping:"
											+ field.getName());
							continue;
						}
						// Items are appended to the existing collection without clearing it, so
						// loading two items into a list already holding one leaves three.
						if (field.getType().equals(List.class))
							XmlSerializer.loadCollectionField(currentSub,
									subObject, field, false);
						else if (field.getType().equals(Array.class))
							XmlSerializer.loadCollectionField(currentSub,
									subObject, field, true);
					}
				} catch (final NoSuchFieldException e) {
				} catch (final SecurityException e) {
				} catch (final IllegalArgumentException e) {
				} catch (final IllegalAccessException e) {
				}
			}
	}

	@SuppressWarnings("unchecked")
	private static void loadCollectionField(final XmlElement currentSub,
			final Object c, final Field field, final boolean isArray) {
		final Class<Object> clazz = (Class<Object>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
		Array<Object> array = null;
		List<Object> list = null;
		if (isArray)
			array = (Array<Object>) c;
		else
			list = (List<Object>) c;
		if (ComponentLoader.hasNoArgConstructor(clazz)) {
			for (final XmlElement sub : currentSub.firstChild) {
				try {
					final Object item = clazz.newInstance();
					((StoreListener) item).onLoad(sub);
					if (isArray)
						array.add(item);
					else
						list.add(item);
				} catch (final InstantiationException e) {
					e.printStackTrace();
				} catch (final IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		} else if (clazz.isAnnotationPresent(Factory.class)) {
			final Factory factory = clazz.getAnnotation(Factory.class);
			final Class<?> factoryClass = factory.targetClass();
			final Method factoryMethod = ReflectUtil
					.findFactoryMethod(factoryClass);
			final FactoryMethod fmeth = factoryMethod
					.getAnnotation(FactoryMethod.class);
			// This is the attribute name to read from each child, not its value.
			final String identifier = fmeth.typeName();
			for (final XmlElement sub : currentSub.firstChild) {
				try {
					final String attribute = sub.getAttribute(identifier);
					if (attribute != null) {
						final Object item = factoryMethod.invoke(null, ReflectUtil.findEnumConstant(attribute, clazz));
						((StoreListener) item).onLoad(sub);
						if (isArray)
							array.add(item);
						else
							list.add(item);
					}
				} catch (final InvocationTargetException e) {
					e.printStackTrace();
				} catch (final IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
