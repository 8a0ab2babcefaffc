// Stand-in for Kawa's gnu.mapping.Symbol, written from this screen's calls: a named symbol.
package gnu.mapping;

public class Symbol {
   final String name;

   public Symbol(String name) {
      this.name = name;
   }

   @Override
   public String toString() {
      return this.name;
   }
}
