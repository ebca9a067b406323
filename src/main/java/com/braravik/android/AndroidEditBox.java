/*
 * Shows a single-line text entry dialog on request and reports its outcome through the native On*
 * callbacks. popupTextInput parses its settings into static fields, then posts the dialog
 * construction to a Handler. The created EditText and dialog are kept in static fields so
 * commitTextInput and cancelTextInput can close them later. Each outcome calls OnReturnEditBox or
 * OnCancelEditBox followed by OnHideEditBox, tagged with the caller's userData. An input filter
 * asks native code to validate every typed code point.
 */
package com.braravik.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;

public class AndroidEditBox {

	/**
	 * Keyboard type codes read from the keyboardType setting; the switch in popupTextInput maps
	 * them to Android input types.
	 */
	static final int _KEYBOARD_ASCIICAPABLE = 1;

	static final int _KEYBOARD_DEFAULT = 0;

	static final int _KEYBOARD_EMAILADDRESS = 7;

	static final int _KEYBOARD_NAMEPHONEPAD = 6;

	static final int _KEYBOARD_NUMBER_AND_PUNCTUATION = 2;

	static final int _KEYBOARD_NUMBERPAD = 4;

	static final int _KEYBOARD_PASSWORD = 8;

	static final int _KEYBOARD_PHONEPAD = 5;

	static final int _KEYBOARD_URL = 3;

	/**
	 * Implemented in native code; every call passes back the userData parsed from the most recent
	 * popupTextInput request.
	 */
	protected static native void OnCancelEditBox(String text, int userData);

	protected static native void OnHideEditBox(String text, int userData);

	protected static native boolean OnIsValidCharacter(int c, int userData);

	protected static native void OnOpenEditBox(int userData);

	protected static native void OnReturnEditBox(String text, int userData);

	public static void cancelTextInput() {
		if (edit_text == null || inputDialog == null)
			return;
		OnCancelEditBox("", userData);
		OnHideEditBox("", userData);
		inputDialog.dismiss();
	}

	public static void commitTextInput() {
		if (edit_text == null || inputDialog == null)
			return;
		OnReturnEditBox(edit_text.getText().toString(), userData);
		OnHideEditBox("", userData);
		inputDialog.dismiss();
	}

	public static void popupTextInput(int maxLength, String info) {
		Log.i("JniInput.popupTextInput", info);
		maxlength = maxLength;
		// info holds newline-separated key:value lines, and each substring offset equals the
		// length of its prefix. For example "userData:7\ntext:abc\nkeyboardType:8" sets userData
		// to 7, text to "abc" and selects the password keyboard. Unknown lines are ignored, and an
		// absent key keeps its value from the previous call. A button flag is true only for the
		// value 1, and a non-numeric number throws NumberFormatException.
		for (String tinfo : info.split("\n")) {
			if (tinfo.startsWith("userData:"))
				userData = Integer.parseInt(tinfo.substring(9));
			else if (tinfo.startsWith("text:"))
				text = tinfo.substring(5);
			else if (tinfo.startsWith("haveOkButton:"))
				haveOkButton = Integer.parseInt(tinfo.substring(13)) == 1;
			else if (tinfo.startsWith("haveCancelButton:"))
				haveCancelButton = Integer.parseInt(tinfo.substring(17)) == 1;
			else if (tinfo.startsWith("keyboardType:"))
				keyboardType = Integer.parseInt(tinfo.substring(13));
		}

		// Everything that touches views runs inside this posted task, on the thread the static
		// handler is bound to.
		handler.post(new Runnable() {

			@Override
			public void run() {
				OnOpenEditBox(userData);
				final EditText input = new EditText(
						AndroidBaseActivity.getAppContext()) {
					@Override
					public boolean onKeyUp(int keyCode, KeyEvent event) {
						Log.i("input.onKeyUp", "keyCode:" + keyCode);
						// Enter reports the text and Back reports a cancel; each is followed by a
						// hide event and dismissal of the dialog.
						if (keyCode == KeyEvent.KEYCODE_ENTER) {
							OnReturnEditBox(getText().toString(),
									userData);
							OnHideEditBox("", userData);
							inputDialog.dismiss();
						} else if (keyCode == KeyEvent.KEYCODE_BACK) {
							OnCancelEditBox("", userData);
							OnHideEditBox("", userData);
							inputDialog.dismiss();
						}
						return super.onKeyUp(keyCode, event);
					}
				};
				Log.w("ccsk", "setOnEditorActionListener");
				input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the Done action is handled; returning false lets the default editor
						// action processing continue.
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							Log.w("ccsk", "IME_ACTION_DONE");
							edit_text.setText(v.getText());
							commitTextInput();
						}
						return false;
					}

				});
				edit_text = input;
				// setMaxLength replaces the whole filter array, so it has to run before the
				// validation filter is appended below, or that filter would be lost.
				setMaxLength(input, maxlength);

				InputFilter filter = new InputFilter() {
					// 参数说明
					// source是要加入的字符串或者字符串的一部分
					// start是source的开始位置(可能你想验证的字符串并不在source开始位置)
					// end是source的结束位置(可能你想验证的字符串并不在source结束位置)
					// dest是要加入的字符串(source)的目的地
					// dstart是source在dest中的开始位置
					// dend是source在dest中的结束位置

					public CharSequence filter(CharSequence source, int start,
							int end, Spanned dest, int dstart, int dend) {
						Log.w("ccsk", "filtering...");
						// An empty insertion, such as a deletion, needs no check; returning null
						// accepts the change as it is.
						if (end - start == 0) {
							return null;
						}
						CharSequence charSequence = source.subSequence(start,
								end);
						// Steps by code point, so a character stored as a surrogate pair is
						// checked once as one value and i advances by two chars for it.
						for (int i = 0; i < charSequence.length();) {
							int codePoint = Character.codePointAt(charSequence, i);
							Log.w("ccsk", "verifing codepoint: " + codePoint);
							// Returning an empty string rejects the whole inserted chunk, not just
							// the offending character; the toast is built once and reused.
							if (!OnIsValidCharacter(codePoint, userData)) {
								if (sToast == null) {
									sToast = Toast
											.makeText(
													AndroidBaseActivity
															.getAppContext(),
													"您输入的文本无法用于名称,请重新输入.",
													Toast.LENGTH_SHORT);
								}
								sToast.show();
								return "";
							}
							i += Character.charCount(codePoint);
						}
						return null;
					}
				};

				InputFilter[] filters = input.getFilters();
				InputFilter[] newFilters = Arrays.copyOf(filters,
						filters.length + 1);
				newFilters[newFilters.length - 1] = filter;
				input.setFilters(newFilters);
				Log.w("ccsk", "filter length: " + newFilters.length);

				input.setSingleLine();
				input.setText(text);
				// NO_EXTRACT_UI keeps the keyboard from replacing the screen with its own
				// full-screen editor, and the Done action is what the editor action listener waits
				// for.
				input.setImeOptions(input.getImeOptions()
						| EditorInfo.IME_FLAG_NO_EXTRACT_UI
						| EditorInfo.IME_ACTION_DONE);
				switch (keyboardType) {
				case _KEYBOARD_DEFAULT:
					input.setInputType(InputType.TYPE_CLASS_TEXT);
					break;
				case _KEYBOARD_PASSWORD:
					input.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					break;
				case _KEYBOARD_NAMEPHONEPAD:
					input.setInputType(InputType.TYPE_CLASS_PHONE);
					break;
				case _KEYBOARD_EMAILADDRESS:
					input.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
					break;
				case _KEYBOARD_URL:
					input.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_URI);
					break;
				case _KEYBOARD_NUMBERPAD:
					input.setInputType(InputType.TYPE_CLASS_NUMBER);
					break;
				// ASCII-capable, number-and-punctuation, phone pad and any other unmatched code
				// leave the EditText with the input type it already had.
				case _KEYBOARD_ASCIICAPABLE:
					break;
				default:
					break;
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(
						AndroidBaseActivity.getAppContext());
				builder.setView(input);
				// AlertDialog buttons dismiss the dialog on their own, so these listeners only
				// notify native code.
				if (haveOkButton)
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Log.i("", "Dialog OK Clicked");
									OnReturnEditBox(input.getText().toString(),
											userData);
									OnHideEditBox("", userData);
								}
							});
				if (haveCancelButton)
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Log.i("", "Dialog Cancel Clicked");
									OnCancelEditBox(input.getText().toString(),
											userData);
									OnHideEditBox("", userData);
								}
							});
				inputDialog = builder.show();
				// The keyboard request is delayed 200 ms so that it happens after the dialog has
				// been shown and the field is on screen.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						InputMethodManager inputManager = (InputMethodManager) AndroidBaseActivity
								.getAppContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						inputManager.showSoftInput(input, 0);
					}
				}, 200);

			}
		});
	}

	/**
	 * 设置允许输入的最大长度
	 */
	private static void setMaxLength(EditText e, int maxLength) {
		// -1 means no limit and leaves the default filters in place.
		if (maxLength != -1)
			e.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}

	static Handler handler = new Handler();

	static boolean haveCancelButton;

	static boolean haveOkButton;

	static AlertDialog inputDialog;

	static int keyboardType;

	static String text;
	static int userData = 0;
	static int maxlength = -1;
	static EditText edit_text = null;
	private static final String TAG = "ege_"
			+ AndroidEditBox.class.getSimpleName();

	private static Toast sToast;
}
