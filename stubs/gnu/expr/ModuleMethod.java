// Stand-in for Kawa's gnu.expr.ModuleMethod: a procedure of a module, found by its selector.
package gnu.expr;

import gnu.mapping.CallContext;
import gnu.mapping.Procedure;

public class ModuleMethod extends Procedure {
   public final int selector;
   final ModuleBody module;
   final Object name;

   /**
    * Ignores numArgs, which Kawa's ModuleMethod keeps as the arity; here the arity comes only from
    * what the module's match steps accept.
    */
   public ModuleMethod(ModuleBody module, int selector, Object name, int numArgs) {
      this.module = module;
      this.selector = selector;
      this.name = name;
   }

   /**
    * The module's match step checks and stores the arguments, or rejects them with a nonzero code
    * whose low 16 bits number the bad argument; the apply step then reads the stored values.
    */
   @Override
   public Object applyN(Object[] args) throws Throwable {
      CallContext ctx = CallContext.getInstance();
      int count = args.length;
      // Three arguments, or more than four, never match here, while Kawa's ModuleMethod also has
      // match3 and matchN.
      int code = count == 0 ? this.module.match0(this, ctx)
            : count == 1 ? this.module.match1(this, args[0], ctx)
            : count == 2 ? this.module.match2(this, args[0], args[1], ctx)
            : count == 4 ? this.module.match4(this, args[0], args[1], args[2], args[3], ctx)
            : ModuleBody.NO_MATCH;
      if (code == ModuleBody.NO_MATCH) {
         throw new IllegalArgumentException(this + ": wrong number of arguments (" + count + ")");
      } else if (code != 0) {
         int position = code & 0xFFFF;
         throw new IllegalArgumentException(this + ": argument " + position + " has the wrong type: " + args[position - 1]);
      }

      switch (ctx.pc) {
         case 0:
            return this.module.apply0(this);
         case 1:
            return this.module.apply1(this, ctx.value1);
         case 2:
            return this.module.apply2(this, ctx.value1, ctx.value2);
         default:
            return this.module.apply4(this, ctx.value1, ctx.value2, ctx.value3, ctx.value4);
      }
   }

   @Override
   public String toString() {
      return "#<procedure " + this.name + ">";
   }
}
