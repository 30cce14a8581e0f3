<?xml version="1.0" encoding="UTF-8"?>
<!-- Schlichte Kumulativansicht (HTML): eine Zeile je Test, eine Spalte je Bericht des Patienten (KUMULATIVXML). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/XMLKumulativansicht">
    <html>
      <head>
        <meta http-equiv="Content-Type" content="text/html; charset=UTF-8"/>
        <style>
          body { margin: 1em; }
          body, table { font-family: sans-serif; font-size: 10pt; }
          h1 { font-size: 14pt; }
          table { border-collapse: collapse; }
          th { text-align: left; border-bottom: 1px solid #000; padding: 1px 4px; white-space: nowrap; }
          td { padding: 1px 4px; vertical-align: top; }
          td.kennzeichen { font-weight: bold; }
        </style>
      </head>
      <body>
        <h1>Kumulativansicht</h1>
        <xsl:if test="Person">
          <p>
            Patient: <xsl:value-of select="Person/Nachname"/>, <xsl:value-of select="Person/Vorname"/>
            <xsl:if test="string(Person/Geburtsdatum)"> (geb. <xsl:value-of select="Person/Geburtsdatum"/>)</xsl:if>
          </p>
        </xsl:if>
        <xsl:if test="string(Fehler)">
          <p><xsl:value-of select="Fehler"/></p>
        </xsl:if>
        <xsl:variable name="berichte" select="Berichte/Berichtdaten"/>
        <xsl:if test="$berichte">
          <table>
            <tr>
              <th>Test</th>
              <th>Einheit</th>
              <xsl:for-each select="$berichte">
                <th>
                  <xsl:value-of select="translate(substring(concat(Berichtsdatum, EingangsdatumLabor), 1, 16), 'T', ' ')"/><br/>
                  <xsl:value-of select="Laborauftragsnummer"/>
                </th>
              </xsl:for-each>
            </tr>
            <xsl:for-each select="TestIdents/string">
              <xsl:variable name="test" select="string(.)"/>
              <xsl:variable name="werte" select="$berichte/Werte/item[@key = $test]/Wert"/>
              <tr>
                <td><xsl:value-of select="$test"/><xsl:if test="string($werte[1]/Testbezeichnung)"> (<xsl:value-of select="$werte[1]/Testbezeichnung"/>)</xsl:if></td>
                <td><xsl:value-of select="$werte[string(Einheit)][1]/Einheit"/></td>
                <xsl:for-each select="$berichte">
                  <xsl:variable name="wert" select="Werte/item[@key = $test]/Wert"/>
                  <td>
                    <xsl:if test="string($wert/Grenzwertindikator)"><xsl:attribute name="class">kennzeichen</xsl:attribute></xsl:if>
                    <xsl:value-of select="$wert/Ergebniswert"/>
                    <xsl:if test="not(string($wert/Ergebniswert))"><xsl:value-of select="$wert/Ergebnistext/Zeile[1]"/></xsl:if>
                    <xsl:if test="string($wert/Grenzwertindikator)"><xsl:text> </xsl:text><xsl:value-of select="$wert/Grenzwertindikator"/></xsl:if>
                  </td>
                </xsl:for-each>
              </tr>
            </xsl:for-each>
          </table>
        </xsl:if>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
