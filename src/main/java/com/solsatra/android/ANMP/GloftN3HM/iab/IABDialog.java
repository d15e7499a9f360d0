/*
 * Builds a full-screen, non-cancelable billing dialog from one layout that holds a header, info
 * text, three buttons and a progress bar. The factory methods choose a type, and initDialog looks
 * up the views, applies string resources and sets up the buttons for that type. In the one-button
 * type the second button gets the OK listener, and in the two-button type the first and third
 * buttons are shown and the second is hidden. The progress type shows the bar and puts the cancel
 * listener on the second button. The setters return this so calls can be chained, and button
 * indexes outside 0 to 2 are only logged.
 */
package com.solsatra.android.ANMP.GloftN3HM.iab;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftN3HM.R;

public class IABDialog extends Dialog {
	public static final int BUTTON_FIRST = 0;
	public static final int BUTTON_SECOND = 1;
	public static final int BUTTON_THIRD = 2;
	
	/**
	 * These are mutable statics compared by value in initDialog; any other type value leaves the
	 * buttons as the layout defines them.
	 */
	public static int TYPE_ONE_BUTTON = 0;
	public static int TYPE_TWO_BUTTONS = 1;
	public static int TYPE_PROGRESS = 2;
	/**
	 * Filled from the layout in initDialog; every method that takes an index checks 0 to 2 before
	 * using it.
	 */
	private Button[] buttons = new Button[3];
	private ProgressBar progressBar = null;
	private TextView headerView = null;
	private TextView infoView = null;
	public int type = -1;
	
	/**
	 * A resource id of 0 or less keeps the layout's text; passing -1 for the header means no
	 * header resource.
	 */
	private IABDialog(Context context, int type, int resourceStr) {
		super(context, R.style.Theme_IAB20Theme);
		initDialog( type,resourceStr, -1);
	}
	
	private IABDialog(Context context, int type, int resourceStr, int resourceStrHeader) {
		super(context, R.style.Theme_IAB20Theme);
		initDialog( type,resourceStr, resourceStrHeader);
	}
	
	/**
	 * The one-argument factory defaults to TYPE_ONE_BUTTON.
	 */
	public static IABDialog createDialog(Context context, int resourceStr) {
		return new IABDialog(context,TYPE_ONE_BUTTON, resourceStr);
	}
	
	public static IABDialog createDialog(Context context, int type,int resourceStr) {
		return new IABDialog(context,type, resourceStr);
	}


	/**
	 * After changing one button, hides the bottom bar (GONE) only when all three buttons are
	 * INVISIBLE, and shows it otherwise. A button set to GONE does not count as INVISIBLE, so the
	 * bar stays visible. For example, hiding buttons 0 and 2 while button 1 is already INVISIBLE
	 * removes the bar.
	 */
	private IABDialog setButtonVisibility(int button, int visibility) {
		if (button <= 2 && button >= 0) {
			buttons[button].setVisibility(visibility);

			// the Layout must be hide as whole too
			boolean show = true;

			if (buttons[BUTTON_SECOND].getVisibility() == View.INVISIBLE
					&& buttons[BUTTON_FIRST].getVisibility() == View.INVISIBLE
					&& buttons[BUTTON_THIRD].getVisibility() == View.INVISIBLE) {
				show = false;
				findViewById(R.id.llyBotton).setVisibility(View.GONE);
			}

			if (show)
				findViewById(R.id.llyBotton).setVisibility(View.VISIBLE);
		} else
			Log.e("KBT", "IABDialog.jpp: 149 : No button updated");

		return this;
	}

	public final IABDialog setButtonListener(int button, int resourceString,
			View.OnClickListener listener) {
		if (button <= 2 && button >= 0) {
			// A resource id of 0 or less keeps the current label but still installs the listener.
			if (resourceString > 0)
				buttons[button].setText(resourceString);
			buttons[button].setOnClickListener(listener);
		} else
			Log.e("KBT", "IABDialog.jpp: 137 : No button Added");
		return this;
	}
	
	private IABDialog setProgressVisibility(int visibility) {
		progressBar.setVisibility(visibility);
		return this;
	}


	private IABDialog setInfoRes(int resource) {
		// findViewById returns null when the layout lacks the id; these checks then skip the
		// update.
		if (infoView != null)
			infoView.setText(resource);
		return this;
	}
	
	private IABDialog setInfoText(String text) {
		if (infoView != null)
			infoView.setText(text);
		return this;
	}
	
	public final IABDialog setHeaderRes(int resource) {
		if (headerView != null)
			headerView.setText(resource);
		return this;
	}
	
	private IABDialog setHeaderText(String text) {
		if (headerView != null)
			headerView.setText(text);
		return this;
	}

	/**
	 * Returns null for an index outside 0 to 2.
	 */
	private Button getButton(int button) {
		if (button <= 2 && button >= 0)
			return buttons[button];
		Log.e("KBT", "IABDialog.jpp: 170 : No button returned");
		return null;
	}

	private void initDialog(int type, int resourceStrId, int resourceStrHeaderId) {
		this.type = type;
		// The content view has to be set before the findViewById lookups below, because the views
		// come from this layout.
		setContentView(R.layout.iab20_gldialogs);
		infoView = (TextView) findViewById(R.id.tvInfo);
		headerView = (TextView) findViewById(R.id.tvHeader);
		if (resourceStrId > 0)
			infoView.setText(resourceStrId);

		if (resourceStrHeaderId > 0)
			headerView.setText(resourceStrHeaderId);

		buttons[BUTTON_FIRST] = (Button) findViewById(R.id.btId1);
		buttons[BUTTON_SECOND] = (Button) findViewById(R.id.btId2);
		buttons[BUTTON_THIRD] = (Button) findViewById(R.id.btId3);

		progressBar = (ProgressBar) findViewById(R.id.pbBarDialog);

		// The back key cannot cancel the dialog.
		setCancelable(false);

		if ( type == TYPE_ONE_BUTTON) {
			buttons[BUTTON_SECOND].setOnClickListener(new OkClickListener(this));
		} else if ( type == TYPE_TWO_BUTTONS) {
			buttons[BUTTON_FIRST].setVisibility(View.VISIBLE);
			buttons[BUTTON_FIRST].setOnClickListener(new RetryClickListener(this));
			buttons[BUTTON_SECOND].setVisibility(View.INVISIBLE);
			buttons[BUTTON_THIRD].setVisibility(View.VISIBLE);
		} else if ( type == TYPE_PROGRESS) {
			buttons[BUTTON_SECOND].setOnClickListener(new CancelClickListener(this));
			progressBar.setVisibility(View.VISIBLE);
		}

		// Setting both dimensions to FILL_PARENT and writing the attributes back makes the dialog
		// window fill the screen.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.height = ViewGroup.LayoutParams.FILL_PARENT;
		params.width = ViewGroup.LayoutParams.FILL_PARENT;
		getWindow().setAttributes(params);
	}
}
