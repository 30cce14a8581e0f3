/*
 * Supplies eight PDF handling codes, 0 to 7, each mapped to its description string when the base
 * constructor calls fuelleHashmap. entferneLaborPdf can afterwards drop the last code from the
 * same instance.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.auswahlliste;

public class PdfBehandlung extends Auswahlliste {

  public static final int KEINE = 0;
  public static final int ANZEIGEN = 1;
  public static final int DRUCKEN = 2;
  public static final int DRUCKEN_UND_LOESCHEN = 3;
  public static final int PDF_EXPORT = 4;
  public static final int PDF_UMWANDELN_DRUCKEN = 5;
  public static final int TIFF_EXPORT = 6;
  public static final int LABORPDF_EXPORT = 7;

  @Override
  protected void fuelleHashmap() {
    fuegeHinzu(KEINE, "konfiguration.pdfbehandlung.keine");
    fuegeHinzu(ANZEIGEN, "konfiguration.pdfbehandlung.anzeigen");
    fuegeHinzu(DRUCKEN, "konfiguration.pdfbehandlung.drucken");
    fuegeHinzu(DRUCKEN_UND_LOESCHEN, "konfiguration.pdfbehandlung.drucken.und.loeschen");
    fuegeHinzu(PDF_EXPORT, "konfiguration.pdfbehandlung.pdf.export");
    fuegeHinzu(TIFF_EXPORT, "konfiguration.pdfbehandlung.tiff.export");
    // The calls do not follow numeric order, which does not matter because entries are looked up
    // by their code.
    fuegeHinzu(PDF_UMWANDELN_DRUCKEN, "konfiguration.pdfbehandlung.pdf.drucken");
    fuegeHinzu(LABORPDF_EXPORT, "konfiguration.pdfbehandlung.laborpdf.export");
  }

  /**
   * Removes code 7 from this instance only and returns it for chaining; after new
   * PdfBehandlung().entferneLaborPdf(), istValide(7) is false and holeAuswahlelemente yields seven
   * entries.
   */
  public PdfBehandlung entferneLaborPdf() {
    entferne(LABORPDF_EXPORT);
    return this;
  }
}
