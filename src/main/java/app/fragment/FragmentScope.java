package app.fragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-only marker, discarded by the compiler, with no runtime effect.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface FragmentScope {
}
