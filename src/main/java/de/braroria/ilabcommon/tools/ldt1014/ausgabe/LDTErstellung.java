/*
 * Turns a header, a list of reports and output options into an LDT byte array inside erstelleLDT.
 * It first collects LdtFeld objects for a header record (8000 = 8220), one record per Bericht and
 * a trailer record (8000 = 8221), using zero placeholders for lengths. It then drops every field
 * whose content is null, writes each record's length into its 8100 field and the total into 9202,
 * and encodes each line with the charset named by header field 9106. fuegeAnforderungTestHinzu
 * appends the block for one Test or Anforderung, choosing optional fields by Satzart and
 * LdtOptionen.
 */
package de.braroria.ilabcommon.tools.ldt1014.ausgabe;

import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.ldt1014.ausgabe.datenstrukturen.Anforderung;
import de.braroria.ilabcommon.tools.ldt1014.ausgabe.datenstrukturen.Bericht;
import de.braroria.ilabcommon.tools.ldt1014.ausgabe.datenstrukturen.GNR;
import de.braroria.ilabcommon.tools.ldt1014.ausgabe.datenstrukturen.HeaderL;
import de.braroria.ilabcommon.tools.ldt1014.ausgabe.datenstrukturen.LANR;
import de.braroria.ilabcommon.tools.ldt1014.ausgabe.datenstrukturen.LdtFeld;
import de.braroria.ilabcommon.tools.ldt1014.ausgabe.datenstrukturen.LdtOptionen;
import de.braroria.ilabcommon.tools.ldt1014.ausgabe.datenstrukturen.Test;
import de.braroria.ilabcommon.tools.ldt1014.ausgabe.datenstrukturen.TestAnforderung;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Has only static members and a private constructor, so it is used without creating instances.
 */
public final class LDTErstellung
{
    private static final Logger LOG = LoggerFactory.getLogger( LDTErstellung.class );


    private LDTErstellung()
    {

    }


    /**
     * Erstellt LDT-Datei aus den Input-Datenstrukturen
     *
     * @param ldtHeader      LDT-Header
     * @param lBerichte      Infos zu Berichten
     * @param ldtOptionen    Optionen, die bei der Erstellung berücksichtigt werden müssen
     * @return byte[]        LDT-Inhalt
     */
    public static byte[] erstelleLDT( HeaderL ldtHeader, List< Bericht > lBerichte, LdtOptionen ldtOptionen )
    {
        // The list order is the output order, and the length pass relies on each record starting
        // with an 8000 field directly followed by its 8100 field.
        ArrayList<LdtFeld>  alFelderAusgabe     = new ArrayList<>();

        // Header
        alFelderAusgabe.add( new LdtFeld( "8000", "8220" ) );
        // Placeholder of five digits, overwritten in the length pass; its width matches the %05d
        // format, so replacing it does not change the line length already counted.
        alFelderAusgabe.add( new LdtFeld( "8100", "00000" ) );
        alFelderAusgabe.add( new LdtFeld( "9212", "LDT1014.01" ) );
        // Header values that are null produce no line at all, because the filter below removes
        // every field without content.
        alFelderAusgabe.add( new LdtFeld( "0201", ldtHeader.s0201BSNR) );
        alFelderAusgabe.add( new LdtFeld( "0203", ldtHeader.s0203BSNRBezeichnung ) );


        // Each LANR yields 0212, 0211 and then all of its 0222 entries, so the team numbers stay
        // grouped under their own 0212 line; these lists must not be null, since iterating over
        // null throws.
        for( LANR lanr : ldtHeader.l0212LANR )
        {
            alFelderAusgabe.add( new LdtFeld( "0212", lanr.s0212LANR ) );
            alFelderAusgabe.add( new LdtFeld( "0211", lanr.s0211Arztname ) );
            for( String sTeamnummer : lanr.ls0222ASVTeamnummern )
            {
                alFelderAusgabe.add( new LdtFeld( "0222", sTeamnummer ) );
            }
        }

        alFelderAusgabe.add( new LdtFeld( "0205", ldtHeader.s0205BSNRStrasse ) );

        alFelderAusgabe.add( new LdtFeld( "0215", ldtHeader.s0215BSNRPLZ ) );

        alFelderAusgabe.add( new LdtFeld( "0216", ldtHeader.s0216BSNROrt ) );

        alFelderAusgabe.add( new LdtFeld( "8300", ldtHeader.s8300Labor ) );
        alFelderAusgabe.add( new LdtFeld( "8320", ldtHeader.s8320Laborname ) );
        alFelderAusgabe.add( new LdtFeld( "8321", ldtHeader.s8321LaborStrasse ) );
        alFelderAusgabe.add( new LdtFeld( "8322", ldtHeader.s8322LaborPLZ ) );
        alFelderAusgabe.add( new LdtFeld( "8323", ldtHeader.s8323LaborOrt ) );

        alFelderAusgabe.add( new LdtFeld( "0101", ldtHeader.s0101KBVPruefnummer ) );

        alFelderAusgabe.add( new LdtFeld( "9106",ldtHeader.s9106Zeichensatz ) );
        alFelderAusgabe.add( new LdtFeld( "8312", ldtHeader.s8312KundenArztNummer) );
        alFelderAusgabe.add( new LdtFeld( "9103", ldtHeader.s9103Erstellungsdatum ) );

        // 9472 may repeat; an empty list adds nothing.
        for( String sAllgemeineInformationen : ldtHeader.ls9472AllgemeineInformationen )
        {
            alFelderAusgabe.add( new LdtFeld( "9472",sAllgemeineInformationen) );
        }

        // Berichte
        for( Bericht bericht : lBerichte )
        {
            // Auftragsinformationen Pflichtfelder
            alFelderAusgabe.add( new LdtFeld( "8000", bericht.s8000Satzart )  );
            // Each report record gets its own 8100 placeholder, which the length pass fills when
            // the next 8000 is reached.
            alFelderAusgabe.add( new LdtFeld( "8100", "00000"  )  );

            alFelderAusgabe.add( new LdtFeld( "8310", bericht.s8310AnforderungsIdent )  );

            alFelderAusgabe.add( new LdtFeld( "8311", bericht.s8311AuftragsnummerLabor )  );

            alFelderAusgabe.add( new LdtFeld( "8301", bericht.s8301EingangsdatumLabor ) );
            alFelderAusgabe.add( new LdtFeld( "8302", bericht.s8302Berichtsdatum ) );
            alFelderAusgabe.add( new LdtFeld( "8303", bericht.s8303Beichtszeit ) );

            // Auftragsinformationen optionale Felder
            // Bei Satzart 8202 nur, wenn in den Optionen aktiviert

            if(!"8202".equals(bericht.s8000Satzart)
                || ldtOptionen.bPersonendatenLGaktiv )
            {
                // For Satzart 8202 these name fields appear only with bPersonendatenLGaktiv; null
                // values are still dropped later, so enabling the option never adds lines for
                // missing values.
                alFelderAusgabe.add( new LdtFeld( "3100", bericht.s3100PersonNamenszusatz )  );
                alFelderAusgabe.add( new LdtFeld( "3120", bericht.s3120PersonVorsatzwort )  );

                alFelderAusgabe.add( new LdtFeld( "3101", bericht.s3101PersonNachname ) );
                alFelderAusgabe.add( new LdtFeld( "3102", bericht.s3102PersonVorname )  );
            }

            alFelderAusgabe.add( new LdtFeld( "3103", bericht.s3103PersonGeburtsdatum )  );

            // Bei Satzart 8202 nur, wenn in den Optionen aktiviert
            if(!"8202".equals(bericht.s8000Satzart)
                    || ldtOptionen.bPersonendatenLGaktiv )
            {
                alFelderAusgabe.add( new LdtFeld( "3104", bericht.s3104PersonTitel )  );
            }

            alFelderAusgabe.add( new LdtFeld( "3110", bericht.s3110Geschlecht )  );

            // Bei Satzart 8203 nur, wenn in den Optionen aktiviert
            if( !"8203".equals(bericht.s8000Satzart)
                || ldtOptionen.bDiagnosenMIaktiv )
            {
                // Bei Satzart 8204 nur, wenn in den Optionen aktiviert
                if( !"8204".equals(bericht.s8000Satzart)
                        || ldtOptionen.bDiagnosenSOaktiv )
                {
                    // A Satzart cannot be both 8203 and 8204, so at most one of the two diagnosis
                    // flags decides per report; every other Satzart always writes its 4207
                    // entries.
                    for( String sDiagnose : bericht.ls4207Diagnose )
                    {
                        alFelderAusgabe.add( new LdtFeld( "4207", sDiagnose)  );
                    }
                }
            }

            alFelderAusgabe.add( new LdtFeld( "8401", bericht.s8401Befundart ) );

            alFelderAusgabe.add( new LdtFeld( "8609", bericht.s8609Abrechnungstyp ) );
            alFelderAusgabe.add( new LdtFeld( "8615", bericht.s8615Auftraggeber ) );

            alFelderAusgabe.add( new LdtFeld( "8403", bericht.s8403Gebuehrenordnung ) );
            alFelderAusgabe.add( new LdtFeld( "8405", bericht.s8405Patienteninformation ) );

            // Anforderungen werden bei Satzart 8203 und 8204 übertragen, sonst nur wenn in den Optionen aktiviert
            if( "8203".equals(bericht.s8000Satzart)
                || "8204".equals(bericht.s8000Satzart)
                || ldtOptionen.bAnforderungenUeberallAktiv)
            {
                // Requests are appended before tests, so within a report every 8434 block precedes
                // the 8410 blocks.
                for( Anforderung anforderung : bericht.l8434Anforderungen )
                {
                     fuegeAnforderungTestHinzu( alFelderAusgabe, anforderung, bericht.s8000Satzart, ldtOptionen );
                }
            }

            // Tests are written for every Satzart, unlike requests.
            for( Test test : bericht.l8410Tests )
            {
                fuegeAnforderungTestHinzu( alFelderAusgabe, test, bericht.s8000Satzart, ldtOptionen );
            }

            // The 8490 hints close the report, after all request and test blocks.
            for( String sAuftragsbezogenerHinweis : bericht.ls8490AuftragsbezogeneHinweise )
            {
                alFelderAusgabe.add( new LdtFeld( "8490", sAuftragsbezogenerHinweis )  );
            }
        }

        // Trailer
        alFelderAusgabe.add( new LdtFeld( "8000", "8221" ) );
        // The trailer's 8100 is never followed by another 8000, so it is filled after the loop
        // below.
        alFelderAusgabe.add( new LdtFeld( "8100", "00000" )  );
        // Eight zeros match the %08d width used when the total is written, keeping the counted
        // length unchanged.
        alFelderAusgabe.add( new LdtFeld( "9202", "00000000" )  ); // Platzhalter



        // Erst Felder entfernen, die kein Inhalt haben
        List<LdtFeld> lFelderAusgabeNichtNull = new ArrayList<>();
        // After this filter every kept field has non-null content, which the length loop needs
        // when it calls length().
        for( LdtFeld feld : alFelderAusgabe )
        {
            if( feld.getInhalt() != null )
            {
                lFelderAusgabeNichtNull.add( feld );
            }
        }

        // Längenberechnung
        // Längen Satz berechnen. Dazu über jeden Satz iterieren und Satzzeichen gezählt bis neuer Satz kommt
        // Sonderfall: Trailer
        int       iGesamtlaenge     = 0;
        int       iSatzlaenge       = 0;
        LdtFeld   letztesFeldSatzlaenge = null;
        LdtFeld   feldGesamtlaenge      = null;
        // Each 8000 closes the previous record before its own line is counted, so the 8000 line
        // belongs to the new record. For the header: 8000 "8220" counts 7+4+2=13, 8100 "00000"
        // counts 14, 9212 "LDT1014.01" counts 19, giving 46 before the following fields.
        for( LdtFeld feld : lFelderAusgabeNichtNull )
        {
            // Es muss das letzte Satzlaengenfeld und das Gesamlaengenfeld gemerkt werden
            if( "9202".equals(feld.getFeldkennung()) )
            {
                // The 9202 field is only remembered here; its value is written after the loop,
                // once the total over all lines is known.
                feldGesamtlaenge = feld;
            }
            if( "8100".equals( feld.getFeldkennung() ) )
            {
                // Remembers this record's 8100 so the next 8000 can fill it.
                letztesFeldSatzlaenge = feld;
            }
            // Bei jedem 8000 wird die Satzlänge des vorherigen Satzes eingetragen.
            // Folgen mehrere 8000er Felder ohne 8100 dazwischen, ist kein Satzlaengenfeld gemerkt, daher die Prüfung auf != null
            if( "8000".equals( feld.getFeldkennung() ) && null != letztesFeldSatzlaenge )
            {
                // Five digits keep the counted line length only while a record stays below 100000
                // characters; a longer record would print six digits and lengthen a line already
                // counted.
                letztesFeldSatzlaenge.setInhalt( String.format("%05d",iSatzlaenge) );
                iSatzlaenge = 0;
                letztesFeldSatzlaenge = null;
            }

            // 3 Zeichen Zeilenlänge + 4 Zeichen Feldkennung + Inhalt + \r\n
            int iLaengeZeile = 7 + feld.getInhalt().length() + 2;
            iSatzlaenge+= iLaengeZeile;
            // The total sums every line of every record, including the 9202 line itself.
            iGesamtlaenge+=iLaengeZeile;
        }

        // letztes Feld auch noch schreiben (=Trailer Satzlänge)
        if( null != letztesFeldSatzlaenge )
        {
            // For the trailer, 8000 "8221" gives 13, 8100 "00000" gives 14 and 9202 "00000000"
            // gives 17, so this writes "00044".
            letztesFeldSatzlaenge.setInhalt( String.format( "%05d", iSatzlaenge ) ) ;
        }

        if( null != feldGesamtlaenge )
        {
            // The same width rule applies here: the total must stay below 100000000 characters to
            // keep eight digits.
            feldGesamtlaenge.setInhalt( String.format("%08d", iGesamtlaenge) );
        }

        try ( ByteArrayOutputStream baos = new ByteArrayOutputStream() )
        {
            for( LdtFeld feld : lFelderAusgabeNichtNull )
            {
                // Lines are built from the final field contents, so this loop must run only after
                // the length values are written.
                String  sZeile = CommonHelpers.erstelleLdtZeileMitZeilenumbruch( feld.getFeldkennung(), feld.getInhalt() );
                // Every line is encoded with the charset named by the header's 9106 value, the
                // same value that was written into the 9106 line.
                Charset charset = CommonHelpers.ermittleCharsetNachLdt( ldtHeader.s9106Zeichensatz );
                baos.write( sZeile.getBytes( charset ) );
            }
            baos.flush();
            return baos.toByteArray();
        }
        catch( IOException e )
        {
            // On an IOException the error is logged and an empty array is returned instead of a
            // thrown exception, so callers see a zero-length result.
            LOG.error( e.toString() );
            return new byte[ 0 ];
        }
    }



    /**
     * Appends one Test or Anforderung block; the flags and casts let the shared 8411 and GNR parts
     * run for both, while the fields from 8418 onward follow only for a Test.
     */
    private static void fuegeAnforderungTestHinzu( List<LdtFeld> alFelderAusgabe, TestAnforderung testOderAnforderung, String satzart, LdtOptionen ldtOptionen )
    {
        Test          test              = null;
        Anforderung   anforderung       = null;
        boolean       bIstTest          = false;
        boolean       bIstAnforderung   = false;

        if( testOderAnforderung instanceof Test )
        {
            bIstTest  = true;
            test      = ( Test ) testOderAnforderung;
        }
        else if( testOderAnforderung instanceof Anforderung )
        {
            bIstAnforderung  = true;
            anforderung      = ( Anforderung ) testOderAnforderung;
        }
        else
        {
            // Any other subtype, and also null since instanceof is false for null, adds nothing.
            return;
        }

        // 8410 bzw. 8434 (inkl. 8411) schreiben
        if( bIstAnforderung && null != anforderung )
        {
            alFelderAusgabe.add( new LdtFeld( "8434", anforderung.s8434Anforderung) );
        }
        else if( bIstTest && null !=test )
        {
            alFelderAusgabe.add( new LdtFeld( "8410", test.s8410TestIdent)  );
        }
        
        // 8411 -> immer bei Test. Bei Anforderung nur wenn in den Optionen entsprechend gesetzt
        if( bIstTest || ldtOptionen.bTestBezeichnungInAnforderungAktiv )
        {
            // For an Anforderung the 8411 value comes from the shared TestAnforderung field, just
            // as for a Test.
            alFelderAusgabe.add(new LdtFeld( "8411", testOderAnforderung.s8411TestBezeichnung ) );
        }

        // GNR-Blöcke
        for( GNR gnr : testOderAnforderung.l5001Gebuehrennummern )
        {
            alFelderAusgabe.add( new LdtFeld( "5001",  gnr.s5001Gebuehrennummer ) );
            alFelderAusgabe.add( new LdtFeld( "8406",  gnr.s8406KostenInCent ) );

            // 5002 nur bei Satzart 8202 oder wenn in den Optionen aktiviert
            if( "8202".equals(satzart) || ldtOptionen.bGnrDetailsUeberallAktiv )
            {
                alFelderAusgabe.add( new LdtFeld( "5002",  gnr.s5002ArtDerUntersuchung) );
            }

            // Multiplikator nur relevant für GNR
            alFelderAusgabe.add( new LdtFeld( "5005",  gnr.s5005Multiplikator ) );

            // 5009 nur bei Satzart 8202 oder wenn in den Optionen aktiviert
            if( "8202".equals(satzart) || ldtOptionen.bGnrDetailsUeberallAktiv )
            {
                alFelderAusgabe.add(new LdtFeld("5009", gnr.s5009FreierBegruendungstext) );
            }

            alFelderAusgabe.add( new LdtFeld( "8614",  gnr.s8614AbrechnungDurch ) );
        }
        
        // Ab hier nur für Test
        if( test != null )
        {
            alFelderAusgabe.add(new LdtFeld( "8418",  test.s8418TestStatus ) );

            alFelderAusgabe.add(new LdtFeld( "8428",  test.s8428ProbenmaterialIdent ) );
            alFelderAusgabe.add(new LdtFeld( "8429",  test.s8429ProbenmaterialIndex ) );
            alFelderAusgabe.add(new LdtFeld( "8430",  test.s8430ProbenmaterialBezeichnung ) );

            // 8431 Mehrfach möglich
            for( String sProbenmaterialSpezifikation : test.ls8431ProbenmaterialSpezifikationen )
            {
                alFelderAusgabe.add(  new LdtFeld( "8431", sProbenmaterialSpezifikation ) );
            }

            // 8432 und 8433 bei Satzart 8202 nur, wenn in den Optionen aktiviert
            if(!"8202".equals(satzart)
                    || ldtOptionen.bAbnahmezeitpunktLGaktiv )

            {
                alFelderAusgabe.add(  new LdtFeld( "8432", test.s8432AbnahmeDatum ) );
                alFelderAusgabe.add( new LdtFeld( "8433",  test.s8433AbnahmeZeit )  );
            }

            // The result fields follow a fixed order: 8420, 8421, every 8480, every 8470, every
            // 8460, then 8461, 8462 and 8422.
            alFelderAusgabe.add(  new LdtFeld( "8420", test.s8420Ergebniswert )  );
            alFelderAusgabe.add(  new LdtFeld( "8421", test.s8421ErgebniswertEinheit )  );


            // 8480 Mehrfach möglich
            for( String sErgebnisText : test.ls8480ErgebnisTexte )
            {
                alFelderAusgabe.add(new LdtFeld( "8480", sErgebnisText )  ) ;
            }


             // 8470 Mehrfach möglich
            for( String sTestbezogenerHinweis : test.ls8470TestbezogeneHinweise )
            {
                alFelderAusgabe.add( new LdtFeld( "8470", sTestbezogenerHinweis )  );
            }

            // 8460 Mehrfach möglich
            for( String sNormalwertText : test.ls8460NormalwertTexte )
            {
                alFelderAusgabe.add( new LdtFeld( "8460", sNormalwertText ) );
            }
            alFelderAusgabe.add(new LdtFeld( "8461", test.s8461NormalwertUntergrenze ) );
            alFelderAusgabe.add( new LdtFeld( "8462", test.s8462NormalwertObergrenze ) );

            alFelderAusgabe.add( new LdtFeld( "8422", test.s8422Grenzwertindikator ) );
        }
    }
}
