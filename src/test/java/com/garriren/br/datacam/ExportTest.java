/*
 * Tests the survey exports. Each test starts with one survey named Obra whose first save carries a
 * photo, followed by five saves at the same fix. It then picks an export card and opens the file
 * the share chooser points at. exportar checks the dialog, the chooser intent, the content Uri and
 * the file on disk, and the spreadsheet and PDF tests read that file back with jxl and iText. The
 * storage and FileProvider steps in the setup must run before the app starts.
 */
package com.garriren.br.datacam;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import jxl.Sheet;
import jxl.Workbook;

/** The exports of a five-point survey, the first point with a photo. */
@RunWith(RobolectricTestRunner.class)
public class ExportTest {
    private final App app = new App();
    private File documentos;

    @Before
    public void cincoPontos() throws Exception {
        // On a device the public Downloads folder lies under external storage, where the
        // FileProvider's external-path looks; Robolectric keeps them apart until told. It also
        // gives each test new folders, while FileProvider keeps the roots it read in a static cache.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Field raizes = FileProvider.class.getDeclaredField("sCache");
        raizes.setAccessible(true);
        ((Map<?, ?>) raizes.get(null)).clear();
        // The survey gets number 0001, which names the folder 0001_Obra that holds Documents and
        // Photos.
        app.startComLevantamento("Obra");
        app.fix(-23.5505, -46.6333);
        app.tirarFoto();
        // Only the first save follows a photo; the camera is not used again.
        for (int i = 1; i <= 5; i++) app.salvar("ponto " + i);
        documentos = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "DataCam/0001_Obra/Documents");
    }

    /** Opens the export dialog, taps the card and returns the file shared by the chooser. */
    private File exportar(int cartao, String nome, String tipo) {
        app.menu(R.id.action_exportaLevantamento);
        AlertDialog dialogo = App.dialog();
        dialogo.findViewById(cartao).performClick();
        App.idle();
        assertFalse(dialogo.isShowing());
        // The activity shares through a chooser whose EXTRA_INTENT is the send intent carrying the
        // MIME type and the stream Uri.
        Intent chooser = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent envio = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(tipo, envio.getType());
        Uri uri = envio.getParcelableExtra(Intent.EXTRA_STREAM);
        // After the provider authority, the Uri path continues with the same 0001_Obra/Documents
        // folders as the File checked next, so both name the same export.
        assertEquals("content://com.garriren.br.datacam/datacam/0001_Obra/Documents/" + nome, uri.toString());
        File arquivo = new File(documentos, nome);
        assertTrue(arquivo.isFile());
        return arquivo;
    }

    @Test
    public void exportsXls() throws Exception {
        Workbook planilha = Workbook.getWorkbook(exportar(R.id.cardViewExportCSV, "Obra.xls", "application/vnd.ms-excel"));
        // Besides the sheet named after the survey with 0 appended, the workbook holds a sheet
        // named Google Play.
        assertArrayEquals(new String[]{"Google Play", "Obra0"}, planilha.getSheetNames());
        Sheet pontos = planilha.getSheet("Obra0");
        assertEquals("Obra", pontos.getCell(0, 0).getContents());
        assertEquals("Ana", pontos.getCell(2, 1).getContents());
        assertEquals("ana@empresa.example", pontos.getCell(4, 3).getContents());
        // jxl's getCell takes column, then row. Point blocks start at row 5 and repeat every 16
        // rows: Ponto 0004 at row 53 is 5 + 3 × 16. The cells above the first block hold the
        // survey and surveyor fields.
        assertEquals("Ponto 0001", pontos.getCell(0, 5).getContents());
        // 23.5505° is 23° plus 0.5505 × 60 = 33.03', that is 33' and 0.03 × 60 = 1.80". The letter
        // is S because the latitude is negative.
        assertEquals("Lat=23°33'01.80\"S", pontos.getCell(3, 8).getContents());
        assertEquals("ponto 1", pontos.getCell(3, 10).getContents());
        assertEquals("Ponto 0004", pontos.getCell(0, 53).getContents());
        // The sheet is expected to hold four images and, like the PDF check below, to list points
        // 0001 to 0004 while the survey has five saves.
        assertEquals(4, pontos.getNumberOfImages());
        assertNull(pontos.findCell("Ponto 0005"));
    }

    @Test
    public void exportsPdf() throws Exception {
        PdfReader pdf = new PdfReader(exportar(R.id.cardViewExportPDF, "Obra_Relatorio_Campo.pdf", "application/pdf").getPath());
        // Three pages are expected: a title page counting the five items, a page of points, and a
        // last page containing the StringInforme4 text.
        assertEquals(3, pdf.getNumberOfPages());
        String titulo = PdfTextExtractor.getTextFromPage(pdf, 1);
        assertTrue(titulo, titulo.contains("5 Itens"));
        String pontos = PdfTextExtractor.getTextFromPage(pdf, 2);
        assertTrue(pontos, pontos.contains("Ponto 0001") && pontos.contains("ponto 1") && pontos.contains("Ponto 0004"));
        assertTrue(pontos, pontos.contains("Lat=23°33'01.80\"S"));
        assertFalse(pontos, pontos.contains("ponto 5"));
        assertTrue(PdfTextExtractor.getTextFromPage(pdf, 3).contains(app.activity.getString(R.string.StringInforme4)));
    }

    @Test
    public void cancelClosesExportDialog() {
        app.menu(R.id.action_exportaLevantamento);
        App.dialog().findViewById(R.id.btn_cancelarcompartilha).performClick();
        assertFalse(App.dialog().isShowing());
        // Passes when the Documents folder was never made or is empty, so the check holds whether
        // or not the folder exists.
        assertFalse(documentos.exists() && documentos.list().length > 0);
    }
}
