/*
 * A text-entry overlay for GLive pages: a black, centred container holding an EditText and a Done
 * button, built once in the constructor. show fills in and configures the field for the named page
 * field, then queues the UI work that displays it; hide queues the work that removes it. The
 * visible flag changes before the queued task runs, so a repeated show or hide made before the UI
 * catches up does nothing.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

class SoftKeyboard
{
  Context context;
  String fieldName;
  BackKeyLayout host;
  EditText input;
  String text;
  Button doneButton;
  RelativeLayout container;
  boolean visible;
  final GLLiveActivity activity;
  
  SoftKeyboard(GLLiveActivity activity, Context context, BackKeyLayout host)
  {
    this.activity = activity;
    this.context = context;
    this.host = host;
    this.visible = false;
    
    container = new RelativeLayout(this.context);
    container.setGravity(Gravity.CENTER);
    container.setBackgroundColor(Color.BLACK);
    
    input = new EditText(this.context);
    input.setFocusable(true);
    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_FILTER);
    input.setImeOptions(EditorInfo.IME_ACTION_DONE);
    input.setOnEditorActionListener(new EditorActionListener(this, activity));
    container.addView(input);
    
    doneButton = new Button(this.context);
    doneButton.setText("Done");
    doneButton.setOnClickListener(new DoneClickListener(this, activity));
    container.addView(doneButton);
  }
  
  public final void hide()
  {
    if (this.visible)
    {
      Log.d("KBT", "GLLiveActivity.jpp: 1751 : ********** hide keyboard");
      this.visible = false;
      GLLiveActivity.instance.runOnUiThread(new KeyboardHideTask(this));
    }
  }
  
  public final void show(String input, String fieldName, String currentValue)
  {
    if (!this.visible)
    {
      Log.d("KBT", "GLLiveActivity.jpp: 1688 : ********** show keyboard");
      this.visible = true;
      if (input == null) {
        this.text = "";
      } else {
        this.text = input;
      }
      // The input type is picked by substring: a name containing "password" masks the text, one
      // containing "username" gets the filter variation, and any other gets plain text; "password"
      // is tested first, so a name with both is masked.
      if (fieldName.contains("password")) {
        this.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      } else if (fieldName.contains("username")) {
        this.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_FILTER);
      } else {
        this.input.setInputType(InputType.TYPE_CLASS_TEXT);
      }
      this.fieldName = fieldName;
      // The current value shows only as a hint, while the field's text is the input argument, or
      // empty when that is null.
      this.input.setHint(currentValue);
      this.input.setText(this.text);
      
      GLLiveActivity.instance.runOnUiThread(new ShowKeyboardTask(this));
    }
  }
}
