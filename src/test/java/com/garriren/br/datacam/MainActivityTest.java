/*
 * Tests the main screen through App: the first start and its defaults, live GPS fixes in each
 * unit, the location and camera permission paths, stopping and restarting location updates, the
 * compass, the photo, and the save and cancel buttons. Each test starts the activity afresh, and
 * most first create survey Obra, which is numbered 0001 and keeps its files under
 * Downloads/DataCam/0001_Obra. Results are read from the views, from the toasts and started
 * intents that Robolectric's shadows record, and from the database rows App returns as text.
 */
package com.garriren.br.datacam;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * Start, live GPS, compass, photo, save and cancel. The camera's picture is Robolectric's: its
 * MediaStore.Images.Media.getBitmap answers with a blank 100x100 bitmap.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final App app = new App();

    /** The start, README's start command: it leaves target/main-screen.png. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void startsApp() throws Exception {
        app.start();
        assertTrue(app.app.getDatabasePath("datacam07.db").exists());
        // The first start leaves a single CONFIGURACAO row: both units at code 1 (decimal degrees
        // and m/s), font 72 at spinner position 15, and no default survey. Because no survey
        // exists yet, the new-survey dialog opens.
        List<String[]> config = app.linhas("SELECT UNIDADECOODENADA, UNIDADEDISTANCIA, TAMANHOFONTE, IDTAMANHOFONTE, LEVANTAMENTOPADRAO FROM CONFIGURACAO");
        assertEquals(1, config.size());
        assertArrayEquals(new String[]{"1", "1", "72", "15", "0"}, config.get(0));
        assertTrue(App.dialog().isShowing());
        assertNotNull(App.dialog().findViewById(R.id.btn_n_levatamento));

        Toolbar toolbar = app.activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getMenu().findItem(R.id.action_exportaLevantamento));
        for (int id : new int[]{R.id.textViewLatitude, R.id.textReferencia, R.id.imageButtonTakeFoto,
                R.id.editTextDescricao, R.id.buttonSalvar, R.id.buttonCancelar}) {
            assertEquals(View.VISIBLE, app.activity.findViewById(id).getVisibility());
        }
        View tela = app.activity.getWindow().getDecorView();
        // The whole window is drawn into a bitmap the size of the decor view and written as PNG.
        // The target folder must already exist, or FileOutputStream throws.
        Bitmap png = Bitmap.createBitmap(tela.getWidth(), tela.getHeight(), Bitmap.Config.ARGB_8888);
        tela.draw(new Canvas(png));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The floating button shows its message inside the container, where achar finds it by its
        // text.
        app.click(R.id.fab);
        assertNotNull(App.achar(app.activity.findViewById(R.id.novoLevantamento_activity_container), "Replace with your own action"));

    }

    /** A fix shown in each coordinate unit and speed unit the settings hold. */
    @Test
    public void liveFixInEachUnit() {
        app.startComLevantamento("Obra");
        // Rows follow the unit codes 0, 1 and 2, used for both columns: UTM northing and easting
        // with km/h, decimal degrees with m/s, and degrees-minutes-seconds with mph. 10 m/s is
        // 36.0 km/h, and 10 / 0.44704 ≈ 22.37, shown as 22.4 MPH.
        String[][] esperado = {
                {"7394588.", "333287.", "36.0 Km/h"},
                {"-23.55050", "-46.63330", "10.0 m/s"},
                {"23°33'01.80\"S", "46°37'59.88\"W", "22.4 MPH"}};
        for (int unidade = 0; unidade < 3; unidade++) {
            // Both unit columns get the same code. The resume makes the screen pick up the new row
            // before the next fix arrives.
            app.sql("UPDATE CONFIGURACAO SET UNIDADECOODENADA = ?, UNIDADEDISTANCIA = ?", unidade, unidade);
            app.resume();
            app.fix(-23.5505, -46.6333);
            // startsWith compares only the leading digits, leaving the rest of each number's
            // formatting free.
            assertTrue(app.texto(R.id.textViewLatitude), app.texto(R.id.textViewLatitude).startsWith(esperado[unidade][0]));
            assertTrue(app.texto(R.id.textViewLongitude), app.texto(R.id.textViewLongitude).startsWith(esperado[unidade][1]));
            assertEquals(esperado[unidade][2], app.texto(R.id.textViewVelocidade));
        }
        assertEquals("760.0", app.texto(R.id.textViewAltitude));
        assertEquals("5", app.texto(R.id.textViewPrecisao));
        assertFalse(app.texto(R.id.textViewDataGPS).isEmpty());
        // After a fix, the GPS progress bar is gone and the photo button is enabled.
        assertEquals(View.GONE, app.activity.findViewById(R.id.progressBarLigarGPS).getVisibility());
        assertTrue(app.activity.findViewById(R.id.imageButtonTakeFoto).isEnabled());
    }

    @Test
    public void locationDeniedOffersAppSettings() {
        // No permission is granted, so the start asks for fine location.
        app.start(true);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(app.activity).getLastRequestedPermission().requestedPermissions[0]);
        // The denial is fed straight to the callback with request code 34. The app answers with a
        // StringSettings button that opens this app's details page in the system settings.
        app.activity.onRequestPermissionsResult(34, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        App.idle();
        App.achar(app.activity.getWindow().getDecorView(), app.activity.getString(R.string.StringSettings)).performClick();
        Intent intent = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.garriren.br.datacam", intent.getDataString());
    }

    @Test
    public void gpsOffStartsSettingsResolution() {
        // With the provider disabled, the activity starts a settings resolution through an intent
        // sender with request code 1.
        app.start(false, Manifest.permission.ACCESS_FINE_LOCATION);
        assertNotNull(shadowOf(app.activity).getLastIntentSenderRequest());
        assertEquals(1, shadowOf(app.activity).getLastIntentSenderRequest().requestCode);
    }

    @Test
    public void stopAndStartHandlers() {
        app.startComLevantamento("Obra");
        // StringPararGPS stops the updates, so the next fix leaves the latitude blank;
        // StringIniciarGPS requests them again.
        App.achar(app.activity.getWindow().getDecorView(), app.activity.getString(R.string.StringPararGPS)).performClick();
        App.idle();
        app.fix(-23.5505, -46.6333);
        assertEquals("", app.texto(R.id.textViewLatitude));
        App.achar(app.activity.getWindow().getDecorView(), app.activity.getString(R.string.StringIniciarGPS)).performClick();
        App.idle();
        app.fix(-23.5505, -46.6333);
        assertEquals("-23.55050", app.texto(R.id.textViewLatitude));
        // Leaving the screen removes the updates, and coming back requests them again.
        app.controller.pause();
        // The looper is advanced five seconds while the activity is paused, and the fix that
        // follows still leaves the old latitude on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        app.fix(-22.9068, -43.1729);
        assertEquals("-23.55050", app.texto(R.id.textViewLatitude));
        app.resume();
        app.fix(-22.9068, -43.1729);
        assertEquals("-22.90680", app.texto(R.id.textViewLatitude));
    }

    /** A rotation-vector reading shows degrees and cardinal point. */
    @Test
    public void compassShowsAzimuth() {
        SensorManager sensores = app.app.getSystemService(SensorManager.class);
        Sensor rotacao = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        // The sensor is registered before the start, so the activity finds a rotation-vector
        // sensor and listens to it.
        shadowOf(sensores).addSensor(rotacao);
        app.startComLevantamento("Obra");
        // A rotation of -95.5° about the vertical axis points the device at 95.5°, east.
        double meioAngulo = Math.toRadians(-95.5 / 2);
        shadowOf(sensores).sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotacao,
                new float[]{0, 0, (float) Math.sin(meioAngulo), (float) Math.cos(meioAngulo)}).build());
        App.idle();
        // The text shows whole degrees followed by the cardinal letter.
        assertEquals("95° E", app.texto(R.id.textReferencia));
    }

    /** No compass sensors: the toast, and a saved point carries -1 and "XX". */
    @Test
    public void noCompassSavesMinusOne() {
        app.startComLevantamento("Obra");
        // No sensor was added, so the start shows the no-compass toast.
        assertEquals(app.activity.getString(R.string.StringSemBussola), ShadowToast.getTextOfLatestToast());
        app.fix(-23.5505, -46.6333);
        app.salvar("sem bussola");
        // The saved point stores azimuth -1 and cardinal point XX in place of a reading.
        assertArrayEquals(new String[]{"-1", "XX"}, app.linhas("SELECT AZIMUTE, PONTOSCARDEAIS FROM COORDENADAS").get(0));
    }

    /** The camera's picture shows in imageViewFoto. */
    @Test
    public void photoTakenIsShown() {
        app.startComLevantamento("Obra");
        app.fix(-23.5505, -46.6333);
        app.tirarFoto();
        // A non-null bitmap means the activity loaded the captured picture into imageViewFoto.
        assertNotNull(foto());
    }

    @Test
    public void cameraDeniedShowsToast() {
        // Only location is granted, so tapping the photo button must ask for the camera
        // permission.
        app.start(true, Manifest.permission.ACCESS_FINE_LOCATION);
        app.preencherNovoLevantamento("Obra");
        app.click(R.id.imageButtonTakeFoto);
        assertEquals(Manifest.permission.CAMERA, shadowOf(app.activity).getLastRequestedPermission().requestedPermissions[0]);
        // The denial goes to the callback with request code 1000 and produces the
        // StringPermissaoNegada toast.
        app.activity.onRequestPermissionsResult(1000, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.activity.getString(R.string.StringPermissaoNegada), ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult pedido;
        // Drains every activity started for a result and checks that none of them is the camera
        // capture.
        while ((pedido = shadowOf(app.activity).getNextStartedActivityForResult()) != null) {
            assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, pedido.intent.getAction());
        }
    }

    /** A save with photo, then a save with a blank note, numbered 1 and 2. */
    @Test
    public void savesPointsInSequence() {
        // A rotation-vector sensor is present, so the photos can be stamped with the compass.
        shadowOf(app.app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        app.startComLevantamento("Obra");
        app.fix(-23.5505, -46.6333);
        app.tirarFoto();
        app.salvar("  nota 0 ");

        // printf rounds the stored UTM easting and northing to one decimal, so the comparison does
        // not depend on floating-point digits.
        List<String[]> coordenadas = app.linhas("SELECT SEQUENCIALCOORDENADA, LATITUDE, FUSO, ID_LEVANTAMENTO,"
                + " printf('%.1f %.1f', LONGITUDEUTM, LATITUDEUTM), ALTITUDE, VELOCIDADE, PRECISAO, DATAGPS FROM COORDENADAS");
        assertEquals(1, coordenadas.size());
        // Zone 23 is floor((-46.6333 + 180) / 6) + 1 = floor(22.23) + 1, with central meridian 22
        // × 6 - 177 = -45°. The northing includes the 10000000 added for a southern latitude.
        // Altitude, speed, accuracy and time are the values App.fix sets.
        assertArrayEquals(new String[]{"1", "-23.5505", "23", "1", "333287.9 7394588.3", "760", "10", "5", "1700000000000"}, coordenadas.get(0));
        // The note is trimmed, and the photo name is the four-digit sequence followed by the
        // survey name.
        assertArrayEquals(new String[]{"1", "nota 0", "0001Obra.jpg"}, app.linhas("SELECT SEQUENCIAL, OBSERVACAO, RELATORIOFOTO FROM RELATORIOCAMPO").get(0));
        File fotos = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "DataCam/0001_Obra/Photos");
        for (String nome : new String[]{"0001Obra.jpg", "0001Obra_MR.jpg"}) {
            BitmapFactory.Options opcoes = new BitmapFactory.Options();
            opcoes.inJustDecodeBounds = true;
            // Decoding only the header is enough to show that both the photo and its _MR copy are
            // JPEGs with a width.
            BitmapFactory.decodeFile(new File(fotos, nome).getPath(), opcoes);
            assertEquals("image/jpeg", opcoes.outMimeType);
            assertTrue(opcoes.outWidth > 0);
        }
        // After a save, the note and the picture are cleared and the title's number changes from
        // 0000 to the saved sequence.
        assertEquals("", app.texto(R.id.editTextDescricao));
        assertNull(foto());
        assertEquals("0001 - Obra", app.texto(R.id.textView_nomeprojeto));

        // A note of only spaces is stored as NULL. The photo column still gets 0002Obra.jpg,
        // although no photo was taken and no such file is written.
        app.salvar("   ");
        List<String[]> relatorios = app.linhas("SELECT SEQUENCIAL, OBSERVACAO, RELATORIOFOTO FROM RELATORIOCAMPO ORDER BY _id");
        assertArrayEquals(new String[]{"2", null, "0002Obra.jpg"}, relatorios.get(1));
        assertEquals("2", app.linhas("SELECT MAX(SEQUENCIALCOORDENADA) FROM COORDENADAS").get(0)[0]);
        assertEquals("0002 - Obra", app.texto(R.id.textView_nomeprojeto));
        assertFalse(new File(fotos, "0002Obra.jpg").exists());

        // A second photo in the same session is stamped with the compass again.
        app.tirarFoto();
        app.salvar("nota 3");
        assertTrue(new File(fotos, "0003Obra.jpg").isFile());
    }

    private Bitmap foto() {
        return ((BitmapDrawable) ((ImageView) app.activity.findViewById(R.id.imageViewFoto)).getDrawable()).getBitmap();
    }

    /** Cancel clears the form and writes nothing. */
    @Test
    public void cancelClearsWithoutWriting() {
        app.startComLevantamento("Obra");
        app.fix(-23.5505, -46.6333);
        app.tirarFoto();
        App.texto(app.activity.findViewById(R.id.editTextDescricao), "descartar");
        // A fix, a photo and a note are all present, so only the cancel keeps a row from being
        // written.
        app.click(R.id.buttonCancelar);
        assertEquals("", app.texto(R.id.editTextDescricao));
        assertNull(foto());
        assertTrue(app.linhas("SELECT * FROM RELATORIOCAMPO").isEmpty());
        assertTrue(app.linhas("SELECT * FROM COORDENADAS").isEmpty());
    }
}
