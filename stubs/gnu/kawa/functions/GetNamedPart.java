// Stand-in for Kawa's gnu.kawa.functions.GetNamedPart: (object 'name) gives a procedure that calls
// the object's public method of that name.
package gnu.kawa.functions;

import gnu.mapping.Procedure;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class GetNamedPart {
   public static final Procedure getNamedPart = new Procedure() {
      @Override
      public Object applyN(Object[] part) {
         Object target = part[0];
         String name = part[1].toString();
         return new Procedure() {
            /**
             * Calls the method of that name taking as many arguments; a Number passed for an int
             * parameter is converted to int.
             */
            @Override
            public Object applyN(Object[] args) throws Throwable {
               // Takes the first public method with a matching name and argument count, with no
               // choice among overloads by argument type and no field lookup, unlike Kawa's
               // named-part resolution.
               for (Method method : target.getClass().getMethods()) {
                  if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                     Class<?>[] types = method.getParameterTypes();
                     for (int i = 0; i < args.length; i++) {
                        if (types[i] == int.class) {
                           args[i] = ((Number)args[i]).intValue();
                        }
                     }

                     try {
                        return method.invoke(target, args);
                     } catch (InvocationTargetException exception) {
                        throw exception.getCause();
                     }
                  }
               }

               throw new NoSuchMethodException(target.getClass().getName() + "." + name);
            }
         };
      }
   };
}
