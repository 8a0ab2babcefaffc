// Stand-in for the App Inventor component runtime's WebViewer: a real WebView in the form.
package com.google.appinventor.components.runtime;

import android.view.ViewGroup;
import android.webkit.WebView;

public class WebViewer implements Component {
   private final WebView webView;

   /**
    * Takes a Form and adds the view itself, unlike App Inventor's WebViewer, which takes any
    * ComponentContainer and adds itself through $add.
    */
   public WebViewer(Form container) {
      this.webView = new WebView(container);
      container.layout.addView(this.webView);
   }

   public void Height(int height) {
      this.webView.getLayoutParams().height = length(height);
      this.webView.requestLayout();
   }

   public void Width(int width) {
      this.webView.getLayoutParams().width = length(width);
      this.webView.requestLayout();
   }

   public void ZoomEnabled(boolean enabled) {
      this.webView.getSettings().setSupportZoom(enabled);
   }

   public void GoToUrl(String url) {
      this.webView.loadUrl(url);
   }

   public void ClearCaches() {
      this.webView.clearCache(true);
   }

   /**
    * -2 is fill parent and -1 automatic; other lengths are pixels.
    */
   private static int length(int length) {
      return length == -2 ? ViewGroup.LayoutParams.MATCH_PARENT : length == -1 ? ViewGroup.LayoutParams.WRAP_CONTENT : length;
   }
}
