/*
 * Drives the MnuAdd form under Robolectric: each test fills the name and URL fields, clicks the
 * send button and checks the email intent, the toast and whether the form finishes. At least one
 * non-blank field produces an ACTION_SEND intent and closes the form. Blank fields, or a send that
 * no activity can take, leave the form open with a toast.
 */
package com.belbetix.usagayworld;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MnuAddTest {

	/**
	 * Setup has to finish before the fields are filled, because findViewById needs the inflated
	 * layout.
	 */
	private MnuAdd fillAndSend(String nombre, String url) {
		MnuAdd form = Robolectric.setupActivity(MnuAdd.class);
		((EditText) form.findViewById(R.id.nombre)).setText(nombre);
		((EditText) form.findViewById(R.id.url)).setText(url);
		form.findViewById(R.id.btn).performClick();
		return form;
	}

	@Test
	public void nameAloneIsSentByEmail() {
		MnuAdd form = fillAndSend("Some Mag", "");

		Intent sent = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/html", sent.getType());
		assertArrayEquals(new String[] { "submissions@mail.example" }, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Nueva publicación / New magazine", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(sent.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Nombre/Name:Some Mag"));
		assertTrue(form.isFinishing());
	}

	@Test
	public void blankFieldsAreRejected() {
		// Whitespace-only values count as blank, so no email intent is started.
		MnuAdd form = fillAndSend("  ", " ");

		assertEquals("You must fill at least one of the fields", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());
		assertFalse(form.isFinishing());
	}

	@Test
	public void failedSendKeepsTheForm() {
		// With activity checking on, Robolectric throws when no activity resolves a started
		// intent. The email intent then fails, which drives the form's failure branch.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		MnuAdd form = fillAndSend("", "http://mag.example");

		assertEquals("No se ha podido enviar el correo\nFailed to send the email", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}
}
