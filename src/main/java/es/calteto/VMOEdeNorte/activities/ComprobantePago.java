/*
 * Shows a payment receipt built from the extras of the launching intent. When the save button is
 * tapped, it writes the same data to a PDF in a folder under the public Downloads directory and
 * offers to open it. onCreate copies the extras into fields and text views. onClick calls
 * createPDF, which re-reads the extras, writes the paragraphs with iText and, after closing the
 * document, hands the path to OpenFile. crearFichero and getRuta build the target file inside the
 * same folder that RutaFile names, so the written path and the opened path match.
 */
package es.calteto.VMOEdeNorte.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfWriter;

import es.calteto.VMOEdeNorte.R;

import harmony.java.awt.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ComprobantePago extends BaseActivity implements View.OnClickListener {
    private static final String ETIQUETA_ERROR = "ERROR";
    private static final String NOMBRE_DIRECTORIO = "MiFacturaPdf";
    private static final String NOMBRE_DOCUMENTO = "comprobante";
    private static String RutaFile;
    DecimalFormat dFormat;
    /**
     * Receipt data copied from the intent extras, first in onCreate and again in createPDF; after
     * either copy, stNumCard holds the masked form.
     */
    private float fMonto;
    private int inNIC;
    private String stDir;
    private String stNomCard;
    private String stNomNIC;
    private String stNumApro;
    private String stNumCard;

    static {
        // Computed once at class load and built the same way as getRuta's folder, so the name
        // createPDF opens points at the file crearFichero returned.
        RutaFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + NOMBRE_DIRECTORIO;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Date cDate;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comprobante_pago);
        // Every extra is read through getExtras(), so the activity must be started with a bundle;
        // a missing string key yields null.
        this.fMonto = getIntent().getExtras().getFloat("fMonto");
        this.inNIC = getIntent().getExtras().getInt("inNIC");
        this.stDir = getIntent().getExtras().getString("stDireccion");
        this.stNomNIC = getIntent().getExtras().getString("stNombreNIC");
        this.stNomCard = getIntent().getExtras().getString("stNombreCard");
        this.stNumApro = getIntent().getExtras().getString("stNumAprovacion");
        this.stNumCard = getIntent().getExtras().getString("stNumCard");
        // Keeps only the last four characters, e.g. 1234567812345678 becomes **** **** **** 5678.
        // The card string must be non-null and at least four characters long, or substring throws.
        this.stNumCard = "**** **** **** " + this.stNumCard.substring(this.stNumCard.length() - 4);
        TextView tvContrato = (TextView) findViewById(R.id.idcontratos);
        // Each view is null-checked, so a layout without that id just leaves the value unshown
        // instead of failing.
        if (tvContrato != null) {
            tvContrato.setText(String.valueOf(this.inNIC));
        }
        TextView tvNombre = (TextView) findViewById(R.id.nombrecliente);
        if (tvNombre != null) {
            tvNombre.setText(this.stNomNIC);
        }
        TextView tvDireccion = (TextView) findViewById(R.id.direccioncliente);
        if (tvDireccion != null) {
            tvDireccion.setText(this.stDir);
        }
        TextView tvMarcaTarjeta = (TextView) findViewById(R.id.marcatarjeta);
        if (tvMarcaTarjeta != null) {
            tvMarcaTarjeta.setText(this.stNomCard);
        }
        TextView tvNumeroTarjeta = (TextView) findViewById(R.id.numerotarjeta);
        if (tvNumeroTarjeta != null) {
            tvNumeroTarjeta.setText(this.stNumCard);
        }
        TextView tvAprobacion = (TextView) findViewById(R.id.numeroaprobacion);
        if (tvAprobacion != null) {
            tvAprobacion.setText(this.stNumApro);
        }
        // US symbols and the .00 suffix always give a dot and two decimals, e.g. 1234.5 formats as
        // 1,234.50. The pattern requires no integer digit, so 0.5 formats as .50.
        this.dFormat = new DecimalFormat("####,###,###.00", new DecimalFormatSymbols(Locale.US));
        TextView tvMonto = (TextView) findViewById(R.id.montopagado);
        if (tvMonto != null) {
            tvMonto.setText(this.dFormat.format(this.fMonto));
        }
        Button btAux = (Button) findViewById(R.id.btguardar);
        if (btAux != null) {
            btAux.setOnClickListener(this);
        }
        cDate = Calendar.getInstance().getTime();
        // hh with aa gives a 12-hour clock plus an AM/PM marker; the time shown is the moment the
        // screen was created.
        SimpleDateFormat sdfDate = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa", Locale.getDefault());
        TextView tvFecha = (TextView) findViewById(R.id.idfecha);
        if (tvFecha != null) {
            tvFecha.setText(sdfDate.format(cDate));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the save button is handled, and the toast reports the boolean that createPDF
        // returns.
        switch (v.getId()) {
            case R.id.btguardar:
                if (createPDF()) {
                    Toast.makeText(getApplicationContext(), "El documento PDF se guardó en la carpeta download de su dispositivo", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "No se pudo guardar el documento PDF", Toast.LENGTH_LONG).show();
                }
                return;
            default:
                return;
        }
    }

    /**
     * Returns whether the PDF was written; only then is it opened.
     */
    public boolean createPDF() {
        // Document() uses the iText default A4 page size, which the watermark coordinates below
        // depend on.
        Document documento = new Document();
        String nametoOpen = null;
        try {
            Date fecha = new Date();
            long lDate = fecha.getTime();
            // The same millisecond timestamp goes into both the File and nametoOpen, so both name
            // one file, and each save gets a new name.
            File f = crearFichero(NOMBRE_DOCUMENTO + lDate + ".pdf");
            nametoOpen = RutaFile + "/" + NOMBRE_DOCUMENTO + lDate + ".pdf";
            FileOutputStream ficheroPdf = new FileOutputStream(f.getAbsolutePath());
            // The header and footer are set before open so the first page already carries them.
            PdfWriter writer = PdfWriter.getInstance(documento, ficheroPdf);
            HeaderFooter cabecera = new HeaderFooter(new Phrase("COMPROBANTE DE PAGO"), false);
            HeaderFooter pie = new HeaderFooter(new Phrase("Para más información sobre este y cualquier otro pago hecho a través de la Oficina Virtual de Distribuidora Ejemplo, acceda a https://oficinavirtual.example"), false);
            documento.setHeader(cabecera);
            documento.setFooter(pie);
            documento.open();
            // Re-reads the extras and refreshes the shown text views; the PDF below is built from
            // these refreshed fields.
            this.fMonto = getIntent().getExtras().getFloat("fMonto");
            this.inNIC = getIntent().getExtras().getInt("inNIC");
            this.stDir = getIntent().getExtras().getString("stDireccion");
            this.stNomNIC = getIntent().getExtras().getString("stNombreNIC");
            this.stNomCard = getIntent().getExtras().getString("stNombreCard");
            this.stNumApro = getIntent().getExtras().getString("stNumAprovacion");
            this.stNumCard = getIntent().getExtras().getString("stNumCard");
            this.stNumCard = "**** **** **** " + this.stNumCard.substring(this.stNumCard.length() - 4);
            TextView tvNombre = (TextView) findViewById(R.id.nombrecliente);
            if (tvNombre != null) {
                tvNombre.setText(this.stNomNIC);
            }
            TextView tvNumeroTarjeta = (TextView) findViewById(R.id.numerotarjeta);
            if (tvNumeroTarjeta != null) {
                tvNumeroTarjeta.setText(this.stNumCard);
            }
            TextView tvAprobacion = (TextView) findViewById(R.id.numeroaprobacion);
            if (tvAprobacion != null) {
                tvAprobacion.setText(this.stNumApro);
            }
            TextView tvMonto = (TextView) findViewById(R.id.montopagado);
            if (tvMonto != null) {
                tvMonto.setText(this.dFormat.format(this.fMonto));
            }
            Date cDate = Calendar.getInstance().getTime();
            SimpleDateFormat sdfDate = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa", Locale.getDefault());
            // This timestamp is taken at save time, so it can differ from the one shown on screen.
            documento.add(new Paragraph(sdfDate.format(cDate)));
            // Headings use 28-point bold black and values use 20-point normal dark gray.
            Font font = FontFactory.getFont(FontFactory.HELVETICA, 28.0f, Font.BOLD, Color.BLACK);
            Font fontSub = FontFactory.getFont(FontFactory.HELVETICA, 20.0f, Font.NORMAL, Color.DARK_GRAY);
            documento.add(new Paragraph("Contrato:", font));
            documento.add(new Paragraph(String.valueOf(this.inNIC), fontSub));
            documento.add(new Paragraph(this.stDir, fontSub));
            documento.add(new Paragraph(this.stNomNIC, fontSub));
            documento.add(new Paragraph("Tarjeta Utilizada:", font));
            documento.add(new Paragraph(this.stNomCard, fontSub));
            documento.add(new Paragraph(this.stNumCard, fontSub));
            documento.add(new Paragraph("Datos de la Transacción:", font));
            documento.add(new Paragraph("Numero de aprobación: " + this.stNumApro, fontSub));
            documento.add(new Paragraph("Monto de la transacción: RD$" + this.dFormat.format(this.fMonto), fontSub));
            Font fontMarcaAgua = FontFactory.getFont(FontFactory.HELVETICA, 42.0f, Font.BOLD, Color.lightGray);
            // 297.5, 421 is the centre of an A4 page of 595 x 842 points. The angle is 45 degrees
            // on odd pages and -45 on even ones, judged by the page the writer is on after all
            // paragraphs are added.
            Phrase mitextofinal = new Paragraph("OFICINA VIRTUAL MOVIL DISTRIBUIDORA EJEMPLO", fontMarcaAgua);
            // Diagonal watermark drawn under the page content
            ColumnText.showTextAligned(writer.getDirectContentUnder(), Element.ALIGN_CENTER, mitextofinal, 297.5f, 421.0f, writer.getPageNumber() % 2 == 1 ? 45.0f : -45.0f);
        } catch (DocumentException e) {
            // A failure is logged and leaves no file to open.
            Log.e(ETIQUETA_ERROR, e.getMessage());
            nametoOpen = null;
        } catch (IOException ex) {
            Log.e(ETIQUETA_ERROR, ex.getMessage());
            nametoOpen = null;
        } finally {
            // Closing in finally finishes the file on every path, and it happens before OpenFile
            // so the viewer receives a complete document.
            documento.close();
            if (nametoOpen != null) {
                OpenFile(nametoOpen);
            }
        }
        // True only when neither caught exception was raised, since each catch clears nametoOpen.
        return nametoOpen != null;
    }

    /**
     * Opens the PDF through a chooser. NO_HISTORY keeps the viewer out of the back stack, and a
     * missing viewer is ignored instead of crashing.
     */
    public void OpenFile(String ruta) {
        File file = new File(ruta);
        Intent target = new Intent(Intent.ACTION_VIEW);
        target.setDataAndType(Uri.fromFile(file), "application/pdf");
        target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        Intent chooser = Intent.createChooser(target, "Open File");
        try {
            startActivity(chooser);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Only builds the File object inside the folder from getRuta; the file itself is created when
     * createPDF opens a FileOutputStream on it.
     */
    public static File crearFichero(String nombreFichero) throws IOException {
        File ruta = getRuta();
        File fichero = null;
        if (ruta != null) {
            fichero = new File(ruta, nombreFichero);
        }
        return fichero;
    }

    /**
     * Creates the folder if it is not yet a directory. The mkdirs result is only logged, so the
     * returned path may not exist.
     */
    public static File getRuta() {
        File ruta = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + NOMBRE_DIRECTORIO);
        if (!ruta.isDirectory()) {
            boolean wasSuccessful = ruta.mkdirs();
            if (wasSuccessful) {
                Log.d("INFO", "La carpeta ya estaba creada");
            } else {
                Log.d("INFO", "La carpeta ya estaba creada");
            }
        } else {
            Log.d("INFO", "La carpeta ya estaba creada");
        }
        return ruta;
    }
}
