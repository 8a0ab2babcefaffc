// Stand-in for the App Inventor component runtime's Form: the activity that a screen extends. It
// joins the screen to Android: on create it runs $define() and raises Initialize; the back key
// and the title bar's up button raise their events.
package com.google.appinventor.components.runtime;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import java.lang.reflect.Method;

public abstract class Form extends Activity implements Component, HandlesEventDispatching {
   private static Form activeForm;
   // Holds the views of the form's components, one under the other.
   LinearLayout layout;
   public int accentColor;
   public int primaryColor;
   public int primaryColorDark;
   public String appId;
   public String appName;
   public String receiveSharedText;
   public boolean showOptionsMenu;

   public static Form getActiveForm() {
      return activeForm;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      activeForm = this;
      this.layout = new LinearLayout(this);
      this.layout.setOrientation(LinearLayout.VERTICAL);
      this.$define();
      this.setContentView(this.layout);
      EventDispatcher.dispatchEvent(this, "Initialize");
   }

   @Override
   public void onBackPressed() {
      if (!EventDispatcher.dispatchEvent(this, "BackPressed")) {
         super.onBackPressed();
      }
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() != android.R.id.home) {
         return super.onOptionsItemSelected(item);
      }

      EventDispatcher.dispatchEvent(this, "TitlebarBackButtonClicked");
      return true;
   }

   public abstract void $define();

   /**
    * Calls the component's Initialize() where it has one.
    */
   public void callInitialize(Object component) throws Throwable {
      for (Method method : component.getClass().getMethods()) {
         if (method.getName().equals("Initialize") && method.getParameterCount() == 0) {
            method.invoke(component);
         }
      }
   }

   public void PermissionDenied(Component component, String functionName, String permissionName) {
      EventDispatcher.dispatchEvent(this, "PermissionDenied", component, functionName, permissionName);
   }

   public void AccentColor(int argb) {
      this.accentColor = argb;
   }

   /**
    * Only stores the color here, while App Inventor's Form also recolors the title bar with it.
    */
   public void PrimaryColor(int argb) {
      this.primaryColor = argb;
   }

   public void PrimaryColorDark(int argb) {
      this.primaryColorDark = argb;
   }

   public void AppId(String id) {
      this.appId = id;
   }

   public void AppName(String name) {
      this.appName = name;
   }

   public void ReceiveSharedText(String kind) {
      this.receiveSharedText = kind;
   }

   public void ShowOptionsMenu(boolean show) {
      this.showOptionsMenu = show;
   }

   public void Title(String title) {
      this.setTitle(title);
   }

   public void ShowTitlebarBackButton(boolean show) {
      this.getActionBar().setDisplayHomeAsUpEnabled(show);
   }

   /**
    * Applies the platform theme that matches the name, such as AppTheme.Light.DarkActionBar.
    */
   public void Theme(String theme) {
      this.setTheme(theme.endsWith("DarkActionBar") ? android.R.style.Theme_DeviceDefault_Light_DarkActionBar
            : theme.contains("Light") ? android.R.style.Theme_DeviceDefault_Light : android.R.style.Theme_DeviceDefault);
   }
}
