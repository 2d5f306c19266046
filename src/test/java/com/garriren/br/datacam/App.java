/*
 * Test helper that drives MainActivity under Robolectric the way a user would, and reads the app's
 * SQLite database to check the result. A test builds one App and calls one of the start methods
 * first, because every instance method that touches the screen uses the controller and activity
 * those set. It then feeds the activity GPS fixes, camera results, clicks and menu picks. After
 * each action the main looper is idled, so posted work, dialogs and listeners finish before the
 * test asserts. The database helpers open their own DataBase on the same application context, so
 * they see the rows the activity wrote.
 */
package com.garriren.br.datacam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garriren.br.datacam.database.DataBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Drives the app as a user would: the start, the dialogs, the GPS, the camera. */
class App {
    /**
     * The Robolectric application: its shadow takes the permission grants, and its context locates
     * the app's database file.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The framework LocationManager; its shadow enables or disables the GPS provider and delivers
     * the simulated fixes to the activity's listeners.
     */
    final LocationManager gps = app.getSystemService(LocationManager.class);
    ActivityController<MainActivity> controller;
    MainActivity activity;

    /** Grants the permissions, sets the GPS on or off and launches MainActivity. */
    App start(boolean gpsLigado, String... permissoes) {
        // Permissions are granted before the activity is built, so the checks it makes while
        // starting already see them. When none are granted, the activity asks for them instead.
        shadowOf(app).grantPermissions(permissoes);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsLigado);
        // setup() drives the new activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return this;
    }

    /**
     * Location and camera are both granted and GPS is on, which is the case most tests need.
     */
    App start() {
        return start(true, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
    }

    /** Starts the app and fills the new-survey dialog that opens on a first start. */
    App startComLevantamento(String nome) {
        start();
        preencherNovoLevantamento(nome);
        return resume();
    }

    App resume() {
        // Pausing and resuming makes the activity run its resume work again. The tests use this to
        // make it re-read settings changed in the database.
        controller.pause().resume();
        idle();
        return this;
    }

    static void idle() {
        // Robolectric's main looper is paused, so posted tasks run only when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    void preencherNovoLevantamento(String nome) {
        AlertDialog d = dialog();
        texto(d.findViewById(R.id.editTextNomeLevantamento), nome);
        texto(d.findViewById(R.id.editTextNomeLevantador), "Ana");
        texto(d.findViewById(R.id.editTextTelefoneLevantador), "5511999990000");
        texto(d.findViewById(R.id.editTextEmailLevantador), "ana@empresa.example");
        texto(d.findViewById(R.id.editTextEmpresa), "Empresa");
        texto(d.findViewById(R.id.editTextOS), "OS-1");
        // Tapping the dialog's button creates the survey; the texts above are the values newSurvey
        // later reads back from LEVANTAMENTO.
        d.findViewById(R.id.btn_n_levatamento).performClick();
        idle();
    }

    static void texto(View v, String s) {
        ((EditText) v).setText(s);
    }

    String texto(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    void fix(double latitude, double longitude) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        // Altitude 760, speed 10 m/s, accuracy 5 and this time are the values the tests read back
        // on screen and in COORDENADAS.
        l.setAltitude(760);
        l.setSpeed(10);
        l.setAccuracy(5);
        l.setTime(1700000000000L);
        // The elapsed-realtime stamp is set to the clock's current value, so the fix carries a
        // present-time age.
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(gps).simulateLocation(l);
        idle();
    }

    /** Plays the camera: answers its capture intent with RESULT_OK. */
    void tirarFoto() {
        click(R.id.imageButtonTakeFoto);
        ShadowActivity.IntentForResult pedido = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pedido.intent.getAction());
        // The capture intent must carry an output Uri. The answer below is an empty Intent, so no
        // picture travels in the result itself.
        assertNotNull(pedido.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(activity).receiveResult(pedido.intent, android.app.Activity.RESULT_OK, new Intent());
        idle();
    }

    /** Writes a note and presses Save, as the user records a point. */
    void salvar(String nota) {
        texto(activity.findViewById(R.id.editTextDescricao), nota);
        click(R.id.buttonSalvar);
    }

    /** Rows of a query on the app's database, each as its column values in text. */
    List<String[]> linhas(String sql, String... args) {
        // A new helper is built on each call; because it uses the same application, it opens the
        // same database file the app uses.
        SQLiteDatabase db = new DataBase(app).getReadableDatabase();
        List<String[]> linhas = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                String[] linha = new String[c.getColumnCount()];
                // getString yields null for a SQL NULL, so callers can assert a null column, such
                // as the one a blank note leaves.
                for (int i = 0; i < linha.length; i++) linha[i] = c.getString(i);
                linhas.add(linha);
            }
        }
        return linhas;
    }

    void sql(String sql, Object... args) {
        new DataBase(app).getWritableDatabase().execSQL(sql, args);
    }

    /** The TextView under root that shows the text, or null. */
    static View achar(View root, String texto) {
        // Depth-first search in child order that returns the first TextView showing exactly this
        // text. Buttons match too, since Button extends TextView, which is how tests find dialog
        // buttons by their label.
        if (root instanceof TextView && texto.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = achar(g.getChildAt(i), texto);
                if (v != null) return v;
            }
        }
        return null;
    }
}
