<?xml version="1.0" encoding="UTF-8"?>
<!-- Schlichtes Befundlayout: ILABXML3 (LDT 3) nach XSL-FO, eine Tabelle mit den Untersuchungsergebnissen. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:output method="xml" encoding="UTF-8" indent="yes"/>

  <xsl:template match="/">
    <fo:root font-family="Helvetica" font-size="10pt">
      <fo:layout-master-set>
        <fo:simple-page-master master-name="A4" page-height="297mm" page-width="210mm" margin="20mm">
          <fo:region-body/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <fo:page-sequence master-reference="A4">
        <fo:flow flow-name="xsl-region-body">
          <xsl:for-each select="//s8205">
            <fo:block font-size="14pt" font-weight="bold" space-after="4mm">Laborbefund</fo:block>
            <fo:block space-after="4mm">
              <xsl:text>Patient: </xsl:text>
              <xsl:value-of select="(.//f8145//f3101)[1]"/>
              <xsl:text>, </xsl:text>
              <xsl:value-of select="(.//f8145//f3102)[1]"/>
            </fo:block>
            <fo:table table-layout="fixed" width="100%">
              <fo:table-column column-width="25mm"/>
              <fo:table-column column-width="50mm"/>
              <fo:table-column column-width="25mm"/>
              <fo:table-column column-width="25mm"/>
              <fo:table-column column-width="45mm"/>
              <fo:table-header font-weight="bold">
                <fo:table-row>
                  <fo:table-cell><fo:block>Test</fo:block></fo:table-cell>
                  <fo:table-cell><fo:block>Bezeichnung</fo:block></fo:table-cell>
                  <fo:table-cell><fo:block>Ergebnis</fo:block></fo:table-cell>
                  <fo:table-cell><fo:block>Einheit</fo:block></fo:table-cell>
                  <fo:table-cell><fo:block>Normalwert</fo:block></fo:table-cell>
                </fo:table-row>
              </fo:table-header>
              <fo:table-body>
                <fo:table-row>
                  <fo:table-cell number-columns-spanned="5"><fo:block/></fo:table-cell>
                </fo:table-row>
                <xsl:for-each select=".//f8160 | .//f8161 | .//f8162 | .//f8163">
                  <fo:table-row>
                    <fo:table-cell><fo:block><xsl:value-of select="(.//f8410)[1]"/></fo:block></fo:table-cell>
                    <fo:table-cell><fo:block><xsl:value-of select="(.//f8411)[1]"/></fo:block></fo:table-cell>
                    <fo:table-cell><fo:block><xsl:value-of select="(.//f8420)[1]"/><xsl:text> </xsl:text><xsl:value-of select="(.//f8422)[1]"/></fo:block></fo:table-cell>
                    <fo:table-cell><fo:block><xsl:value-of select="(.//f8421)[1]"/></fo:block></fo:table-cell>
                    <fo:table-cell><fo:block><xsl:value-of select="(.//f8460)[1]"/></fo:block></fo:table-cell>
                  </fo:table-row>
                  <xsl:for-each select=".//f3564">
                    <fo:table-row>
                      <fo:table-cell number-columns-spanned="5"><fo:block font-style="italic"><xsl:value-of select="."/></fo:block></fo:table-cell>
                    </fo:table-row>
                  </xsl:for-each>
                </xsl:for-each>
              </fo:table-body>
            </fo:table>
          </xsl:for-each>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>
</xsl:stylesheet>
