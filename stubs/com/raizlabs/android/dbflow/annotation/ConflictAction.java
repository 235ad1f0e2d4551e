// Stands in for DBFlow's ConflictAction (DBFlow is not served by Maven Central).
package com.raizlabs.android.dbflow.annotation;

public enum ConflictAction {
    REPLACE
}
