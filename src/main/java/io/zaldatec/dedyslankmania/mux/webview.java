/*
 * Defines an App Inventor screen holding one full-size WebViewer. The constructor creates
 * ModuleMethod handles that webview$frame routes back to this object. run(CallContext) resets the
 * form's environments and queues, then either applies the app properties, three event handlers and
 * the WebViewer directly under the REPL, or queues them. $define calls run() and drains the queues
 * in a fixed order: bind the form, register events, create components, evaluate globals, force
 * deferred work, apply component properties, call Initialize. dispatchEvent and
 * dispatchGenericEvent then look up handlers by symbol in the form environment and turn failures
 * into alerts or PermissionDenied events.
 */
package io.zaldatec.dedyslankmania.mux;

import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.HandlesEventDispatching;
import com.google.appinventor.components.runtime.WebViewer;
import com.google.appinventor.components.runtime.errors.PermissionException;
import com.google.appinventor.components.runtime.errors.YailRuntimeError;
import com.google.appinventor.components.runtime.util.RetValManager;
import com.google.appinventor.components.runtime.util.RuntimeErrorAlert;
import com.google.youngandroid.runtime;

import gnu.expr.Language;
import gnu.expr.ModuleBody;
import gnu.expr.ModuleInfo;
import gnu.expr.ModuleMethod;
import gnu.kawa.functions.Format;
import gnu.kawa.functions.GetNamedPart;
import gnu.kawa.functions.IsEqual;
import gnu.kawa.reflect.Invoke;
import gnu.kawa.reflect.SlotGet;
import gnu.kawa.reflect.SlotSet;
import gnu.lists.Consumer;
import gnu.lists.FString;
import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.lists.PairWithPosition;
import gnu.lists.VoidConsumer;
import gnu.mapping.CallContext;
import gnu.mapping.Environment;
import gnu.mapping.SimpleSymbol;
import gnu.mapping.Symbol;
import gnu.mapping.Values;
import gnu.math.IntNum;

import kawa.lang.Promise;
import kawa.lib.lists;
import kawa.lib.misc;
import kawa.lib.strings;
import kawa.standard.Scheme;

public class webview extends Form implements Runnable {
   // Thunks; created in the constructor.
   static ModuleMethod nullValueThunk = null;
   static ModuleMethod appPropertiesThunk = null;
   static ModuleMethod webViewerPropertiesReplThunk = null;
   static ModuleMethod webViewerPropertiesThunk = null;
   /**
    * Static handle to the live form: run() clears it, and $define sets it to this after run()
    * returns and before components are created.
    */
   public static webview webview;
   /**
    * Symbol constants naming form procedures, properties, events, handlers, the component and
    * coercion types; all are assigned in the static block.
    */
   static final SimpleSymbol LOOKUP_HANDLER;
   static final SimpleSymbol DISPATCH_GENERIC_EVENT;
   static final SimpleSymbol DISPATCH_EVENT;
   static final SimpleSymbol SEND_ERROR;
   static final SimpleSymbol ADD_TO_FORM_DO_AFTER_CREATION;
   static final SimpleSymbol ADD_TO_GLOBAL_VARS;
   static final SimpleSymbol ADD_TO_COMPONENTS;
   static final SimpleSymbol ADD_TO_EVENTS;
   static final SimpleSymbol ADD_TO_GLOBAL_VAR_ENVIRONMENT;
   static final SimpleSymbol IS_BOUND_IN_FORM_ENVIRONMENT;
   static final SimpleSymbol LOOKUP_IN_FORM_ENVIRONMENT;
   static final SimpleSymbol ADD_TO_FORM_ENVIRONMENT;
   static final SimpleSymbol ANDROID_LOG_FORM;
   static final SimpleSymbol GET_SIMPLE_NAME;
   static final FString WEB_VIEWER_TYPE;
   static final SimpleSymbol ZOOM_ENABLED;
   static final SimpleSymbol WIDTH;
   /**
    * Passed as both the Height and the Width of Web_Viewer1 through a number coercion.
    */
   static final IntNum FILL_PARENT;
   static final SimpleSymbol HEIGHT;
   static final FString WEB_VIEWER_TYPE_REPL;
   static final SimpleSymbol BACK_PRESSED;
   static final SimpleSymbol BACK_PRESSED_HANDLER;
   static final SimpleSymbol TITLEBAR_BACK_BUTTON_CLICKED;
   static final SimpleSymbol TITLEBAR_BACK_BUTTON_CLICKED_HANDLER;
   static final SimpleSymbol CLEAR_CACHES;
   static final SimpleSymbol INITIALIZE;
   static final SimpleSymbol INITIALIZE_HANDLER;
   static final SimpleSymbol TEXT_TYPE;
   /**
    * One-element type list holding text, passed with GoToUrl so its single argument is coerced as
    * text; the pair also carries a source position.
    */
   static final PairWithPosition GO_TO_URL_ARG_TYPES;
   static final SimpleSymbol GO_TO_URL;
   static final SimpleSymbol WEB_VIEWER1;
   static final SimpleSymbol SHOW_TITLEBAR_BACK_BUTTON;
   static final SimpleSymbol TITLE;
   static final SimpleSymbol THEME;
   static final SimpleSymbol BOOLEAN_TYPE;
   static final SimpleSymbol SHOW_OPTIONS_MENU;
   static final SimpleSymbol RECEIVE_SHARED_TEXT;
   static final IntNum PRIMARY_COLOR_DARK_VALUE;
   static final SimpleSymbol PRIMARY_COLOR_DARK;
   static final IntNum PRIMARY_COLOR_VALUE;
   static final SimpleSymbol PRIMARY_COLOR;
   static final SimpleSymbol APP_NAME;
   static final SimpleSymbol APP_ID;
   static final SimpleSymbol NUMBER_TYPE;
   static final IntNum ACCENT_COLOR_VALUE;
   static final SimpleSymbol ACCENT_COLOR;
   static final SimpleSymbol THE_NULL_VALUE;
   static final SimpleSymbol GET_MESSAGE;
   static final SimpleSymbol FORM_NAME;
   public Boolean $Stdebug$Mnform$St;
   /**
    * Filled reflectively by $define through SlotSet using the component's name symbol, so the
    * field name must match the Web_Viewer1 symbol; run() resets it to null first.
    */
   public WebViewer Web_Viewer1;
   /**
    * Pending-work queues filled by the add-to methods. Each add conses onto the front, so the
    * lists run newest first, and $define reverses them to restore declaration order.
    */
   public LList components$Mnto$Mncreate;
   public LList events$Mnto$Mnregister;
   public LList form$Mndo$Mnafter$Mncreation;
   /**
    * The form environment maps symbols to the form, its components and the event-handler
    * procedures, while the global-variable environment holds evaluated globals; run() makes both
    * fresh.
    */
   public Environment form$Mnenvironment;
   public Symbol form$Mnname$Mnsymbol;
   public Environment global$Mnvar$Mnenvironment;
   public LList global$Mnvars$Mnto$Mncreate;
   /**
    * Procedure handles exposing the form methods to Scheme; each carries the selector that
    * webview$frame switches on.
    */
   public final ModuleMethod get$Mnsimple$Mnname;
   public final ModuleMethod android$Mnlog$Mnform;
   public final ModuleMethod add$Mnto$Mnform$Mnenvironment;
   public final ModuleMethod lookup$Mnin$Mnform$Mnenvironment;
   public final ModuleMethod is$Mnbound$Mnin$Mnform$Mnenvironment;
   public final ModuleMethod add$Mnto$Mnglobal$Mnvar$Mnenvironment;
   public final ModuleMethod add$Mnto$Mnevents;
   public final ModuleMethod add$Mnto$Mncomponents;
   public final ModuleMethod add$Mnto$Mnglobal$Mnvars;
   public final ModuleMethod add$Mnto$Mnform$Mndo$Mnafter$Mncreation;
   public final ModuleMethod send$Mnerror;
   public final ModuleMethod process$Mnexception;
   public final ModuleMethod dispatchEvent;
   public final ModuleMethod dispatchGenericEvent;
   public final ModuleMethod lookup$Mnhandler;
   public final ModuleMethod $define;
   public final ModuleMethod webview$Initialize;
   public final ModuleMethod webview$TitlebarBackButtonClicked;
   public final ModuleMethod webview$BackPressed;

   static {
      try {
         // readResolve swaps each new symbol for the interned instance of the same name, so these
         // constants are the same objects as symbols made elsewhere with string->symbol.
         LOOKUP_HANDLER = (SimpleSymbol)(new SimpleSymbol("lookup-handler")).readResolve();
         DISPATCH_GENERIC_EVENT = (SimpleSymbol)(new SimpleSymbol("dispatchGenericEvent")).readResolve();
         DISPATCH_EVENT = (SimpleSymbol)(new SimpleSymbol("dispatchEvent")).readResolve();
         SEND_ERROR = (SimpleSymbol)(new SimpleSymbol("send-error")).readResolve();
         ADD_TO_FORM_DO_AFTER_CREATION = (SimpleSymbol)(new SimpleSymbol("add-to-form-do-after-creation")).readResolve();
         ADD_TO_GLOBAL_VARS = (SimpleSymbol)(new SimpleSymbol("add-to-global-vars")).readResolve();
         ADD_TO_COMPONENTS = (SimpleSymbol)(new SimpleSymbol("add-to-components")).readResolve();
         ADD_TO_EVENTS = (SimpleSymbol)(new SimpleSymbol("add-to-events")).readResolve();
         ADD_TO_GLOBAL_VAR_ENVIRONMENT = (SimpleSymbol)(new SimpleSymbol("add-to-global-var-environment")).readResolve();
         IS_BOUND_IN_FORM_ENVIRONMENT = (SimpleSymbol)(new SimpleSymbol("is-bound-in-form-environment")).readResolve();
         LOOKUP_IN_FORM_ENVIRONMENT = (SimpleSymbol)(new SimpleSymbol("lookup-in-form-environment")).readResolve();
         ADD_TO_FORM_ENVIRONMENT = (SimpleSymbol)(new SimpleSymbol("add-to-form-environment")).readResolve();
         ANDROID_LOG_FORM = (SimpleSymbol)(new SimpleSymbol("android-log-form")).readResolve();
         GET_SIMPLE_NAME = (SimpleSymbol)(new SimpleSymbol("get-simple-name")).readResolve();
         WEB_VIEWER_TYPE = new FString("com.google.appinventor.components.runtime.WebViewer");
         ZOOM_ENABLED = (SimpleSymbol)(new SimpleSymbol("ZoomEnabled")).readResolve();
         WIDTH = (SimpleSymbol)(new SimpleSymbol("Width")).readResolve();
         FILL_PARENT = IntNum.make(-2);
         HEIGHT = (SimpleSymbol)(new SimpleSymbol("Height")).readResolve();
         WEB_VIEWER_TYPE_REPL = new FString("com.google.appinventor.components.runtime.WebViewer");
         BACK_PRESSED = (SimpleSymbol)(new SimpleSymbol("BackPressed")).readResolve();
         BACK_PRESSED_HANDLER = (SimpleSymbol)(new SimpleSymbol("webview$BackPressed")).readResolve();
         TITLEBAR_BACK_BUTTON_CLICKED = (SimpleSymbol)(new SimpleSymbol("TitlebarBackButtonClicked")).readResolve();
         TITLEBAR_BACK_BUTTON_CLICKED_HANDLER = (SimpleSymbol)(new SimpleSymbol("webview$TitlebarBackButtonClicked")).readResolve();
         CLEAR_CACHES = (SimpleSymbol)(new SimpleSymbol("ClearCaches")).readResolve();
         INITIALIZE = (SimpleSymbol)(new SimpleSymbol("Initialize")).readResolve();
         INITIALIZE_HANDLER = (SimpleSymbol)(new SimpleSymbol("webview$Initialize")).readResolve();
         TEXT_TYPE = (SimpleSymbol)(new SimpleSymbol("text")).readResolve();
         GO_TO_URL_ARG_TYPES = PairWithPosition.make(TEXT_TYPE, LList.Empty,
               "/tmp/1568553958441_0.43897369954084997-0/youngandroidproject/../src/io/zaldatec/exampleuser/mux/webview.yail",
               90337);
         GO_TO_URL = (SimpleSymbol)(new SimpleSymbol("GoToUrl")).readResolve();
         WEB_VIEWER1 = (SimpleSymbol)(new SimpleSymbol("Web_Viewer1")).readResolve();
         SHOW_TITLEBAR_BACK_BUTTON = (SimpleSymbol)(new SimpleSymbol("ShowTitlebarBackButton")).readResolve();
         TITLE = (SimpleSymbol)(new SimpleSymbol("Title")).readResolve();
         THEME = (SimpleSymbol)(new SimpleSymbol("Theme")).readResolve();
         BOOLEAN_TYPE = (SimpleSymbol)(new SimpleSymbol("boolean")).readResolve();
         SHOW_OPTIONS_MENU = (SimpleSymbol)(new SimpleSymbol("ShowOptionsMenu")).readResolve();
         RECEIVE_SHARED_TEXT = (SimpleSymbol)(new SimpleSymbol("ReceiveSharedText")).readResolve();
         // Colors are stored as unsigned 32-bit values (low word, zero high word).
         PRIMARY_COLOR_DARK_VALUE = IntNum.make(new int[] { -16777216, 0 });
         PRIMARY_COLOR_DARK = (SimpleSymbol)(new SimpleSymbol("PrimaryColorDark")).readResolve();
         PRIMARY_COLOR_VALUE = IntNum.make(new int[] { -108766, 0 });
         PRIMARY_COLOR = (SimpleSymbol)(new SimpleSymbol("PrimaryColor")).readResolve();
         APP_NAME = (SimpleSymbol)(new SimpleSymbol("AppName")).readResolve();
         APP_ID = (SimpleSymbol)(new SimpleSymbol("AppId")).readResolve();
         NUMBER_TYPE = (SimpleSymbol)(new SimpleSymbol("number")).readResolve();
         ACCENT_COLOR_VALUE = IntNum.make(new int[] { -108766, 0 });
         ACCENT_COLOR = (SimpleSymbol)(new SimpleSymbol("AccentColor")).readResolve();
         THE_NULL_VALUE = (SimpleSymbol)(new SimpleSymbol("*the-null-value*")).readResolve();
         GET_MESSAGE = (SimpleSymbol)(new SimpleSymbol("getMessage")).readResolve();
         FORM_NAME = (SimpleSymbol)(new SimpleSymbol("webview")).readResolve();
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public final void run(CallContext $ctx) {
      Consumer $result = $ctx.consumer;
      runtime.$instance.run();
      // Resets per-form state, so a second run discards anything queued by the first. The
      // global-variable environment is named after the form with a -global-vars suffix, e.g.
      // webview-global-vars.
      this.$Stdebug$Mnform$St = Boolean.FALSE;
      this.form$Mnenvironment = Environment.make(misc.symbol$To$String(FORM_NAME));
      FString globalVarsName = strings.stringAppend(new Object[] { misc.symbol$To$String(FORM_NAME), "-global-vars" });
      this.global$Mnvar$Mnenvironment = Environment.make(globalVarsName == null ? null : globalVarsName.toString());
      // Cleared here and set again by $define only after run() returns.
      webview = null;
      this.form$Mnname$Mnsymbol = FORM_NAME;
      this.events$Mnto$Mnregister = LList.Empty;
      this.components$Mnto$Mncreate = LList.Empty;
      this.global$Mnvars$Mnto$Mncreate = LList.Empty;
      this.form$Mndo$Mnafter$Mncreation = LList.Empty;
      runtime.$instance.run();
      // Under the REPL the app properties are set at once and the result of the Title set is
      // written to $ctx.consumer. In a built app the same steps, wrapped in appPropertiesThunk,
      // are deferred as a Promise until $define forces form$Mndo$Mnafter$Mncreation.
      if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
         runtime.setAndCoerceProperty$Ex(FORM_NAME, ACCENT_COLOR, ACCENT_COLOR_VALUE, NUMBER_TYPE);
         runtime.setAndCoerceProperty$Ex(FORM_NAME, APP_ID, "YOUR_APP_ID", TEXT_TYPE);
         runtime.setAndCoerceProperty$Ex(FORM_NAME, APP_NAME, "Termux", TEXT_TYPE);
         runtime.setAndCoerceProperty$Ex(FORM_NAME, PRIMARY_COLOR, PRIMARY_COLOR_VALUE, NUMBER_TYPE);
         runtime.setAndCoerceProperty$Ex(FORM_NAME, PRIMARY_COLOR_DARK, PRIMARY_COLOR_DARK_VALUE, NUMBER_TYPE);
         runtime.setAndCoerceProperty$Ex(FORM_NAME, RECEIVE_SHARED_TEXT, "none", TEXT_TYPE);
         runtime.setAndCoerceProperty$Ex(FORM_NAME, SHOW_OPTIONS_MENU, Boolean.FALSE, BOOLEAN_TYPE);
         runtime.setAndCoerceProperty$Ex(FORM_NAME, THEME, "AppTheme.Light.DarkActionBar", TEXT_TYPE);
         Values.writeValues(runtime.setAndCoerceProperty$Ex(FORM_NAME, TITLE, "Tutorial termux Indonesia", TEXT_TYPE), $result);
      } else {
         this.addToFormDoAfterCreation(new Promise(appPropertiesThunk));
      }

      // Each of the three events takes the same two steps: bind the handler under its
      // webview$Event symbol, then register the event. The REPL binds into the runtime's current
      // form and registers at once, while a built app binds into this form and queues the
      // (component . event) pair for $define.
      if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
         runtime.addToCurrentFormEnvironment(INITIALIZE_HANDLER, this.webview$Initialize);
      } else {
         this.addToFormEnvironment(INITIALIZE_HANDLER, this.webview$Initialize);
      }

      if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
         EventDispatcher.registerEventForDelegation((HandlesEventDispatching)runtime.$Stthis$Mnform$St, "webview", "Initialize");
      } else {
         this.addToEvents(FORM_NAME, INITIALIZE);
      }

      if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
         runtime.addToCurrentFormEnvironment(TITLEBAR_BACK_BUTTON_CLICKED_HANDLER, this.webview$TitlebarBackButtonClicked);
      } else {
         this.addToFormEnvironment(TITLEBAR_BACK_BUTTON_CLICKED_HANDLER, this.webview$TitlebarBackButtonClicked);
      }

      if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
         EventDispatcher.registerEventForDelegation((HandlesEventDispatching)runtime.$Stthis$Mnform$St, "webview", "TitlebarBackButtonClicked");
      } else {
         this.addToEvents(FORM_NAME, TITLEBAR_BACK_BUTTON_CLICKED);
      }

      if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
         runtime.addToCurrentFormEnvironment(BACK_PRESSED_HANDLER, this.webview$BackPressed);
      } else {
         this.addToFormEnvironment(BACK_PRESSED_HANDLER, this.webview$BackPressed);
      }

      if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
         EventDispatcher.registerEventForDelegation((HandlesEventDispatching)runtime.$Stthis$Mnform$St, "webview", "BackPressed");
      } else {
         this.addToEvents(FORM_NAME, BACK_PRESSED);
      }

      // A built app queues the WebViewer entry (container, type, name, property thunk), while the
      // REPL creates the component at once with the REPL property thunk.
      this.Web_Viewer1 = null;
      if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
         Values.writeValues(runtime.addComponentWithinRepl(FORM_NAME, WEB_VIEWER_TYPE_REPL, WEB_VIEWER1, webViewerPropertiesReplThunk), $result);
      } else {
         this.addToComponents(FORM_NAME, WEB_VIEWER_TYPE, WEB_VIEWER1, webViewerPropertiesThunk);
      }

      runtime.initRuntime();
   }

   /**
    * Deferred form of the REPL property block in run(), forced by $define after the global
    * variables are evaluated; it returns the result of the last set, the one for Title.
    */
   static Object appProperties() {
      runtime.setAndCoerceProperty$Ex(FORM_NAME, ACCENT_COLOR, ACCENT_COLOR_VALUE, NUMBER_TYPE);
      runtime.setAndCoerceProperty$Ex(FORM_NAME, APP_ID, "YOUR_APP_ID", TEXT_TYPE);
      runtime.setAndCoerceProperty$Ex(FORM_NAME, APP_NAME, "Termux", TEXT_TYPE);
      runtime.setAndCoerceProperty$Ex(FORM_NAME, PRIMARY_COLOR, PRIMARY_COLOR_VALUE, NUMBER_TYPE);
      runtime.setAndCoerceProperty$Ex(FORM_NAME, PRIMARY_COLOR_DARK, PRIMARY_COLOR_DARK_VALUE, NUMBER_TYPE);
      runtime.setAndCoerceProperty$Ex(FORM_NAME, RECEIVE_SHARED_TEXT, "none", TEXT_TYPE);
      runtime.setAndCoerceProperty$Ex(FORM_NAME, SHOW_OPTIONS_MENU, Boolean.FALSE, BOOLEAN_TYPE);
      runtime.setAndCoerceProperty$Ex(FORM_NAME, THEME, "AppTheme.Light.DarkActionBar", TEXT_TYPE);
      return runtime.setAndCoerceProperty$Ex(FORM_NAME, TITLE, "Tutorial termux Indonesia", TEXT_TYPE);
   }

   /**
    * Initialize handler: shows the titlebar back button, then loads the screen's start value into
    * Web_Viewer1 through GoToUrl, with the argument coerced as text by GO_TO_URL_ARG_TYPES.
    */
   public Object webview$Initialize() throws Throwable {
      runtime.setThisForm();
      runtime.setAndCoerceProperty$Ex(FORM_NAME, SHOW_TITLEBAR_BACK_BUTTON, Boolean.TRUE, BOOLEAN_TYPE);
      return runtime.callComponentMethod(WEB_VIEWER1, GO_TO_URL, LList.list1(runtime.callYailPrimitive(runtime.get$Mnstart$Mnvalue, LList.Empty, LList.Empty, "get start value")), GO_TO_URL_ARG_TYPES);
   }

   /**
    * The titlebar back button and the back key take the same steps: clear the WebViewer caches,
    * then close the screen and return the result of closing it.
    */
   public Object webview$TitlebarBackButtonClicked() throws Throwable {
      runtime.setThisForm();
      runtime.callComponentMethod(WEB_VIEWER1, CLEAR_CACHES, LList.Empty, LList.Empty);
      runtime.callComponentMethod(WEB_VIEWER1, CLEAR_CACHES, LList.Empty, LList.Empty);
      return runtime.callYailPrimitive(runtime.close$Mnscreen, LList.Empty, LList.Empty, "close screen");
   }

   /**
    * Same steps as webview$TitlebarBackButtonClicked.
    */
   public Object webview$BackPressed() throws Throwable {
      runtime.setThisForm();
      runtime.callComponentMethod(WEB_VIEWER1, CLEAR_CACHES, LList.Empty, LList.Empty);
      runtime.callComponentMethod(WEB_VIEWER1, CLEAR_CACHES, LList.Empty, LList.Empty);
      return runtime.callYailPrimitive(runtime.close$Mnscreen, LList.Empty, LList.Empty, "close screen");
   }

   /**
    * Both property thunks set the same values: Height and Width to FILL_PARENT and ZoomEnabled to
    * false. The REPL one is passed to addComponentWithinRepl, and the other runs in $define's
    * property pass.
    */
   static Object webViewerPropertiesRepl() {
      runtime.setAndCoerceProperty$Ex(WEB_VIEWER1, HEIGHT, FILL_PARENT, NUMBER_TYPE);
      runtime.setAndCoerceProperty$Ex(WEB_VIEWER1, WIDTH, FILL_PARENT, NUMBER_TYPE);
      return runtime.setAndCoerceProperty$Ex(WEB_VIEWER1, ZOOM_ENABLED, Boolean.FALSE, BOOLEAN_TYPE);
   }

   static Object webViewerProperties() {
      runtime.setAndCoerceProperty$Ex(WEB_VIEWER1, HEIGHT, FILL_PARENT, NUMBER_TYPE);
      runtime.setAndCoerceProperty$Ex(WEB_VIEWER1, WIDTH, FILL_PARENT, NUMBER_TYPE);
      return runtime.setAndCoerceProperty$Ex(WEB_VIEWER1, ZOOM_ENABLED, Boolean.FALSE, BOOLEAN_TYPE);
   }

   /**
    * Returns the runtime class's simple name, e.g. WebViewer for Web_Viewer1; dispatchGenericEvent
    * builds handler names from it.
    */
   public String getSimpleName(Object component) {
      return component.getClass().getSimpleName();
   }

   // Logging is a no-op in the compiled form.
   public void androidLogForm(Object message) {
   }

   /**
    * The log text is built and handed to androidLogForm. A later call with the same symbol
    * replaces the earlier value.
    */
   public void addToFormEnvironment(Symbol symbol, Object value) {
      this.androidLogForm(Format.formatToString(0, new Object[] { "Adding ~A to env ~A with value ~A", symbol, this.form$Mnenvironment, value }));
      this.form$Mnenvironment.put(symbol, value);
   }

   /**
    * Returns defaultValue both when the symbol is unbound and when run() has not yet created the
    * environment.
    */
   public Object lookupInFormEnvironment(Symbol symbol, Object defaultValue) {
      return this.form$Mnenvironment != null && this.form$Mnenvironment.isBound(symbol) ? this.form$Mnenvironment.get(symbol) : defaultValue;
   }

   /**
    * Needs run() to have created form$Mnenvironment before it is called.
    */
   public boolean isBoundInFormEnvironment(Symbol symbol) {
      return this.form$Mnenvironment.isBound(symbol);
   }

   public void addToGlobalVarEnvironment(Symbol symbol, Object value) {
      this.androidLogForm(Format.formatToString(0, new Object[] { "Adding ~A to env ~A with value ~A", symbol, this.global$Mnvar$Mnenvironment, value }));
      this.global$Mnvar$Mnenvironment.put(symbol, value);
   }

   /**
    * Queues a (component . event) pair; $define reads the car and cdr back as the component and
    * event names.
    */
   public void addToEvents(Object component, Object eventName) {
      this.events$Mnto$Mnregister = lists.cons(lists.cons(component, eventName), this.events$Mnto$Mnregister);
   }

   /**
    * Entry layout is (container type name thunk), which $define reads back with car, cadr, caddr
    * and cadddr.
    */
   public void addToComponents(Object container_name, Object component_type, Object component_name, Object init_thunk) {
      this.components$Mnto$Mncreate = lists.cons(LList.list4(container_name, component_type, component_name, init_thunk), this.components$Mnto$Mncreate);
   }

   /**
    * Queues (var thunk); $define applies the thunk and binds the result in the global-variable
    * environment.
    */
   public void addToGlobalVars(Object var, Object val_thunk) {
      this.global$Mnvars$Mnto$Mncreate = lists.cons(LList.list2(var, val_thunk), this.global$Mnvars$Mnto$Mncreate);
   }

   /**
    * Entries are later passed to misc.force, so a Promise such as the one wrapping
    * appPropertiesThunk runs at that point.
    */
   public void addToFormDoAfterCreation(Object thunk) {
      this.form$Mndo$Mnafter$Mncreation = lists.cons(thunk, this.form$Mndo$Mnafter$Mncreation);
   }

   /**
    * A null error is passed on as null instead of being turned into a string.
    */
   public void sendError(Object error) {
      RetValManager.sendError(error == null ? null : error.toString());
   }

   /**
    * The message comes from calling getMessage on ex through Kawa's named-part lookup. A
    * YailRuntimeError gives its own error type as the alert title, anything else is labelled
    * Runtime Error, and the alert's button reads End Application.
    */
   public void processException(Object ex) {
      try {
         Object message = Scheme.applyToArgs.apply1(GetNamedPart.getNamedPart.apply2(ex, GET_MESSAGE));
         RuntimeErrorAlert.alert(this, message == null ? null : message.toString(), ex instanceof YailRuntimeError ? ((YailRuntimeError)ex).getErrorType() : "Runtime Error", "End Application");
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public boolean dispatchEvent(Component originalComponent, String componentName, String eventName, Object[] args) {
      SimpleSymbol component = misc.string$To$Symbol(componentName);
      if (!this.isBoundInFormEnvironment(component)) {
         EventDispatcher.unregisterEventForDelegation(this, componentName, eventName);
         return false;
      }

      if (this.lookupInFormEnvironment(component) != originalComponent) {
         return false;
      }

      // The handler is looked up under the name EventDispatcher.makeFullEventName builds from the
      // two names.
      Object handler = this.lookupHandler(componentName, eventName);

      try {
         // The Object[] arguments become a Scheme list that is spread over the handler's
         // parameters.
         Scheme.apply.apply2(handler, LList.makeList(args, 0));
         return true;
      } catch (PermissionException permissionException) {
         permissionException.printStackTrace();
         // Only a PermissionNeeded event raised by the form itself becomes an alert. Every other
         // case is turned into a PermissionDenied event for the originating component.
         if (this == originalComponent && IsEqual.apply(eventName, "PermissionNeeded")) {
            this.processException(permissionException);
         } else {
            this.PermissionDenied(originalComponent, eventName, permissionException.getPermissionNeeded());
         }

         return false;
      } catch (Throwable exception) {
         this.androidLogForm(exception.getMessage());
         exception.printStackTrace();
         this.processException(exception);
         return false;
      }
   }

   @Override
   public void dispatchGenericEvent(Component originalComponent, String eventName, boolean notAlreadyHandled, Object[] args) {
      // Example: a PageLoaded event from a WebViewer looks up any$WebViewer$PageLoaded. An unbound
      // name yields Boolean.FALSE, and then nothing runs.
      SimpleSymbol handlerSymbol = misc.string$To$Symbol(strings.stringAppend(new Object[] { "any$", this.getSimpleName(originalComponent), "$", eventName }));
      Object handler = this.lookupInFormEnvironment(handlerSymbol);
      if (handler != Boolean.FALSE) {
         try {
            // The handler receives the component, then notAlreadyHandled as a Scheme boolean, then
            // the event's own arguments.
            Scheme.apply.apply2(handler, lists.cons(originalComponent, lists.cons(notAlreadyHandled ? Boolean.TRUE : Boolean.FALSE, LList.makeList(args, 0))));
         } catch (PermissionException permissionException) {
            permissionException.printStackTrace();
            if (this == originalComponent && IsEqual.apply(eventName, "PermissionNeeded")) {
               this.processException(permissionException);
            } else {
               this.PermissionDenied(originalComponent, eventName, permissionException.getPermissionNeeded());
            }
         } catch (Throwable exception) {
            this.androidLogForm(exception.getMessage());
            exception.printStackTrace();
            this.processException(exception);
         }
      }
   }

   /**
    * Null names pass on as null, and the built name is converted to a symbol and looked up with
    * Boolean.FALSE as the default.
    */
   public Object lookupHandler(Object componentName, Object eventName) {
      return this.lookupInFormEnvironment(misc.string$To$Symbol(EventDispatcher.makeFullEventName(componentName == null ? null : componentName.toString(), eventName == null ? null : eventName.toString())));
   }

   @Override
   public void $define() {
      try {
         // Scheme is made the default Kawa language before any setup code runs.
         Language.setDefaults(Scheme.getInstance());

         try {
            // An Exception from run() is shown as an alert but not rethrown, so creation goes on
            // with whatever run() queued before it failed.
            this.run();
         } catch (Exception exception) {
            this.androidLogForm(exception.getMessage());
            this.processException(exception);
         }

         // The form is published and bound under its own name before components are created,
         // because each component's container is looked up by that name.
         webview = this;
         this.addToFormEnvironment(FORM_NAME, this);

         // The events queue is not reversed, so registration goes newest first: in a built app
         // BackPressed, then TitlebarBackButtonClicked, then Initialize.
         for (Object node = this.events$Mnto$Mnregister; node != LList.Empty; node = ((Pair)node).getCdr()) {
            Object eventInfo = ((Pair)node).getCar();
            Object componentName = lists.car.apply1(eventInfo);
            Object eventName = lists.cdr.apply1(eventInfo);
            EventDispatcher.registerEventForDelegation(this, componentName == null ? null : componentName.toString(), eventName == null ? null : eventName.toString());
         }

         try {
            // Reversed once and reused by the three component passes, so all of them follow
            // declaration order.
            LList components = lists.reverse(this.components$Mnto$Mncreate);
            // Consed last, so after the reverse *the-null-value* is bound after any earlier-queued
            // globals, to the null returned by nullValue.
            this.addToGlobalVars(THE_NULL_VALUE, nullValueThunk);

            // Create each component inside its container and bind it by name.
            for (Object node = components; node != LList.Empty; node = ((Pair)node).getCdr()) {
               Object componentInfo = ((Pair)node).getCar();
               Object component_name = lists.caddr.apply1(componentInfo);
               Object component_type = lists.cadr.apply1(componentInfo);
               Object component_container = this.lookupInFormEnvironment((Symbol)lists.car.apply1(componentInfo));
               // Trace for Web_Viewer1: the container symbol webview resolves to this form,
               // Invoke.make builds the WebViewer type with the form as its argument, then SlotSet
               // stores it in the field Web_Viewer1 and the environment binds the same object.
               Object componentObject = Invoke.make.apply2(component_type, component_container);
               SlotSet.set$Mnfield$Ex.apply3(this, component_name, componentObject);
               this.addToFormEnvironment((Symbol)component_name, componentObject);
            }

            // Global variables are evaluated after every component exists, so their thunks can
            // refer to components.
            for (Object node = lists.reverse(this.global$Mnvars$Mnto$Mncreate); node != LList.Empty; node = ((Pair)node).getCdr()) {
               Object varAndThunk = ((Pair)node).getCar();
               Object var = lists.car.apply1(varAndThunk);
               Object val_thunk = lists.cadr.apply1(varAndThunk);
               this.addToGlobalVarEnvironment((Symbol)var, Scheme.applyToArgs.apply1(val_thunk));
            }

            // Deferred work, including the app-property Promise queued by run(), is forced in
            // queue order after the globals.
            for (Object node = lists.reverse(this.form$Mndo$Mnafter$Mncreation); node != LList.Empty; node = ((Pair)node).getCdr()) {
               misc.force(((Pair)node).getCar());
            }

            for (Object node = components; node != LList.Empty; node = ((Pair)node).getCdr()) {
               Object componentInfo = ((Pair)node).getCar();
               Object init_thunk = lists.cadddr.apply1(componentInfo);
               // Boolean.FALSE marks a component with no property thunk; the one queued by run()
               // has webViewerPropertiesThunk.
               if (init_thunk != Boolean.FALSE) {
                  Scheme.applyToArgs.apply1(init_thunk);
               }
            }

            // Initialize is called for a component only after every component has had its
            // properties applied.
            for (Object node = components; node != LList.Empty; node = ((Pair)node).getCdr()) {
               Object componentInfo = ((Pair)node).getCar();
               Object component_name = lists.caddr.apply1(componentInfo);
               this.callInitialize(SlotGet.field.apply2(this, component_name));
            }
         } catch (YailRuntimeError error) {
            // Only a YailRuntimeError becomes an alert here; other throwables leave through
            // rethrow below.
            this.processException(error);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Example: the symbols foo and bar give the interned symbol foobar. The names are gathered
    * reversed, then reversed in place to keep argument order, and a non-symbol argument fails the
    * cast and is rethrown.
    */
   public static SimpleSymbol symbolAppend(Object[] argsArray) {
      try {
         LList names = LList.Empty;

         Object rest = LList.makeList(argsArray, 0);
         while (rest != LList.Empty) {
            Pair pair = (Pair)rest;
            rest = pair.getCdr();
            names = Pair.make(misc.symbol$To$String((Symbol)pair.getCar()), names);
         }

         Object joined = Scheme.apply.apply2(strings.string$Mnappend, LList.reverseInPlace(names));
         return misc.string$To$Symbol((CharSequence)joined);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Thunk body for *the-null-value*; it returns Java null.
    */
   static Object nullValue() {
      return null;
   }

   public webview() {
      // Each ModuleMethod gets a selector that webview$frame's apply and match switches map back
      // to the method of the same name. The static thunks are assigned here, so they stay null
      // until a webview has been constructed, and run() depends on them.
      ModuleInfo.register(this);
      webview$frame frame = new webview$frame();
      frame.form = this;
      this.get$Mnsimple$Mnname = new ModuleMethod(frame, 1, GET_SIMPLE_NAME, 4097);
      this.android$Mnlog$Mnform = new ModuleMethod(frame, 2, ANDROID_LOG_FORM, 4097);
      this.add$Mnto$Mnform$Mnenvironment = new ModuleMethod(frame, 3, ADD_TO_FORM_ENVIRONMENT, 8194);
      this.lookup$Mnin$Mnform$Mnenvironment = new ModuleMethod(frame, 4, LOOKUP_IN_FORM_ENVIRONMENT, 8193);
      this.is$Mnbound$Mnin$Mnform$Mnenvironment = new ModuleMethod(frame, 6, IS_BOUND_IN_FORM_ENVIRONMENT, 4097);
      this.add$Mnto$Mnglobal$Mnvar$Mnenvironment = new ModuleMethod(frame, 7, ADD_TO_GLOBAL_VAR_ENVIRONMENT, 8194);
      this.add$Mnto$Mnevents = new ModuleMethod(frame, 8, ADD_TO_EVENTS, 8194);
      this.add$Mnto$Mncomponents = new ModuleMethod(frame, 9, ADD_TO_COMPONENTS, 16388);
      this.add$Mnto$Mnglobal$Mnvars = new ModuleMethod(frame, 10, ADD_TO_GLOBAL_VARS, 8194);
      this.add$Mnto$Mnform$Mndo$Mnafter$Mncreation = new ModuleMethod(frame, 11, ADD_TO_FORM_DO_AFTER_CREATION, 4097);
      this.send$Mnerror = new ModuleMethod(frame, 12, SEND_ERROR, 4097);
      this.process$Mnexception = new ModuleMethod(frame, 13, "process-exception", 4097);
      this.dispatchEvent = new ModuleMethod(frame, 14, DISPATCH_EVENT, 16388);
      this.dispatchGenericEvent = new ModuleMethod(frame, 15, DISPATCH_GENERIC_EVENT, 16388);
      this.lookup$Mnhandler = new ModuleMethod(frame, 16, LOOKUP_HANDLER, 8194);
      nullValueThunk = new ModuleMethod(frame, 17, null, 0);
      nullValueThunk.setProperty("source-location", "/tmp/runtime3688557722770728562.scm:615");
      this.$define = new ModuleMethod(frame, 18, "$define", 0);
      appPropertiesThunk = new ModuleMethod(frame, 19, null, 0);
      this.webview$Initialize = new ModuleMethod(frame, 20, INITIALIZE_HANDLER, 0);
      this.webview$TitlebarBackButtonClicked = new ModuleMethod(frame, 21, TITLEBAR_BACK_BUTTON_CLICKED_HANDLER, 0);
      this.webview$BackPressed = new ModuleMethod(frame, 22, BACK_PRESSED_HANDLER, 0);
      webViewerPropertiesReplThunk = new ModuleMethod(frame, 23, null, 0);
      webViewerPropertiesThunk = new ModuleMethod(frame, 24, null, 0);
   }

   public Object lookupInFormEnvironment(Symbol symbol) {
      return this.lookupInFormEnvironment(symbol, Boolean.FALSE);
   }

   @Override
   public void run() {
      // Runnable entry: swaps the context's consumer for VoidConsumer so values written during
      // setup are discarded, catches any Throwable from run($ctx), and passes it with the saved
      // consumer to ModuleBody.runCleanup.
      CallContext $ctx = CallContext.getInstance();
      Consumer $result = $ctx.consumer;
      $ctx.consumer = VoidConsumer.instance;
      Throwable error;

      try {
         this.run($ctx);
         error = null;
      } catch (Throwable thrown) {
         error = thrown;
      }

      ModuleBody.runCleanup($ctx, error, $result);
   }

   /**
    * Same unchecked rethrow as in webview$frame, used by the static block and the methods that
    * catch Throwable.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
