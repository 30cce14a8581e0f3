<?xml version="1.0" encoding="UTF-8"?>
<!-- Befundliste (JAXB-XML von datenstrukturen/Befundliste) nach XSL-FO: Titel, Tabelle der gewaehlten
     Spalten, wahlweise nach LANR oder Einsender gruppiert, Fusszeile mit Anzahl und Seitenzahl. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
	<xsl:output method="xml" encoding="UTF-8" indent="no"/>

	<xsl:variable name="schriftgroesse">
		<xsl:choose>
			<xsl:when test="string(/befundliste/tabelle/schriftgroesse) != ''"><xsl:value-of select="/befundliste/tabelle/schriftgroesse"/>pt</xsl:when>
			<xsl:otherwise>8pt</xsl:otherwise>
		</xsl:choose>
	</xsl:variable>
	<xsl:variable name="gruppe" select="string(/befundliste/tabelle/gruppierkriterium)"/>
	<xsl:variable name="spalten" select="/befundliste/tabelle/spalten/spalte"/>

	<xsl:key name="gruppe" match="befund" use="*[local-name() = $gruppe]"/>

	<xsl:template match="/befundliste">
		<fo:root font-family="Helvetica" font-size="{$schriftgroesse}">
			<fo:layout-master-set>
				<fo:simple-page-master master-name="seite" page-width="21cm" page-height="29.7cm" margin="1.5cm 1.5cm 1cm 2cm">
					<fo:region-body margin-top="1.2cm" margin-bottom="1.2cm"/>
					<fo:region-before extent="1cm"/>
					<fo:region-after extent="1cm"/>
				</fo:simple-page-master>
			</fo:layout-master-set>
			<fo:page-sequence master-reference="seite">
				<fo:static-content flow-name="xsl-region-before">
					<fo:block font-size="12pt" font-weight="bold"><xsl:value-of select="titel"/>
						<xsl:if test="entwurf = 'true'"> (Entwurf)</xsl:if>
					</fo:block>
				</fo:static-content>
				<fo:static-content flow-name="xsl-region-after">
					<fo:block text-align-last="justify"><xsl:value-of select="fusszeile"/>
						<fo:leader/><xsl:value-of select="textSeite"/><xsl:text> </xsl:text><fo:page-number/>
						<xsl:text> </xsl:text><xsl:value-of select="textSeiteVon"/><xsl:text> </xsl:text><fo:page-number-citation ref-id="ende"/>
					</fo:block>
				</fo:static-content>
				<fo:flow flow-name="xsl-region-body">
					<xsl:if test="string(bemerkung) != ''">
						<fo:block space-after="3mm"><xsl:value-of select="bemerkung"/></fo:block>
					</xsl:if>
					<xsl:choose>
						<xsl:when test="not(befunde/befund)">
							<fo:block><xsl:value-of select="textLeer"/></fo:block>
						</xsl:when>
						<xsl:when test="$gruppe != ''">
							<xsl:for-each select="befunde/befund[generate-id() = generate-id(key('gruppe', *[local-name() = $gruppe])[1])]">
								<fo:block font-weight="bold" space-before="3mm">
									<xsl:choose>
										<xsl:when test="$gruppe = 'lanr'"><xsl:value-of select="/befundliste/textGruppeLanr"/></xsl:when>
										<xsl:otherwise><xsl:value-of select="/befundliste/textGruppeEinsender"/></xsl:otherwise>
									</xsl:choose>
									<xsl:text> </xsl:text><xsl:value-of select="*[local-name() = $gruppe]"/>
								</fo:block>
								<xsl:call-template name="tabelle">
									<xsl:with-param name="befunde" select="key('gruppe', *[local-name() = $gruppe])"/>
								</xsl:call-template>
							</xsl:for-each>
						</xsl:when>
						<xsl:otherwise>
							<xsl:call-template name="tabelle">
								<xsl:with-param name="befunde" select="befunde/befund"/>
							</xsl:call-template>
						</xsl:otherwise>
					</xsl:choose>
					<fo:block id="ende"/>
				</fo:flow>
			</fo:page-sequence>
		</fo:root>
	</xsl:template>

	<xsl:template name="tabelle">
		<xsl:param name="befunde"/>
		<fo:table table-layout="fixed" width="100%" border-collapse="collapse">
			<xsl:for-each select="$spalten">
				<fo:table-column column-width="{breite}"/>
			</xsl:for-each>
			<fo:table-header>
				<fo:table-row font-weight="bold" border-bottom="0.5pt solid black">
					<xsl:for-each select="$spalten">
						<fo:table-cell padding="1pt"><fo:block><xsl:value-of select="bezeichnung"/></fo:block></fo:table-cell>
					</xsl:for-each>
				</fo:table-row>
			</fo:table-header>
			<fo:table-body>
				<xsl:for-each select="$befunde">
					<xsl:variable name="befund" select="."/>
					<fo:table-row border-bottom="0.25pt solid gray">
						<xsl:for-each select="$spalten">
							<xsl:variable name="id" select="string(id)"/>
							<xsl:variable name="text" select="$befund/*[local-name() = concat($id, 'Text')]"/>
							<fo:table-cell padding="1pt">
								<fo:block wrap-option="wrap">
									<xsl:choose>
										<xsl:when test="string($text) != ''"><xsl:value-of select="$text"/></xsl:when>
										<xsl:otherwise><xsl:value-of select="$befund/*[local-name() = $id]"/></xsl:otherwise>
									</xsl:choose>
								</fo:block>
							</fo:table-cell>
						</xsl:for-each>
					</fo:table-row>
				</xsl:for-each>
			</fo:table-body>
		</fo:table>
	</xsl:template>
</xsl:stylesheet>
