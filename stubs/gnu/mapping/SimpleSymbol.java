// Stand-in for Kawa's gnu.mapping.SimpleSymbol: symbols interned by name.
package gnu.mapping;

import java.util.concurrent.ConcurrentHashMap;

public class SimpleSymbol extends Symbol {
   private static final ConcurrentHashMap<String, SimpleSymbol> interned = new ConcurrentHashMap<>();

   public SimpleSymbol(String name) {
      super(name);
   }

   /**
    * Returns the one interned symbol of this name, so symbols of equal names are the same object.
    */
   public Object readResolve() {
      SimpleSymbol existing = interned.putIfAbsent(this.name, this);
      return existing == null ? this : existing;
   }
}
