/*
 * Marker annotation with no members, kept only in source and dropped at compile time.
 */
package app.component;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ComponentType {
}
