/*
 * Routes Kawa procedure calls on the webview form's ModuleMethod objects back to the webview
 * instance held in the form field. Each ModuleMethod built in the webview constructor carries a
 * selector number. The matchN methods check a call of N arguments against that selector and store
 * the arguments in the CallContext. The applyN methods switch on the same selector, cast the
 * arguments and call the matching form method. The form field must be set before any call arrives,
 * and selectors not handled here fall through to ModuleBody.
 */
package io.zaldatec.dedyslankmania.mux;

import com.google.appinventor.components.runtime.Component;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.mapping.CallContext;
import gnu.mapping.Symbol;
import gnu.mapping.Values;

public class webview$frame extends ModuleBody {
   /**
    * Back-reference set by the webview constructor right after it creates this frame; every
    * instance case below dereferences it.
    */
   webview form;

   @Override
   public Object apply1(ModuleMethod method, Object arg1) {
      // Checked exceptions from the form methods leave unchanged through rethrow, so apply1 need
      // not declare them.
      try {
         switch (method.selector) {
            case 1:
               return this.form.getSimpleName(arg1);
            case 2:
               this.form.androidLogForm(arg1);
               return Values.empty;
            // Selector 4 also appears in apply2; with one argument the one-argument overload is
            // used, which falls back to Boolean.FALSE when the symbol is unbound.
            case 4:
               return this.form.lookupInFormEnvironment((Symbol)arg1);
            case 6:
               // The Java boolean is mapped to the Boolean constants so Scheme code receives #t or
               // #f.
               return this.form.isBoundInFormEnvironment((Symbol)arg1) ? Boolean.TRUE : Boolean.FALSE;
            case 11:
               this.form.addToFormDoAfterCreation(arg1);
               return Values.empty;
            case 12:
               this.form.sendError(arg1);
               return Values.empty;
            case 13:
               this.form.processException(arg1);
               return Values.empty;
            default:
               return super.apply1(method, arg1);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public int match1(ModuleMethod proc, Object arg1, CallContext $ctx) {
      // A return of 0 accepts the call: value1 holds the argument, proc the method and pc the
      // argument count for the later dispatch.
      switch (proc.selector) {
         case 1:
            $ctx.value1 = arg1;
            $ctx.proc = proc;
            $ctx.pc = 1;
            return 0;
         case 2:
            $ctx.value1 = arg1;
            $ctx.proc = proc;
            $ctx.pc = 1;
            return 0;
         case 4:
            // Only selectors whose apply branch casts to Symbol check the type here, so a wrong
            // argument is refused with a nonzero code before anything is stored, instead of
            // failing the cast in apply1.
            if (!(arg1 instanceof Symbol)) {
               return -786431;
            }

            $ctx.value1 = arg1;
            $ctx.proc = proc;
            $ctx.pc = 1;
            return 0;
         case 6:
            if (!(arg1 instanceof Symbol)) {
               return -786431;
            }

            $ctx.value1 = arg1;
            $ctx.proc = proc;
            $ctx.pc = 1;
            return 0;
         case 11:
            $ctx.value1 = arg1;
            $ctx.proc = proc;
            $ctx.pc = 1;
            return 0;
         case 12:
            $ctx.value1 = arg1;
            $ctx.proc = proc;
            $ctx.pc = 1;
            return 0;
         case 13:
            $ctx.value1 = arg1;
            $ctx.proc = proc;
            $ctx.pc = 1;
            return 0;
         default:
            return super.match1(proc, arg1, $ctx);
      }
   }

   @Override
   public Object apply2(ModuleMethod method, Object arg1, Object arg2) {
      try {
         switch (method.selector) {
            // Selectors 3 and 7 bind a Symbol key to any value, in the form environment and the
            // global-variable environment respectively.
            case 3:
               this.form.addToFormEnvironment((Symbol)arg1, arg2);
               return Values.empty;
            case 4:
               return this.form.lookupInFormEnvironment((Symbol)arg1, arg2);
            case 7:
               this.form.addToGlobalVarEnvironment((Symbol)arg1, arg2);
               return Values.empty;
            case 8:
               this.form.addToEvents(arg1, arg2);
               return Values.empty;
            case 10:
               this.form.addToGlobalVars(arg1, arg2);
               return Values.empty;
            // The form turns both names into strings before building the handler name it looks up.
            case 16:
               return this.form.lookupHandler(arg1, arg2);
            default:
               return super.apply2(method, arg1, arg2);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public int match2(ModuleMethod proc, Object arg1, Object arg2, CallContext $ctx) {
      switch (proc.selector) {
         case 3:
            // As in match1, a non-Symbol first argument for selectors 3, 4 and 7 is refused here
            // so the (Symbol) casts in apply2 cannot fail.
            if (!(arg1 instanceof Symbol)) {
               return -786431;
            }

            $ctx.value1 = arg1;
            $ctx.value2 = arg2;
            $ctx.proc = proc;
            $ctx.pc = 2;
            return 0;
         case 4:
            if (!(arg1 instanceof Symbol)) {
               return -786431;
            }

            $ctx.value1 = arg1;
            $ctx.value2 = arg2;
            $ctx.proc = proc;
            $ctx.pc = 2;
            return 0;
         case 7:
            if (!(arg1 instanceof Symbol)) {
               return -786431;
            }

            $ctx.value1 = arg1;
            $ctx.value2 = arg2;
            $ctx.proc = proc;
            $ctx.pc = 2;
            return 0;
         case 8:
            $ctx.value1 = arg1;
            $ctx.value2 = arg2;
            $ctx.proc = proc;
            $ctx.pc = 2;
            return 0;
         case 10:
            $ctx.value1 = arg1;
            $ctx.value2 = arg2;
            $ctx.proc = proc;
            $ctx.pc = 2;
            return 0;
         case 16:
            $ctx.value1 = arg1;
            $ctx.value2 = arg2;
            $ctx.proc = proc;
            $ctx.pc = 2;
            return 0;
         default:
            return super.match2(proc, arg1, arg2, $ctx);
      }
   }

   @Override
   public Object apply4(ModuleMethod method, Object arg1, Object arg2, Object arg3, Object arg4) {
      try {
         switch (method.selector) {
            case 9:
               this.form.addToComponents(arg1, arg2, arg3, arg4);
               return Values.empty;
            case 14:
               // These casts match the instanceof checks in match4 case 14, and the boolean result
               // is boxed so Scheme receives #t or #f.
               return this.form.dispatchEvent((Component)arg1, (String)arg2, (String)arg3, (Object[])arg4) ? Boolean.TRUE : Boolean.FALSE;
            case 15:
               // The third argument follows Scheme truth: any value other than Boolean.FALSE,
               // including null, becomes true.
               this.form.dispatchGenericEvent((Component)arg1, (String)arg2, arg3 != Boolean.FALSE, (Object[])arg4);
               return Values.empty;
            default:
               return super.apply4(method, arg1, arg2, arg3, arg4);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public int match4(ModuleMethod proc, Object arg1, Object arg2, Object arg3, Object arg4, CallContext $ctx) {
      switch (proc.selector) {
         case 9:
            $ctx.value1 = arg1;
            $ctx.value2 = arg2;
            $ctx.value3 = arg3;
            $ctx.value4 = arg4;
            $ctx.proc = proc;
            $ctx.pc = 4;
            return 0;
         case 14:
            // Each argument is checked in turn and stored only after it passes, and each position
            // has its own return code when it fails.
            if (!(arg1 instanceof Component)) {
               return -786431;
            }

            $ctx.value1 = arg1;
            if (!(arg2 instanceof String)) {
               return -786430;
            }

            $ctx.value2 = arg2;
            if (!(arg3 instanceof String)) {
               return -786429;
            }

            $ctx.value3 = arg3;
            if (!(arg4 instanceof Object[])) {
               return -786428;
            }

            $ctx.value4 = arg4;
            $ctx.proc = proc;
            $ctx.pc = 4;
            return 0;
         case 15:
            if (!(arg1 instanceof Component)) {
               return -786431;
            }

            $ctx.value1 = arg1;
            if (!(arg2 instanceof String)) {
               return -786430;
            }

            $ctx.value2 = arg2;
            // arg3 is not type-checked because apply4 only compares it against Boolean.FALSE.
            $ctx.value3 = arg3;
            if (!(arg4 instanceof Object[])) {
               return -786428;
            }

            $ctx.value4 = arg4;
            $ctx.proc = proc;
            $ctx.pc = 4;
            return 0;
         default:
            return super.match4(proc, arg1, arg2, arg3, arg4, $ctx);
      }
   }

   @Override
   public Object apply0(ModuleMethod method) throws Throwable {
      // apply0 declares throws Throwable, so it needs no rethrow wrapper. Selectors 17, 19, 23 and
      // 24 call static thunks, and the rest act on the form instance.
      switch (method.selector) {
         case 17:
            return webview.nullValue();
         case 18:
            this.form.$define();
            return Values.empty;
         case 19:
            return webview.appProperties();
         case 20:
            return this.form.webview$Initialize();
         case 21:
            return this.form.webview$TitlebarBackButtonClicked();
         case 22:
            return this.form.webview$BackPressed();
         case 23:
            return webview.webViewerPropertiesRepl();
         case 24:
            return webview.webViewerProperties();
         default:
            return super.apply0(method);
      }
   }

   @Override
   public int match0(ModuleMethod proc, CallContext $ctx) {
      // Zero-argument calls need no type checks, and pc 0 records that no values were stored.
      switch (proc.selector) {
         case 17:
            $ctx.proc = proc;
            $ctx.pc = 0;
            return 0;
         case 18:
            $ctx.proc = proc;
            $ctx.pc = 0;
            return 0;
         case 19:
            $ctx.proc = proc;
            $ctx.pc = 0;
            return 0;
         case 20:
            $ctx.proc = proc;
            $ctx.pc = 0;
            return 0;
         case 21:
            $ctx.proc = proc;
            $ctx.pc = 0;
            return 0;
         case 22:
            $ctx.proc = proc;
            $ctx.pc = 0;
            return 0;
         case 23:
            $ctx.proc = proc;
            $ctx.pc = 0;
            return 0;
         case 24:
            $ctx.proc = proc;
            $ctx.pc = 0;
            return 0;
         default:
            return super.match0(proc, $ctx);
      }
   }

   /**
    * The unchecked cast to the type variable lets any Throwable, checked or not, leave a method
    * that does not declare it. The RuntimeException return type only lets callers write throw
    * rethrow(...), because the method never returns normally.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
