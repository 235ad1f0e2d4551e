package com.obdezo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class AccessUtils {

	/**
	 * 属性或其所在类不是 public, 或属性是 final 时, 打开访问限制
	 */
	public static void makeAccessible(Field field) {
		int modifiers = field.getModifiers();
		if ((!Modifier.isPublic(modifiers) || Modifier.isFinal(modifiers)
				|| !Modifier.isPublic(field.getDeclaringClass().getModifiers())) && !field.isAccessible()) {
			field.setAccessible(true);
		}
	}
}
