/*
 * Builds an .xls report for one survey from the app's SQLite data and then opens an Android share
 * chooser for it. main loads the survey record and its point rows, has Cabecalho write a header
 * block on the first sheet, then places up to four points per sheet through writeDataSheet, which
 * gets each photo's bytes from BuscaImagem. On reaching a fifth point, a promotional sheet is
 * inserted at index 0 and the loop stops while isPago is false; otherwise a new sheet with its own
 * header is started. The workbook is written and closed before CompartilhaUmArquivo builds a
 * content URI for the finished file.
 */
package com.garriren.br.datacam.regranegocio;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.garriren.br.datacam.R;
import com.garriren.br.datacam.entidades.Coordenada;
import com.garriren.br.datacam.entidades.CoordenadaRelatorioCampo;
import com.garriren.br.datacam.entidades.Levantamento;
import com.garriren.br.datacam.entidades.RelatorioCampo;
import com.garriren.br.datacam.repositorio.CoordenadaRelatorioCampoRepositorio;
import com.garriren.br.datacam.repositorio.CoordenadasRepositorio;
import com.garriren.br.datacam.repositorio.LevantamentoRepositorio;
import com.garriren.br.datacam.repositorio.RelatorioCampoRepositorio;
import com.itextpdf.text.Image;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.write.Formula;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableImage;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class ExportXLS {

	/**
	 * Context given to the constructor; Cabecalho, writeDataSheet, Planilha_GooglePlay and
	 * BuscaImagem read strings and drawables through it, while main uses its own context parameter
	 * for the folder name and for sharing.
	 */
	Context context;
	/**
	 * Used for the GPS time in each observation title; the quoted space adds literal text between
	 * the date part and the time part.
	 */
	SimpleDateFormat FormatData = new SimpleDateFormat("dd/MM/yyyy ' ' HH:mm:ss");
	SimpleDateFormat FormatSQLDate = new SimpleDateFormat("YYYY-MM-dd HH:mm:ss");
	CoordenadaRelatorioCampoRepositorio coordenadaRelatorioCampoRepositorio;
	CoordenadasRepositorio coordenadasRepositorio;
    RelatorioCampoRepositorio relatorioCampoRepositorio;
	LevantamentoRepositorio levantamentoRepositorio;

	List<RelatorioCampo> relatorioCampos;
	List<CoordenadaRelatorioCampo> coordenadaRelatorioCampos;
	RelatorioCampo relatorioCampo;
	Coordenada coordenada;
	Levantamento levantamento;
    String NomeLevantamento;
	/**
	 * While false, the export stops after the first sheet's four points and adds the promotional
	 * sheet instead of further data sheets.
	 */
	boolean isPago = false;

	public ExportXLS (Context x){
		context = x;
	}

	/**
	 * NomeArquvo names the file, the survey subfolder suffix and the sheets. For id 7 and name
	 * "Obra" the file is the public downloads directory + "/DataCam/0007_Obra/Documents/Obra.xls".
	 * The Documents folder is not created here, so if it is absent the workbook creation fails and
	 * the IOException is only printed.
	 */
	public void main(String NomeArquvo, int id_levantamento, SQLiteDatabase dbSQLite, Context context) {

		coordenadaRelatorioCampoRepositorio = new CoordenadaRelatorioCampoRepositorio(dbSQLite);
		levantamentoRepositorio = new LevantamentoRepositorio(dbSQLite);

		//Busca dados
		coordenadaRelatorioCampos = coordenadaRelatorioCampoRepositorio.SelectTodasLinhas(id_levantamento);
		levantamento = levantamentoRepositorio.SelectLinhaLevantamento(id_levantamento);
		// Kept in a field because writeDataSheet passes it to BuscaImagem to find the photo
		// folder. Photos are looked up under the survey's stored name, while the .xls goes under
		// NomeArquvo, so the two folders coincide only when the caller passes that same name.
		NomeLevantamento = levantamento.nomelevantamento;

		String NomePasta_Levantamento = String.format("%04d", id_levantamento) + "_" + NomeArquvo;
		String NomePasta_AppName = "/" + getApplicationName(context);

		String AbsolutePath_ArquivoOrigin = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "").getAbsolutePath() + NomePasta_AppName + "/" + NomePasta_Levantamento + "/Documents/" + NomeArquvo + ".xls";

		try{
			//Arquivo XLS
			WorkbookSettings workbookSettings = new WorkbookSettings();
			workbookSettings.setLocale(new Locale("en", "EN"));
			WritableWorkbook workbook = Workbook.createWorkbook(new File(AbsolutePath_ArquivoOrigin), workbookSettings);
			// The first sheet is always created and given a header, so an empty point list still
			// yields a workbook holding one header-only sheet.
			WritableSheet PlanilhaEmBranco = workbook.createSheet(NomeArquvo  + "0", 0);
			PlanilhaEmBranco.getSettings().setShowGridLines(false);

			// Widths are in characters; columns 3 and 4 are two wider to hold the coordinate and
			// observation cells that writeDataSheet puts there.
			int tamanhoColuna = 20;
			PlanilhaEmBranco.setColumnView(0, tamanhoColuna);
			PlanilhaEmBranco.setColumnView(1, tamanhoColuna);
			PlanilhaEmBranco.setColumnView(2, tamanhoColuna);
			PlanilhaEmBranco.setColumnView(3, tamanhoColuna+2);
			PlanilhaEmBranco.setColumnView(4, tamanhoColuna+2);
			Cabecalho(PlanilhaEmBranco, levantamento);
			// PlanilhaAtiva is whichever sheet is receiving points; it changes only when a new
			// data sheet is started.
			WritableSheet PlanilhaAtiva = PlanilhaEmBranco;
			// Quatro pontos por planilha; na versão gratuita, adiciona a planilha do Google Play e para
			int contar = 0, contPlanilha = 0;
			for (int index = 0; index < coordenadaRelatorioCampos.size(); index++) {
				// The check runs before writing, so a fifth point triggers the branch. In the free
				// case with 5 points, four are written, "Google Play" is inserted at index 0
				// (pushing the data sheet to index 1) and the rest are skipped; with exactly 4
				// points no promotional sheet is added.
				if(contar == 4){
					if(!isPago){
						WritableSheet PlanilhaPayment = workbook.createSheet("Google Play", 0);
						PlanilhaPayment.getSettings().setShowGridLines(false);

						tamanhoColuna = 20;
						PlanilhaPayment.setColumnView(0, tamanhoColuna);
						PlanilhaPayment.setColumnView(1, tamanhoColuna);
						PlanilhaPayment.setColumnView(2, tamanhoColuna);
						PlanilhaPayment.setColumnView(3, tamanhoColuna);

						Planilha_GooglePlay(PlanilhaPayment);
						break;
					}else {
						contPlanilha++;
						PlanilhaAtiva = workbook.createSheet(NomeArquvo + "_" + contPlanilha, contPlanilha);
						PlanilhaAtiva.getSettings().setShowGridLines(false);
						PlanilhaAtiva.setColumnView(0, tamanhoColuna);
						PlanilhaAtiva.setColumnView(1, tamanhoColuna);
						PlanilhaAtiva.setColumnView(2, tamanhoColuna);
						PlanilhaAtiva.setColumnView(3, tamanhoColuna+2);
						PlanilhaAtiva.setColumnView(4, tamanhoColuna+2);
						Cabecalho(PlanilhaAtiva, levantamento);
					}
					// Reset after opening the new sheet so the current point lands in slot 0 of
					// it.
					contar = 0;
				}
				// The slot number decides the rows the point occupies on the sheet.
				writeDataSheet(PlanilhaAtiva, coordenadaRelatorioCampos.get(index) , contar);
				contar++;
			}

			try {
				workbook.write();
			} catch (Exception erro) {
				erro.getMessage();
				// Rethrowing the write failure sends it to the outer catch, so close and sharing
				// are skipped.
				throw erro;
			}

			// close must follow write; only then is the file complete for the app that receives
			// the share.
			workbook.close();
			CompartilhaUmArquivo(context, AbsolutePath_ArquivoOrigin);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (WriteException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Fills the promotional sheet across columns 0-3: the app name in row 0, four resource strings
	 * in rows 2, 3, 4 and 6, an image from BuscaImagem type 5 anchored at column 1 row 8 spanning
	 * 2 columns and 14 rows (so it ends at row 22), then three contact lines in rows 23, 25 and
	 * 27. Type 5 ignores the other arguments passed to BuscaImagem.
	 */
	private void Planilha_GooglePlay(WritableSheet PlanilhaEmBranco) throws WriteException {
		WritableFont wfTitulo = new WritableFont(WritableFont.ARIAL, 12, WritableFont.BOLD);
		WritableCellFormat wcfTitulo = new WritableCellFormat(wfTitulo);
		wcfTitulo.setWrap(true);
		wcfTitulo.setAlignment(Alignment.CENTRE);

		WritableFont wfDetalhes = new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD);
		WritableCellFormat wcfDetalhes = new WritableCellFormat(wfDetalhes);
		wcfDetalhes.setWrap(true);
		wcfDetalhes.setAlignment(Alignment.LEFT);

		WritableFont wfBoxTitulo = new WritableFont(WritableFont.ARIAL, 14, WritableFont.BOLD);
		WritableCellFormat wcfBoxTitulo = new WritableCellFormat(wfBoxTitulo);
		wcfBoxTitulo.setBorder(Border.ALL, BorderLineStyle.THIN);
		wcfBoxTitulo.setBackground(Colour.GRAY_25);
		wcfBoxTitulo.setWrap(true);
		wcfBoxTitulo.setAlignment(Alignment.CENTRE);

		// Same box style but with a red background, used only for the store link in row 23, just
		// below the image.
		WritableCellFormat wcfBoxTitulo1 = new WritableCellFormat(wfBoxTitulo);
		wcfBoxTitulo1.setBorder(Border.ALL, BorderLineStyle.THIN);
		wcfBoxTitulo1.setBackground(Colour.RED);
		wcfBoxTitulo1.setWrap(true);
		wcfBoxTitulo1.setAlignment(Alignment.CENTRE);
		String AutoDomum = context.getText(R.string.app_name).toString();
		PlanilhaEmBranco.mergeCells(0, 0, 3, 0); PlanilhaEmBranco.addCell(new Label(0, 0, AutoDomum, wcfBoxTitulo));
		String StringInforme1 = context.getText(R.string.StringInforme1).toString();
		PlanilhaEmBranco.mergeCells(0, 2, 3, 2); PlanilhaEmBranco.addCell(new Label(0, 2, StringInforme1, wcfBoxTitulo));
		String StringInforme2 = context.getText(R.string.StringInforme2).toString();
		PlanilhaEmBranco.mergeCells(0, 3, 3, 3); PlanilhaEmBranco.addCell(new Label(0, 3, StringInforme2, wcfBoxTitulo));
		String StringInforme3 = context.getText(R.string.StringInforme3).toString();
		PlanilhaEmBranco.mergeCells(0, 4, 3, 4); PlanilhaEmBranco.addCell(new Label(0, 4, StringInforme3, wcfBoxTitulo));
		String StringInforme4 = context.getText(R.string.StringInforme4).toString();
		PlanilhaEmBranco.mergeCells(0, 6, 3, 6); PlanilhaEmBranco.addCell(new Label(0, 6, StringInforme4, wcfBoxTitulo));
		byte[] fotoEmBytes = BuscaImagem(7, "XXXXX", "XXXXX", 5);
		PlanilhaEmBranco.addImage(new WritableImage(1, 8, 2.0 , 14.0, fotoEmBytes));
		PlanilhaEmBranco.mergeCells(0, 23, 3, 23); PlanilhaEmBranco.addCell(new Label(0, 23, "https://play.google.com/store/apps/details?id=YOUR_APP_ID", wcfBoxTitulo1));
		PlanilhaEmBranco.mergeCells(0, 25, 3, 25); PlanilhaEmBranco.addCell(new Label(0, 25, "contato@empresa.example", wcfBoxTitulo));
		PlanilhaEmBranco.mergeCells(0, 27, 3, 27); PlanilhaEmBranco.addCell(new Label(0, 27, "https://www.empresa.example", wcfBoxTitulo));

	}
	/**
	 * Writes rows 0-3 of a sheet: row 0 merged across columns 0-4 with the survey name, column 0
	 * rows 1-3 merged for a logo, label/value pairs for contact, company and phone in columns 1-2,
	 * and for creation date, OS number and e-mail in columns 3-4. Rows 0-3 are what writeDataSheet
	 * leaves free by starting points at row 5.
	 */
	private void Cabecalho(WritableSheet PlanilhaEmBranco, Levantamento levantamento) throws WriteException {
		WritableFont wfTitulo = new WritableFont(WritableFont.ARIAL, 12, WritableFont.BOLD);
		WritableCellFormat wcfTitulo = new WritableCellFormat(wfTitulo);
		wcfTitulo.setWrap(true);
		wcfTitulo.setAlignment(Alignment.CENTRE);

		WritableFont wfDetalhes = new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD);
		WritableCellFormat wcfDetalhes = new WritableCellFormat(wfDetalhes);
		wcfDetalhes.setWrap(true);
		wcfDetalhes.setAlignment(Alignment.LEFT);

		WritableFont wfBoxTitulo = new WritableFont(WritableFont.ARIAL, 14, WritableFont.BOLD);
		WritableCellFormat wcfBoxTitulo = new WritableCellFormat(wfBoxTitulo);
		wcfBoxTitulo.setBorder(Border.ALL, BorderLineStyle.THIN);
		wcfBoxTitulo.setBackground(Colour.GRAY_25);
		wcfBoxTitulo.setWrap(true);
		wcfBoxTitulo.setAlignment(Alignment.CENTRE);
		//campo nome do Lavantamento
		String nomelevantamento = levantamento.nomelevantamento;
		PlanilhaEmBranco.mergeCells(0, 0, 4, 0); PlanilhaEmBranco.addCell(new Label(0, 0, nomelevantamento, wcfBoxTitulo));
		//campo foto
		PlanilhaEmBranco.mergeCells(0, 1, 0, 3);
		String NomePasta_AppName = "/" + getApplicationName(context);
		File NomePasta_foto = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");
		// The logo is read only if logo.jpg exists directly in the app folder under downloads;
		// without it the merged cell stays empty.
		boolean Resultado = ExisteArquivo("logo.jpg", NomePasta_foto.getAbsolutePath() + NomePasta_AppName);
		if(Resultado) {
			// Type 4 builds the path from the app folder and the file name only, so the first two
			// arguments do not affect which file is read.
			byte[] fotoEmBytes = BuscaImagem( 7, "Condomínio",  "logo.jpg", 4);
			PlanilhaEmBranco.addImage(new WritableImage(0, 1, 1.0 , 2.0, fotoEmBytes));
		}
		String Contato = context.getText(R.string.StringContato) + ":";
		PlanilhaEmBranco.addCell(new Label(1, 1, Contato, wcfTitulo));
		String Contato2 = levantamento.levantador;
		PlanilhaEmBranco.addCell(new Label(2, 1, Contato2, wcfDetalhes));
		String Empresa = context.getText(R.string.StringEmpresa) + ":";
		PlanilhaEmBranco.addCell(new Label(1, 2, Empresa, wcfTitulo));
		String Empresa2 = levantamento.empresa;
		PlanilhaEmBranco.addCell(new Label(2, 2, Empresa2, wcfDetalhes));
		String Telefone = context.getText(R.string.StringTelefone) + ":";
		PlanilhaEmBranco.addCell(new Label(1, 3, Telefone, wcfTitulo));
		String Telefone2 = levantamento.telefonelevantador;
		PlanilhaEmBranco.addCell(new Label(2, 3, Telefone2, wcfDetalhes));
		String StringCriada = context.getText(R.string.StringCriada) + ":";
		PlanilhaEmBranco.addCell(new Label(3, 1, StringCriada, wcfTitulo));
		String StringCriada2 = levantamento.datacriado;
		PlanilhaEmBranco.addCell(new Label(4, 1, StringCriada2, wcfDetalhes));
		String OS = context.getText(R.string.StringNOS) + ":";
		PlanilhaEmBranco.addCell(new Label(3, 2, OS, wcfTitulo));
		String OS2 = levantamento.os;
		PlanilhaEmBranco.addCell(new Label(4, 2, OS2, wcfDetalhes));
		PlanilhaEmBranco.addCell(new Label(3, 3, "E-mail", wcfTitulo));
		String Email2 = levantamento.emaillevantador;
		PlanilhaEmBranco.addCell(new Label(4, 3, Email2, wcfDetalhes));
	}

	/**
	 * Each point takes a 16-row block starting at linha*16+5. For linha 2: title row 37, photo
	 * merged over columns 0-2 rows 38-50; on the right, UTM title row 37, UTM values row 38,
	 * geographic title row 39, degree-minute-second values row 40, observation title row 41,
	 * observation text merged rows 42-50. Rows 51-52 stay blank and the next point starts at 53.
	 */
	private void writeDataSheet(WritableSheet sheet, CoordenadaRelatorioCampo coordenada , int linha) throws WriteException {
		WritableFont wf_Titulo = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
		WritableCellFormat wcf_Titulo = new WritableCellFormat(wf_Titulo);
		wcf_Titulo.setBorder(Border.ALL, BorderLineStyle.THIN);
		wcf_Titulo.setWrap(true);
		wcf_Titulo.setAlignment(Alignment.CENTRE);

		WritableFont wf_Detalhes = new WritableFont(WritableFont.ARIAL, 8, WritableFont.NO_BOLD);
		WritableCellFormat wcf_Detalhes = new WritableCellFormat(wf_Detalhes);
		wcf_Detalhes.setBorder(Border.ALL, BorderLineStyle.THIN);
		wcf_Detalhes.setWrap(true);
		wcf_Detalhes.setAlignment(Alignment.LEFT);
		// The sequential number is zero-padded to four digits, so 12 appears as "0012".
		String Ponto = context.getText(R.string.StringPonto) + " " + String.format("%04d", coordenada.sequencial); // Ponto 0000
		int posicao1 = (linha * 16)+5; sheet.mergeCells(0, posicao1, 2, posicao1); sheet.addCell(new Label(0, posicao1, Ponto, wcf_Titulo));
		int posicao2 = posicao1+1, posicao3 = posicao1+13; sheet.mergeCells(0, posicao2, 2, posicao3); sheet.addCell(new Label(0, posicao2, "foto", wcf_Titulo));
		// A point with no photo name gets the app logo (type 2); a named but missing file gets the
		// nofoto drawable.
		byte[] fotoEmBytes = BuscaImagem(coordenada.id_levantamento, NomeLevantamento,  coordenada.Relatorio_Foto, 1);
		sheet.addImage(new WritableImage(0, posicao2, 3.0 , 13.0, fotoEmBytes));
		// Prefixing "" turns the CharSequence from getText into a String.
		String Coordenadas = "" + context.getText(R.string.StringCoordenadasUTM);
		sheet.mergeCells(3, posicao1, 4, posicao1); sheet.addCell(new Label(3, posicao1, Coordenadas, wcf_Titulo)); 
		String Lat = "Lat=" + coordenada.latitudeUtm; sheet.addCell(new Label(3, posicao2, Lat, wcf_Detalhes));
		String Log = "Lon=" + coordenada.longitudeUtm; sheet.addCell(new Label(4, posicao2, Log, wcf_Detalhes));
		Coordenadas = "" + context.getText(R.string.StringCoordenadasGeografica);
		posicao1 = posicao1+2; sheet.mergeCells(3, posicao1, 4, posicao1); sheet.addCell(new Label(3, posicao1, Coordenadas, wcf_Titulo));
		// The flag passed to Grau2GrauMinutoSegundo is false for latitude and true for longitude.
		Lat = "Lat=" + LatLogUtmLatLog.Grau2GrauMinutoSegundo(coordenada.latitude, false);
		posicao1++; sheet.addCell(new Label(3, posicao1, Lat, wcf_Detalhes));
		Log = "Lon=" + LatLogUtmLatLog.Grau2GrauMinutoSegundo(coordenada.longitute, true);
		sheet.addCell(new Label(4, posicao1, Log, wcf_Detalhes));
		String Observacao = context.getText(R.string.StringObservacao) + ": (" + FormatData.format(coordenada.datagps)+")"; // Observacao
		posicao1++; sheet.mergeCells(3, posicao1, 4, posicao1); sheet.addCell(new Label(3, posicao1, Observacao, wcf_Titulo));
		// String concatenation prints a null observation as "null"; the merge ends at posicao3 so
		// the text fills the rest of the block.
		Observacao = "" + coordenada.observacao; posicao1++; sheet.mergeCells(3, posicao1, 4, posicao3); sheet.addCell(new Label(3, posicao1, Observacao, wcf_Detalhes));
	}

	private static void writeImageSheet(WritableSheet sheet) throws WriteException {
		sheet.addCell(new Label(0, 0, "Imagem"));
		sheet.addCell(new Label(0, 15, "HYPERLINK"));
		sheet.addCell(new Formula(1, 15,"DevMedia(\"http://www.devmedia.com.br\", \"Portal DevMedia\")"));
	}

	/**
	 * Returns a fixed name whatever the context; every path built in this class is the downloads
	 * directory plus "/DataCam".
	 */
	public static String getApplicationName(Context context) {
		return "DataCam";
	}

	/**
	 * The authority string must match a FileProvider declared in the app manifest. If
	 * getUriForFile fails, uri stays null and the chooser still opens with a null stream extra.
	 * The read-URI flag lets the chosen app open the file; the type marks it as an Excel sheet.
	 */
	private void CompartilhaUmArquivo(Context contexto, String Local_Arquivo) {
		Uri uri = null;
		try {
			uri = FileProvider.getUriForFile(contexto, "com.garriren.br.datacam", new File(Local_Arquivo));
		} catch (Exception erro) {
			erro.getMessage();
		}
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, ("Relatorio Compartilhado"));
		sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
		sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		sendIntent.setType("application/vnd.ms-excel");
		contexto.startActivity(Intent.createChooser(sendIntent, "Compartilha..."));
	}
	/**
	 * TipoImagem picks the source: 1 a survey photo at "%04d_name/Photos/file" under the app
	 * folder, 2, 3 and 5 fixed drawables, 4 a file directly in the app folder; any other value
	 * returns null. Drawables are returned as PNG bytes at quality 100; a drawable that is not a
	 * BitmapDrawable fails the cast and yields null.
	 */
	private byte[] BuscaImagem(int id_levantamento, String NomeLevantamento, String NomeArquivo, int TipoImagem){
		// A point with no photo name is switched to type 2 so it shows the app logo.
		if(NomeArquivo == null && TipoImagem == 1) TipoImagem = 2;
		if(TipoImagem == 1) {
			String NomePasta_Levantamento = String.format("%04d", id_levantamento) + "_" + NomeLevantamento;
			String NomePasta_AppName = "/" + getApplicationName(context);
			File NomePasta_foto = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");
			String AbsolutePath_Foto = NomePasta_foto.getAbsolutePath() + NomePasta_AppName + "/" + NomePasta_Levantamento + "/Photos/" + NomeArquivo;
			try {
				File ArquivoBuscar = new File(AbsolutePath_Foto);
				// A missing file throws FileNotFoundException, which is passed on so that the
				// nofoto drawable below takes the photo's place.
				byte[] buffer = new byte[(int) ArquivoBuscar.length()];
				// The buffer is sized from File.length, which is 0 for a missing file; the stream
				// open then throws FileNotFoundException.
				try (BufferedInputStream ios = new BufferedInputStream(new FileInputStream(ArquivoBuscar))) {
					ios.read(buffer, 0, buffer.length);
					ios.close();
				} catch (FileNotFoundException e) {
					throw e;
				} catch (IOException eer) {
					// Other read errors are only printed, and the buffer is still returned as is.
					eer.printStackTrace();
				}
				return buffer;
			} catch (Exception x ){
				try {
					Bitmap icon = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.nofoto)).getBitmap();
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					icon.compress(Bitmap.CompressFormat.PNG, 100, stream);
					return stream.toByteArray();
				} catch(Exception erro){
					return null;
				}
			}
		}else if(TipoImagem == 2){
			try {
				Bitmap icon = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.logo)).getBitmap();
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				icon.compress(Bitmap.CompressFormat.PNG, 100, stream);
				return stream.toByteArray();
			}catch (Exception x ){
				return null;
			}
		}else if(TipoImagem == 3){
			try {
				Bitmap icon = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.logo_luz_para_todos2)).getBitmap();
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				icon.compress(Bitmap.CompressFormat.PNG, 100, stream);
				return stream.toByteArray();
			}catch (Exception x ){
				return null;
			}
		}
		else if(TipoImagem == 4){
			String NomePasta_Levantamento = String.format("%04d", id_levantamento) + "_" + NomeLevantamento;
			String NomePasta_AppName = "/" + getApplicationName(context);
			File NomePasta_foto = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");
			String AbsolutePath_Foto = NomePasta_foto.getAbsolutePath() + NomePasta_AppName + "/" + NomeArquivo;
			try {
				File ArquivoBuscar = new File(AbsolutePath_Foto);
				// In type 4 a missing file is caught and printed here rather than rethrown, so it
				// returns an empty array instead of the fallback drawable; Cabecalho avoids this
				// by checking ExisteArquivo first.
				byte[] buffer = new byte[(int) ArquivoBuscar.length()];
				try {
					BufferedInputStream ios = new BufferedInputStream(new FileInputStream(ArquivoBuscar));
					ios.read(buffer, 0, buffer.length);
					ios.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException eer) {
					eer.printStackTrace();
				}
				return buffer;
			} catch (Exception x ){
				try {
					Bitmap icon = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.yourlogo)).getBitmap();
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					icon.compress(Bitmap.CompressFormat.PNG, 100, stream);
					// If iText cannot parse the PNG bytes, the exception jumps to the null return.
					Image.getInstance(stream.toByteArray());
					return stream.toByteArray();
				} catch(Exception erro){
					erro.getMessage();
					return null;
				}
			}
		}else if(TipoImagem == 5){
			try {
				Bitmap icon = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.logogoogleplay)).getBitmap();
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				icon.compress(Bitmap.CompressFormat.PNG, 100, stream);
				return stream.toByteArray();
			}catch (Exception x ){
				return null;
			}
		}
		return null;
	}

	/**
	 * Resolves NomeArquivo inside Path and reports whether anything, file or directory, exists
	 * there.
	 */
	private boolean ExisteArquivo(String NomeArquivo, String Path){
		File file = new File(Path, NomeArquivo);
		if (file.exists()) {
			return true;
		} else
			return false;
	}
}
