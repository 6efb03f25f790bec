/*
 * Collects a name and a URL typed by the user and passes them to an email app as a request to add
 * a site. onCreate routes clicks from both text fields and the button to one handler. onClick acts
 * only on the button: it checks that at least one field has text, builds an HTML body from both
 * fields, launches a send intent and closes the screen once that intent has started.
 */
package com.belbetix.usagayworld;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class MnuAdd extends Activity implements View.OnClickListener {

	private EditText nombre;
	private EditText url;
	private Button btn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mnuadd);

		nombre = (EditText) findViewById(R.id.nombre);
		nombre.setOnClickListener(this);

		url = (EditText) findViewById(R.id.url);
		url.setOnClickListener(this);

		btn = (Button) findViewById(R.id.btn);
		btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btn) {
			// Both fields are trimmed only for this check, so a field holding only spaces counts
			// as empty; the body below uses the untrimmed text.
			if (nombre.getText().toString().trim().length() == 0 && url.getText().toString().trim().length() == 0) {
				Toast.makeText(this, "You must fill at least one of the fields",
						Toast.LENGTH_LONG).show();
			} else {

				String cuerpo = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0 Transitional//EN\"><HTML><HEAD><META HTTP-EQUIV=\"CONTENT-TYPE\" CONTENT=\"text/html; charset=windows-1252\"><TITLE></TITLE><STYLE TYPE=\"text/css\"></STYLE></HEAD><BODY LANG=\"es-ES\" DIR=\"LTR\"><P STYLE=\"margin-bottom: 0cm\">Please include the following issue in Usa Gay World:</P><P STYLE=\"margin-bottom: 0cm\"><BR></P><P STYLE=\"margin-bottom: 0cm\">Nombre/Name:"
						+ nombre.getText().toString()
						+ "</P><P STYLE=\"margin-bottom: 0cm\">Url:"
						+ url.getText().toString()
						+ "</P><P STYLE=\"margin-bottom: 0cm\"><BR></P></BODY></HTML>";

					try
				    {
				Intent itSend = new Intent(android.content.Intent.ACTION_SEND);
				itSend.setType("text/html");

				String[] receptor = { "submissions@mail.example" };

				itSend.putExtra(android.content.Intent.EXTRA_EMAIL, receptor);
				itSend.putExtra(android.content.Intent.EXTRA_SUBJECT, "Nueva publicación / New magazine");
				 // Html.fromHtml turns the markup into styled text before it is placed in
				 // EXTRA_TEXT.
				 itSend.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(cuerpo));

				// startActivity throws ActivityNotFoundException when no app handles ACTION_SEND,
				// so finish is skipped and the catch shows a toast while the screen stays open.
				startActivity(itSend);
				finish();
				    }
				    catch(Exception e)
				    {
				        e.printStackTrace();
				        Toast.makeText(this, "No se ha podido enviar el correo\nFailed to send the email",
								Toast.LENGTH_LONG).show();
				    }

			}

		}
	}

}
