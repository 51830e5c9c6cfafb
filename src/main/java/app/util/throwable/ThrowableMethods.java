/*
 * Looks up, once at class load, the public Throwable method named addSuppressed that takes a
 * single Throwable. It keeps that method in a static field, or null where no match exists.
 */
package app.util.throwable;

import helpers.CoroutineHelpers;

import java.lang.reflect.Method;

public abstract class ThrowableMethods {

   public static final Method addSuppressedMethod;

   static {
      Method[] methods = Throwable.class.getMethods();
      CoroutineHelpers.checkNotNullExpression(methods, "throwableMethods");
      int length = methods.length;
      int index = 0;

      Method method;
      while(true) {
         // method is reset to null on each pass, so ending the loop without a match leaves null in
         // addSuppressedMethod.
         method = null;
         if (index >= length) {
            break;
         }

         method = methods[index];
         boolean matches;
         if (CoroutineHelpers.areEqual(method.getName(), "addSuppressed")) {
            Class[] parameterTypes = method.getParameterTypes();
            CoroutineHelpers.checkNotNullExpression(parameterTypes, "it.parameterTypes");
            Class parameterType;
            // Methods with any other parameter count get a null type here, so they never match.
            if (parameterTypes.length == 1) {
               parameterType = parameterTypes[0];
            } else {
               parameterType = null;
            }

            matches = CoroutineHelpers.areEqual(parameterType, Throwable.class);
         } else {
            matches = false;
         }

         if (matches) {
            break;
         }

         ++index;
      }

      addSuppressedMethod = method;
      length = methods.length;

      // Searches for getSuppressed; the result is not kept.
      for(index = 0; index < length; ++index) {
         if (CoroutineHelpers.areEqual(methods[index].getName(), "getSuppressed")) {
            break;
         }
      }

   }
}
