package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

import android.content.Context;
import android.util.Log;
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
  
  SoftKeyboard(GLLiveActivity paramGLLiveActivity, Context cntx, BackKeyLayout parent)
  {
	activity = paramGLLiveActivity;
    this.context = cntx;
    this.host = parent;
    this.visible = false;
    
    container = new RelativeLayout(this.context);
    container.setGravity(17);
    container.setBackgroundColor(-16777216);
    
    input = new EditText(this.context);
    input.setFocusable(true);
    input.setInputType(177);
    input.setImeOptions(6);
    input.setOnEditorActionListener(new EditorActionListener(this, paramGLLiveActivity));
    container.addView(input);
    
    doneButton = new Button(this.context);
    doneButton.setText("Done");
    doneButton.setOnClickListener(new DoneClickListener(this, paramGLLiveActivity));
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
      if (fieldName.contains("password")) {
        this.input.setInputType(129);
      } else if (fieldName.contains("username")) {
        this.input.setInputType(177);
      } else {
        this.input.setInputType(1);
      }
      this.fieldName = fieldName;
      this.input.setHint(currentValue);
      this.input.setText(this.text);
      
      GLLiveActivity.instance.runOnUiThread(new ShowKeyboardTask(this));
    }
  }
}
