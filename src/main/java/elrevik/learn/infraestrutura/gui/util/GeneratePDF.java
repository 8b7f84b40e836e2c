/*
 * Builds an A4 PDF report for one game result and can then hand that file to an email app.
 * createPdf first prepares the output folder, loads the result's detail rows through
 * ResultadoDetalhesService and turns the result's date into a heading. It then writes, in order, a
 * logo, title, date, game name with score, a five-column table of the detail rows, an icon legend
 * and a closing image. The fields filled by those first steps and the written file myFile are
 * state shared between the helpers, so createPdf must run on an instance before sendEmail attaches
 * myFile to a send intent.
 */
package elrevik.learn.infraestrutura.gui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.util.Log;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.ArrayList;

import elrevik.learn.R;
import elrevik.learn.resultado.dominio.Resultado;
import elrevik.learn.resultado.dominio.ResultadoDetalhes;
import elrevik.learn.resultado.dominio.TipoResultado;
import elrevik.learn.resultado.negocio.ResultadoDetalhesService;

/**
 * Generates the PDF report file for a certain user<br>
 * Class that contains methods to generate PDF file of the reports
 */
public class GeneratePDF {
    /**
     * Source of every string and drawable resource used below.
     */
    private Context context;
    /**
     * The reported result: it supplies the game name, the hit and error counts for the score, the
     * id for the detail lookup and the date for the heading.
     */
    private Resultado resultado;
    /**
     * Detail rows for resultado, set by getDetailsReport; each one becomes one table row.
     */
    private List<ResultadoDetalhes> detalhes;
    /**
     * Date heading built by getDataFormat as day, localized month name and year.
     */
    private String periodoRelatorio;

    /**
     * Report folder set by getFile; myFile is the PDF written inside it by createPdf and later
     * attached by sendEmail.
     */
    private File file;
    private String nameFile;
    private File myFile;

    /**
     * Only stores the context and result; nothing is read or written until createPdf is called.
     */
    public GeneratePDF(Context context, Resultado resultado) {
        this.context = context;
        this.resultado = resultado;
    }

    /**
     * This method is used to get or create directory to save pdf file
     */
    private void getFile() {
        // Get the app directory in the external storage.
        File diretorio = new File(Environment.getExternalStorageDirectory() + "/CanGameLearn");
        // Existing folders are reused, so repeated reports land in the same place.
        if (!diretorio.exists()) {
            diretorio.mkdir();
        }

        // mkdir creates a single level, which is why the app folder above is made first and the
        // Relatorio subfolder only after it.
        file = new File(diretorio + "/Relatorio");

        if (!file.exists()) {
            file.mkdir();
        }
    }

    /**
     * This method is used to create pdf file
     */
    public void createPdf() {
        try {
            // Order matters: getFile sets file, getDetailsReport sets detalhes used by the table,
            // and getDataFormat sets periodoRelatorio used in the date paragraph, so all three
            // must run before the document is built.
            getFile();

            getDetailsReport();
            getDataFormat();

            // The name depends only on string resources and not on the result, so every report
            // gets the same name and FileOutputStream truncates any earlier report of that name.
            nameFile = context.getString(R.string.relatorio_pdf) + " " + context.getString(R.string.app_name) + ".pdf";
            myFile = new File(file, "/" + nameFile);
            myFile.createNewFile();
            OutputStream output = new FileOutputStream(myFile);

            Document document = new Document();
            // The writer is bound to the document before open, so the metadata, page size and
            // margins set below apply from the first page.
            PdfWriter writer = PdfWriter.getInstance(document, output);
            writer.setLinearPageMode();
            writer.setFullCompression();
            document.addAuthor("ExampleStudio");

            document.addCreationDate();
            document.addProducer();
            document.addCreator("cangame.example/");
            document.addTitle(context.getString(R.string.relatorio_pdf) + " " + context.getString(R.string.game) + ": " + resultado.getNomeJogo());

            document.setPageSize(PageSize.A4);
            // 36 points on each side is half an inch at 72 points per inch; mirroring swaps the
            // left and right margins on even pages.
            document.setMargins(36, 36, 36, 36);
            document.setMarginMirroring(true);
            // open
            document.open();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The drawable is decoded to a bitmap and re-encoded as PNG bytes because
            // Image.getInstance takes encoded image data; the quality value 100 has no effect for
            // PNG, which is lossless.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_mail);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image myImg = Image.getInstance(stream.toByteArray());
            myImg.setAlignment(Image.MIDDLE);
            document.add(myImg);

            Font paraFont = new Font(Font.FontFamily.HELVETICA, 18, Font.BOLD);
            Font paraFontPeriodo = new Font(Font.FontFamily.HELVETICA, 14);
            Paragraph p1 = new Paragraph(context.getString(R.string.relatorio_pdf) + " " + context.getString(R.string.game), paraFont);
            paraFont.setColor(19, 116, 188);
            p1.setAlignment(Paragraph.ALIGN_CENTER);
            Paragraph p2 = new Paragraph(periodoRelatorio, paraFontPeriodo);
            paraFontPeriodo.setColor(0, 146, 255);
            p2.setAlignment(Paragraph.ALIGN_CENTER);
            // Two blank paragraphs after the date separate the heading from the content block.
            addEmptyLine(p2, 2);

            document.add(p1);
            document.add(p2);

            addContent(document);

            // Legend: each result label is followed by its 20 by 20 icon, the same icons
            // setResultImage picks for the table cells.
            Paragraph p3 = new Paragraph();
            p3.add(new Phrase(context.getString(R.string.success)));
            p3.add(new Chunk(getImageRes(R.drawable.ic_done_black), 0, 0));

            p3.add(new Phrase(context.getString(R.string.mistake)));
            p3.add(new Chunk(getImageRes(R.drawable.ic_close_black), 0, 0));

            p3.add(new Phrase(context.getString(R.string.replay)));
            p3.add(new Chunk(getImageRes(R.drawable.ic_repeat_black), 0, 0));

            p3.add(new Phrase(context.getString(R.string.skip)));
            p3.add(new Chunk(getImageRes(R.drawable.ic_last_page_black), 0, 0));

            p3.setAlignment(Paragraph.ALIGN_CENTER);
            addEmptyLine(p3, 2);

            document.add(p3);

            // Closing image, scaled to a fixed 80 by 50 points whatever the size of its source
            // bitmap.
            ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
            Bitmap bitmap2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.lifeup);
            bitmap2.compress(Bitmap.CompressFormat.PNG, 100, stream2);
            Image myImg2 = Image.getInstance(stream2.toByteArray());
            myImg2.setAlignment(Image.MIDDLE);
            myImg2.scaleAbsolute(80, 50);

            document.add(myImg2);

            // close
            document.close();
        } catch (IOException | DocumentException e) {
            // Errors are logged and not rethrown, so callers cannot tell from this method whether
            // the file was fully written.
            e.printStackTrace();
            Log.e("PDF--->", "exception", e);
        }
    }

    private String formatScore() {
        // The pattern always gives two decimals: for example, 2 hits and 1 error give 66.666...
        // shown as 66.67%, and the decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("0.00");
        // acertos is a float, so the division is done in floating point rather than integer
        // arithmetic. Example: 3 hits and 1 error give 3 / 4 * 100 = 75.00%. With no hits and no
        // errors the score is 0, as in the results list.
        float acertos = resultado.getAcertos();
        float erros = resultado.getErros();
        float desempenho = (acertos + erros) > 0 ? (acertos / (acertos + erros)) * 100f : 0;
        return (df.format(desempenho)) + "%";
    }

    // Adds the game name, the score and the table of activities
    private void addContent(Document document) throws DocumentException {
        // catFont is used for the labels and subFont, which gets its own colour, for the values,
        // so the game name and score differ from their labels.
        Font catFont = new Font(Font.FontFamily.TIMES_ROMAN, 16,
                Font.BOLD);
        Font subFont = new Font(Font.FontFamily.TIMES_ROMAN, 16,
                Font.BOLD);

        Paragraph activities = new Paragraph(context.getString(R.string.game) + ": ", catFont);
        subFont.setColor(0, 146, 255);
        activities.add(new Phrase(resultado.getNomeJogo() + "  ", subFont));
        activities.add(new Phrase(context.getString(R.string.score) + ": ", catFont));
        activities.add(new Phrase(formatScore(), subFont));
        activities.setAlignment(Paragraph.ALIGN_CENTER);
        // The table is added inside this paragraph and before the two blank lines, so it sits
        // directly below the score line.
        createTableActivity(activities);
        addEmptyLine(activities, 2);
        document.add(activities);
    }

    /**
     * Maps a result-type string to an icon resource by comparing it, ignoring case, with the
     * string form of each TipoResultado constant; a string that matches none returns 0.
     */
    private int setResultImage(String imageType) {
        int imageRes = 0;
        if (imageType.equalsIgnoreCase(String.valueOf(TipoResultado.ACERTOU))) {
            imageRes = R.drawable.ic_done_black;
        } else if (imageType.equalsIgnoreCase(String.valueOf(TipoResultado.ERROU))) {
            imageRes = R.drawable.ic_close_black;
        } else if (imageType.equalsIgnoreCase(String.valueOf(TipoResultado.REPETIU))) {
            imageRes = R.drawable.ic_repeat_black;
        } else if (imageType.equalsIgnoreCase(String.valueOf(TipoResultado.PULOU))) {
            imageRes = R.drawable.ic_last_page_black;
        }
        return imageRes;
    }

    /**
     * Turns a drawable resource into a 20 by 20 point image for the inline legend chunks; if
     * encoding fails it returns null.
     */
    private Image getImageRes(int imageRes) {
        Image myImg2 = null;
        try {
            ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
            Bitmap bitmap2 = BitmapFactory.decodeResource(context.getResources(), imageRes);
            bitmap2.compress(Bitmap.CompressFormat.PNG, 100, stream2);
            myImg2 = Image.getInstance(stream2.toByteArray());
            myImg2.scaleAbsolute(20, 20);
        } catch (IOException | DocumentException e) {
            e.printStackTrace();
        }
        return myImg2;
    }

    /**
     * Overload for table cells: picks the icon through setResultImage and wraps it in a padded,
     * centred cell, with the false argument keeping the image at its own 20 by 20 size instead of
     * fitting it to the cell; if encoding fails it returns null.
     */
    private PdfPCell getImageRes(String imageRes) {
        PdfPCell cell = null;
        try {
            ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
            Bitmap bitmap2 = BitmapFactory.decodeResource(context.getResources(), setResultImage(imageRes));
            bitmap2.compress(Bitmap.CompressFormat.PNG, 100, stream2);
            Image myImg2 = Image.getInstance(stream2.toByteArray());
            myImg2.scaleAbsolute(20, 20);
            cell = new PdfPCell(myImg2, false);
            cell.setPadding(5);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        } catch (IOException | DocumentException e) {
            e.printStackTrace();
        }
        return cell;
    }

    private void createTableActivity(Paragraph subCatPart)
            throws BadElementException {
        // Five columns: the header below and every detail row each add exactly five cells, so
        // every value lines up under its header.
        PdfPTable table = new PdfPTable(5);

        setLineInTable(context.getString(R.string.relatorio_pdf_number), table);
        setLineInTable(context.getString(R.string.relatorio_pdf_activity), table);
        setLineInTable(context.getString(R.string.relatorio_pdf_type), table);
        setLineInTable(context.getString(R.string.relatorio_pdf_question), table);
        setLineInTable(context.getString(R.string.relatorio_pdf_result), table);
        // Marks the first row as a header, so iText repeats it on each page the table spans.
        table.setHeaderRows(1);

        // populando a table com o resultado
        for (int i = 0; i < detalhes.size(); i++) {
            table.addCell(String.valueOf(detalhes.get(i).getNumero()));
            table.addCell(String.valueOf(detalhes.get(i).getTipoAtividade()));
            table.addCell(String.valueOf(detalhes.get(i).getTipoResposta()));
            table.addCell(String.valueOf(detalhes.get(i).getPergunta()));
            // The result type goes in as its string form, which setResultImage matches against the
            // TipoResultado constants to choose the icon.
            table.addCell(getImageRes(String.valueOf(detalhes.get(i).getTipoResultado())));
        }
        table.setHorizontalAlignment(Element.ALIGN_CENTER);
        subCatPart.add(table);
    }

    /**
     * Adds one centred header cell; it is called five times to fill the header row.
     */
    private void setLineInTable(String tag, PdfPTable table) {
        PdfPCell c1 = new PdfPCell(new Phrase(tag));
        c1.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(c1);
    }

    /**
     * Appends the given number of single-space paragraphs as vertical spacing; a number of 0 adds
     * nothing.
     */
    private static void addEmptyLine(Paragraph paragraph, int number) {
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }

    private void getDetailsReport() {
        try {
            // If loading fails, the table has no rows rather than failing on null.
            detalhes = ResultadoDetalhesService.getDetalhes(context, resultado.getId());
        } catch (IOException e) {
            e.printStackTrace();
            detalhes = new ArrayList<>();
        }
    }

    private void getDataFormat() {
        // Keeps only the part before the first space and splits it on hyphens; the first field is
        // used as the day, the second as the month and the third as the year, so that part must
        // hold at least three hyphen-separated fields.
        String[] separated = resultado.getData().split(" ")[0].split("-");// separando o dia, mes e ano

        String dia = separated[0];
        String mes = separated[1];
        String ano = separated[2];

        // The month must be a two-digit field from 01 to 12: a month field of 03 gives the day,
        // the march string, a comma and the year. Any other value leaves periodoRelatorio as it
        // was, which is null on a new instance.
        if (mes.equalsIgnoreCase("01")) {
            periodoRelatorio = dia + " " + context.getString(R.string.january) + ", " + ano;
        } else if (mes.equalsIgnoreCase("02")) {
            periodoRelatorio = dia + " " + context.getString(R.string.february) + ", " + ano;
        } else if (mes.equalsIgnoreCase("03")) {
            periodoRelatorio = dia + " " + context.getString(R.string.march) + ", " + ano;
        } else if (mes.equalsIgnoreCase("04")) {
            periodoRelatorio = dia + " " + context.getString(R.string.april) + ", " + ano;
        } else if (mes.equalsIgnoreCase("05")) {
            periodoRelatorio = dia + " " + context.getString(R.string.may) + ", " + ano;
        } else if (mes.equalsIgnoreCase("06")) {
            periodoRelatorio = dia + " " + context.getString(R.string.june) + ", " + ano;
        } else if (mes.equalsIgnoreCase("07")) {
            periodoRelatorio = dia + " " + context.getString(R.string.july) + ", " + ano;
        } else if (mes.equalsIgnoreCase("08")) {
            periodoRelatorio = dia + " " + context.getString(R.string.august) + ", " + ano;
        } else if (mes.equalsIgnoreCase("09")) {
            periodoRelatorio = dia + " " + context.getString(R.string.september) + ", " + ano;
        } else if (mes.equalsIgnoreCase("10")) {
            periodoRelatorio = dia + " " + context.getString(R.string.october) + ", " + ano;
        } else if (mes.equalsIgnoreCase("11")) {
            periodoRelatorio = dia + " " + context.getString(R.string.november) + ", " + ano;
        } else if (mes.equalsIgnoreCase("12")) {
            periodoRelatorio = dia + " " + context.getString(R.string.december) + ", " + ano;
        }
    }

    /**
     * Returns today's date as dd/MM/yyyy in the default time zone; the time of day is formatted
     * only for the debug log.
     */
    public static String getDataCompleta() {
        String horaAtual, dataAtual;
        DateFormat horaFormat = new SimpleDateFormat("HH:mm:ss");
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date();
        dataAtual = dateFormat.format(date);
        horaAtual = horaFormat.format(date);

        Log.d("CanGame: ", dataAtual + " " + horaAtual);

        return dataAtual;
    }

    public void sendEmail(Activity activity) {
        // The body is four resource strings as HTML headings; Html.fromHtml turns it into styled
        // text for EXTRA_TEXT.
        String mensagemInHTML = "<html><body>"
                + "<h3>" + context.getString(R.string.body_email_1) + "</h3><BR>"
                + "<h3>" + context.getString(R.string.body_email_2) + "</h3><BR>"
                + "<h3>" + context.getString(R.string.body_email_3) + "</h3><BR>"
                + "<h3><b>" + context.getString(R.string.body_email_4) + "</b></h3>"
                + "<BR></body></html>";

        Intent email = new Intent(Intent.ACTION_SEND);
        email.setData(Uri.parse("mailto:")); // only email apps should handle this
        String[] to = {" "};
        if (mensagemInHTML != null) {
            System.out.println(mensagemInHTML);
            email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(mensagemInHTML));
        }
        email.putExtra(Intent.EXTRA_EMAIL, to);
        // The subject ends with today's date from getDataCompleta, not with the date of the
        // result.
        email.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.report_email) + " " + getDataCompleta());

        Uri uri = Uri.parse("file://" + myFile.getAbsolutePath());
        email.putExtra(Intent.EXTRA_STREAM, uri);

        email.setType("message/rfc822");//esse escolhe os app que aceitam email e arquivos
        Intent chooser = Intent.createChooser(email, "Enviar Email");
        activity.startActivity(chooser);
    }

    private static String readFromFile(Activity activity, String nomeArquivo) {
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        StringBuilder returnString = new StringBuilder();
        try {
            inputStream = activity.getResources().getAssets().open(nomeArquivo, 0);
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);

            boolean eof = false;

            do {
                String linha = bufferedReader.readLine();
                if (linha == null) {
                    eof = true;
                } else {
                    returnString.append(linha);
                }
            } while (!eof);
        } catch (Exception ex) {
            String mensagemErro = ex.getMessage();
        } finally {
            try {
                if (inputStreamReader != null)
                    inputStreamReader.close();
                if (inputStream != null)
                    inputStream.close();
                if (bufferedReader != null)
                    bufferedReader.close();
            } catch (Exception ex) {
                String mensagemErro = ex.getMessage();
            }
        }

        return returnString.toString();
    }
}
