// Stand-in for the App Inventor component runtime's EventDispatcher: the registry of the events
// that each form handles, read when a form raises one.
package com.google.appinventor.components.runtime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class EventDispatcher {
   // For each dispatcher, the component names registered under each event name.
   private static final Map<HandlesEventDispatching, Map<String, Set<String>>> registry = new HashMap<>();

   public static void registerEventForDelegation(HandlesEventDispatching dispatcher, String componentName, String eventName) {
      registry.computeIfAbsent(dispatcher, key -> new HashMap<>()).computeIfAbsent(eventName, key -> new LinkedHashSet<>()).add(componentName);
   }

   public static void unregisterEventForDelegation(HandlesEventDispatching dispatcher, String componentName, String eventName) {
      registered(dispatcher, eventName).remove(componentName);
   }

   /**
    * Raises an event of the form: each component name registered for it gets the form's
    * dispatchEvent, then the generic handlers run. True when a handler handled it.
    */
   public static boolean dispatchEvent(Form form, String eventName, Object... args) {
      // Takes the form itself as the component that raises the event, unlike App Inventor's
      // dispatchEvent, which takes that component and finds its dispatch delegate.
      boolean handled = false;
      for (String componentName : new ArrayList<>(registered(form, eventName))) {
         handled |= form.dispatchEvent(form, componentName, eventName, args);
      }

      form.dispatchGenericEvent(form, eventName, !handled, args);
      return handled;
   }

   public static String makeFullEventName(String componentName, String eventName) {
      return componentName + "$" + eventName;
   }

   private static Set<String> registered(HandlesEventDispatching dispatcher, String eventName) {
      return registry.getOrDefault(dispatcher, new HashMap<>()).getOrDefault(eventName, new LinkedHashSet<>());
   }
}
