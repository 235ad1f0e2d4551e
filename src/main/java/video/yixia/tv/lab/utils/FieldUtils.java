/*
 * Reflection helpers that find a field by name up the class hierarchy and then among all
 * implemented interfaces, and that write a value into a field. getField searches superclasses
 * first, nearest first, and returns the first declared match. Only when none is found does it look
 * at interfaces, where a name declared on more than one of them is rejected as ambiguous.
 */
package video.yixia.tv.lab.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

public class FieldUtils {
    public static void writeField(final Field field, final Object target, final Object value, final boolean forceAccess)  throws IllegalAccessException {
        // With forceAccess set on an inaccessible field, access is opened directly; otherwise the
        // MemberUtils workaround runs before set.
        if (forceAccess && !field.isAccessible()) {
            field.setAccessible(true);
        } else {
            MemberUtils.setAccessibleWorkaround(field);
        }
        field.set(target, value);
    }
    public static Field getField(final Class<?> cls, final String fieldName) {
        return getField(cls, fieldName, true);
    }
    private static Field getField(final Class<?> cls, final String fieldName, final boolean forceAccess) {
        if (cls == null || fieldName == null) {
            return null;
        }

        // The walk goes from cls upward, so a field in a subclass hides one with the same name
        // higher up.
        for (Class<?> acls = cls; acls != null; acls = acls.getSuperclass()) {
            try {
                final Field field = acls.getDeclaredField(fieldName);
                // not public.
                if (!Modifier.isPublic(field.getModifiers())) {
                    // The public overload always passes true, so non-public fields come back with
                    // access opened.
                    if (forceAccess) {
                        field.setAccessible(true);
                    } else {
                        continue;
                    }
                }
                return field;
            } catch (final NoSuchFieldException ex) {
                // ignore
            }
        }
        // Check for a public field on the implemented interfaces.
        Field match = null;
        for (final Class<?> class1 : getAllInterfaces(cls)) {
            try {
                final Field test = class1.getDeclaredField(fieldName);
                // Throws IllegalArgumentException when a second interface also declares the name.
                isTrue(match == null, "Reference to field %s is ambiguous relative to %s"
                                + "; a matching field exists on two or more implemented interfaces.",
                        fieldName, cls);
                match = test;
            } catch (final NoSuchFieldException ex) {
                // ignore
            }
        }
        return match;
    }
    public static List<Class<?>> getAllInterfaces(Class<?> cls) {
        if (cls == null) {
            return null;
        }

        // LinkedHashSet keeps the order in which interfaces are first found and drops duplicates,
        // so an interface reached by two paths is listed once.
        final LinkedHashSet<Class<?>> interfacesFound = new LinkedHashSet<Class<?>>();
        getAllInterfaces(cls, interfacesFound);

        return new ArrayList<Class<?>>(interfacesFound);
    }
    /**
     * Get the interfaces for the specified class.
     *
     * @param cls  the class to look up, may be {@code null}
     * @param interfacesFound the {@code Set} of interfaces for the class
     */
    private static void getAllInterfaces(Class<?> cls, final HashSet<Class<?>> interfacesFound) {
        while (cls != null) {
            final Class<?>[] interfaces = cls.getInterfaces();

            for (final Class<?> i : interfaces) {
                // add returns false for an interface already seen, which stops recursion through
                // shared super-interfaces.
                if (interfacesFound.add(i)) {
                    getAllInterfaces(i, interfacesFound);
                }
            }

            cls = cls.getSuperclass();
        }
    }
    private static final void isTrue(final boolean expression, final String message, final Object... values) {
        if (expression == false) {
            throw new IllegalArgumentException(String.format(message, values));
        }
    }
}
