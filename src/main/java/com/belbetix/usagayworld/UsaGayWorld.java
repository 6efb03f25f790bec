/*
 * Shows a fixed list of magazine sites with an icon for each, and opens the tapped site in the Web
 * activity. onCreate adds a text header to the list, uses default shared preferences to count
 * launches and decide when to ask for a store rating, and starts loading the first interstitial
 * ad. onActivityResult counts returns from Web and, on the second return of each five-return
 * cycle, shows the ad if one is loaded; closing an ad loads the next one. The options menu opens
 * MnuAdd for submitting a new site.
 */
package com.belbetix.usagayworld;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class UsaGayWorld extends ListActivity {

	private Context context;

	private final static String MY_IN_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	private InterstitialAd interstitial;
	/**
	 * Returns from the Web activity in the current cycle; set back to 0 after the fifth return.
	 */
	private int contador = 0;
	/**
	 * Request code passed to startActivityForResult; onActivityResult does not check it.
	 */
	private int CODE_WEB = 10;

	/**
	 * List rows in display order; adapter index i appears at ListView position i + 1 because of
	 * the header.
	 */
	String ListaOpciones[] = { "http://www.advocate.com",
			"http://sfbaytimes.com", "http://www.curvemag.com",
			"http://www.edgeonthenet.com", "http://www.fenuxe.com",
			"http://www.frontiersla.com",
			"http://www.gaycalgary.com/magazine.aspx",
			"http://www.gayparentmag.com", "http://gaypv.mx",
			"http://www.gaysavannah.com", "http://www.gaystarnews.com",
			"http://www.hotspotsmagazine.com", "http://instinctmagazine.com",
			"http://www.lavendermagazine.com",
			"http://www.lifestylemiami.com/lgbt",
			"http://www.metrosource.com", "http://www.musedmagonline.com",
			"http://www.nextmagazine.com", "http://www.nycpride.org",
			"http://www.out.com", "http://outimpact.com",
			"http://outsmartmagazine.com", "http://www.passportmagazine.com",
			"http://www.polarimagazine.com", "http://www.washingtonblade.com" };

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.usagayworld);

		ListView lv = (ListView) findViewById(android.R.id.list);

		context = this;

		TextView textView = new TextView(getApplicationContext());
		textView.setText("USA Gay World");
		// The header takes ListView position 0, which is why onListItemClick subtracts one from
		// the position.
		lv.addHeaderView(textView);

		LinearLayout layout = (LinearLayout) findViewById(R.id.mainLayout);

		setListAdapter(new MyCustomAdapter(this, R.layout.fila, ListaOpciones));
		// para que no se haga el lock cuando se alarga la pantalla
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Obtenemos las preferencias en modo lectura/escritura.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		// "N" (the default) means no answer yet; the dialog buttons store "S" or "NQ", and since
		// only "N" enters this block, either one stops the prompt for good.
		String valorado = prefs.getString("Valorado", "N");
		if (valorado.equals("N")) {
			int numvalorar = prefs.getInt("NumValorado", 0);
			// NumValorado grows by one on each launch while it is 10 or less, so starting from 0
			// the eleventh launch stores 11 and the twelfth launch shows the dialog; a launch that
			// shows the dialog does not increment it.
			if (numvalorar > 10) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setTitle("Rate this app");
				alertDialog
						.setMessage("You've used several times this app.\n¿Do you want to rate it now at Android Play Store?");
				alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
				// Not cancelable, so the dialog closes only through one of its three buttons.
				alertDialog.setCancelable(false);
				alertDialog.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								final String appPackageName = getPackageName();
								// Abrir market
								try {
									startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("market://details?id="
													+ appPackageName)));
								} catch (android.content.ActivityNotFoundException anfe) {
									startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("http://play.google.com/store/apps/details?id="
													+ appPackageName)));
								}
								// Obtenemos las preferencias en modo
								// lectura/escritura. Y rellenamos STATUS
								SharedPreferences prefs = PreferenceManager
										.getDefaultSharedPreferences(context);
								SharedPreferences.Editor editor = prefs.edit();
								editor.putString("Valorado", "S");
								editor.commit();
							}
						});
				alertDialog.setNegativeButton("I don't want to rate it",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Obtenemos las preferencias en modo
								// lectura/escritura. Y rellenamos STATUS
								SharedPreferences prefs = PreferenceManager
										.getDefaultSharedPreferences(context);
								SharedPreferences.Editor editor = prefs.edit();
								editor.putString("Valorado", "NQ");
								editor.commit();
							}
						});
				alertDialog.setNeutralButton("Next time",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Obtenemos las preferencias en modo
								// lectura/escritura. Y rellenamos STATUS
								SharedPreferences prefs = PreferenceManager
										.getDefaultSharedPreferences(context);
								SharedPreferences.Editor editor = prefs.edit();
								// Resetting the count while leaving Valorado at "N" makes the
								// dialog return after another eleven counted launches.
								editor.putInt("NumValorado", 0);
								editor.commit();
							}
						});
				alertDialog.show();
			} else {
				numvalorar++;
				// Obtenemos las preferencias en modo lectura/escritura. Y
				// rellenamos STATUS
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("NumValorado", numvalorar);
				editor.commit();
			}
		}

		// Create the interstitial.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(MY_IN_UNIT_ID);

		// Set the adListener
		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				// Each closed ad starts loading the next one at once, so a fresh ad can be ready
				// the next time onActivityResult tries to show one.
				requestNewInterstitial();
			}
		});

		// Loads the first ad at startup so it can be ready by the second return from Web.
		requestNewInterstitial();
	}

	private void requestNewInterstitial() {
		Log.i("CONTADOR", "contador=" + contador);

		// The emulator is registered as a test device, so runs on it receive test ads.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

		interstitial.loadAd(adRequest);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// position 0 is the header view
		if (position > 0 && ListaOpciones[position - 1].trim().length() > 0) {
			Intent intent = new Intent(UsaGayWorld.this, Web.class);

			Bundle bundle = new Bundle();
			bundle.putString("pagina", ListaOpciones[position - 1]);
			intent.putExtras(bundle);

			// Started for a result so that onActivityResult runs on each return and drives the ad
			// counter.
			startActivityForResult(intent, CODE_WEB);
		}
	}

	public class MyCustomAdapter extends ArrayAdapter<String> {
		public MyCustomAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row from R.layout.fila and sets only its icon; a URL that
			// matches none of the checks below keeps the layout's default image.
			LayoutInflater inflater = getLayoutInflater();
			View row = inflater.inflate(R.layout.fila, parent, false);

			ImageView icon = (ImageView) row.findViewById(R.id.icon);

			// Compared with == against the same literals written in ListaOpciones; equal string
			// literals share one instance in Java, so each entry matches its own check.
			if (ListaOpciones[position] == "http://www.advocate.com") {
				icon.setImageResource(R.drawable.advocate);
			}
			if (ListaOpciones[position] == "http://sfbaytimes.com") {
				icon.setImageResource(R.drawable.baytimes);
			}
			if (ListaOpciones[position] == "http://www.curvemag.com") {
				icon.setImageResource(R.drawable.curve);
			}
			if (ListaOpciones[position] == "http://www.edgeonthenet.com") {
				icon.setImageResource(R.drawable.edge);
			}
			if (ListaOpciones[position] == "http://www.fenuxe.com") {
				icon.setImageResource(R.drawable.fenuxe);
			}
			if (ListaOpciones[position] == "http://www.frontiersla.com") {
				icon.setImageResource(R.drawable.frontiersla);
			}
			if (ListaOpciones[position] == "http://www.gaycalgary.com/magazine.aspx") {
				icon.setImageResource(R.drawable.gaycalgary);
			}
			if (ListaOpciones[position] == "http://www.gayparentmag.com") {
				icon.setImageResource(R.drawable.gayparent);
			}
			if (ListaOpciones[position] == "http://gaypv.mx") {
				icon.setImageResource(R.drawable.gaypv);
			}
			if (ListaOpciones[position] == "http://www.gaysavannah.com") {
				icon.setImageResource(R.drawable.gaysavannah);
			}
			if (ListaOpciones[position] == "http://www.gaystarnews.com") {
				icon.setImageResource(R.drawable.gaystarnews);
			}
			if (ListaOpciones[position] == "http://www.hotspotsmagazine.com") {
				icon.setImageResource(R.drawable.hotspots);
			}
			if (ListaOpciones[position] == "http://instinctmagazine.com") {
				icon.setImageResource(R.drawable.instinct);
			}
			if (ListaOpciones[position] == "http://www.lavendermagazine.com") {
				icon.setImageResource(R.drawable.lavender);
			}
			if (ListaOpciones[position] == "http://www.lifestylemiami.com/lgbt") {
				icon.setImageResource(R.drawable.lifestyle);
			}
			if (ListaOpciones[position] == "http://www.metrosource.com") {
				icon.setImageResource(R.drawable.metrosource);
			}
			if (ListaOpciones[position] == "http://www.musedmagonline.com") {
				icon.setImageResource(R.drawable.mused);
			}
			if (ListaOpciones[position] == "http://www.nextmagazine.com") {
				icon.setImageResource(R.drawable.next);
			}
			if (ListaOpciones[position] == "http://www.nycpride.org") {
				icon.setImageResource(R.drawable.nycpride);
			}
			if (ListaOpciones[position] == "http://www.out.com") {
				icon.setImageResource(R.drawable.out);
			}
			if (ListaOpciones[position] == "http://outimpact.com") {
				icon.setImageResource(R.drawable.outimpact);
			}
			if (ListaOpciones[position] == "http://outsmartmagazine.com") {
				icon.setImageResource(R.drawable.outsmartmagazine);
			}
			if (ListaOpciones[position] == "http://www.passportmagazine.com") {
				icon.setImageResource(R.drawable.passport);
			}
			if (ListaOpciones[position] == "http://www.polarimagazine.com") {
				icon.setImageResource(R.drawable.polari);
			}
			if (ListaOpciones[position] == "http://www.washingtonblade.com") {
				icon.setImageResource(R.drawable.washintonblade);
			}

			return row;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true for MnuAdd; other items return whatever the superclass returns.
		boolean ejecutada = true;

		switch (item.getItemId()) {
		case R.id.MnuAdd: {
			Intent intent = new Intent(UsaGayWorld.this, MnuAdd.class);

			startActivity(intent);
			break;
		}
		default:
			ejecutada = super.onOptionsItemSelected(item);
		}

		return ejecutada;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Trace: returns 1, 3 and 4 do nothing, return 2 shows a loaded ad, and return 5 resets
		// the count to 0 and requests a new ad, so ads appear on the 2nd, 7th and 12th returns and
		// so on.
		contador++;
		Log.i("CONTADOR", "onResume=" + contador);

		if (contador > 4) {
			contador = 0;

			// Requests a fresh ad at the end of each cycle, in addition to the reload done when an
			// ad closes.
			requestNewInterstitial();
		} else {
			if (contador == 2) {
				Log.i("CONTADOR",
						"onResume interstitial.isLoaded()="
								+ interstitial.isLoaded());
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
			}
		}
	}
}
