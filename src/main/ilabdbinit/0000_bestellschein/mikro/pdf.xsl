<?xml version="1.0" encoding="UTF-8"?>
<!-- Schlichtes Bestellschein-Layout (PDF über XSL-FO), Kennung "würzburg/bestellschein/mikro/pdf": das Formular der
     Bestellschein-Maske (XML aus BestellscheinConverter.genXmlFile) und LDT-2-Laboraufträge (Satz 8218/8219, LDT2XML)
     aus dem Ordnerbeobachter "Laborauftrag erstellen". -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:output method="xml" encoding="UTF-8" indent="yes"/>

  <xsl:template match="/">
    <fo:root font-size="10pt" language="de">
      <fo:layout-master-set>
        <fo:simple-page-master master-name="A4" page-height="297mm" page-width="210mm" margin="15mm 15mm 15mm 20mm">
          <fo:region-body/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <xsl:for-each select="bestellschein | ldtdatenpaket/f8000[normalize-space(text()[1]) = '8218' or normalize-space(text()[1]) = '8219']">
        <fo:page-sequence master-reference="A4">
          <fo:flow flow-name="xsl-region-body">
            <xsl:apply-templates select="."/>
          </fo:flow>
        </fo:page-sequence>
      </xsl:for-each>
    </fo:root>
  </xsl:template>

  <!-- Bestellschein-Maske: Textfelder mit Beschriftung, danach die angekreuzten Kästchen -->
  <xsl:template match="bestellschein">
    <fo:block font-size="14pt" space-after="2mm">Bestellschein Mikrobiologie</fo:block>
    <fo:block space-after="4mm">Barcode-Nr.: <xsl:value-of select="sBarcodeNummer"/></fo:block>
    <fo:table table-layout="fixed" width="100%">
      <fo:table-column column-width="60mm"/>
      <fo:table-column column-width="115mm"/>
      <fo:table-body>
        <xsl:call-template name="zeile"><xsl:with-param name="name">Name</xsl:with-param><xsl:with-param name="wert" select="sName"/></xsl:call-template>
        <xsl:call-template name="zeile"><xsl:with-param name="name">Vorname</xsl:with-param><xsl:with-param name="wert" select="sVorname"/></xsl:call-template>
        <xsl:call-template name="zeile"><xsl:with-param name="name">Geboren am</xsl:with-param><xsl:with-param name="wert" select="ldGeborenAm"/></xsl:call-template>
        <xsl:call-template name="zeile"><xsl:with-param name="name">Straße</xsl:with-param><xsl:with-param name="wert" select="sStrasse"/></xsl:call-template>
        <xsl:call-template name="zeile"><xsl:with-param name="name">Ort</xsl:with-param><xsl:with-param name="wert" select="sOrt"/></xsl:call-template>
        <xsl:call-template name="zeile"><xsl:with-param name="name">Krankenkasse</xsl:with-param><xsl:with-param name="wert" select="sKrankenkasse"/></xsl:call-template>
        <xsl:call-template name="zeile"><xsl:with-param name="name">Kassen-Nr.</xsl:with-param><xsl:with-param name="wert" select="sKassenNr"/></xsl:call-template>
        <xsl:call-template name="zeile"><xsl:with-param name="name">Versicherten-Nr.</xsl:with-param><xsl:with-param name="wert" select="sVersichertenNr"/></xsl:call-template>
        <xsl:call-template name="zeile"><xsl:with-param name="name">Status</xsl:with-param><xsl:with-param name="wert" select="sStatus"/></xsl:call-template>
        <xsl:call-template name="zeile"><xsl:with-param name="name">Betriebsstätten-Nr.</xsl:with-param><xsl:with-param name="wert" select="sBetriebsstaettenNr"/></xsl:call-template>
        <xsl:call-template name="zeile"><xsl:with-param name="name">Arzt-Nr.</xsl:with-param><xsl:with-param name="wert" select="sArztNr"/></xsl:call-template>
        <xsl:call-template name="zeile"><xsl:with-param name="name">Datum</xsl:with-param><xsl:with-param name="wert" select="ldDatum"/></xsl:call-template>
        <xsl:call-template name="zeile"><xsl:with-param name="name">Vorläufige Diagnose/klinische Angaben</xsl:with-param><xsl:with-param name="wert" select="sVorläufigeDiagnoseKlinischeAngaben"/></xsl:call-template>
        <xsl:call-template name="zeile"><xsl:with-param name="name">Arzt/entnehmende Person</xsl:with-param><xsl:with-param name="wert" select="sArztEntnehmendePerson"/></xsl:call-template>
        <xsl:call-template name="zeile"><xsl:with-param name="name">Entnahmedatum</xsl:with-param><xsl:with-param name="wert" select="ldEntnahmeDatum"/></xsl:call-template>
        <xsl:call-template name="zeile"><xsl:with-param name="name">Uhrzeit</xsl:with-param><xsl:with-param name="wert" select="sUhrzeit"/></xsl:call-template>
        <xsl:call-template name="zeile"><xsl:with-param name="name">Schwanger</xsl:with-param><xsl:with-param name="wert" select="sSchwanger"/></xsl:call-template>
        <xsl:call-template name="zeile"><xsl:with-param name="name">Abweichende Rechnungsanschrift</xsl:with-param><xsl:with-param name="wert" select="sAbweichendeRechnungsanschrift"/></xsl:call-template>
        <xsl:call-template name="zeile"><xsl:with-param name="name">Ja</xsl:with-param><xsl:with-param name="wert" select="sJa"/></xsl:call-template>
        <xsl:call-template name="zeile"><xsl:with-param name="name">Telefon/Fax</xsl:with-param><xsl:with-param name="wert" select="sTelefonFax"/></xsl:call-template>
        <xsl:call-template name="zeile"><xsl:with-param name="name">Lokalisation</xsl:with-param><xsl:with-param name="wert" select="sLokalisation"/></xsl:call-template>
        <xsl:call-template name="zeile"><xsl:with-param name="name">Weitere Materialien</xsl:with-param><xsl:with-param name="wert" select="sWeitereMaterialien"/></xsl:call-template>
      </fo:table-body>
    </fo:table>
    <fo:block space-before="4mm">Angekreuzt:</fo:block>
    <!-- Kästchen (Elemente b...) mit dem Wert 1; bSenden ist die Schaltfläche der Maske -->
    <xsl:for-each select="*[starts-with(local-name(), 'b') and local-name() != 'bSenden' and normalize-space() = '1']">
      <fo:block margin-left="5mm"><xsl:value-of select="substring(local-name(), 2)"/></fo:block>
    </xsl:for-each>
  </xsl:template>

  <!-- LDT 2: Auftragssatz 8218/8219 -->
  <xsl:template match="f8000">
    <fo:block font-size="14pt" space-after="4mm">Laborauftrag</fo:block>
    <fo:table table-layout="fixed" width="100%">
      <fo:table-column column-width="60mm"/>
      <fo:table-column column-width="115mm"/>
      <fo:table-body>
        <xsl:call-template name="zeile"><xsl:with-param name="name">Anforderungs-Nr.</xsl:with-param><xsl:with-param name="wert" select="f8310"/></xsl:call-template>
        <xsl:call-template name="zeile"><xsl:with-param name="name">Name</xsl:with-param><xsl:with-param name="wert" select="f3101"/></xsl:call-template>
        <xsl:call-template name="zeile"><xsl:with-param name="name">Vorname</xsl:with-param><xsl:with-param name="wert" select="f3102"/></xsl:call-template>
        <xsl:call-template name="zeile"><xsl:with-param name="name">Geburtsdatum</xsl:with-param><xsl:with-param name="wert" select="f3103"/></xsl:call-template>
      </fo:table-body>
    </fo:table>
    <fo:block space-before="4mm">Untersuchungen:</fo:block>
    <xsl:for-each select="f8410">
      <fo:block margin-left="5mm"><xsl:value-of select="normalize-space(text()[1])"/>&#160;&#160;<xsl:value-of select="f8411"/></fo:block>
    </xsl:for-each>
  </xsl:template>

  <xsl:template name="zeile">
    <xsl:param name="name"/>
    <xsl:param name="wert"/>
    <fo:table-row>
      <fo:table-cell><fo:block><xsl:value-of select="$name"/>:</fo:block></fo:table-cell>
      <fo:table-cell><fo:block><xsl:value-of select="$wert"/></fo:block></fo:table-cell>
    </fo:table-row>
  </xsl:template>
</xsl:stylesheet>
