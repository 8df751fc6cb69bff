/*
 * Kept at runtime, so code can read the names array by reflection.
 */
package app.tasks;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface NameList {

    String[] names();
}
