/*
 * A source-retained annotation whose int constants run from -1 to 2.
 */
package flags;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface IntModeFlags {
    int NONE = -1;
    int FIRST = 0;
    int SECOND = 1;
    int THIRD = 2;
}
