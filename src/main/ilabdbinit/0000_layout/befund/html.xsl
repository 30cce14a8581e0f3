<?xml version="1.0" encoding="UTF-8"?>
<!-- Schlichtes Befundlayout (HTML): Kopf mit Patient und Auftrag, Tabelle der Ergebnisse; LDT 2 (LDT2XML) und LDT 3 (ILABXML3). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/">
    <html>
      <head>
        <meta http-equiv="Content-Type" content="text/html; charset=UTF-8"/>
        <style>
          body { margin: 1em; }
          body, table { font-family: sans-serif; font-size: 10pt; }
          h1 { font-size: 14pt; }
          table { border-collapse: collapse; width: 100%; margin-bottom: 2em; }
          th { text-align: left; border-bottom: 1px solid #000; }
          td { padding: 1px 4px; vertical-align: top; }
          td.hinweis { font-style: italic; padding-left: 2em; }
          td.kennzeichen { font-weight: bold; }
        </style>
      </head>
      <body>
        <xsl:apply-templates select="ldtdatenpaket/f8000[contains('8201 8202 8203 8204', normalize-space(text()[1]))] | ilabxml/s8205"/>
      </body>
    </html>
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
    <table>
      <xsl:call-template name="tabellenkopf"/>
      <xsl:for-each select="f8410">
        <xsl:call-template name="zeile">
          <xsl:with-param name="test" select="normalize-space(text()[1])"/>
          <xsl:with-param name="hinweise" select="f8460[position() &gt; 1] | f8470 | f8480"/>
        </xsl:call-template>
      </xsl:for-each>
    </table>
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
    <table>
      <xsl:call-template name="tabellenkopf"/>
      <xsl:for-each select=".//f8160 | .//f8161 | .//f8162 | .//f8163">
        <xsl:call-template name="zeile">
          <xsl:with-param name="test" select="(.//f8410)[1]"/>
          <xsl:with-param name="hinweise" select=".//f8460[position() &gt; 1] | .//f8480 | .//f3564"/>
        </xsl:call-template>
      </xsl:for-each>
    </table>
  </xsl:template>

  <xsl:template name="kopf">
    <xsl:param name="nachname"/>
    <xsl:param name="vorname"/>
    <xsl:param name="geburtsdatum"/>
    <xsl:param name="anforderung"/>
    <xsl:param name="auftrag"/>
    <xsl:param name="befundart"/>
    <h1>Laborbefund</h1>
    <p>
      Patient: <xsl:value-of select="$nachname"/>, <xsl:value-of select="$vorname"/>
      <xsl:if test="string($geburtsdatum)"> (geb. <xsl:value-of select="$geburtsdatum"/>)</xsl:if><br/>
      Anforderungs-Nr.: <xsl:value-of select="$anforderung"/>, Auftrags-Nr.: <xsl:value-of select="$auftrag"/>, Befundart: <xsl:value-of select="$befundart"/>
    </p>
  </xsl:template>

  <xsl:template name="tabellenkopf">
    <tr><th>Test</th><th>Bezeichnung</th><th>Ergebnis</th><th>Einheit</th><th>Normalwert</th><th>Kennz.</th></tr>
  </xsl:template>

  <!-- eine Ergebniszeile; Kontext ist das Testobjekt -->
  <xsl:template name="zeile">
    <xsl:param name="test"/>
    <xsl:param name="hinweise"/>
    <tr>
      <td><xsl:value-of select="$test"/></td>
      <td><xsl:value-of select="(.//f8411)[1]"/></td>
      <td><xsl:value-of select="(.//f8420)[1]"/></td>
      <td><xsl:value-of select="(.//f8421)[1]"/></td>
      <td><xsl:value-of select="(.//f8460)[1]"/></td>
      <td class="kennzeichen"><xsl:value-of select="(.//f8422)[1]"/></td>
    </tr>
    <xsl:for-each select="$hinweise">
      <tr><td colspan="6" class="hinweis"><xsl:value-of select="."/></td></tr>
    </xsl:for-each>
  </xsl:template>
</xsl:stylesheet>
