package com.obdezo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

public class ReflectionUtils {

	/**
	 * 直接设置对象属性值, 忽略 private/protected 修饰符, 也不经过 setter
	 * 
	 * @param field
	 *            : 要设置的属性
	 * @param target
	 *            : 目标对象
	 * @param value
	 *            : 将要设置的值
	 * @param accessible
	 *            : 是否直接调用 setAccessible(true)
	 */

	public static void setFieldValue(final Field field, final Object target, final Object value, boolean accessible)
			throws IllegalAccessException {
		if (accessible && !field.isAccessible()) {
			field.setAccessible(true);
		} else {
			AccessUtils.makeAccessible(field);
		}
		field.set(target, value);
	}

	/**
	 * Get a field with the specified name from a class. The field is also made accessible.
	 */
	public static Field getField(Class<?> clazz, String name) {
		return findField(clazz, name, true);
	}

	/**
	 * Searches the class and then its superclasses, so the nearest declared field shadows those
	 * higher up. Public interface fields are tried only when none is found. Returns null for null
	 * input or when nothing matches.
	 */
	private static Field findField(Class<?> clazz, String fieldName, boolean forceAccess) {
		if (clazz == null || fieldName == null) {
			return null;
		}

		for (Class<?> superClass = clazz; superClass != null; superClass = superClass.getSuperclass()) {
			try {
				Field field = superClass.getDeclaredField(fieldName);
				if (!Modifier.isPublic(field.getModifiers())) {
					if (forceAccess) {
						field.setAccessible(true);
					} else {
						// Without forceAccess a non-public match is skipped and the search
						// continues in the superclass.
						continue;
					}
				}
				return field;
			} catch (NoSuchFieldException e) {
				// Move to the super class
			}
		}

		// Check implemented interfaces
		Field result = null;
		for (Class<?> implementedInterface : getAllInterfaces(clazz)) {
			try {
				Field interfaceField = implementedInterface.getDeclaredField(fieldName);
				// A second interface match throws IllegalArgumentException instead of picking one.
				checkArgument(result == null,
						"Reference to field %s is ambiguous relative to %s"
								+ "; a matching field exists on two or more implemented interfaces.",
						fieldName, clazz);
				result = interfaceField;
			} catch (NoSuchFieldException e) {
				// Skip interface
			}
		}
		return result;
	}

	public static List<Class<?>> getAllInterfaces(Class<?> clazz) {

		if (clazz == null) {
			return null;
		}

		// LinkedHashSet drops interfaces reached along several paths and keeps discovery order. A
		// class's own interfaces, with their super-interfaces depth-first, come before those of
		// its superclass.
		LinkedHashSet<Class<?>> interfaces = new LinkedHashSet<>();
		collectInterfaces(clazz, interfaces);
		return new ArrayList(interfaces);
	}

	/**
	 * Collects all implemented interfaces of the given class and its super classes and interfaces.
	 */
	private static void collectInterfaces(Class<?> clazz, HashSet<Class<?>> interfaces) {
		// Recursion happens only when add returns true, so each interface is expanded once even in
		// diamond hierarchies.
		for (; clazz != null; clazz = clazz.getSuperclass()) for (Class<?> next : clazz.getInterfaces()) if (interfaces.add(next)) collectInterfaces(next, interfaces);
	}

	private static final void checkArgument(boolean expression, String errorMessageTemplate,
	                                        Object... errorMessageArgs) {
		if (!expression) {
			throw new IllegalArgumentException(String.format(errorMessageTemplate, errorMessageArgs));
		}
	}

}
