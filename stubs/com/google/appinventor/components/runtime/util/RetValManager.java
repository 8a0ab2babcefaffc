// Stand-in for the App Inventor component runtime's RetValManager, the channel that hands errors to
// the blocks editor. There is no editor here: errors are written to the log under its tag.
package com.google.appinventor.components.runtime.util;

import android.util.Log;

public class RetValManager {
   public static void sendError(String error) {
      Log.e("RetValManager", String.valueOf(error));
   }
}
