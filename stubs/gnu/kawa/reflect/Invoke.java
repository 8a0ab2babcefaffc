// Stand-in for Kawa's gnu.kawa.reflect.Invoke: make constructs the class named by a string.
package gnu.kawa.reflect;

import gnu.mapping.Procedure;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

public class Invoke {
   public static final Procedure make = new Procedure() {
      @Override
      public Object applyN(Object[] args) throws Throwable {
         Object[] rest = Arrays.copyOfRange(args, 1, args.length);
         for (Constructor<?> constructor : Class.forName(args[0].toString()).getConstructors()) {
            // Only the argument count picks the constructor here, the first public match; Kawa's
            // make also weighs argument types.
            if (constructor.getParameterCount() == rest.length) {
               try {
                  return constructor.newInstance(rest);
               } catch (InvocationTargetException exception) {
                  throw exception.getCause();
               }
            }
         }

         throw new NoSuchMethodException(args[0] + " has no constructor for " + rest.length + " arguments");
      }
   };
}
