/*
 * Tests survey management and the secondary screens through App: creating, opening and deleting
 * surveys, the points list with its delete confirmation, the structure-point query of
 * CoordenadasRepositorio, the settings screen and the about dialog. Surveys get consecutive
 * numbers from 1. These numbers name their folders and spinner entries, and the number is stored
 * as LEVANTAMENTOPADRAO when a survey becomes current. The main title shows the latest point's
 * sequence in four digits, a dash and the survey name, so it reads 0000 before any point is saved.
 */
package com.garriren.br.datacam;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.garriren.br.datacam.database.DataBase;
import com.garriren.br.datacam.entidades.Coordenada;
import com.garriren.br.datacam.repositorio.CoordenadasRepositorio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/** Surveys, the points list, settings and about. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {
    private final App app = new App();

    /** Survey "Norte" with one point, then survey "Sul", the current one. */
    private void doisLevantamentos() {
        // Norte becomes survey 1 with one point. Sul, created through the menu, becomes survey 2
        // and the current one.
        app.startComLevantamento("Norte");
        app.fix(-23.5505, -46.6333);
        app.salvar("poste");
        app.menu(R.id.action_novoLevantamento);
        app.preencherNovoLevantamento("Sul");
    }

    @Test
    public void newSurvey() {
        app.start();
        // The first-start dialog is dismissed, so the survey is created through the menu instead.
        App.dialog().dismiss();
        app.menu(R.id.action_novoLevantamento);
        app.preencherNovoLevantamento("Obra");
        assertArrayEquals(new String[]{"1", "Obra", "Ana", "5511999990000", "ana@empresa.example", "Empresa", "OS-1"},
                app.linhas("SELECT _id, NOME_LEVANTAMENTO, LEVANTADOR, TELEFONELEVANTADOR, EMAILLEVANTADOR, EMPRESA, OS FROM LEVANTAMENTO").get(0));
        // Creating a survey makes it the default in CONFIGURACAO.
        assertEquals("1", app.linhas("SELECT LEVANTAMENTOPADRAO FROM CONFIGURACAO").get(0)[0]);
        assertEquals("0000 - Obra", app.texto(R.id.textView_nomeprojeto));
        // The folders are checked after a resume, once the activity's resume work has run.
        app.resume();
        File pasta = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "DataCam/0001_Obra");
        assertTrue(new File(pasta, "Documents").isDirectory());
        assertTrue(new File(pasta, "Photos").isDirectory());
    }

    @Test
    public void openSurvey() {
        doisLevantamentos();
        assertEquals("0000 - Sul", app.texto(R.id.textView_nomeprojeto));
        app.menu(R.id.action_abrirlevantamento);
        Spinner spinner = App.dialog().findViewById(R.id.spinnerLevantamentos);
        // Entries read number-dash-name, in survey order.
        assertEquals("0001-Norte", spinner.getItemAtPosition(0).toString());
        assertEquals("0002-Sul", spinner.getItemAtPosition(1).toString());
        spinner.setSelection(0);
        App.dialog().findViewById(R.id.btn_abrir_levatamento).performClick();
        App.idle();
        assertEquals("0001 - Norte", app.texto(R.id.textView_nomeprojeto));
        // Opening a survey stores it as the default, and the title shows the sequence of its one
        // point.
        assertEquals("1", app.linhas("SELECT LEVANTAMENTOPADRAO FROM CONFIGURACAO").get(0)[0]);
    }

    @Test
    public void deleteSurvey() {
        doisLevantamentos();
        app.menu(R.id.action_ApagarLevantamento);
        ((Spinner) App.dialog().findViewById(R.id.spinnerLevantamentos)).setSelection(0);
        App.dialog().findViewById(R.id.btn_abrir_levatamento).performClick();
        App.idle();
        assertTrue(app.linhas("SELECT * FROM LEVANTAMENTO WHERE _id = 1").isEmpty());
        // Deleting survey 1 also removes its coordinates and field reports, while the current
        // survey 2 stays the default.
        assertTrue(app.linhas("SELECT * FROM COORDENADAS").isEmpty());
        assertTrue(app.linhas("SELECT * FROM RELATORIOCAMPO").isEmpty());
        assertEquals("2", app.linhas("SELECT LEVANTAMENTOPADRAO FROM CONFIGURACAO").get(0)[0]);
        assertEquals("0000 - Sul", app.texto(R.id.textView_nomeprojeto));
    }

    @Test
    public void listPointsAndDeleteOne() {
        app.startComLevantamento("Obra");
        app.fix(-23.5505, -46.6333);
        app.salvar("poste");
        app.salvar("ponte");
        app.menu(R.id.action_listawaypoint);
        RecyclerView lista = App.dialog().findViewById(R.id.recyclerViewListaPontos);
        // Both saves show as items; primeiro is the first laid-out child, point 0001.
        assertEquals(2, lista.getAdapter().getItemCount());
        View primeiro = lista.getChildAt(0);
        assertNotNull(App.achar(primeiro, "0001-poste"));
        // The item shows latitude and longitude in degrees-minutes-seconds, separated by two
        // spaces.
        assertNotNull(App.achar(primeiro, "Lat=23°33'01.80\"S  Lon=46°37'59.88\"W"));

        // A long press asks to confirm the removal. NAO closes the dialog and keeps both rows.
        primeiro.performLongClick();
        AlertDialog confirmacao = App.dialog();
        confirmacao.findViewById(R.id.buttonDialogoRemoverEscruturaNAO).performClick();
        App.idle();
        assertFalse(confirmacao.isShowing());
        assertEquals(2, app.linhas("SELECT * FROM RELATORIOCAMPO").size());

        primeiro.performLongClick();
        App.dialog().findViewById(R.id.buttonDialogoRemoverEscruturaSIM).performClick();
        App.idle();
        // SIM removes the point's report and coordinate and refreshes the list. The remaining
        // point keeps sequence 2, so sequences are not renumbered.
        assertEquals(1, lista.getAdapter().getItemCount());
        assertArrayEquals(new String[]{"2", "ponte"}, app.linhas("SELECT SEQUENCIAL, OBSERVACAO FROM RELATORIOCAMPO").get(0));
        assertEquals(1, app.linhas("SELECT * FROM COORDENADAS").size());

        // Structure points (TIPO 1) come back newest first.
        app.salvar("muro");
        app.sql("UPDATE COORDENADAS SET TIPO = 1");
        // Every remaining point is now type 1, so both of survey 1's points come back.
        List<Coordenada> estrutura = new CoordenadasRepositorio(new DataBase(app.app).getReadableDatabase()).SelectTodasLinhasLevantamentoEstrutura(1);
        assertEquals(2, estrutura.size());
        assertEquals(3, estrutura.get(0).sequencialcoordenada);
    }

    private ActivityController<ConfigActivity> abrirConfiguracoes() {
        app.menu(R.id.action_settings);
        // Robolectric records the started intent without launching it, so the test builds
        // ConfigActivity from that intent.
        Intent intent = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(ConfigActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ConfigActivity> config = Robolectric.buildActivity(ConfigActivity.class, intent).setup();
        App.idle();
        return config;
    }

    @Test
    public void settingsAreStoredAndUsed() {
        app.startComLevantamento("Obra");
        ConfigActivity config = abrirConfiguracoes().get();
        // The checked options match CONFIGURACAO's initial row: code 1 is decimal degrees and m/s,
        // and font item 15 is 72.
        assertTrue(((RadioButton) config.findViewById(R.id.radioButtonGrau)).isChecked());
        assertTrue(((RadioButton) config.findViewById(R.id.radioMs)).isChecked());
        Spinner fonte = config.findViewById(R.id.spinnerTamanhoFonte);
        assertEquals(15, fonte.getSelectedItemPosition());
        assertEquals("72", fonte.getSelectedItem().toString());

        config.findViewById(R.id.radioButtonUTM).performClick();
        config.findViewById(R.id.radioMPH).performClick();
        fonte.setSelection(0);
        App.idle();
        // Each choice is written at once, with no save step: UTM is code 0, MPH is code 2, and
        // spinner position 0 is font 12 at id 0.
        assertArrayEquals(new String[]{"0", "2", "12", "0"},
                app.linhas("SELECT UNIDADECOODENADA, UNIDADEDISTANCIA, TAMANHOFONTE, IDTAMANHOFONTE FROM CONFIGURACAO").get(0));
        // The home button finishes the settings screen.
        assertTrue(shadowOf(config).clickMenuItem(android.R.id.home));
        assertTrue(config.isFinishing());

        assertTrue(((RadioButton) abrirConfiguracoes().get().findViewById(R.id.radioButtonUTM)).isChecked());
        // Back on the main screen, a resume applies the stored units to the next fix.
        app.resume();
        app.fix(-23.5505, -46.6333);
        assertTrue(app.texto(R.id.textViewLatitude).startsWith("7394588."));
        assertEquals("22.4 MPH", app.texto(R.id.textViewVelocidade));
    }

    @Test
    public void aboutShowsDialog() {
        app.start();
        app.menu(R.id.menu_sobre);
        // The about dialog is read as the latest Dialog of any kind, and its decor view is
        // searched for StringSobreTexto.
        Dialog sobre = ShadowDialog.getLatestDialog();
        assertTrue(sobre.isShowing());
        assertNotNull(App.achar(sobre.getWindow().getDecorView(), app.activity.getString(R.string.StringSobreTexto)));
    }
}
