package video.yixia.tv.lab.utils;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Member;
import java.lang.reflect.Modifier;

class MemberUtils {

    private static final int ACCESS_TEST = Modifier.PUBLIC | Modifier.PROTECTED | Modifier.PRIVATE;

    /**
     * public成员声明在包访问权限的类中时，反射调用会被拒绝，此时把它设为可访问
     *
     * @return 是否调用了setAccessible(true)
     */
    static boolean setAccessibleWorkaround(AccessibleObject o) {
        if (o == null || o.isAccessible()) {
            return false;
        }
        Member m = (Member) o;
        if (Modifier.isPublic(m.getModifiers()) && (m.getDeclaringClass().getModifiers() & ACCESS_TEST) == 0) {
            try {
                o.setAccessible(true);
                return true;
            } catch (SecurityException ignore) {
            }
        }
        return false;
    }
}
