/*
 * Runs the generated webview screen under Robolectric against the runtime classes under stubs, and
 * checks what the screen does in several cases: when it is launched, when the back key or the
 * title-bar up button is used, and when events pass through its form environment. The helpers
 * start the activity with an optional start value and find the WebViews that WebViewer components
 * add to the form's vertical layout. They also bind recording Handler procedures under event names
 * and click through the runtime error alert. The tests share static state: EventDispatcher's
 * registry, Form's active form and runtime's REPL flag. The test that changes the REPL flag
 * therefore restores it in a finally block.
 */
package io.zaldatec.dedyslankmania.mux;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.WebViewer;
import com.google.appinventor.components.runtime.errors.PermissionException;
import com.google.appinventor.components.runtime.errors.YailRuntimeError;
import com.google.youngandroid.runtime;

import gnu.mapping.Procedure;
import gnu.mapping.SimpleSymbol;
import kawa.lib.misc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebviewScreenTest {
   /**
    * A handler that keeps the arguments it was applied to, or throws the given error.
    */
   static class Handler extends Procedure {
      /**
       * When not null, it is thrown from every application; when null, the handler returns null.
       */
      final Throwable error;
      /**
       * Stays null until the handler is applied, which lets tests prove that a handler never ran;
       * each call replaces the previous array.
       */
      Object[] args;

      Handler(Throwable error) {
         this.error = error;
      }

      /**
       * Records the arguments before throwing, so a failing handler still shows how it was called.
       */
      @Override
      public Object applyN(Object[] args) throws Throwable {
         this.args = args;
         if (this.error != null) {
            throw this.error;
         }

         return null;
      }
   }

   /**
    * Builds the package's launch intent, so the screen starts the way the launcher starts it, and
    * leaves the extra out for a null start value. setup() runs create, start and resume, so
    * Form.onCreate has already run $define and raised Initialize when this returns.
    */
   static webview launch(String startValue) {
      Context app = RuntimeEnvironment.getApplication();
      Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
      if (startValue != null) {
         intent.putExtra("start_value", startValue);
      }

      return Robolectric.buildActivity(webview.class, intent).setup().get();
   }

   /**
    * Child 0 of the content view is the Form's LinearLayout, and its children are the WebViewer
    * views in creation order. Index 0 is the viewer built by $define, and index 1 is the one a
    * REPL run adds later.
    */
   static WebView webView(webview screen, int index) {
      ViewGroup layout = (ViewGroup)((ViewGroup)screen.findViewById(android.R.id.content)).getChildAt(0);
      return (WebView)layout.getChildAt(index);
   }

   /**
    * MATCH_PARENT is what WebViewer turns a length of -2 into, so this expects the screen to set
    * both sizes to fill parent and to turn zoom off.
    */
   static void assertFillsWithoutZoom(WebView view) {
      assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().width);
      assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().height);
      assertFalse(view.getSettings().supportZoom());
   }

   /**
    * Names follow component$Event for a specific handler and any$Type$Event for a generic one.
    * Binding alone registers nothing with EventDispatcher, so only direct dispatchEvent calls
    * reach such a handler.
    */
   static Handler bind(webview screen, String name, Throwable error) {
      Handler handler = new Handler(error);
      screen.addToFormEnvironment(misc.string$To$Symbol(name), handler);
      return handler;
   }

   /**
    * Expects the alert to carry a single neutral button; clicking it finishes the activity.
    */
   static AlertDialog clickAlert(String title, String message) {
      AlertDialog alert = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
      assertEquals(title, shadowOf(alert).getTitle().toString());
      assertEquals(message, shadowOf(alert).getMessage().toString());
      assertEquals("End Application", alert.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
      alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
      // The dialog button hands its click to a handler message, so the looper must be idled before
      // the caller checks isFinishing.
      ShadowLooper.idleMainLooper();
      return alert;
   }

   /**
    * A start value must be loaded into the first WebView. The form properties from $define must be
    * applied, and the up arrow must show in the action bar.
    */
   @Test
   public void openingTheScreenLoadsTheStartValue() {
      webview screen = launch("https://example.org/a");
      WebView view = webView(screen, 0);
      assertEquals("https://example.org/a", shadowOf(view).getLastLoadedUrl());
      assertFillsWithoutZoom(view);
      assertEquals("Tutorial termux Indonesia", screen.getTitle().toString());
      assertTrue((screen.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
      assertEquals(0xFFFE5722, screen.primaryColor);
      assertEquals("Termux", screen.appName);
      // A second launch without the extra must load "" instead of skipping the load, because
      // runtime's get-start-value gives "" when the extra is missing.
      assertEquals("", shadowOf(webView(launch(null), 0)).getLastLoadedUrl());
   }

   /**
    * The home item raises TitlebarBackButtonClicked through Form.onOptionsItemSelected, and the
    * screen's handler must clear the WebView cache and finish.
    */
   @Test
   public void titleBarBackButtonClearsCachesAndCloses() {
      webview screen = launch("https://example.org/a");
      shadowOf(screen).clickMenuItem(android.R.id.home);
      assertTrue(shadowOf(webView(screen, 0)).wasClearCacheCalled());
      assertTrue(screen.isFinishing());
   }

   @Test
   public void backKeyClearsCachesAndCloses() {
      webview screen = launch("https://example.org/a");
      Handler generic = bind(screen, "any$webview$BackPressed", null);
      // Both a down and an up event are sent, because the activity calls onBackPressed on the up
      // event of a tracked back key; Form.onBackPressed then raises BackPressed.
      screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
      assertTrue(shadowOf(webView(screen, 0)).wasClearCacheCalled());
      assertTrue(screen.isFinishing());
      // The generic handler gets the form and notAlreadyHandled, false since webview$BackPressed ran.
      assertArrayEquals(new Object[] { screen, Boolean.FALSE }, generic.args);
   }

   /**
    * This mimics the companion. With the REPL flag true, the run() of a fresh webview must apply
    * its definitions to the screen that is already running: it sets the title again, rebinds the
    * three handlers and adds a second WebViewer.
    */
   @Test
   public void replRunAppliesToTheCurrentForm() {
      webview screen = launch("https://example.org/a");
      // Changing the title first proves that the REPL run sets it again.
      screen.setTitle("changed");
      // Unregistering the three events first proves that the REPL run registers them again.
      // Without this step, the dispatches below could pass on the registrations made at launch.
      for (String event : new String[] { "Initialize", "BackPressed", "TitlebarBackButtonClicked" }) {
         EventDispatcher.unregisterEventForDelegation(screen, "webview", event);
      }

      // The flag is static and shared by every test, so its old value is saved and restored even
      // when run() throws.
      Object replFlag = runtime.$Stthis$Mnis$Mnthe$Mnrepl$St;
      runtime.$Stthis$Mnis$Mnthe$Mnrepl$St = Boolean.TRUE;
      // It is never created as an activity, so the assertions below look for its effects on the
      // running screen.
      webview repl = new webview();
      try {
         repl.run();
      } finally {
         runtime.$Stthis$Mnis$Mnthe$Mnrepl$St = replFlag;
      }

      assertEquals("Tutorial termux Indonesia", screen.getTitle().toString());
      assertSame(repl.webview$Initialize, screen.lookupInFormEnvironment(webview.INITIALIZE_HANDLER));
      assertSame(repl.webview$BackPressed, screen.lookupInFormEnvironment(webview.BACK_PRESSED_HANDLER));
      assertSame(repl.webview$TitlebarBackButtonClicked, screen.lookupInFormEnvironment(webview.TITLEBAR_BACK_BUTTON_CLICKED_HANDLER));
      Object added = screen.lookupInFormEnvironment(webview.WEB_VIEWER1);
      // The REPL binds a new WebViewer under the same name, so the environment and the field now
      // hold different viewers.
      assertTrue(added instanceof WebViewer && added != screen.Web_Viewer1);
      WebView view = webView(screen, 1);
      assertFillsWithoutZoom(view);

      // Raising Initialize again must make the new viewer load the start value, and each dispatch
      // must report the event handled.
      assertTrue(EventDispatcher.dispatchEvent(screen, "Initialize"));
      assertEquals("https://example.org/a", shadowOf(view).getLastLoadedUrl());
      assertTrue(EventDispatcher.dispatchEvent(screen, "TitlebarBackButtonClicked"));
      assertTrue(EventDispatcher.dispatchEvent(screen, "BackPressed"));
      assertTrue(shadowOf(view).wasClearCacheCalled());
      assertTrue(screen.isFinishing());
   }

   /**
    * A handler runs only when its component name is bound to the very object that raised the
    * event.
    */
   @Test
   public void dispatchRunsOnlyTheHandlerOfTheBoundComponent() {
      webview screen = launch(null);
      Handler tick = bind(screen, "webview$Tick", null);
      assertTrue(screen.dispatchEvent(screen, "webview", "Tick", new Object[] { 1, "two" }));
      assertArrayEquals(new Object[] { 1, "two" }, tick.args);

      // Other is bound to a string rather than to the screen, so a dispatch from the screen under
      // that name must not reach Other$Tick.
      screen.addToFormEnvironment(misc.string$To$Symbol("Other"), "another object");
      Handler other = bind(screen, "Other$Tick", null);
      assertFalse(screen.dispatchEvent(screen, "Other", "Tick", new Object[0]));
      assertNull(other.args);

      // An unknown name is unregistered: once it is bound, raising the event still misses it.
      EventDispatcher.registerEventForDelegation(screen, "Ghost", "Tick");
      // Nothing is bound under Ghost yet, so the registered name yields no handled call.
      assertFalse(EventDispatcher.dispatchEvent(screen, "Tick"));
      screen.addToFormEnvironment(misc.string$To$Symbol("Ghost"), screen);
      Handler ghost = bind(screen, "Ghost$Tick", null);
      assertFalse(EventDispatcher.dispatchEvent(screen, "Tick"));
      assertNull(ghost.args);
   }

   /**
    * A YailRuntimeError's alert must show the error type as its title. Any other throwable gets
    * the title Runtime Error. In both cases the dispatch reports false.
    */
   @Test
   public void handlerErrorsShowTheRuntimeErrorAlert() {
      webview screen = launch(null);
      bind(screen, "webview$Tick", new YailRuntimeError("bad index", "Select list item"));
      bind(screen, "webview$Tock", new IllegalStateException("broken"));
      assertFalse(screen.dispatchEvent(screen, "webview", "Tick", new Object[0]));
      clickAlert("Select list item", "bad index");
      // The screen is already finishing after the first click, yet dispatch must still work and
      // show a second alert.
      assertFalse(screen.dispatchEvent(screen, "webview", "Tock", new Object[0]));
      clickAlert("Runtime Error", "broken");
      assertTrue(screen.isFinishing());
   }

   /**
    * A PermissionException from a component's handler must become the form's PermissionDenied
    * event. The event carries the component, the event name and the permission that
    * getPermissionNeeded returns.
    */
   @Test
   public void permissionErrorOfAComponentRaisesPermissionDenied() {
      webview screen = launch(null);
      // Any component type works; what matters is that Camera1 is bound to the same object that is
      // passed as the original component.
      WebViewer camera = new WebViewer(screen);
      screen.addToFormEnvironment(misc.string$To$Symbol("Camera1"), camera);
      bind(screen, "Camera1$TakePicture", new PermissionException("android.permission.CAMERA"));
      Handler denied = bind(screen, "webview$PermissionDenied", null);
      // PermissionDenied travels through EventDispatcher.dispatchEvent, which calls only names
      // registered for the event, so the binding alone would not reach it.
      EventDispatcher.registerEventForDelegation(screen, "webview", "PermissionDenied");
      assertFalse(screen.dispatchEvent(camera, "Camera1", "TakePicture", new Object[0]));
      assertArrayEquals(new Object[] { camera, "TakePicture", "android.permission.CAMERA" }, denied.args);
   }

   /**
    * With nothing bound under any$webview$Tick, the generic dispatch must do nothing, in
    * particular not show an error alert.
    */
   @Test
   public void genericEventWithoutHandlerIsSkipped() {
      webview screen = launch(null);
      screen.dispatchGenericEvent(screen, "Tick", true, new Object[0]);
      assertNull(ShadowAlertDialog.getLatestAlertDialog());
   }

   /**
    * Reading entry 0 assumes nothing else logged under the RetValManager tag before this call.
    */
   @Test
   public void sendErrorReachesRetValManager() {
      launch(null).sendError("lost connection");
      assertEquals("lost connection", ShadowLog.getLogsForTag("RetValManager").get(0).msg);
   }

   /**
    * The procedure fields that Scheme code calls must reach the same Java methods as direct calls.
    * A lookup with a default returns the default for an unbound symbol.
    */
   @Test
   public void formProceduresReachTheirJavaMethods() throws Throwable {
      webview screen = launch(null);
      SimpleSymbol key = misc.string$To$Symbol("key");
      screen.add$Mnto$Mnform$Mnenvironment.apply2(key, "value");
      assertEquals("value", screen.lookup$Mnin$Mnform$Mnenvironment.apply1(key));
      assertEquals(Boolean.TRUE, screen.is$Mnbound$Mnin$Mnform$Mnenvironment.apply1(key));
      assertEquals("default", screen.lookup$Mnin$Mnform$Mnenvironment.apply2(misc.string$To$Symbol("unbound"), "default"));
      // A String key must be refused instead of a symbol; ModuleMethod reports a rejected argument
      // as IllegalArgumentException.
      assertThrows(IllegalArgumentException.class, () -> screen.lookup$Mnin$Mnform$Mnenvironment.apply1("key"));

      Handler tick = bind(screen, "webview$Tick", null);
      // dispatchEvent takes four arguments, and the event's own arguments travel packed as one
      // array in the last one.
      assertEquals(Boolean.TRUE, screen.dispatchEvent.applyN(new Object[] { screen, "webview", "Tick", new Object[] { 7 } }));
      assertArrayEquals(new Object[] { 7 }, tick.args);
      Handler generic = bind(screen, "any$webview$Tick", null);
      // The generic handler receives the original component and the notAlreadyHandled flag ahead
      // of the event's arguments, giving [screen, TRUE, 8].
      screen.dispatchGenericEvent.applyN(new Object[] { screen, "Tick", Boolean.TRUE, new Object[] { 8 } });
      assertArrayEquals(new Object[] { screen, Boolean.TRUE, 8 }, generic.args);

      // Passing an ordinary exception to process-exception must show the Runtime Error alert with
      // its message.
      screen.process$Mnexception.apply1(new RuntimeException("from scheme"));
      clickAlert("Runtime Error", "from scheme");
   }

   @Test
   public void globalsAndSymbols() {
      webview screen = launch(null);
      // The null-value symbol must be bound, with Java null as its value, so that a lookup of it
      // does not look unbound.
      assertTrue(screen.global$Mnvar$Mnenvironment.isBound(webview.THE_NULL_VALUE));
      assertNull(screen.global$Mnvar$Mnenvironment.get(webview.THE_NULL_VALUE));
      // Joining a, b$ and c must keep the inner $ and give ab$c. Symbols are interned, so the
      // result is the same object as the symbol made from that string.
      SimpleSymbol joined = webview.symbolAppend(new Object[] { misc.string$To$Symbol("a"), misc.string$To$Symbol("b$"), misc.string$To$Symbol("c") });
      assertSame(misc.string$To$Symbol("ab$c"), joined);
   }
}
