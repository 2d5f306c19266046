/*
 * Builds a field report PDF for one survey from local SQLite rows, then opens the system share
 * chooser on the file. CriarPDF loads the survey and its point rows and writes a title page. It
 * then passes each point to addContent, which fills four slots per page: a header table on the
 * first slot, one photo table per point, blank spacer tables after the last point, and a page
 * footer when a page fills or the points run out. The paging state lives in static counters that
 * CriarPDF resets and addContent advances, so the survey row must be loaded before any table
 * builder runs, and only one report can be built at a time. Images come from BuscaImagem, which
 * reads files under the Downloads folder or falls back to bundled drawables; while isPago is false
 * the report stops after four points and ends with a store page whose cells carry links through
 * LinkInCell.
 */
package com.garriren.br.datacam.regranegocio;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfAction;
import com.itextpdf.text.pdf.PdfAnnotation;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPCellEvent;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Strings and drawables come from the instance context, while the paging counters are static and
 * so shared by every instance. CriarPDF is the method that writes a file; the other methods build
 * parts of it.
 */
public class ExportPDF {

// Fontes para o construtor de PDF
    private static Font catFont = new Font(Font.FontFamily.TIMES_ROMAN, 22, Font.BOLD);

    /**
     * Font for the survey name, item count and other title-page lines, and for the text on the
     * store page.
     */
    private static Font catFont2 = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
    private static Font redFont = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, BaseColor.RED);
    /**
     * Underlined blue text used on the store page cells that LinkInCell turns into clickable
     * areas.
     */
    private static Font FontLink = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.UNDERLINE, BaseColor.BLUE);
    /**
     * Bold 10-point face for the section labels inside the header and photo tables and for the
     * point number.
     */
    private static Font subFont = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
    private static Font smallNormal = new Font(Font.FontFamily.TIMES_ROMAN, 8, Font.NORMAL);
    /**
     * Regular 10-point face for values: survey fields, coordinates, observations and the page
     * footer.
     */
    private static Font FontTabela = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
    /**
     * Read by CriarPDF. While false, the loop stops after the fourth point, the page total is
     * capped to match, and the store page is appended. Nothing in this class assigns it.
     */
    boolean isPago=false; // False = Versão Free, True = Versão Paga
    // Variaveis Globais do Módulo
    private static int TotalPagina = 0;
    /**
     * CriarPDF sets these to zero (TotalItem stays at 4) before each report, and again after it.
     */
    private static int PaginaAtual = 0;
    /**
     * Items per page, read by the page total and the page breaks. The blank-block branches in
     * addContent count the slots 1 to 4 themselves, so changing this alone leaves them behind.
     */
    private static int TotalItem = 4;
    /**
     * Slot of the current point on its page, 1 to TotalItem after addContent increments it.
     * CriarPDF sets it back to 0 at each page break, so the first point of every page sees 1 and
     * gets the header table.
     */
    private static int ItemAtual = 0;
    /**
     * Number of point rows loaded, including those the free mode skips. addContent compares
     * PontoAtual with it to find the last point; in the free mode with 8 rows the fourth point is
     * therefore not treated as last, and it gets the footer because its page is full.
     */
    private static int TotalPontos = 0;
    /**
     * Running 1-based point number across the whole report, printed as the point label in
     * criarTabelaFoto. Unlike ItemAtual it is not reset at page breaks.
     */
    private static int PontoAtual = 0;
    // Declaração das entidades
    RelatorioCampo relatorioCampo;
    /**
     * Loaded by CriarPDF and read by criarTabela1 and criarTabelaFoto for the header fields and
     * the photo folder, so those builders work only after CriarPDF has filled it.
     */
    Levantamento levantamento;
    Coordenada coordenada;
    /**
     * Point rows of the survey in the order the repository returns them; that order decides the
     * point numbering and the pagination.
     */
    List<CoordenadaRelatorioCampo> coordenadaRelatorioCampos;
    List<RelatorioCampo> relatorioCampos;
    //Repositorio do Banco local Sqlite - Select, Insert, Update e Delete
    RelatorioCampoRepositorio relatorioCampoRepositorio;
    CoordenadaRelatorioCampoRepositorio coordenadaRelatorioCampoRepositorio;
    LevantamentoRepositorio levantamentoRepositorio;
    CoordenadasRepositorio coordenadasRepositorio;
    // Formatar Data
    SimpleDateFormat FormatData = new SimpleDateFormat("dd/MM/yyyy ' ' HH:mm:ss");
    SimpleDateFormat FormatSQLDate = new SimpleDateFormat("YYYY-MM-dd HH:mm:ss");
    /**
     * Used for every string resource and drawable lookup. CriarPDF takes its own context argument
     * for the file name and the share intent.
     */
    Context context;

    /**
     * Only stores the context; repositories, rows and the survey are set later by CriarPDF.
     */
    public ExportPDF(Context context) {
        this.context = context;
    }

    /**
     * Writes the report for idlevantamento to a fixed path under the public Downloads folder, then
     * starts the share chooser. The target folders must already exist, because FileOutputStream
     * does not create parent directories. Any failure inside the try is only printed, and no file
     * is shared.
     */
    public void CriarPDF(String nomelevantamento, int idlevantamento, SQLiteDatabase db, Context context) {
        // Criar Objeto dos Repositorios
        coordenadaRelatorioCampoRepositorio = new CoordenadaRelatorioCampoRepositorio(db);
        // Repositories are rebuilt on every call from the db passed in, so each report reads
        // through the caller's open database.
        levantamentoRepositorio = new LevantamentoRepositorio(db);
// Construindo SELECT dos dados na Base Local de Dados
        coordenadaRelatorioCampos = coordenadaRelatorioCampoRepositorio.SelectTodasLinhas(idlevantamento);

        levantamento = levantamentoRepositorio.SelectLinhaLevantamento(idlevantamento);
        // Taken before the loop so addContent can spot the last point. The count covers all rows
        // even when the free mode prints only four.
        TotalPontos = coordenadaRelatorioCampos.size();
        // Page, slot and point counters restart here. TotalItem is not touched and relies on still
        // being 4 from the field initializer or the previous reset.
        PaginaAtual = 0; ItemAtual = 0; PontoAtual = 0;
        // Footer page total, counting the content pages printed: four points a page, and only the
        // first four points in the free version. With 8 points it is 2 when paid and 1 when free.
        TotalPagina = ((isPago ? coordenadaRelatorioCampos.size() : Math.min(coordenadaRelatorioCampos.size(), 4)) + TotalItem - 1) / TotalItem;

        // Folder key such as 0012_Obra for id 12 and name Obra. BuscaImagem builds the same key to
        // find the photos, so the two formats must stay identical.
        String NumeroNLevantamento = String.format("%1$04d", idlevantamento) + "_" + nomelevantamento;
        String ApplicationName = getApplicationName(context);
        String ApplicationName1 = "/" + ApplicationName;
        // An empty child name yields the Downloads directory itself; its absolute path is the base
        // of the report path.
        File filePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");
        String NomeArq = nomelevantamento + "_Relatorio_Campo.pdf";
        // Final path is Downloads/DataCam/<key>/Documents/<name>_Relatorio_Campo.pdf.
        NomeArq = filePath.getAbsolutePath() + ApplicationName1 + "/" + NumeroNLevantamento + "/Documents/" + NomeArq;

        //O Document criara o arquivo de PDF para Levantamento
        try {
            // A4 with margins left 25, right 20, top 15 and bottom 15 points. The 45 points of
            // side margin are why every table is locked to page width minus 45, that is 595 - 45 =
            // 550 points, the full text width.
            Document document = new Document(PageSize.A4, 25f, 20f, 15f, 15f);
            // The writer is attached before open so every later add goes to the file stream;
            // document.close below flushes and closes it.
            PdfWriter.getInstance(document, new FileOutputStream(NomeArq));
            document.open();
            addMetaData(document);
            // The title page gets no number: this raises PaginaAtual to 1 before it, so the first
            // content page footer reads 01.
            PaginaAtual++;
            // Passes the full row count, so in the free mode the title can announce more items
            // than the report prints.
            addTitlePage(document, levantamento, coordenadaRelatorioCampos.size());
            //Definição das variaveis que iram controlar o relatorio, para definição das Tabelas
            for (int i = 0; i < coordenadaRelatorioCampos.size(); i++) {
                // The break is checked before a point is added, not after, so a page that ends
                // exactly on the last point is not followed by an empty page. With 8 points the
                // only break comes before point 5.
                if (ItemAtual == TotalItem) {
                    document.newPage();
                    ItemAtual = 0;
                    PaginaAtual++;
                }

                addContent(document, coordenadaRelatorioCampos.get(i));
                // Versão Free: somente os 4 primeiros pontos
                if(isPago==false && i>=3){
                    // Breaking once i reaches 3 means indexes 0 to 3 are printed, so at most four
                    // points appear.
                    break;
                }
            }
            // The free mode appends the store page after the last content page.
            if (isPago==false){
                AddPaginaGooglePlay(document);
            }
            // Limpar variaveis globais
            TotalPagina = 0;
            // These resets run only on success. After a failure the values stay as they are until
            // the next call resets its own counters at the start.
            PaginaAtual = 0;
            TotalItem = 4;
            ItemAtual = 0;
            TotalPontos = 0;
            PontoAtual = 0;
            // Closing writes the end of the PDF. The share chooser opens only afterwards, so the
            // receiving app gets a complete file.
            document.close();
            CompartilhaUmArquivo(context, NomeArq);
        } catch (Exception e) {
            // Exceptions are only printed: the caller receives no signal, and no share is offered
            // when writing fails.
            e.printStackTrace();
        }


    }

    /**
     * Cover page, all lines centered: 20 blank lines push the block down, then the title, survey
     * name, item count and OS; 14 more blank lines, then the surveyor and creation date. It ends
     * with newPage so the first point starts on a fresh page.
     */
    private void addTitlePage(Document document, Levantamento levantamento, int Qtd_Item) throws DocumentException {
        Paragraph preface = new Paragraph();
// Add empty lines
        addEmptyLine(preface, 20);
// Lets write a big header
        Paragraph p = new Paragraph(context.getText(R.string.StringRelatoriodeCampo) + ":", catFont);
        p.setAlignment(Element.ALIGN_CENTER);
        preface.add(p);
        p = new Paragraph(levantamento.nomelevantamento + "", catFont2);
        p.setAlignment(Element.ALIGN_CENTER);
        preface.add(p);
        // Singular label for counts below 2, so 0 and 1 read as "0 Item" and "1 Item", while 5
        // reads "5 Itens".
        if (Qtd_Item < 2) {
            p = new Paragraph(Qtd_Item + " Item", catFont2);
            p.setAlignment(Element.ALIGN_CENTER);
            preface.add(p);
        } else {
            p = new Paragraph(Qtd_Item + " Itens", catFont2);
            p.setAlignment(Element.ALIGN_CENTER);
            preface.add(p);
        }
        p = new Paragraph("OS: " + levantamento.os, catFont2);
        p.setAlignment(Element.ALIGN_CENTER);
        preface.add(p);
        addEmptyLine(preface, 14);
// Will create: Report generated by: _name, _date
        p = new Paragraph(context.getText(R.string.StringNomeLevantador) + ": " + levantamento.levantador, catFont2);
        p.setAlignment(Element.ALIGN_CENTER);
        preface.add(p);
        p = new Paragraph(levantamento.datacriado + "", catFont2);
        p.setAlignment(Element.ALIGN_CENTER);
        preface.add(p);
        // Every line is collected in the preface paragraph, which is added to the document once.
        document.add(preface);
// Start a new page
        document.newPage();
    }


    /**
     * Places one point in the next slot of the current page and advances ItemAtual and PontoAtual.
     * CriarPDF must already have broken the page once the slot count reached TotalItem. A point
     * that is not last gets only its photo table, plus the footer when it takes the page's last
     * slot. The last point gets its photo, then 4 minus its slot spacer tables, then the footer.
     */
    private void addContent(Document document, CoordenadaRelatorioCampo coordenadarelatoriocampos) throws DocumentException {

        // Incremented first, so the checks below see the 1-based slot and point number of the
        // current point.
        ItemAtual++;
        PontoAtual++;
        //Construir Tabela Cabeçalho do Levantamento
        if (ItemAtual == 1) {
            //Construir Tabela 01 Componentes Relatorio
            PdfPTable tabela1 = criarTabela1(coordenadarelatoriocampos);
            // The header table appears once per page, above the first point.
            document.add(tabela1);
        }

        // Aqui construi a parte da coleta do ponto amostral e o relacionamento com a prox pagina
        if (PontoAtual < TotalPontos) {
            //Construir Tabela 02 Foto
            PdfPTable tabela2 = criarTabelaFoto(coordenadarelatoriocampos);
            document.add(tabela2);
            //Construir Tabela de Paginas
            if (ItemAtual == TotalItem) {
                // Footer for a full page. A page left partly empty gets its footer from the
                // last-point branch instead.
                PdfPTable tabela7 = criarTabelaPagina(TotalPagina, PaginaAtual);
                document.add(tabela7);
            }

        } else {
            // Last point in slot 1: three spacer tables take slots 2 to 4 before the footer.
            if (ItemAtual == 1) {
                // Construir Tabela 02 Foto
                PdfPTable tabela2 = criarTabelaFoto(coordenadarelatoriocampos);
                document.add(tabela2);
                //Adicionar Tabela em Branco como Espaço
                PdfPTable tabela3 = criarTabelaEspacoBranco();
                document.add(tabela3);
                tabela3 = criarTabelaEspacoBranco();
                document.add(tabela3);
                tabela3 = criarTabelaEspacoBranco();
                document.add(tabela3);
                //Adicionar Tabela de Paginas
                PdfPTable tabela7 = criarTabelaPagina(TotalPagina, PaginaAtual);
                document.add(tabela7);
            }

            // Last point in slot 2: two spacer tables take slots 3 and 4.
            if (ItemAtual == 2) {
                //Construir Tabela 02 Foto
                PdfPTable tabela2 = criarTabelaFoto(coordenadarelatoriocampos);
                document.add(tabela2);

                //Adicionar Tabela em Branco como Espaço
                PdfPTable tabela3 = criarTabelaEspacoBranco();
                document.add(tabela3);
                tabela3 = criarTabelaEspacoBranco();
                document.add(tabela3);
                //Adicionar Tabela de Paginas
                PdfPTable tabela7 = criarTabelaPagina(TotalPagina, PaginaAtual);
                document.add(tabela7);
            }

            // Last point in slot 3: one spacer table takes slot 4.
            if (ItemAtual == 3) {
                // Construir Tabela 02 Foto
                PdfPTable tabela2 = criarTabelaFoto(coordenadarelatoriocampos);
                document.add(tabela2);
                //Adicionar Tabela em Branco como Espaço
                PdfPTable tabela3 = criarTabelaEspacoBranco();
                document.add(tabela3);
                //Adicionar Tabela de Paginas
                PdfPTable tabela7 = criarTabelaPagina(TotalPagina, PaginaAtual);
                document.add(tabela7);
            }

            // Last point in slot 4: the page is already full, so only the footer follows the
            // photo.
            if (ItemAtual == 4) {

                // Construir Tabela 02 Foto
                PdfPTable tabela2 = criarTabelaFoto(coordenadarelatoriocampos);
                document.add(tabela2);
                //Adicionar Tabela de Paginas
                PdfPTable tabela7 = criarTabelaPagina(TotalPagina, PaginaAtual);
                document.add(tabela7);
            }

        }

    }

    /**
     * Header table of 8 columns. The logo cell spans one column and four rows, and each of the
     * four rows fills the other seven columns as label (1), value (2), label (1), value (3), for
     * example contact and surveyor, then created and creation date. A separator line and the
     * section heading then span all 8 columns. The survey fields come from the levantamento field.
     */
    private PdfPTable criarTabela1(CoordenadaRelatorioCampo coordenadarelatoriocampo) throws BadElementException {
        PdfPTable tabela = new PdfPTable(8);
        PdfPCell cell;
        // cabeçalho Tabela
        cell = new PdfPCell(new Phrase());
        cell.setColspan(1);
        cell.setRowspan(4);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_TOP);
        cell.setBorder(Rectangle.NO_BORDER); //sem borda
        // Operacao 4 loads logo.jpg directly under Downloads/DataCam and falls back to the bundled
        // custom logo drawable. The id and name passed here do not enter that path.
        Image imagem = BuscaImagem(7, "Condomínio", "logo.jpg", 4);
        // Scales the logo to the height of its four-row span.
        imagem.setScaleToFitHeight(true);
        cell.setImage(imagem);
        tabela.addCell(cell);
        // Criando Celula de Etiqueta
        //Contato
        cell = new PdfPCell(new Phrase(new Phrase(context.getText(R.string.StringContato) + ":", FontTabela)));
        cell.setBorder(Rectangle.NO_BORDER);
        tabela.addCell(cell);
        //Nome Levantador
        cell = new PdfPCell(new Phrase(new Phrase(levantamento.levantador, FontTabela)));
        cell.setColspan(2);
        cell.setBorder(Rectangle.NO_BORDER);
        tabela.addCell(cell);
        //Criado
        cell = new PdfPCell(new Phrase(new Phrase(context.getText(R.string.StringCriada) + ":", FontTabela)));
        cell.setBorder(Rectangle.NO_BORDER);
        tabela.addCell(cell);
        // Data Criacao
        cell = new PdfPCell(new Phrase(new Phrase(levantamento.datacriado, FontTabela)));
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setColspan(3);
        tabela.addCell(cell);
        //Empresa
        cell = new PdfPCell(new Phrase(new Phrase(context.getText(R.string.StringEmpresa) + ":", FontTabela)));
        cell.setBorder(Rectangle.NO_BORDER);
        tabela.addCell(cell);
        //Empresa do levantador
        cell = new PdfPCell(new Phrase(new Phrase(levantamento.empresa, FontTabela)));
        cell.setColspan(2);
        cell.setBorder(Rectangle.NO_BORDER);
        tabela.addCell(cell);
        // Localizacao
        cell = new PdfPCell(new Phrase(new Phrase(context.getText(R.string.StringLocalizacao) + ":", FontTabela)));
        cell.setBorder(Rectangle.NO_BORDER);
        tabela.addCell(cell);
        //Nome do Levantamento ou local
        cell = new PdfPCell(new Phrase(new Phrase(levantamento.nomelevantamento, FontTabela)));
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setColspan(3);
        tabela.addCell(cell);
        //Telefone
        cell = new PdfPCell(new Phrase(new Phrase(context.getText(R.string.StringTelefone) + ":", FontTabela)));
        cell.setBorder(Rectangle.NO_BORDER);
        tabela.addCell(cell);
        //Telefone do levantador
        cell = new PdfPCell(new Phrase(new Phrase(levantamento.telefonelevantador, FontTabela)));
        cell.setColspan(2);
        cell.setBorder(Rectangle.NO_BORDER);
        tabela.addCell(cell);
        //Celula Vazia
        cell = new PdfPCell(new Phrase(new Phrase(" ", FontTabela)));
        cell.setBorder(Rectangle.NO_BORDER);
        tabela.addCell(cell);
        //Celula Vazia
        cell = new PdfPCell(new Phrase(new Phrase(" ", FontTabela)));
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setColspan(3);
        tabela.addCell(cell);
        //Email
        cell = new PdfPCell(new Phrase(new Phrase("Email:", FontTabela)));
        cell.setBorder(Rectangle.NO_BORDER);
        tabela.addCell(cell);
        //Email Levantador
        cell = new PdfPCell(new Phrase(new Phrase(levantamento.emaillevantador, FontTabela)));
        cell.setColspan(2);
        cell.setBorder(Rectangle.NO_BORDER);
        tabela.addCell(cell);
        //NOS
        cell = new PdfPCell(new Phrase(new Phrase(context.getText(R.string.StringNOS) + ":", FontTabela)));
        cell.setBorder(Rectangle.NO_BORDER);
        tabela.addCell(cell);
        //OS Levantamento
        cell = new PdfPCell(new Phrase(new Phrase(levantamento.os, FontTabela)));
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setColspan(3);
        tabela.addCell(cell);
        //Linha separadora
        cell = new PdfPCell(new Phrase(new Phrase("_____________________________________________________________________________________________________________", FontTabela)));
        cell.setBorder(Rectangle.NO_BORDER);
        // Spans all 8 columns, so it begins a row of its own after the four header rows.
        cell.setColspan(8);
        tabela.addCell(cell);
        //Constratacoes Visita
        cell = new PdfPCell(new Phrase(new Phrase(context.getText(R.string.StringConstatacoesVisita) + ":", subFont)));
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setColspan(8);
        tabela.addCell(cell);
        //Margem
        cell = new PdfPCell(new Phrase());
        cell.setColspan(1);
        cell.setRowspan(4);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_TOP);
        cell.setBorder(Rectangle.NO_BORDER); //sem borda
        //Largura da Tabela
        tabela.setTotalWidth(PageSize.A4.getWidth() - 45f);
        // Locking makes iText use the 550-point total width instead of a percentage of the page.
        tabela.setLockedWidth(true);
        return tabela;
    }

    /**
     * Point block of 10 columns. The point label (1 column) and the photo (4 columns) each span 12
     * rows. The right 5 columns stack cells whose row spans add up to 12: UTM label and value,
     * geographic label and value, observation label, observation (3), comments label, comment
     * lines (3). A change to any span on the right must keep that sum equal to the 12 on the left.
     */
    private PdfPTable criarTabelaFoto(CoordenadaRelatorioCampo coordenadarelatoriocampo) throws BadElementException {
        PdfPTable tabela = new PdfPTable(10);
        PdfPCell cell;
        // numero do ponto
        cell = new PdfPCell(new Phrase(context.getText(R.string.StringPonto) + " " + String.format("%1$04d", PontoAtual), subFont));
        cell.setColspan(1);
        cell.setRowspan(12);
        cell.setFixedHeight(7f);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setBorder(Rectangle.NO_BORDER); //sem borda
        tabela.addCell(cell);
        // Adicionar Foto do ponto na Tabela
        Image imagem = BuscaImagem(levantamento.id, levantamento.nomelevantamento, coordenadarelatoriocampo.Relatorio_Foto, 1);
        imagem.setScaleToFitHeight(true);
        cell = new PdfPCell(new Phrase());
        cell.setColspan(4);
        cell.setRowspan(12);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        //Alinhamento Celula vertical
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setBorder(Rectangle.NO_BORDER); //sem borda
        cell.setFixedHeight(7f);
        imagem.setScaleToFitHeight(true);
        cell.setImage(imagem);
        tabela.addCell(cell);
        //Criando Celula de Etiqueta String
        //Coordenadas UTM
        cell = new PdfPCell(new Phrase("" + context.getText(R.string.StringCoordenadasUTM), subFont));
        cell.setColspan(5);
        cell.setRowspan(1);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setBorder(Rectangle.NO_BORDER); //sem borda
        tabela.addCell(cell);
        //Latitude Longitude do Levantamento UTM
        String LatLogUTM = "Lat=" + coordenadarelatoriocampo.latitudeUtm + " Lon=" + coordenadarelatoriocampo.longitudeUtm;
        cell = new PdfPCell(new Phrase(LatLogUTM, FontTabela));
        cell.setColspan(5);
        cell.setRowspan(1);
        cell.setBorder(Rectangle.NO_BORDER); //sem borda
        tabela.addCell(cell);
        //Coordenadas Geografica
        //Convert LatLog Grau Decimal para Grau Minuto Segundo
        // Configurar Textos
        String CoordenadaGeografica = "";
        // Both values go through Grau2GrauMinutoSegundo, with false for the latitude and true for
        // the longitude.
        String LatLogGrGrMinSeg = "Lat=" + LatLogUtmLatLog.Grau2GrauMinutoSegundo(coordenadarelatoriocampo.latitude, false) + "  Lon=" + LatLogUtmLatLog.Grau2GrauMinutoSegundo(coordenadarelatoriocampo.longitute, true);
        // Azimute -1 indica que não foi registrado
        if (coordenadarelatoriocampo.azimute!=-1){
            // Appended to the geographic heading only when an azimuth was recorded: the azimuth
            // value and its cardinal text, in parentheses.
            CoordenadaGeografica = " (" + context.getText(R.string.StringAzimute) + " " + coordenadarelatoriocampo.azimute+" "+coordenadarelatoriocampo.pontoscardeais + " )";
        }
        cell = new PdfPCell(new Phrase(context.getText(R.string.StringCoordenadasGeografica) + CoordenadaGeografica, subFont));
        cell.setColspan(5);
        cell.setRowspan(1);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setBorder(Rectangle.NO_BORDER); //sem borda
        tabela.addCell(cell);
        //Latitude Longitude em Grau Minuto Segundo
        cell = new PdfPCell(new Phrase(LatLogGrGrMinSeg, FontTabela));
        cell.setColspan(5);
        cell.setRowspan(1);
        cell.setBorder(Rectangle.NO_BORDER); //sem borda
        tabela.addCell(cell);
        //Celula com a data gps
        cell = new PdfPCell(new Phrase(context.getText(R.string.StringObservacao) + ": (" + FormatData.format(coordenadarelatoriocampo.datagps) + ")", subFont));
        // The label above formats datagps with FormatData. Its quoted space plus the two spaces
        // around it put three spaces between the day/month/year part and the hours:minutes:seconds
        // part.
        cell.setColspan(5);
        cell.setRowspan(1);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(Rectangle.NO_BORDER); //sem borda
        tabela.addCell(cell);
        //Observação Digite
        cell = new PdfPCell(new Phrase(coordenadarelatoriocampo.observacao, FontTabela));
        cell.setColspan(5);
        cell.setRowspan(3);
        // The 55-point fixed height stops long observations from making the block taller.
        cell.setFixedHeight(55f);
        cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
        cell.setBorder(Rectangle.NO_BORDER); //sem borda
        tabela.addCell(cell);
        //Comentarios digite
        cell = new PdfPCell(new Phrase(context.getText(R.string.StringComentarios) + ":", subFont));
        cell.setColspan(5);
        cell.setRowspan(1);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(Rectangle.NO_BORDER); //sem borda
        tabela.addCell(cell);
        // A long underscore string wrapped across the three spanned rows gives blank lines for
        // handwritten comments.
        cell = new PdfPCell(new Phrase("__________________________________________________________________________________________________________________________________________________________________", FontTabela));
        cell.setColspan(5);
        cell.setRowspan(3);
        cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
        cell.setBorder(Rectangle.NO_BORDER); //sem borda
        tabela.addCell(cell);
        //Largura da Tabela
        tabela.setTotalWidth(PageSize.A4.getWidth() - 45f);
        tabela.setLockedWidth(true);
        return tabela;
    }

    /**
     * Closing page for the free mode: the app name and three info lines, then a one-column table
     * whose logo cell and text cell both carry a LinkInCell to the store listing, then a contact
     * line and a site-link table. Everything goes into one preface paragraph, which is added once
     * and followed by newPage.
     */
    private void AddPaginaGooglePlay(Document document) throws DocumentException {
        Paragraph preface = new Paragraph();
        // Add empty lines
        addEmptyLine(preface, 15);
        // Lets write a big header
        Paragraph p = new Paragraph(context.getText(R.string.app_name) + "", catFont);
        p.setAlignment(Element.ALIGN_CENTER);
        preface.add(p);
        p = new Paragraph(context.getText(R.string.StringInforme1) + "", catFont2);
        p.setAlignment(Element.ALIGN_CENTER);
        preface.add(p);
        p = new Paragraph(context.getText(R.string.StringInforme2)+"", catFont2);
        p.setAlignment(Element.ALIGN_CENTER);
        preface.add(p);
        p = new Paragraph(context.getText(R.string.StringInforme3)+"", catFont2);
        p.setAlignment(Element.ALIGN_CENTER);
        preface.add(p);
        // Adicionar Tabela link Google Play
        PdfPTable tabela = new PdfPTable(1);
        PdfPCell cell;
        // Adicionar Logo Google Play na Tabela
        Image imagem = BuscaImagem(1, "", "", 5);
        imagem.setScaleToFitHeight(true);
        cell = new PdfPCell(new Phrase());
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        //Alinhamento Celula vertical
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setBorder(Rectangle.NO_BORDER); //sem borda
        // The link annotation covers the whole 90-point cell, so a tap anywhere on the logo opens
        // the listing.
        cell.setCellEvent(new LinkInCell("https://play.google.com/store/apps/details?id=com.garriren.br.fotorelatoriopro"));
        cell.setFixedHeight(90f);
        imagem.setScaleToFitHeight(true);
        cell.setImage(imagem);
        tabela.addCell(cell);
        //Celula com link para o Google Play
        cell = new PdfPCell(new Phrase("GooglePlay - "+context.getText(R.string.app_name) + "", FontLink));
        cell.setCellEvent(new LinkInCell("https://play.google.com/store/apps/details?id=com.garriren.br.fotorelatoriopro"));
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tabela.addCell(cell);
        // The table is added inside the preface, so it keeps its place between the text lines.
        preface.add(tabela);
        addEmptyLine(preface, 2);
         // Adicionar Tabela Link do site
        PdfPTable tabela1 = new PdfPTable(1);
        p = new Paragraph(context.getText(R.string.StringInforme4) + "", catFont2);
        p.setAlignment(Element.ALIGN_CENTER);
        preface.add(p);
        p = new Paragraph("contato@empresa.example", catFont2);
        p.setAlignment(Element.ALIGN_CENTER);
        preface.add(p);
        //Link do site
        cell = new PdfPCell(new Phrase("Empresa Exemplo - www.empresa.example", FontLink));
        // Same link mechanism as the store cells, here pointing to the site.
        cell.setCellEvent(new LinkInCell("https://www.empresa.example"));
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        tabela1.addCell(cell);
        //Largura da Tabela
        tabela1.setTotalWidth(PageSize.A4.getWidth() - 45f);
        tabela1.setLockedWidth(true);
        preface.add(tabela1);
        // Adicionar Tabela no Document
        document.add(preface);
        // Start a new page
        document.newPage();
    }

    /**
     * The parameters shadow the static counters of the same names, so the caller passes the values
     * in. Both are padded to two digits, for example page 1 of 2 prints "Pagina 01/02".
     */
    private PdfPTable criarTabelaPagina(int TotalPagina, int PaginaAtual) throws BadElementException {
        PdfPTable tabela = new PdfPTable(1);
        PdfPCell cell;
        // Criando Celula String
        cell = new PdfPCell(new Phrase("Pagina " + String.format("%1$02d", PaginaAtual) + "/" + String.format("%1$02d", TotalPagina), FontTabela));
        // Fixed 15-point height, right-aligned, so the footer takes the same space on every page.
        cell.setFixedHeight(15f);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(Rectangle.NO_BORDER); //sem borda
        tabela.addCell(cell);
        //Largura da Tabela
        tabela.setTotalWidth(PageSize.A4.getWidth() - 45f);
        tabela.setLockedWidth(true);
        return tabela;
    }

    /**
     * One-column block: an empty row, the "Comentario Geral:" label, and the point's observation
     * in a 155-point cell locked to the 550-point width.
     */
    private PdfPTable criarTabelaComentarioGeral(CoordenadaRelatorioCampo coordenadarelatoriocampo) throws BadElementException {
        PdfPTable tabela = new PdfPTable(1);
        PdfPCell cell;
        // Criando Celula Vazia
        cell = new PdfPCell(new Phrase("", subFont));
        cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
        cell.setBorder(Rectangle.NO_BORDER); //sem borda
        tabela.addCell(cell);
        // Criando Celula de Etiqueta
        cell = new PdfPCell(new Phrase("Comentario Geral:", subFont));
        cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
        cell.setBorder(Rectangle.NO_BORDER); //sem borda
        tabela.addCell(cell);
        //Criando Celula de Comentario
        //Comentario preencher
        cell = new PdfPCell(new Phrase(coordenadarelatoriocampo.observacao, FontTabela));
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setFixedHeight(155f);
        cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
        tabela.addCell(cell);
        //Largura da Tabela
        tabela.setTotalWidth(PageSize.A4.getWidth() - 45f);
        tabela.setLockedWidth(true);
        return tabela;
    }

    /**
     * Appends number paragraphs holding a single space each; zero or a negative count adds
     * nothing.
     */
    private static void addEmptyLine(Paragraph paragraph, int number) {
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }


    /**
     * Three borderless rows, the last fixed at 145 points. addContent uses it to fill each empty
     * slot after the last point, so the footer lands at about the height it would have on a full
     * page.
     */
    private PdfPTable criarTabelaEspacoBranco() throws BadElementException {
        PdfPTable tabela = new PdfPTable(1);
        PdfPCell cell;
        // Criando Celula Vazia
        cell = new PdfPCell(new Phrase("   ", subFont));
        cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
        cell.setBorder(Rectangle.NO_BORDER); //sem borda
        tabela.addCell(cell);
        // Criando Celula Vazia
        cell = new PdfPCell(new Phrase("  ", subFont));
        cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
        cell.setBorder(Rectangle.NO_BORDER); //sem borda
        tabela.addCell(cell);
        // Criando Celula Vazia com altura fixa
        cell = new PdfPCell(new Phrase("  ", FontTabela));
        cell.setFixedHeight(145f);
        cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
        cell.setBorder(Rectangle.NO_BORDER); //sem borda
        tabela.addCell(cell);
        //Largura da Tabela
        tabela.setTotalWidth(PageSize.A4.getWidth() - 45f);
        tabela.setLockedWidth(true);
        return tabela;
    }

    /**
     * Wraps the PDF in a content URI and opens a chooser with ACTION_SEND. The authority string
     * must match the FileProvider declared by the app, and the file must lie under a path that
     * provider exposes. Otherwise getUriForFile throws, the exception is swallowed, and the intent
     * goes out with a null stream.
     */
    private void CompartilhaUmArquivo(Context context, String arquivo) {
        Intent shareIntent = new Intent();
        Uri uri = null;
        try {
            File Temp = new File(arquivo);
            uri = FileProvider.getUriForFile(context, "com.garriren.br.datacam", Temp);
        } catch (Exception e) {
            e.getMessage();
        }
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Relatorio Compartilhado");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the chosen app read the content URI; without this grant it could not open a file
        // that belongs to this app.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("application/pdf");
        context.startActivity(Intent.createChooser(shareIntent, "Compartilha..."));
    }

    private void CompartilhaMultiplusArquivos(Context context, ArrayList<Uri> ListaArquivos) {
        //create a new Intent
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "This multiple images I'm sharing.");
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ListaArquivos);
        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent, "Share..."));
    }

    /**
     * Returns a fixed folder name without reading the context. The report path and BuscaImagem
     * both build on it, so changing it moves where files are written and looked up.
     */
    public static String getApplicationName(Context context) {
        return "DataCam";
    }
    // Adicionar MetaData no Documento para Propriedade do arquivo

    private static void addMetaData(Document document) {
        // Fills the document properties (title, subject, keywords, author, creator) that PDF
        // viewers show.
        document.addTitle("DataCam Relatorio");
        document.addSubject("Relatorio");
        document.addKeywords("Empresa Exemplo, Engenharia Exemplo");
        document.addAuthor("Autor Exemplo");
        document.addCreator("autor@empresa.example");
    }
    //Link para o Google Play

    class LinkInCell implements PdfPCellEvent {
        /**
         * Target of the link, set once by the constructor.
         */
        protected String url;

        public LinkInCell(String url) {
            this.url = url;
        }

        /**
         * iText calls this while laying out the cell, passing rect as the cell's final position. A
         * link annotation over that rectangle makes the whole cell clickable, and HIGHLIGHT_INVERT
         * inverts it while pressed. canvas[0] serves only to reach the writer.
         */
        @Override
        public void cellLayout(PdfPCell cell,
                               Rectangle rect, PdfContentByte[] canvas) {
            PdfWriter writer = canvas[0].getPdfWriter();
            PdfAction action = new PdfAction(url);
            writer.addAnnotation(
                    PdfAnnotation.createLink(
                            writer, rect, PdfAnnotation.HIGHLIGHT_INVERT, action));
        }
    }
    // Metodo para Busca uma Imagem dentro da Pasta (Objetivo: Agregar essa Imagem na celula do PDF e montar o relatorio)

    private Image BuscaImagem(int idlevantamento, String nomelevantamento, String nomefoto, int Operacao) {
        //Teste se existe nome da Foto
        // Operacao picks the source: 1 a point photo, 2 the app logo, 3 the logo_luz_para_todos2
        // drawable, 4 a custom logo file, 5 the store logo. Any other value returns null, and each
        // branch also returns null when its drawable fallback fails. A point photo with a null
        // name is shown with the app logo.
        if (nomefoto == null && Operacao == 1) {
            // A null name for a point photo is redirected to the app logo branch.
            Operacao = 2;
        }

        String ApplicationName = getApplicationName(context);
        String ApplicationName1 = "/" + ApplicationName;
        if (Operacao == 1) {
            String NumeroNLevantamento = String.format("%1$04d", idlevantamento) + "_" + nomelevantamento;

            File filePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");
            String PastaNFotos = "/Photos/";
            // For example Downloads/DataCam/0012_Obra/Photos/<nomefoto>, using the same folder key
            // that CriarPDF builds.
            String PastaFotos = filePath.getAbsolutePath() + ApplicationName1 + "/" + NumeroNLevantamento + PastaNFotos + nomefoto;
            // ==== obter foto
            try {
                // Image.getInstance reads the file from this path. An unreadable or missing file
                // raises IOException, an unsupported format raises BadElementException, and both
                // fall back to the nofoto drawable.
                Image imagemAcao = Image.getInstance(PastaFotos);
                return imagemAcao;
            } catch (BadElementException e) {
                try {
                    //Obter Imagem drawable
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.nofoto);
                    // The cast needs a bitmap-backed drawable; any other kind throws, the catch
                    // below takes it, and the method returns null.
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // The Bitmap is encoded to PNG bytes because Image.getInstance takes encoded
                    // image data, not an Android Bitmap. The quality argument is ignored for PNG.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] Foto = stream.toByteArray();
                    Image imagemAcao = Image.getInstance(Foto);
                    return imagemAcao;
                } catch (Exception err) {
                    return null;
                }
            } catch (IOException e) {
                try {
                    //Obter Imagem drawable
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.nofoto);
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] Foto = stream.toByteArray();
                    Image imagemAcao = Image.getInstance(Foto);
                    return imagemAcao;
                } catch (Exception err) {
                    return null;
                }
            }
        }
// ===== Foto logo
        if (Operacao == 2) {
            try {
                //Obter Imagem drawable
                Drawable drawable = context.getResources().getDrawable(R.mipmap.logo);
                // Same drawable-to-PNG conversion as the fallbacks above, applied to the app logo.
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] Foto = stream.toByteArray();
                Image imagemAcao = Image.getInstance(Foto);
                return imagemAcao;
            } catch (Exception err) {
                return null;
            }
        }
// ===== Foto logo Luz para Todos
        if (Operacao == 3) {
            try {
                //Obter Imagem drawable
                Drawable drawable = context.getResources().getDrawable(R.mipmap.logo_luz_para_todos2);
                // Same conversion, applied to the logo_luz_para_todos2 drawable.
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] Foto = stream.toByteArray();
                Image imagemAcao = Image.getInstance(Foto);
                return imagemAcao;
            } catch (Exception err) {
                return null;
            }
        }
// ===== Foto Logomarca Personalizada
        if (Operacao == 4) {
            String NumeroNLevantamento = String.format("%1$04d", idlevantamento) + "_" + nomelevantamento;

            File filePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");
            // Path is Downloads/DataCam/<nomefoto>, with no survey folder. The key computed just
            // above does not enter it.
            String PastaFotos = filePath.getAbsolutePath() + ApplicationName1 + "/" + nomefoto;
            // ==== obter foto
            try {
                Image imagemAcao = Image.getInstance(PastaFotos);
                return imagemAcao;
            } catch (BadElementException e) {
                try {
                    //Obter Imagem drawable
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.yourlogo);
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG ignores the quality value, so 90 here gives the same result as the 100
                    // used in the other branches.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
                    byte[] Foto = stream.toByteArray();
                    Image imagemAcao = Image.getInstance(Foto);
                    return imagemAcao;
                } catch (Exception err) {
                    return null;
                }
            } catch (IOException e) {
                try {
                    //Obter Imagem drawable
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.yourlogo);
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] Foto = stream.toByteArray();
                    Image imagemAcao = Image.getInstance(Foto);
                    return imagemAcao;
                } catch (Exception err) {
                    return null;
                }
            }
        }
// ===== Foto Logomarca GooglePlay
        if (Operacao == 5) {
            try {
                //Obter Imagem drawable
                Drawable drawable = context.getResources().getDrawable(R.mipmap.logogoogleplay);
                // Same conversion, applied to the store logo used on the closing page.
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] Foto = stream.toByteArray();
                Image imagemAcao = Image.getInstance(Foto);
                return imagemAcao;
            } catch (Exception err) {
                return null;
            }
        }
        // Reached only when Operacao is outside 1 to 5.
        return null;
    }

    //Busca arquivo
    private boolean ExisteArquivo(String nomearquivo, String target) {
        // target is the parent directory and nomearquivo the child name; the result is simply
        // whether that file exists.
        File Temp = new File(target, nomearquivo);
        if (!Temp.exists()) {
            return false;
        } else {
            return true;
        }
    }
}
