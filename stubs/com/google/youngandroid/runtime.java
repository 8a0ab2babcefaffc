// Stand-in for the YAIL runtime (com.google.youngandroid.runtime): the members a compiled screen
// calls to reach its components through the current form's environment.
package com.google.youngandroid;

import com.google.appinventor.components.runtime.Form;

import gnu.kawa.functions.GetNamedPart;
import gnu.kawa.reflect.Invoke;
import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.mapping.Procedure;
import gnu.mapping.Values;

import java.util.ArrayList;
import java.util.List;

public class runtime implements Runnable {
   public static final runtime $instance = new runtime();
   public static Object $Stthis$Mnis$Mnthe$Mnrepl$St;
   public static Object $Stthis$Mnform$St;

   /**
    * The value handed to the screen in its launching Intent, under the extra "start_value"; "" when
    * there is none.
    */
   public static final Procedure get$Mnstart$Mnvalue = new Procedure() {
      @Override
      public Object applyN(Object[] args) {
         String value = ((Form)$Stthis$Mnform$St).getIntent().getStringExtra("start_value");
         return value == null ? "" : value;
      }
   };

   public static final Procedure close$Mnscreen = new Procedure() {
      @Override
      public Object applyN(Object[] args) {
         ((Form)$Stthis$Mnform$St).finish();
         return Values.empty;
      }
   };

   private boolean ran;

   /**
    * The module's body, run once: outside the companion the REPL flag is false.
    */
   @Override
   public void run() {
      if (!this.ran) {
         this.ran = true;
         $Stthis$Mnis$Mnthe$Mnrepl$St = Boolean.FALSE;
      }
   }

   public static void initRuntime() {
      setThisForm();
   }

   public static void setThisForm() {
      $Stthis$Mnform$St = Form.getActiveForm();
   }

   public static Object setAndCoerceProperty$Ex(Object component, Object property, Object value, Object type) {
      return callComponentMethod(component, property, LList.list1(value), LList.list1(type));
   }

   /**
    * Looks the component up by name in the current form's environment and calls its method with
    * the arguments coerced to their types.
    */
   public static Object callComponentMethod(Object component, Object method, Object args, Object types) {
      return invoke(invoke($Stthis$Mnform$St, "lookupInFormEnvironment", component), method, coerce(args, types));
   }

   /**
    * Ignores name, which the YAIL runtime uses to word the error when an argument does not coerce.
    */
   public static Object callYailPrimitive(Object proc, Object args, Object types, Object name) throws Throwable {
      return ((Procedure)proc).applyN(coerce(args, types));
   }

   public static Object addToCurrentFormEnvironment(Object name, Object value) {
      return invoke($Stthis$Mnform$St, "addToFormEnvironment", name, value);
   }

   /**
    * Creates the component in its container, binds it in the current form's environment and runs
    * the thunk that sets its properties.
    */
   public static Object addComponentWithinRepl(Object containerName, Object type, Object name, Object thunk) {
      try {
         Object component = Invoke.make.apply2(type, invoke($Stthis$Mnform$St, "lookupInFormEnvironment", containerName));
         addToCurrentFormEnvironment(name, component);
         return ((Procedure)thunk).applyN(new Object[0]);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Coerces each value to its type: number, text or boolean.
    */
   private static Object[] coerce(Object args, Object types) {
      // Knows only number, text and boolean and passes any other type through unchanged. The YAIL
      // runtime coerces further types such as lists and reports values that fail to coerce.
      List<Object> values = new ArrayList<>();
      for (; args != LList.Empty; args = ((Pair)args).getCdr(), types = ((Pair)types).getCdr()) {
         Object value = ((Pair)args).getCar();
         switch (((Pair)types).getCar().toString()) {
            case "number":
               values.add(value instanceof Number ? value : Double.valueOf(value.toString()));
               break;
            case "text":
               values.add(String.valueOf(value));
               break;
            case "boolean":
               values.add(value instanceof Boolean ? value : Boolean.valueOf(value.toString()));
               break;
            default:
               values.add(value);
         }
      }

      return values.toArray();
   }

   private static Object invoke(Object target, Object method, Object... args) {
      try {
         return ((Procedure)GetNamedPart.getNamedPart.apply2(target, method)).applyN(args);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
