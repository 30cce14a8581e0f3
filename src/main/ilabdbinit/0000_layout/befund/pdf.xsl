<?xml version="1.0" encoding="UTF-8"?>
<!-- Schlichtes Befundlayout (PDF über XSL-FO): Kopf mit Patient und Auftrag, Tabelle der Ergebnisse; LDT 2 (LDT2XML) und LDT 3 (ILABXML3).
     PDF/A bettet die Schrift ein: DejaVu Sans (nur normal), die Ressource, von der das Layout abhängt. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:output method="xml" encoding="UTF-8" indent="yes"/>

  <xsl:template match="/">
    <fo:root font-family="DejaVu Sans" font-size="9pt" language="de">
      <fo:layout-master-set>
        <fo:simple-page-master master-name="A4" page-height="297mm" page-width="210mm" margin="15mm 15mm 15mm 20mm">
          <fo:region-body/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <xsl:for-each select="ldtdatenpaket/f8000[contains('8201 8202 8203 8204', normalize-space(text()[1]))] | ilabxml/s8205">
        <fo:page-sequence master-reference="A4">
          <fo:flow flow-name="xsl-region-body">
            <xsl:apply-templates select="."/>
          </fo:flow>
        </fo:page-sequence>
      </xsl:for-each>
    </fo:root>
  </xsl:template>

  <!-- LDT 2: Satz 8201-8204 -->
  <xsl:template match="f8000">
    <xsl:call-template name="kopf">
      <xsl:with-param name="nachname" select="f3101"/>
      <xsl:with-param name="vorname" select="f3102"/>
      <xsl:with-param name="geburtsdatum" select="f3103"/>
      <xsl:with-param name="anforderung" select="f8310"/>
      <xsl:with-param name="auftrag" select="f8311"/>
      <xsl:with-param name="befundart" select="f8401"/>
    </xsl:call-template>
    <xsl:call-template name="tabelle">
      <xsl:with-param name="zeilen">
        <xsl:for-each select="f8410">
          <xsl:call-template name="zeile">
            <xsl:with-param name="test" select="normalize-space(text()[1])"/>
            <xsl:with-param name="hinweise" select="f8460[position() &gt; 1] | f8470 | f8480"/>
          </xsl:call-template>
        </xsl:for-each>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>

  <!-- LDT 3: Satz 8205 -->
  <xsl:template match="s8205">
    <xsl:call-template name="kopf">
      <xsl:with-param name="nachname" select="(.//f8145//f3101)[1]"/>
      <xsl:with-param name="vorname" select="(.//f8145//f3102)[1]"/>
      <xsl:with-param name="geburtsdatum" select="(.//f8145//f3103)[1]"/>
      <xsl:with-param name="anforderung" select="(.//f8117//f8310)[1]"/>
      <xsl:with-param name="auftrag" select="(.//f8117//f8311)[1]"/>
      <xsl:with-param name="befundart" select="(.//f8117//f8401)[1]"/>
    </xsl:call-template>
    <xsl:call-template name="tabelle">
      <xsl:with-param name="zeilen">
        <xsl:for-each select=".//f8160 | .//f8161 | .//f8162 | .//f8163">
          <xsl:call-template name="zeile">
            <xsl:with-param name="test" select="(.//f8410)[1]"/>
            <xsl:with-param name="hinweise" select=".//f8460[position() &gt; 1] | .//f8480 | .//f3564"/>
          </xsl:call-template>
        </xsl:for-each>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>

  <xsl:template name="kopf">
    <xsl:param name="nachname"/>
    <xsl:param name="vorname"/>
    <xsl:param name="geburtsdatum"/>
    <xsl:param name="anforderung"/>
    <xsl:param name="auftrag"/>
    <xsl:param name="befundart"/>
    <fo:block font-size="14pt" space-after="4mm">Laborbefund</fo:block>
    <fo:block>
      <xsl:text>Patient: </xsl:text><xsl:value-of select="$nachname"/>, <xsl:value-of select="$vorname"/>
      <xsl:if test="string($geburtsdatum)"> (geb. <xsl:value-of select="$geburtsdatum"/>)</xsl:if>
    </fo:block>
    <fo:block space-after="4mm">
      <xsl:text>Anforderungs-Nr.: </xsl:text><xsl:value-of select="$anforderung"/>, Auftrags-Nr.: <xsl:value-of select="$auftrag"/>, Befundart: <xsl:value-of select="$befundart"/>
    </fo:block>
  </xsl:template>

  <xsl:template name="tabelle">
    <xsl:param name="zeilen"/>
    <fo:table table-layout="fixed" width="100%">
      <fo:table-column column-width="22mm"/>
      <fo:table-column column-width="52mm"/>
      <fo:table-column column-width="25mm"/>
      <fo:table-column column-width="20mm"/>
      <fo:table-column column-width="40mm"/>
      <fo:table-column column-width="16mm"/>
      <fo:table-header border-bottom="0.5pt solid black">
        <fo:table-row>
          <fo:table-cell><fo:block>Test</fo:block></fo:table-cell>
          <fo:table-cell><fo:block>Bezeichnung</fo:block></fo:table-cell>
          <fo:table-cell><fo:block>Ergebnis</fo:block></fo:table-cell>
          <fo:table-cell><fo:block>Einheit</fo:block></fo:table-cell>
          <fo:table-cell><fo:block>Normalwert</fo:block></fo:table-cell>
          <fo:table-cell><fo:block>Kennz.</fo:block></fo:table-cell>
        </fo:table-row>
      </fo:table-header>
      <fo:table-body>
        <fo:table-row>
          <fo:table-cell number-columns-spanned="6"><fo:block/></fo:table-cell>
        </fo:table-row>
        <xsl:copy-of select="$zeilen"/>
      </fo:table-body>
    </fo:table>
  </xsl:template>

  <!-- eine Ergebniszeile; Kontext ist das Testobjekt -->
  <xsl:template name="zeile">
    <xsl:param name="test"/>
    <xsl:param name="hinweise"/>
    <fo:table-row>
      <fo:table-cell><fo:block><xsl:value-of select="$test"/></fo:block></fo:table-cell>
      <fo:table-cell><fo:block><xsl:value-of select="(.//f8411)[1]"/></fo:block></fo:table-cell>
      <fo:table-cell><fo:block><xsl:value-of select="(.//f8420)[1]"/></fo:block></fo:table-cell>
      <fo:table-cell><fo:block><xsl:value-of select="(.//f8421)[1]"/></fo:block></fo:table-cell>
      <fo:table-cell><fo:block><xsl:value-of select="(.//f8460)[1]"/></fo:block></fo:table-cell>
      <fo:table-cell><fo:block><xsl:value-of select="(.//f8422)[1]"/></fo:block></fo:table-cell>
    </fo:table-row>
    <xsl:for-each select="$hinweise">
      <fo:table-row>
        <fo:table-cell number-columns-spanned="6" padding-left="22mm"><fo:block><xsl:value-of select="."/></fo:block></fo:table-cell>
      </fo:table-row>
    </xsl:for-each>
  </xsl:template>
</xsl:stylesheet>
