/*
 * Shows a message dialog with a title and one or two buttons as a child of a given fragment.
 * show() puts the title, message and button labels into the arguments, onCreate reads them back
 * and parses the message as HTML, and onCreateView builds the buttons and text from those fields.
 * A button click records the clicked view's tag and dismisses, after which a listener set through
 * setOnDismissListener can read getSelectedButton().
 */
package com.norradex.inforino.core;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norradex.inforino.core.ui.InforinoButton;

import trikita.log.Log;

public class BaseDialog extends DialogFragment implements View.OnClickListener
{
 private static final String TAG            = "BaseDialog";
 private static final String ARG_TITLE      = "ARG_TITLE";
 private static final String ARG_MESSAGE    = "ARG_MESSAGE";
 private static final String ARG_BUTTONS    = "ARG_BUTTONS";
 private static final String ARG_ORIENTATION = "ARG_ORIENTATION";

 private String mTitle;
 private Spanned mMessage;
 private String[] mButtons;
 /**
  * Stays "0" when the dialog is dismissed without a button click, for example by the back key.
  */
 private Object mSelectedButton = "0";
 private DialogInterface.OnDismissListener mOnDismissListener;

 /**
  * Функция отображения диалога
  *
  * @return Null если не удалось показать
  */
 @Nullable
 public static BaseDialog show(@NonNull final Fragment parent, String title, String message)
  {
   // The null is passed as the whole button array, so onCreateView falls back to a single "OK"
   // button.
   return show(parent, title, message, null);
  }

 /**
  * Функция отображения диалога
  *
  * @return Null если не удалось показать
  */
 @Nullable
 public static BaseDialog show(@NonNull final Fragment parent, String title, String message, String... buttons)
  {
   // Allows one dialog with this tag at a time: a visible one makes this return null without
   // showing anything, while a hidden one is dismissed and replaced.
   final DialogFragment dialogFragment = (DialogFragment) parent.getChildFragmentManager().findFragmentByTag(TAG);
   if (dialogFragment != null)
    {
     if (dialogFragment.isVisible())
      return null;
     else
      dialogFragment.dismiss();
    }
   BaseDialog baseDialog = new BaseDialog();
   Bundle args = new Bundle();
   args.putString(ARG_TITLE, title);
   args.putString(ARG_MESSAGE, message);
   args.putStringArray(ARG_BUTTONS, buttons);
   baseDialog.setArguments(args);
   baseDialog.show(parent.getChildFragmentManager(), TAG);
   return baseDialog;
  }

 @Override
 public void onCreate(Bundle savedInstanceState)
  {
   super.onCreate(savedInstanceState);
   if (getArguments() != null)
    {
     mTitle = getArguments().getString(ARG_TITLE, "");
     // A missing message becomes an empty string before parsing, so mMessage is not null once
     // arguments are present.
     mMessage = Html.fromHtml(getArguments().getString(ARG_MESSAGE, ""));
     mButtons = getArguments().getStringArray(ARG_BUTTONS);
     mOrientation = getArguments().getInt(ARG_ORIENTATION, LinearLayout.HORIZONTAL);
    }
  }

 /**
  * Its initializer runs when the object is constructed, before onCreate, so it does not overwrite
  * the value read from the arguments.
  */
 private int mOrientation = LinearLayout.HORIZONTAL;

 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
   View rootView = inflater.inflate(R.layout.dialog_base, container, false);
   LinearLayout btnGroup = rootView.findViewById(R.id.bd_button_group);
   btnGroup.setOrientation(mOrientation);
   InforinoButton btn1 = rootView.findViewById(R.id.dialog_ok);
   btn1.setOnClickListener(this);
   InforinoButton btn2 = rootView.findViewById(R.id.dialog_btn_2);
   btn2.setOnClickListener(this);
   if (mOrientation == LinearLayout.VERTICAL)
    {
     // In a vertical group each button spans the full width and takes the touch_area dimension as
     // its height.
     LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StyleHelper.getDimension(R.dimen.touch_area));
     btn1.setLayoutParams(params);
     btn2.setLayoutParams(params);
    }
   if (mButtons == null)
    {
     Log.d(TAG, "mButtons is null");
     mButtons = new String[]{"OK"};
    }
   btn1.setText(mButtons[0]);
   // Only exactly two labels show the second button; with one label, or with more than two, only
   // the first button is shown.
   if (mButtons.length == 2)
    btn2.setText(mButtons[1]);
   else
    btn2.setVisibility(View.GONE);
   TextView tvTitle = rootView.findViewById(android.R.id.title);
   tvTitle.setText(mTitle);
   TextView tvContent = rootView.findViewById(android.R.id.content);
   tvContent.setText(mMessage);
   // Placed here because a window feature must be requested before the dialog's content view is
   // set, which DialogFragment does after onCreateView returns.
   getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
   return rootView;
  }

 @Override
 public void onStart()
  {
   super.onStart();
   if (getDialog() != null)
    {
     getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
  }

 @Override
 public void onClick(View view)
  {
   // The result is whatever tag the layout gave the clicked button; it is null if that button has
   // no tag.
   mSelectedButton = view.getTag();
   dismiss();
  }

 public Object getSelectedButton()
  {
   return mSelectedButton;
  }

 public void setOnDismissListener(DialogInterface.OnDismissListener listener)
  {
   mOnDismissListener = listener;
  }

 @Override
 public void onDismiss(DialogInterface dialog)
  {
   super.onDismiss(dialog);
   if (mOnDismissListener != null)
    {
     mOnDismissListener.onDismiss(getDialog());
    }
  }
}
