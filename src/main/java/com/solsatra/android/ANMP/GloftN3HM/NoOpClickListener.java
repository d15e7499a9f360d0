/*
 * Does nothing on any click, whatever the dialog or button index.
 */
package com.solsatra.android.ANMP.GloftN3HM;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {

   @Override
   public final void onClick(DialogInterface dialog, int which) {
   }
}
