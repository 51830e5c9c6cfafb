/*
 * Runtime-retained annotation that carries one int request code, which can be read by reflection.
 */
package app.permission;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RequestCode {
  int value();
}
