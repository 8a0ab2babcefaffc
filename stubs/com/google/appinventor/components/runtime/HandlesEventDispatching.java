// Stand-in for the App Inventor component runtime's HandlesEventDispatching: what events are
// delegated to, the form.
package com.google.appinventor.components.runtime;

/**
 * Lacks canDispatchEvent, which App Inventor's HandlesEventDispatching also declares.
 */
public interface HandlesEventDispatching {
   boolean dispatchEvent(Component originalComponent, String componentName, String eventName, Object[] args);

   void dispatchGenericEvent(Component originalComponent, String eventName, boolean notAlreadyHandled, Object[] args);
}
