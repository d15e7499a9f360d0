/*
 * Enables itself in the constructor, so orientation callbacks start as soon as it is built. Each
 * callback reads the activity's requested orientation only once glView is set.
 */
package com.solsatra.android.ANMP.GloftN3HM;

import android.content.Context;
import android.view.OrientationEventListener;

final class OrientationListener extends OrientationEventListener {

   final GL2JNIActivity activity;


   OrientationListener(GL2JNIActivity act, Context ctx) {
      super(ctx);
      this.activity = act;
      this.enable();
   }

   @Override
   public final void onOrientationChanged(int orientation) {
      if(this.activity.glView != null) {
         this.activity.getRequestedOrientation();
      }
   }

}
