/*
 * Tests AndroidEditBox, the text input dialog the engine opens. popupTextInput takes a maximum
 * length and a newline-separated key:value spec (userData, text, haveOkButton, haveCancelButton,
 * keyboardType) and shows the dialog. The dialog reports open, return, cancel and hide to the
 * engine, each tagged with userData. Typed characters are checked one at a time through the
 * engine, and one refusal rejects the whole insertion and shows a toast.
 */
package com.braravik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AndroidEditBoxTest {

	@Before
	public void launch() {
		Robolectric.buildActivity(AndroidActivity.class).setup();
	}

	/** Opens the dialog as the engine does and returns its EditText. */
	private static EditText popup(int maxLength, String info) {
		// The dialog appears only after the main looper is idled, so edit_text is read after that.
		AndroidEditBox.popupTextInput(maxLength, info);
		shadowOf(Looper.getMainLooper()).idle();
		return AndroidEditBox.edit_text;
	}

	/** The engine's messages since the last OnOpenEditBox, less the character checks. */
	private static List<String> sinceOpen() {
		List<String> engine = EngineLog.messages();
		// Scans backwards for the latest OnOpenEditBox so that earlier dialogs in the same test
		// are ignored; one must exist, or the index runs below zero and throws.
		int open = engine.size() - 1;
		while (!engine.get(open).startsWith("OnOpenEditBox"))
			open--;
		List<String> out = new ArrayList<String>(engine.subList(open, engine.size()));
		// Drops the per-character checks so the expected lists need not count them.
		out.removeIf(msg -> msg.startsWith("OnIsValidCharacter"));
		return out;
	}

	@Test
	public void dialogTakesTextAndOkReturnsItToTheEngine() {
		// maxLength 4 with initial text 12 means appending 3456 keeps only 34, giving 1234.
		// keyboardType 4 gives a number field, and haveCancelButton 0 hides the negative button.
		EditText input = popup(4, "userData:3\ntext:12\nhaveOkButton:1\nhaveCancelButton:0\nkeyboardType:4");
		assertTrue(AndroidEditBox.inputDialog.isShowing());
		assertEquals("12", input.getText().toString());
		assertEquals(InputType.TYPE_CLASS_NUMBER, input.getInputType());
		assertEquals(View.GONE, AndroidEditBox.inputDialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		input.append("3456");
		assertEquals("1234", input.getText().toString());

		AndroidEditBox.inputDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(AndroidEditBox.inputDialog.isShowing());
		// Return carries the typed text, and the hide that follows reports an empty text.
		assertEquals(Arrays.asList("OnOpenEditBox userData=3", "OnReturnEditBox text=1234 userData=3",
				"OnHideEditBox text= userData=3"), sinceOpen());
	}

	@Test
	public void commitCancelEnterBackAndDoneReachTheEngine() {
		// keyboardType 8 gives a password text field, and haveOkButton 0 hides the positive
		// button.
		EditText input = popup(-1, "userData:5\ntext:abc\nhaveOkButton:0\nhaveCancelButton:1\nkeyboardType:8");
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, input.getInputType());
		assertEquals(View.GONE, AndroidEditBox.inputDialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		AndroidEditBox.cancelTextInput();
		assertEquals(Arrays.asList("OnOpenEditBox userData=5", "OnCancelEditBox text= userData=5",
				"OnHideEditBox text= userData=5"), sinceOpen());

		// Only userData and text are given; the dialog still opens, and commit returns that text.
		popup(-1, "userData:6\ntext:commit");
		AndroidEditBox.commitTextInput();
		assertEquals(Arrays.asList("OnOpenEditBox userData=6", "OnReturnEditBox text=commit userData=6",
				"OnHideEditBox text= userData=6"), sinceOpen());

		// Enter on key-up returns the text just as OK does.
		popup(-1, "userData:7\ntext:enter").onKeyUp(KeyEvent.KEYCODE_ENTER,
				new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals("OnReturnEditBox text=enter userData=7", sinceOpen().get(1));

		// Back on key-up cancels, reporting an empty text.
		popup(-1, "userData:8").onKeyUp(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("OnCancelEditBox text= userData=8", sinceOpen().get(1));

		// IME done returns the text, hides, and dismisses the dialog.
		popup(-1, "userData:9\ntext:done").onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(Arrays.asList("OnOpenEditBox userData=9", "OnReturnEditBox text=done userData=9",
				"OnHideEditBox text= userData=9"), sinceOpen());
		assertFalse(AndroidEditBox.inputDialog.isShowing());
	}

	@Test
	public void characterTheEngineRefusesDropsTheWholeInsert() {
		EditText input = popup(-1, "userData:2\ntext:ok");
		// a is accepted, then U+1F600, typed as one surrogate pair, is refused, so neither
		// character is kept.
		input.append("a\uD83D\uDE00");
		assertEquals("ok", input.getText().toString());
		assertEquals("您输入的文本无法用于名称,请重新输入.", ShadowToast.getTextOfLatestToast());
		List<String> checks = EngineLog.starting("OnIsValidCharacter");
		// Each check covers one code point, in typing order, and carries the dialog's userData.
		assertEquals(Arrays.asList("OnIsValidCharacter U+0061 userData=2 -> true",
				"OnIsValidCharacter U+1F600 userData=2 -> false"),
				checks.subList(checks.size() - 2, checks.size()));
	}
}
