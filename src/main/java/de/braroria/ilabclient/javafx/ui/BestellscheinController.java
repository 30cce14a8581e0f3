/*
 * Backs an order-sheet form screen and turns the filled-in form into a PDF. FXMLLoader injects the
 * many checkbox, text and date controls, initialize hides the sKrankenkasseDropdown combo box, and
 * onScreenSet pre-fills name, sex, birth date and sample date and time from the Befund, whose raw
 * LDT text it parses. startGeklickt, an FXML event handler, hands the whole controller to
 * BestellscheinConverter to build XML. It then loads an XSL style from the layout manager, runs
 * pattern substitution over it, renders a PDF and opens it with the desktop's default viewer. The
 * stage and the Befund arrive through setters and are read in onScreenSet, so both must be set
 * before that call.
 */
package de.braroria.ilabclient.javafx.ui;

import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.bestellschein.BestellscheinConverter;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.IlabClientLayoutverwaltung;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.repository.IlabClientRepository;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabclient.javafx.ui.dialoge.Dialog;
import de.braroria.ilabcommon.befunddarstellung.Befunddarstellung;
import de.braroria.ilabcommon.befunddarstellung.style.Style;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014Datenpaket;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014Feld;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014Satz;
import de.braroria.ilabcommon.tools.ldt1014.Ldt2Version;

import java.awt.Desktop;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import javax.xml.transform.stream.StreamSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implements ControlledScreen and ControlledScreenMitBefund; the overridden methods near the end
 * receive the stage, the Befund and the screen lifecycle calls.
 */
public class BestellscheinController implements ControlledScreen, ControlledScreenMitBefund {
	private final static Logger LOG = LogManager.getLogger();

	/**
	 * Set by setStage and read in onScreenSet and its close paths; it is null until then, so
	 * calling onScreenSet first would fail with a NullPointerException.
	 */
	private Stage stage;
	/**
	 * Source of first name, last name, birth date and raw LDT text for pre-filling; it stays null
	 * until setBefund runs, and onScreenSet dereferences it without a check.
	 */
	private Befund befund;

	/**
	 * addComboListener reaches the dropdown through this getter rather than through its own
	 * parameter. If the setter below replaces the field, show() is called on the new combo box
	 * while the printed value still comes from the one that got the listener.
	 */
	public ComboBox<String> getsKrankenkasseDropdown() {
		return sKrankenkasseDropdown;
	}

	/**
	 * Only swaps the field; the control already in the scene stays there and keeps its listener.
	 */
	public void setsKrankenkasseDropdown(ComboBox<String> sKrankenkasseDropdown) {
		this.sKrankenkasseDropdown = sKrankenkasseDropdown;
	}

	/**
	 * Singleton fetched once per controller instance; startGeklickt uses it both to determine the
	 * layout data and to load the XSL style for the order sheet.
	 */
	private final IlabClientLayoutverwaltung layoutverwaltung = IlabClientLayoutverwaltung.getInstance();

	@FXML
	private CheckBox bMaennlich;

	/**
	 * Separate from the sKrankenkasse text field: initialize makes this one editable and hides it,
	 * while onScreenSet gives keyboard focus to the text field.
	 */
	@FXML
	private ComboBox<String> sKrankenkasseDropdown;

	@FXML
	private TextArea sWeitereMaterialien;

	@FXML
	private TextField sName;

	@FXML
	private TextField sStrasse;

	@FXML
	private TextField sOrt;

	/**
	 * onScreenSet ticks this or bMaennlich from the LDT sex value. It never clears either one, and
	 * nothing in this controller stops the user from ticking both.
	 */
	@FXML
	private CheckBox bWeiblich;

	/**
	 * bSchwanger and sSchwanger, like the other checkbox and text pairs below that share a suffix,
	 * are independent controls; no listener in this controller links them.
	 */
	@FXML
	private CheckBox bSchwanger;

	@FXML
	private TextField sSchwanger;

	@FXML
	private CheckBox bArztKlinik;

	@FXML
	private CheckBox bPatient;

	@FXML
	private CheckBox bBG;

	@FXML
	private CheckBox bAbweichendeRechnungsanschrift;

	@FXML
	private TextField sAbweichendeRechnungsanschrift;

	/**
	 * Ticked together with bUhrzeit by onScreenSet, and only when an LDT sample date was found.
	 */
	@FXML
	private CheckBox bEntnahmeDatum;

	@FXML
	private CheckBox bUhrzeit;

	/**
	 * Receives the date parsed from the LDT; its week numbers are switched off in onScreenSet.
	 */
	@FXML
	private DatePicker ldEntnahmeDatum;

	/**
	 * Gets the LDT time text exactly as read, without parsing or reformatting.
	 */
	@FXML
	private TextField sUhrzeit;

	@FXML
	private CheckBox bNein;

	@FXML
	private CheckBox bJa;

	@FXML
	private TextField sJa;

	@FXML
	private CheckBox bEilt;

	@FXML
	private CheckBox bTelefon;

	@FXML
	private CheckBox bFax;

	@FXML
	private CheckBox bTelefonFax;

	@FXML
	private TextField sTelefonFax;

	@FXML
	private TextField sKrankenkasse;

	@FXML
	private TextField sVorname;

	/**
	 * Filled from the Befund birth date, which is converted in the system default time zone.
	 */
	@FXML
	private DatePicker ldGeborenAm;

	@FXML
	private TextField sKassenNr;

	@FXML
	private TextField sVersichertenNr;

	@FXML
	private TextField sStatus;

	@FXML
	private TextField sBetriebsstaettenNr;

	@FXML
	private TextField sArztNr;

	/**
	 * Never filled by this controller; onScreenSet only hides its week numbers.
	 */
	@FXML
	private DatePicker ldDatum;

	@FXML
	private TextField sVorläufigeDiagnoseKlinischeAngaben;

	@FXML
	private TextField sArztEntnehmendePerson;

	/**
	 * From here on the checkboxes list materials and requested tests. This controller never reads
	 * or sets them itself, so their state is left to whatever receives the controller.
	 */
	@FXML
	private CheckBox bBlutkultur;

	@FXML
	private CheckBox bLiquor;

	@FXML
	private CheckBox bDrainagespitze;

	@FXML
	private CheckBox bPeriduralkatheter;

	@FXML
	private CheckBox bZVK;

	@FXML
	private CheckBox bAbszesspunktatEiter;

	@FXML
	private CheckBox bAbszitespunktat;

	@FXML
	private CheckBox bBiopsat;

	@FXML
	private CheckBox bDouglaspunktat;

	@FXML
	private CheckBox bDuodenalsaft;

	@FXML
	private CheckBox bDrainageflüssigkeit;

	@FXML
	private CheckBox bGelenkpunktat;

	@FXML
	private CheckBox bHüftpunktat;

	@FXML
	private CheckBox bHüftpunktatTEP;

	@FXML
	private CheckBox bKniepunktat;

	@FXML
	private CheckBox bKniepunktatTEP;

	@FXML
	private CheckBox bPleurapunktat;

	@FXML
	private CheckBox bPunktat;

	/**
	 * Auge, Ohr, Nase and NNH each come with separate Re and Li checkboxes; nothing here requires
	 * a side box to be ticked only together with its parent.
	 */
	@FXML
	private CheckBox bAuge;

	@FXML
	private CheckBox bAugeRe;

	@FXML
	private CheckBox bAugeLi;

	@FXML
	private CheckBox bOhr;

	@FXML
	private CheckBox bOhrRe;

	@FXML
	private CheckBox bOhrLi;

	@FXML
	private CheckBox bNase;

	@FXML
	private CheckBox bNaseRe;

	@FXML
	private CheckBox bNaseLi;

	@FXML
	private CheckBox bNNH;

	@FXML
	private CheckBox bNNHRe;

	@FXML
	private CheckBox bNNHLi;

	@FXML
	private CheckBox bRachen;

	@FXML
	private CheckBox bTonsillen;

	@FXML
	private CheckBox bZunge;

	@FXML
	private CheckBox bMundGaumen;

	@FXML
	private CheckBox bHaut;

	@FXML
	private CheckBox bHaaransatz;

	@FXML
	private CheckBox bAxilla;

	@FXML
	private CheckBox bLeiste;

	@FXML
	private CheckBox bWunde;

	@FXML
	private CheckBox bAbszess;

	@FXML
	private CheckBox bSekret;

	@FXML
	private CheckBox bAbstrichIntraOp;

	@FXML
	private CheckBox bAbstrich;

	@FXML
	private CheckBox bRektalabstrich;

	@FXML
	private TextField sLokalisation;

	@FXML
	private CheckBox bGalle;

	@FXML
	private CheckBox bPeritoneum;

	@FXML
	private CheckBox bSputum;

	@FXML
	private CheckBox bTrachealsekret;

	@FXML
	private CheckBox bBronchialsekret;

	@FXML
	private CheckBox bBronchiallavage;

	@FXML
	private CheckBox bMagensaft;

	@FXML
	private CheckBox bHautschuppen;

	@FXML
	private CheckBox bNagelspäne;

	@FXML
	private CheckBox bStuhlprobe;

	@FXML
	private CheckBox bAnalabklaschpräparat;

	@FXML
	private CheckBox bVaginalabstrich;

	@FXML
	private CheckBox bZervikalabstrich;

	@FXML
	private CheckBox bVulvaabstrich;

	@FXML
	private CheckBox bUrethralabstrich;

	@FXML
	private CheckBox bPenisabstrich;

	@FXML
	private CheckBox bEjakulat;

	@FXML
	private CheckBox bUrikult;

	@FXML
	private CheckBox bMittelstrahlurin;

	@FXML
	private CheckBox bErststrahlurin;

	@FXML
	private CheckBox bKatheterurin;

	@FXML
	private CheckBox bBlasenpunktionsurin;

	@FXML
	private CheckBox bPathogeneKeime;

	@FXML
	private CheckBox bMRSAScreening;

	@FXML
	private CheckBox bMRSA;

	@FXML
	private CheckBox bVRE;

	@FXML
	private CheckBox bESBL;

	@FXML
	private CheckBox bMRGN;

	@FXML
	private CheckBox bAktinomyzeten;

	@FXML
	private CheckBox bAnginaPlautVincent;

	@FXML
	private CheckBox bStreptokokken;

	@FXML
	private CheckBox bParapertussis;

	@FXML
	private CheckBox bChlPneumoniae;

	@FXML
	private CheckBox bDiphteriae;

	@FXML
	private CheckBox bCytomegalovirus;

	@FXML
	private CheckBox bInfluenza;

	@FXML
	private CheckBox bLegionellenAntigen;

	@FXML
	private CheckBox bLegionellaPneumophila;

	@FXML
	private CheckBox bSchimmelpilze;

	@FXML
	private CheckBox bDermatophyten;

	@FXML
	private CheckBox bMikroskopie;

	@FXML
	private CheckBox bTBC;

	@FXML
	private CheckBox bPneumocystis;

	@FXML
	private CheckBox bRSV;

	@FXML
	private CheckBox bChlTrachomatis;

	@FXML
	private CheckBox bNGonorrhoeae;

	@FXML
	private CheckBox bGardnerellaVaginalis;

	@FXML
	private CheckBox bHumanePapillomviren;

	@FXML
	private CheckBox bMykoplasmen;

	@FXML
	private CheckBox bMPneumoniae;

	@FXML
	private CheckBox bHPylori;

	@FXML
	private CheckBox bTrichomonasVaginalis;

	@FXML
	private CheckBox bPathogeneKeime2;

	@FXML
	private CheckBox bOhneResistenzbestimung;

	@FXML
	private CheckBox bSalmonellen;

	@FXML
	private CheckBox bShigellen;

	@FXML
	private CheckBox bYersinien;

	@FXML
	private CheckBox bChampylobacter;

	@FXML
	private CheckBox bEPEC;

	@FXML
	private CheckBox bEHEC;

	@FXML
	private CheckBox bMRSAScreening2;

	@FXML
	private CheckBox bESBLScreening;

	@FXML
	private CheckBox bVibrioCholerae;

	@FXML
	private CheckBox bClostridium;

	@FXML
	private CheckBox bHPyloriAntigen;

	@FXML
	private CheckBox bAdenovirusAntigen;

	@FXML
	private CheckBox bNorovirusAntigen;

	@FXML
	private CheckBox bRotavirusAntigen;

	@FXML
	private CheckBox bWurmWurmeierParasiten;

	@FXML
	private CheckBox bLamblien;

	@FXML
	private CheckBox bAmoeben;

	@FXML
	private CheckBox bSporozoenKokzidien;

	@FXML
	private CheckBox bVREScreening;

	@FXML
	private CheckBox bPilze;

	@FXML
	private CheckBox bWeitereMaterialien;

	@FXML
	private CheckBox bOxyuren;

	/**
	 * Injected like the other controls; nothing in this controller changes its state.
	 */
	@FXML
	private Button bSenden;

	/**
	 * FXMLLoader injects the ResourceBundle it was given into a field with this name.
	 */
	@FXML
	private ResourceBundle resources;

	/**
	 * Each of the following getters and setters only returns or replaces the reference to an
	 * injected control. A setter doesn't add the new control to the scene or move listeners or
	 * values across to it.
	 */
	public TextArea getsWeitereMaterialien() {
		return sWeitereMaterialien;
	}

	public void setsWeitereMaterialien(TextArea sWeitereMaterialien) {
		this.sWeitereMaterialien = sWeitereMaterialien;
	}

	public CheckBox getbMaennlich() {
		return bMaennlich;
	}

	public void setbMaennlich(CheckBox bMaennlich) {
		this.bMaennlich = bMaennlich;
	}

	public CheckBox getbWeiblich() {
		return bWeiblich;
	}

	public void setbWeiblich(CheckBox bWeiblich) {
		this.bWeiblich = bWeiblich;
	}

	public CheckBox getbSchwanger() {
		return bSchwanger;
	}

	public void setbSchwanger(CheckBox bSchwanger) {
		this.bSchwanger = bSchwanger;
	}

	public TextField getsSchwanger() {
		return sSchwanger;
	}

	public void setsSchwanger(TextField sSchwanger) {
		this.sSchwanger = sSchwanger;
	}

	public CheckBox getbArztKlinik() {
		return bArztKlinik;
	}

	public void setbArztKlinik(CheckBox bArztKlinik) {
		this.bArztKlinik = bArztKlinik;
	}

	public CheckBox getbPatient() {
		return bPatient;
	}

	public void setbPatient(CheckBox bPatient) {
		this.bPatient = bPatient;
	}

	public CheckBox getbBG() {
		return bBG;
	}

	public void setbBG(CheckBox bBG) {
		this.bBG = bBG;
	}

	public CheckBox getbAbweichendeRechnungsanschrift() {
		return bAbweichendeRechnungsanschrift;
	}

	public void setbAbweichendeRechnungsanschrift(CheckBox bAbweichendeRechnungsanschrift) {
		this.bAbweichendeRechnungsanschrift = bAbweichendeRechnungsanschrift;
	}

	public TextField getsAbweichendeRechnungsanschrift() {
		return sAbweichendeRechnungsanschrift;
	}

	public void setsAbweichendeRechnungsanschrift(TextField sAbweichendeRechnungsanschrift) {
		this.sAbweichendeRechnungsanschrift = sAbweichendeRechnungsanschrift;
	}

	public CheckBox getbEntnahmeDatum() {
		return bEntnahmeDatum;
	}

	public void setbEntnahmeDatum(CheckBox bEntnahmeDatum) {
		this.bEntnahmeDatum = bEntnahmeDatum;
	}

	public CheckBox getbUhrzeit() {
		return bUhrzeit;
	}

	public void setbUhrzeit(CheckBox bUhrzeit) {
		this.bUhrzeit = bUhrzeit;
	}

	public DatePicker getldEntnahmeDatum() {
		return ldEntnahmeDatum;
	}

	public void setldEntnahmeDatum(DatePicker ldEntnahmeDatum) {
		this.ldEntnahmeDatum = ldEntnahmeDatum;
	}

	public TextField getsUhrzeit() {
		return sUhrzeit;
	}

	public void setsUhrzeit(TextField sUhrzeit) {
		this.sUhrzeit = sUhrzeit;
	}

	public CheckBox getbNein() {
		return bNein;
	}

	public void setbNein(CheckBox bNein) {
		this.bNein = bNein;
	}

	public CheckBox getbJa() {
		return bJa;
	}

	public void setbJa(CheckBox bJa) {
		this.bJa = bJa;
	}

	public TextField getsJa() {
		return sJa;
	}

	public void setsJa(TextField sJa) {
		this.sJa = sJa;
	}

	public CheckBox getbEilt() {
		return bEilt;
	}

	public void setbEilt(CheckBox bEilt) {
		this.bEilt = bEilt;
	}

	public CheckBox getbTelefon() {
		return bTelefon;
	}

	public void setbTelefon(CheckBox bTelefon) {
		this.bTelefon = bTelefon;
	}

	public CheckBox getbFax() {
		return bFax;
	}

	public void setbFax(CheckBox bFax) {
		this.bFax = bFax;
	}

	public CheckBox getbTelefonFax() {
		return bTelefonFax;
	}

	public void setbTelefonFax(CheckBox bTelefonFax) {
		this.bTelefonFax = bTelefonFax;
	}

	public TextField getsTelefonFax() {
		return sTelefonFax;
	}

	public void setsTelefonFax(TextField sTelefonFax) {
		this.sTelefonFax = sTelefonFax;
	}

	public TextField getsKrankenkasse() {
		return sKrankenkasse;
	}

	public void setsKrankenkasse(TextField sKrankenkasse) {
		this.sKrankenkasse = sKrankenkasse;
	}

	public TextField getsVorname() {
		return sVorname;
	}

	public void setsName(TextField sName) {
		this.sName = sName;
	}

	public TextField getsName() {
		return sName;
	}

	public void setsStrasse(TextField sStrasse) {
		this.sStrasse = sStrasse;
	}

	public TextField getsStrasse() {
		return sStrasse;
	}

	public void setsOrt(TextField sOrt) {
		this.sOrt = sOrt;
	}

	public TextField getsOrt() {
		return sOrt;
	}

	public void setsVorname(TextField sVorname) {
		this.sVorname = sVorname;
	}

	public DatePicker getldGeborenAm() {
		return ldGeborenAm;
	}

	public void setldGeborenAm(DatePicker ldGeborenAm) {
		this.ldGeborenAm = ldGeborenAm;
	}

	public TextField getsKassenNr() {
		return sKassenNr;
	}

	public void setsKassenNr(TextField sKassenNr) {
		this.sKassenNr = sKassenNr;
	}

	public TextField getsVersichertenNr() {
		return sVersichertenNr;
	}

	public void setsVersichertenNr(TextField sVersichertenNr) {
		this.sVersichertenNr = sVersichertenNr;
	}

	public TextField getsStatus() {
		return sStatus;
	}

	public void setsStatus(TextField sStatus) {
		this.sStatus = sStatus;
	}

	public TextField getsBetriebsstaettenNr() {
		return sBetriebsstaettenNr;
	}

	public void setsBetriebsstaettenNr(TextField sBetriebsstaettenNr) {
		this.sBetriebsstaettenNr = sBetriebsstaettenNr;
	}

	public TextField getsArztNr() {
		return sArztNr;
	}

	public void setsArztNr(TextField sArztNr) {
		this.sArztNr = sArztNr;
	}

	public DatePicker getldDatum() {
		return ldDatum;
	}

	public void setldDatum(DatePicker ldDatum) {
		this.ldDatum = ldDatum;
	}

	public TextField getsVorläufigeDiagnoseKlinischeAngaben() {
		return sVorläufigeDiagnoseKlinischeAngaben;
	}

	public void setsVorläufigeDiagnoseKlinischeAngaben(TextField sVorläufigeDiagnoseKlinischeAngaben) {
		this.sVorläufigeDiagnoseKlinischeAngaben = sVorläufigeDiagnoseKlinischeAngaben;
	}

	public TextField getsArztEntnehmendePerson() {
		return sArztEntnehmendePerson;
	}

	public void setsArztEntnehmendePerson(TextField sArztEntnehmendePerson) {
		this.sArztEntnehmendePerson = sArztEntnehmendePerson;
	}

	public CheckBox getbBlutkultur() {
		return bBlutkultur;
	}

	public void setbBlutkultur(CheckBox bBlutkultur) {
		this.bBlutkultur = bBlutkultur;
	}

	public CheckBox getbLiquor() {
		return bLiquor;
	}

	public void setbLiquor(CheckBox bLiquor) {
		this.bLiquor = bLiquor;
	}

	public CheckBox getbDrainagespitze() {
		return bDrainagespitze;
	}

	public void setbDrainagespitze(CheckBox bDrainagespitze) {
		this.bDrainagespitze = bDrainagespitze;
	}

	public CheckBox getbPeriduralkatheter() {
		return bPeriduralkatheter;
	}

	public void setbPeriduralkatheter(CheckBox bPeriduralkatheter) {
		this.bPeriduralkatheter = bPeriduralkatheter;
	}

	public CheckBox getbZVK() {
		return bZVK;
	}

	public void setbZVK(CheckBox bZVK) {
		this.bZVK = bZVK;
	}

	public CheckBox getbAbszesspunktatEiter() {
		return bAbszesspunktatEiter;
	}

	public void setbAbszesspunktatEiter(CheckBox bAbszesspunktatEiter) {
		this.bAbszesspunktatEiter = bAbszesspunktatEiter;
	}

	public CheckBox getbAbszitespunktat() {
		return bAbszitespunktat;
	}

	public void setbAbszitespunktat(CheckBox bAbszitespunktat) {
		this.bAbszitespunktat = bAbszitespunktat;
	}

	public CheckBox getbBiopsat() {
		return bBiopsat;
	}

	public void setbBiopsat(CheckBox bBiopsat) {
		this.bBiopsat = bBiopsat;
	}

	public CheckBox getbDouglaspunktat() {
		return bDouglaspunktat;
	}

	public void setbDouglaspunktat(CheckBox bDouglaspunktat) {
		this.bDouglaspunktat = bDouglaspunktat;
	}

	public CheckBox getbDuodenalsaft() {
		return bDuodenalsaft;
	}

	public void setbDuodenalsaft(CheckBox bDuodenalsaft) {
		this.bDuodenalsaft = bDuodenalsaft;
	}

	public CheckBox getbDrainageflüssigkeit() {
		return bDrainageflüssigkeit;
	}

	public void setbDrainageflüssigkeit(CheckBox bDrainageflüssigkeit) {
		this.bDrainageflüssigkeit = bDrainageflüssigkeit;
	}

	public CheckBox getbGelenkpunktat() {
		return bGelenkpunktat;
	}

	public void setbGelenkpunktat(CheckBox bGelenkpunktat) {
		this.bGelenkpunktat = bGelenkpunktat;
	}

	public CheckBox getbHüftpunktat() {
		return bHüftpunktat;
	}

	public void setbHüftpunktat(CheckBox bHüftpunktat) {
		this.bHüftpunktat = bHüftpunktat;
	}

	public CheckBox getbHüftpunktatTEP() {
		return bHüftpunktatTEP;
	}

	public void setbHüftpunktatTEP(CheckBox bHüftpunktatTEP) {
		this.bHüftpunktatTEP = bHüftpunktatTEP;
	}

	public CheckBox getbKniepunktat() {
		return bKniepunktat;
	}

	public void setbKniepunktat(CheckBox bKniepunktat) {
		this.bKniepunktat = bKniepunktat;
	}

	public CheckBox getbKniepunktatTEP() {
		return bKniepunktatTEP;
	}

	public void setbKniepunktatTEP(CheckBox bKniepunktatTEP) {
		this.bKniepunktatTEP = bKniepunktatTEP;
	}

	public CheckBox getbPleurapunktat() {
		return bPleurapunktat;
	}

	public void setbPleurapunktat(CheckBox bPleurapunktat) {
		this.bPleurapunktat = bPleurapunktat;
	}

	public CheckBox getbPunktat() {
		return bPunktat;
	}

	public void setbPunktat(CheckBox bPunktat) {
		this.bPunktat = bPunktat;
	}

	public CheckBox getbAuge() {
		return bAuge;
	}

	public void setbAuge(CheckBox bAuge) {
		this.bAuge = bAuge;
	}

	public CheckBox getbAugeRe() {
		return bAugeRe;
	}

	public void setbAugeRe(CheckBox bAugeRe) {
		this.bAugeRe = bAugeRe;
	}

	public CheckBox getbAugeLi() {
		return bAugeLi;
	}

	public void setbAugeLi(CheckBox bAugeLi) {
		this.bAugeLi = bAugeLi;
	}

	public CheckBox getbOhr() {
		return bOhr;
	}

	public void setbOhr(CheckBox bOhr) {
		this.bOhr = bOhr;
	}

	public CheckBox getbOhrRe() {
		return bOhrRe;
	}

	public void setbOhrRe(CheckBox bOhrRe) {
		this.bOhrRe = bOhrRe;
	}

	public CheckBox getbOhrLi() {
		return bOhrLi;
	}

	public void setbOhrLi(CheckBox bOhrLi) {
		this.bOhrLi = bOhrLi;
	}

	public CheckBox getbNase() {
		return bNase;
	}

	public void setbNase(CheckBox bNase) {
		this.bNase = bNase;
	}

	public CheckBox getbNaseRe() {
		return bNaseRe;
	}

	public void setbNaseRe(CheckBox bNaseRe) {
		this.bNaseRe = bNaseRe;
	}

	public CheckBox getbNaseLi() {
		return bNaseLi;
	}

	public void setbNaseLi(CheckBox bNaseLi) {
		this.bNaseLi = bNaseLi;
	}

	public CheckBox getbNNH() {
		return bNNH;
	}

	public void setbNNH(CheckBox bNNH) {
		this.bNNH = bNNH;
	}

	public CheckBox getbNNHRe() {
		return bNNHRe;
	}

	public void setbNNHRe(CheckBox bNNHRe) {
		this.bNNHRe = bNNHRe;
	}

	public CheckBox getbNNHLi() {
		return bNNHLi;
	}

	public void setbNNHLi(CheckBox bNNHLi) {
		this.bNNHLi = bNNHLi;
	}

	public CheckBox getbRachen() {
		return bRachen;
	}

	public void setbRachen(CheckBox bRachen) {
		this.bRachen = bRachen;
	}

	public CheckBox getbTonsillen() {
		return bTonsillen;
	}

	public void setbTonsillen(CheckBox bTonsillen) {
		this.bTonsillen = bTonsillen;
	}

	public CheckBox getbZunge() {
		return bZunge;
	}

	public void setbZunge(CheckBox bZunge) {
		this.bZunge = bZunge;
	}

	public CheckBox getbMundGaumen() {
		return bMundGaumen;
	}

	public void setbMundGaumen(CheckBox bMundGaumen) {
		this.bMundGaumen = bMundGaumen;
	}

	public CheckBox getbHaut() {
		return bHaut;
	}

	public void setbHaut(CheckBox bHaut) {
		this.bHaut = bHaut;
	}

	public CheckBox getbHaaransatz() {
		return bHaaransatz;
	}

	public void setbHaaransatz(CheckBox bHaaransatz) {
		this.bHaaransatz = bHaaransatz;
	}

	public CheckBox getbAxilla() {
		return bAxilla;
	}

	public void setbAxilla(CheckBox bAxilla) {
		this.bAxilla = bAxilla;
	}

	public CheckBox getbLeiste() {
		return bLeiste;
	}

	public void setbLeiste(CheckBox bLeiste) {
		this.bLeiste = bLeiste;
	}

	public CheckBox getbWunde() {
		return bWunde;
	}

	public void setbWunde(CheckBox bWunde) {
		this.bWunde = bWunde;
	}

	public CheckBox getbAbszess() {
		return bAbszess;
	}

	public void setbAbszess(CheckBox bAbszess) {
		this.bAbszess = bAbszess;
	}

	public CheckBox getbSekret() {
		return bSekret;
	}

	public void setbSekret(CheckBox bSekret) {
		this.bSekret = bSekret;
	}

	public CheckBox getbAbstrichIntraOp() {
		return bAbstrichIntraOp;
	}

	public void setbAbstrichIntraOp(CheckBox bAbstrichIntraOp) {
		this.bAbstrichIntraOp = bAbstrichIntraOp;
	}

	public CheckBox getbAbstrich() {
		return bAbstrich;
	}

	public void setbAbstrich(CheckBox bAbstrich) {
		this.bAbstrich = bAbstrich;
	}

	public CheckBox getbRektalabstrich() {
		return bRektalabstrich;
	}

	public void setbRektalabstrich(CheckBox bRektalabstrich) {
		this.bRektalabstrich = bRektalabstrich;
	}

	public TextField getsLokalisation() {
		return sLokalisation;
	}

	public void setsLokalisation(TextField sLokalisation) {
		this.sLokalisation = sLokalisation;
	}

	public CheckBox getbGalle() {
		return bGalle;
	}

	public void setbGalle(CheckBox bGalle) {
		this.bGalle = bGalle;
	}

	public CheckBox getbPeritoneum() {
		return bPeritoneum;
	}

	public void setbPeritoneum(CheckBox bPeritoneum) {
		this.bPeritoneum = bPeritoneum;
	}

	public CheckBox getbSputum() {
		return bSputum;
	}

	public void setbSputum(CheckBox bSputum) {
		this.bSputum = bSputum;
	}

	public CheckBox getbTrachealsekret() {
		return bTrachealsekret;
	}

	public void setbTrachealsekret(CheckBox bTrachealsekret) {
		this.bTrachealsekret = bTrachealsekret;
	}

	public CheckBox getbBronchialsekret() {
		return bBronchialsekret;
	}

	public void setbBronchialsekret(CheckBox bBronchialsekret) {
		this.bBronchialsekret = bBronchialsekret;
	}

	public CheckBox getbBronchiallavage() {
		return bBronchiallavage;
	}

	public void setbBronchiallavage(CheckBox bBronchiallavage) {
		this.bBronchiallavage = bBronchiallavage;
	}

	public CheckBox getbMagensaft() {
		return bMagensaft;
	}

	public void setbMagensaft(CheckBox bMagensaft) {
		this.bMagensaft = bMagensaft;
	}

	public CheckBox getbHautschuppen() {
		return bHautschuppen;
	}

	public void setbHautschuppen(CheckBox bHautschuppen) {
		this.bHautschuppen = bHautschuppen;
	}

	public CheckBox getbNagelspäne() {
		return bNagelspäne;
	}

	public void setbNagelspäne(CheckBox bNagelspäne) {
		this.bNagelspäne = bNagelspäne;
	}

	public CheckBox getbStuhlprobe() {
		return bStuhlprobe;
	}

	public void setbStuhlprobe(CheckBox bStuhlprobe) {
		this.bStuhlprobe = bStuhlprobe;
	}

	public CheckBox getbAnalabklaschpräparat() {
		return bAnalabklaschpräparat;
	}

	public void setbAnalabklaschpräparat(CheckBox bAnalabklaschpräparat) {
		this.bAnalabklaschpräparat = bAnalabklaschpräparat;
	}

	public CheckBox getbVaginalabstrich() {
		return bVaginalabstrich;
	}

	public void setbVaginalabstrich(CheckBox bVaginalabstrich) {
		this.bVaginalabstrich = bVaginalabstrich;
	}

	public CheckBox getbZervikalabstrich() {
		return bZervikalabstrich;
	}

	public void setbZervikalabstrich(CheckBox bZervikalabstrich) {
		this.bZervikalabstrich = bZervikalabstrich;
	}

	public CheckBox getbVulvaabstrich() {
		return bVulvaabstrich;
	}

	public void setbVulvaabstrich(CheckBox bVulvaabstrich) {
		this.bVulvaabstrich = bVulvaabstrich;
	}

	public CheckBox getbUrethralabstrich() {
		return bUrethralabstrich;
	}

	public void setbUrethralabstrich(CheckBox bUrethralabstrich) {
		this.bUrethralabstrich = bUrethralabstrich;
	}

	public CheckBox getbPenisabstrich() {
		return bPenisabstrich;
	}

	public void setbPenisabstrich(CheckBox bPenisabstrich) {
		this.bPenisabstrich = bPenisabstrich;
	}

	public CheckBox getbEjakulat() {
		return bEjakulat;
	}

	public void setbEjakulat(CheckBox bEjakulat) {
		this.bEjakulat = bEjakulat;
	}

	public CheckBox getbUrikult() {
		return bUrikult;
	}

	public void setbUrikult(CheckBox bUrikult) {
		this.bUrikult = bUrikult;
	}

	public CheckBox getbMittelstrahlurin() {
		return bMittelstrahlurin;
	}

	public void setbMittelstrahlurin(CheckBox bMittelstrahlurin) {
		this.bMittelstrahlurin = bMittelstrahlurin;
	}

	public CheckBox getbErststrahlurin() {
		return bErststrahlurin;
	}

	public void setbErststrahlurin(CheckBox bErststrahlurin) {
		this.bErststrahlurin = bErststrahlurin;
	}

	public CheckBox getbKatheterurin() {
		return bKatheterurin;
	}

	public void setbKatheterurin(CheckBox bKatheterurin) {
		this.bKatheterurin = bKatheterurin;
	}

	public CheckBox getbBlasenpunktionsurin() {
		return bBlasenpunktionsurin;
	}

	public void setbBlasenpunktionsurin(CheckBox bBlasenpunktionsurin) {
		this.bBlasenpunktionsurin = bBlasenpunktionsurin;
	}

	public CheckBox getbPathogeneKeime() {
		return bPathogeneKeime;
	}

	public void setbPathogeneKeime(CheckBox bPathogeneKeime) {
		this.bPathogeneKeime = bPathogeneKeime;
	}

	public CheckBox getbMRSAScreening() {
		return bMRSAScreening;
	}

	public void setbMRSAScreening(CheckBox bMRSAScreening) {
		this.bMRSAScreening = bMRSAScreening;
	}

	public CheckBox getbMRSA() {
		return bMRSA;
	}

	public void setbMRSA(CheckBox bMRSA) {
		this.bMRSA = bMRSA;
	}

	public CheckBox getbVRE() {
		return bVRE;
	}

	public void setbVRE(CheckBox bVRE) {
		this.bVRE = bVRE;
	}

	public CheckBox getbESBL() {
		return bESBL;
	}

	public void setbESBL(CheckBox bESBL) {
		this.bESBL = bESBL;
	}

	public CheckBox getbMRGN() {
		return bMRGN;
	}

	public void setbMRGN(CheckBox bMRGN) {
		this.bMRGN = bMRGN;
	}

	public CheckBox getbAktinomyzeten() {
		return bAktinomyzeten;
	}

	public void setbAktinomyzeten(CheckBox bAktinomyzeten) {
		this.bAktinomyzeten = bAktinomyzeten;
	}

	public CheckBox getbAnginaPlautVincent() {
		return bAnginaPlautVincent;
	}

	public void setbAnginaPlautVincent(CheckBox bAnginaPlautVincent) {
		this.bAnginaPlautVincent = bAnginaPlautVincent;
	}

	public CheckBox getbStreptokokken() {
		return bStreptokokken;
	}

	public void setbStreptokokken(CheckBox bStreptokokken) {
		this.bStreptokokken = bStreptokokken;
	}

	public CheckBox getbParapertussis() {
		return bParapertussis;
	}

	public void setbParapertussis(CheckBox bParapertussis) {
		this.bParapertussis = bParapertussis;
	}

	public CheckBox getbChlPneumoniae() {
		return bChlPneumoniae;
	}

	public void setbChlPneumoniae(CheckBox bChlPneumoniae) {
		this.bChlPneumoniae = bChlPneumoniae;
	}

	public CheckBox getbDiphteriae() {
		return bDiphteriae;
	}

	public void setbDiphteriae(CheckBox bDiphteriae) {
		this.bDiphteriae = bDiphteriae;
	}

	public CheckBox getbCytomegalovirus() {
		return bCytomegalovirus;
	}

	public void setbCytomegalovirus(CheckBox bCytomegalovirus) {
		this.bCytomegalovirus = bCytomegalovirus;
	}

	public CheckBox getbInfluenza() {
		return bInfluenza;
	}

	public void setbInfluenza(CheckBox bInfluenza) {
		this.bInfluenza = bInfluenza;
	}

	public CheckBox getbLegionellenAntigen() {
		return bLegionellenAntigen;
	}

	public void setbLegionellenAntigen(CheckBox bLegionellenAntigen) {
		this.bLegionellenAntigen = bLegionellenAntigen;
	}

	public CheckBox getbLegionellaPneumophila() {
		return bLegionellaPneumophila;
	}

	public void setbLegionellaPneumophila(CheckBox bLegionellaPneumophila) {
		this.bLegionellaPneumophila = bLegionellaPneumophila;
	}

	public CheckBox getbSchimmelpilze() {
		return bSchimmelpilze;
	}

	public void setbSchimmelpilze(CheckBox bSchimmelpilze) {
		this.bSchimmelpilze = bSchimmelpilze;
	}

	public CheckBox getbDermatophyten() {
		return bDermatophyten;
	}

	public void setbDermatophyten(CheckBox bDermatophyten) {
		this.bDermatophyten = bDermatophyten;
	}

	public CheckBox getbMikroskopie() {
		return bMikroskopie;
	}

	public void setbMikroskopie(CheckBox bMikroskopie) {
		this.bMikroskopie = bMikroskopie;
	}

	public CheckBox getbTBC() {
		return bTBC;
	}

	public void setbTBC(CheckBox bTBC) {
		this.bTBC = bTBC;
	}

	public CheckBox getbPneumocystis() {
		return bPneumocystis;
	}

	public void setbPneumocystis(CheckBox bPneumocystis) {
		this.bPneumocystis = bPneumocystis;
	}

	public CheckBox getbRSV() {
		return bRSV;
	}

	public void setbRSV(CheckBox bRSV) {
		this.bRSV = bRSV;
	}

	public CheckBox getbChlTrachomatis() {
		return bChlTrachomatis;
	}

	public void setbChlTrachomatis(CheckBox bChlTrachomatis) {
		this.bChlTrachomatis = bChlTrachomatis;
	}

	public CheckBox getbNGonorrhoeae() {
		return bNGonorrhoeae;
	}

	public void setbNGonorrhoeae(CheckBox bNGonorrhoeae) {
		this.bNGonorrhoeae = bNGonorrhoeae;
	}

	public CheckBox getbGardnerellaVaginalis() {
		return bGardnerellaVaginalis;
	}

	public void setbGardnerellaVaginalis(CheckBox bGardnerellaVaginalis) {
		this.bGardnerellaVaginalis = bGardnerellaVaginalis;
	}

	public CheckBox getbHumanePapillomviren() {
		return bHumanePapillomviren;
	}

	public void setbHumanePapillomviren(CheckBox bHumanePapillomviren) {
		this.bHumanePapillomviren = bHumanePapillomviren;
	}

	public CheckBox getbMykoplasmen() {
		return bMykoplasmen;
	}

	public void setbMykoplasmen(CheckBox bMykoplasmen) {
		this.bMykoplasmen = bMykoplasmen;
	}

	public CheckBox getbMPneumoniae() {
		return bMPneumoniae;
	}

	public void setbMPneumoniae(CheckBox bMPneumoniae) {
		this.bMPneumoniae = bMPneumoniae;
	}

	public CheckBox getbHPylori() {
		return bHPylori;
	}

	public void setbHPylori(CheckBox bHPylori) {
		this.bHPylori = bHPylori;
	}

	public CheckBox getbTrichomonasVaginalis() {
		return bTrichomonasVaginalis;
	}

	public void setbTrichomonasVaginalis(CheckBox bTrichomonasVaginalis) {
		this.bTrichomonasVaginalis = bTrichomonasVaginalis;
	}

	public CheckBox getbPathogeneKeime2() {
		return bPathogeneKeime2;
	}

	public void setbPathogeneKeime2(CheckBox bPathogeneKeime2) {
		this.bPathogeneKeime2 = bPathogeneKeime2;
	}

	public CheckBox getbOhneResistenzbestimung() {
		return bOhneResistenzbestimung;
	}

	public void setbOhneResistenzbestimung(CheckBox bOhneResistenzbestimung) {
		this.bOhneResistenzbestimung = bOhneResistenzbestimung;
	}

	public CheckBox getbSalmonellen() {
		return bSalmonellen;
	}

	public void setbSalmonellen(CheckBox bSalmonellen) {
		this.bSalmonellen = bSalmonellen;
	}

	public CheckBox getbShigellen() {
		return bShigellen;
	}

	public void setbShigellen(CheckBox bShigellen) {
		this.bShigellen = bShigellen;
	}

	public CheckBox getbYersinien() {
		return bYersinien;
	}

	public void setbYersinien(CheckBox bYersinien) {
		this.bYersinien = bYersinien;
	}

	public CheckBox getbChampylobacter() {
		return bChampylobacter;
	}

	public void setbChampylobacter(CheckBox bChampylobacter) {
		this.bChampylobacter = bChampylobacter;
	}

	public CheckBox getbEPEC() {
		return bEPEC;
	}

	public void setbEPEC(CheckBox bEPEC) {
		this.bEPEC = bEPEC;
	}

	public CheckBox getbEHEC() {
		return bEHEC;
	}

	public void setbEHEC(CheckBox bEHEC) {
		this.bEHEC = bEHEC;
	}

	public CheckBox getbMRSAScreening2() {
		return bMRSAScreening2;
	}

	public void setbMRSAScreening2(CheckBox bMRSAScreening2) {
		this.bMRSAScreening2 = bMRSAScreening2;
	}

	public CheckBox getbESBLScreening() {
		return bESBLScreening;
	}

	public void setbESBLScreening(CheckBox bESBLScreening) {
		this.bESBLScreening = bESBLScreening;
	}

	public CheckBox getbVibrioCholerae() {
		return bVibrioCholerae;
	}

	public void setbVibrioCholerae(CheckBox bVibrioCholerae) {
		this.bVibrioCholerae = bVibrioCholerae;
	}

	public CheckBox getbClostridium() {
		return bClostridium;
	}

	public void setbClostridium(CheckBox bClostridium) {
		this.bClostridium = bClostridium;
	}

	public CheckBox getbHPyloriAntigen() {
		return bHPyloriAntigen;
	}

	public void setbHPyloriAntigen(CheckBox bHPyloriAntigen) {
		this.bHPyloriAntigen = bHPyloriAntigen;
	}

	public CheckBox getbAdenovirusAntigen() {
		return bAdenovirusAntigen;
	}

	public void setbAdenovirusAntigen(CheckBox bAdenovirusAntigen) {
		this.bAdenovirusAntigen = bAdenovirusAntigen;
	}

	public CheckBox getbNorovirusAntigen() {
		return bNorovirusAntigen;
	}

	public void setbNorovirusAntigen(CheckBox bNorovirusAntigen) {
		this.bNorovirusAntigen = bNorovirusAntigen;
	}

	public CheckBox getbRotavirusAntigen() {
		return bRotavirusAntigen;
	}

	public void setbRotavirusAntigen(CheckBox bRotavirusAntigen) {
		this.bRotavirusAntigen = bRotavirusAntigen;
	}

	public CheckBox getbWurmWurmeierParasiten() {
		return bWurmWurmeierParasiten;
	}

	public void setbWurmWurmeierParasiten(CheckBox bWurmWurmeierParasiten) {
		this.bWurmWurmeierParasiten = bWurmWurmeierParasiten;
	}

	public CheckBox getbLamblien() {
		return bLamblien;
	}

	public void setbLamblien(CheckBox bLamblien) {
		this.bLamblien = bLamblien;
	}

	public CheckBox getbAmoeben() {
		return bAmoeben;
	}

	public void setbAmoeben(CheckBox bAmoeben) {
		this.bAmoeben = bAmoeben;
	}

	public CheckBox getbSporozoenKokzidien() {
		return bSporozoenKokzidien;
	}

	public void setbSporozoenKokzidien(CheckBox bSporozoenKokzidien) {
		this.bSporozoenKokzidien = bSporozoenKokzidien;
	}

	public CheckBox getbVREScreening() {
		return bVREScreening;
	}

	public void setbVREScreening(CheckBox bVREScreening) {
		this.bVREScreening = bVREScreening;
	}

	public CheckBox getbPilze() {
		return bPilze;
	}

	public void setbPilze(CheckBox bPilze) {
		this.bPilze = bPilze;
	}

	public CheckBox getbWeitereMaterialien() {
		return bWeitereMaterialien;
	}

	public void setbWeitereMaterialien(CheckBox bWeitereMaterialien) {
		this.bWeitereMaterialien = bWeitereMaterialien;
	}

	public CheckBox getbOxyuren() {
		return bOxyuren;
	}

	public void setbOxyuren(CheckBox bOxyuren) {
		this.bOxyuren = bOxyuren;
	}

	public Button getbSenden() {
		return bSenden;
	}

	public void setbSenden(Button bSenden) {
		this.bSenden = bSenden;
	}

	@FXML
	public void startGeklickt(ActionEvent event) {
		// Fixed barcode number passed into the XML for every sheet built from this screen.
		String sBarcodeNummer = "0123456789";

		// The outer try covers every step, so a failure at any point skips all the remaining
		// steps.
		try {

			// The converter is given the whole controller. The XML stays in memory, and its bytes
			// are reused later for the PDF step.
			ByteArrayOutputStream xml = BestellscheinConverter.genXmlFile(this, sBarcodeNummer);

			// In develop mode the XML is also written to bestellschein.xml, a path relative to the
			// process working directory.
			if (Features.isDevelop()) {
				Helpers.fileWriteAllTextUTF8("bestellschein.xml", xml.toString());
			}

			// The ident selects which stored style to load, and holeXSLReaderFuerBestellschein
			// also gets the current layout data from ermittleLayoutverwaltungDaten.
			String styleIdent = "würzburg/bestellschein/mikro/pdf";
			Style style = layoutverwaltung.holeXSLReaderFuerBestellschein(styleIdent, layoutverwaltung.ermittleLayoutverwaltungDaten());

			// Copies the style text through a StringReader in chunks of 8 * 1024 = 8192 chars;
			// try-with-resources closes the reader even if a later step in the block throws.
			try (Reader reader = new StringReader(style.getStyleString())) {
				char[] arr = new char[8 * 1024];
				StringBuilder sbXSL = new StringBuilder();
				int numCharsRead;
				try {
					// read returns -1 at the end, and only the count actually read is appended.
					// For an 8292-char style, the first pass appends 8192 chars, the second
					// appends just 100, and the third returns -1.
					while ((numCharsRead = reader.read(arr, 0, arr.length)) != -1) {
						sbXSL.append(arr, 0, numCharsRead);
					}
				} catch (IOException ex) {
					// A read error is logged and ends the loop, so processing goes on with
					// whatever text was copied so far. In debug mode the exception is passed as
					// both message and throwable, which also logs the stack trace.
					if (Features.isDebug()) {
						LOG.error(ex, ex);
					} else {
						LOG.error(ex);
					}
				}

				// Runs pattern substitution over the copied XSL text, passing the develop and
				// debug flags, the repository singleton, and the dependencies and layout data
				// carried by the style.
				String sXSLersetzt = Befunddarstellung.wendePatternAn(sbXSL.toString(), 1, Features.isDevelop(), Features.isDebug(),
						IlabClientRepository.getInstance(), style.getAbhaengigkeiten(),
						style.getLayoutverwaltungDaten());

				// Written after substitution, so the saved file shows the XSL actually used for
				// the PDF.
				if (Features.isDevelop()) {
					Helpers.fileWriteAllTextUTF8("bestellschein.xsl", sXSLersetzt);
				}

				// A fresh StringReader wraps the substituted XSL. The converter gets it as a
				// StreamSource together with the raw XML bytes and returns the generated PDF as a
				// File.
				StreamSource xsl = new StreamSource(new StringReader(sXSLersetzt));
				File pdf = BestellscheinConverter.genPdfFile(xml.toByteArray(), xsl);
				// Opens the PDF with the platform's default application. On a system without
				// desktop support, getDesktop throws, and the outer catch logs the error.
				Desktop.getDesktop().open(pdf);
			}

		} catch (Exception exception) {
			// Any failure in the XML, style, transform or open steps ends up here. It is logged by
			// the same debug rule as above, and the method returns without showing a dialog or a
			// PDF.
			if (Features.isDebug()) {
				LOG.error(exception, exception);
			} else {
				LOG.error(exception);
			}
		}
	}

	/**
	 * FXMLLoader calls this public no-argument initialize after injection, so the dropdown field
	 * is already set when the dropdown is made editable, hidden and given its action listener.
	 */
	public void initialize() {
		sKrankenkasseDropdown.setEditable(true);
		sKrankenkasseDropdown.setVisible(false);
		addComboListener(sKrankenkasseDropdown);

	}

	/**
	 * Installs an action handler on the given combo box. Because the handler looks the dropdown up
	 * through the getter, it acts on whatever the field holds when the event fires.
	 */
	private void addComboListener(ComboBox<String> combo) {
		combo.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent e) {
				// Each action prints a marker and the current value to standard output, not to the
				// logger.
				System.out.println("Dropdown");
				// A ComboBox fires its action when its value changes, so every selection or
				// committed edit reopens the popup list.
				getsKrankenkasseDropdown().show();
				System.out.println(combo.getValue());
			}

		});

	}

	/**
	 * Ends the whole JavaFX application, not only this window; Platform.exit shuts down the FX
	 * application thread.
	 */
	@FXML
	public void exitApplication(ActionEvent event) {
		Platform.exit();
	}

	/**
	 * Must run before onScreenSet, which sizes this stage and may close it.
	 */
	@Override
	public void setStage(Stage stage) {
		this.stage = stage;
	}

	/**
	 * Must run before onScreenSet, which reads names, birth date and LDT text from this object
	 * without a null check.
	 */
	@Override
	public void setBefund(Befund befund) {
		this.befund = befund;
	}

	/**
	 * Does nothing; the given controller isn't kept.
	 */
	@Override
	public void setScreensController(ScreensController screenParent) {
		// screen do not need ScreensController
	}

	@Override
	public void onScreenSet() {

		// Fixes the window size before any data is loaded: it is not resizable, and its maximum is
		// 950 by 950.
		stage.setResizable(false);
		stage.setMaxHeight(950.0);
		stage.setMaxWidth(950.0);
		// Names are copied before the LDT is checked, so they stay filled even when an error path
		// closes the window.
		sVorname.setText(befund.getVorname());
		sName.setText(befund.getNachname());
		// Splits the raw LDT on \r\n or \n, so either line ending yields one line per array entry;
		// the null argument and the fixed version are passed on to the parser.
		Ldt1014Datenpaket ldt1014Datenpaket = Ldt1014.erstelleLdtDatenpaket(befund.getLdt().split("\r?\n"), null,
				Ldt2Version.LDT2_VERSION_1014_01);
		// At least two children are needed because the record is taken from index 1. With zero or
		// one child, the else branch reports missing LDT data and closes the stage.
		if (ldt1014Datenpaket.getChildren().size() > 1) {
			Ldt1014Satz ldtSatz;
			try {
				// The cast throws ClassCastException if the second child isn't an Ldt1014Satz; the
				// catch then shows an error dialog and returns before any further fields are
				// filled.
				ldtSatz = (Ldt1014Satz) ldt1014Datenpaket.getChildren().get(1);
			} catch (Exception e) {
				Dialog.zeigeMeldung(Dialog.FEHLER, "LDT-Satz nicht vorhanden", null, true, stage);
				// Closing is deferred with runLater, so it happens after onScreenSet and the
				// current FX event have finished rather than in the middle of setting up this
				// screen.
				Platform.runLater(() -> {
					stage.close();
				});
				return;
			}

			// The value under 3110 decides which sex checkbox is ticked below.
			String sGeschlecht = ldtSatz.getChildInhalt("3110");
			String sAbnahmedatum = "";
			String sAbnahmezeit = "";

			// Scans the 8410 fields in order and takes the 8432 date and 8433 time from the first
			// one that has an 8432 child; the break leaves any later fields unread.
			List<Ldt1014Feld> ldtFelderTestIdent = ldtSatz.getChildren("8410");
			for (Ldt1014Feld ldtFeldTestIdent : ldtFelderTestIdent) {
				if (ldtFeldTestIdent.getChild("8432") != null) {
					sAbnahmedatum = ldtFeldTestIdent.getChildInhalt("8432");
					sAbnahmezeit = ldtFeldTestIdent.getChildInhalt("8433");
					break;
				}
			}

			// Prints the raw sex value to standard output, not to the logger.
			System.out.println(sGeschlecht);
			// Only an exact uppercase W or M ticks a box. Lowercase, empty or null values leave
			// both boxes unticked, and calling equals on the literal keeps a null value from
			// throwing.
			if ("W".equals(sGeschlecht)) {
				bWeiblich.setSelected(true);
			} else if ("M".equals(sGeschlecht)) {
				bMaennlich.setSelected(true);
			}

			// If no 8410 field carried 8432, sAbnahmedatum still holds the very literal it was
			// initialised with, so this reference comparison skips the block and the sample fields
			// stay untouched.
			if (sAbnahmedatum != "") {
				// The date must be eight digits in year, month, day order. A six-digit value, for
				// example, makes LocalDate.parse throw DateTimeParseException, which this method
				// doesn't catch.
				String pattern = "yyyyMMdd";
				DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern(pattern);

				LocalDate lAbnahmedatum = LocalDate.parse(sAbnahmedatum, dateFormatter);

				// Date and time checkboxes are ticked together. The time text is taken as read, so
				// bUhrzeit is ticked whenever a date was found.
				ldEntnahmeDatum.setValue(lAbnahmedatum);
				bEntnahmeDatum.setSelected(true);
				sUhrzeit.setText(sAbnahmezeit);
				bUhrzeit.setSelected(true);
			}

			// getTime gives epoch milliseconds, and the conversion uses the system default zone,
			// so a timestamp at UTC midnight becomes the previous calendar day in a zone west of
			// UTC.
			if (befund.getGeburtsdatum() != null) {
				LocalDate date = LocalDate.from(Instant.ofEpochMilli(befund.getGeburtsdatum().getTime()).atZone(ZoneId.systemDefault()).toLocalDate());
				ldGeborenAm.setValue(date);
			}

			// Week numbers are hidden only on this success path; both error paths return before
			// reaching it.
			ldGeborenAm.setShowWeekNumbers(false);
			ldDatum.setShowWeekNumbers(false);
			ldEntnahmeDatum.setShowWeekNumbers(false);

			// Puts keyboard focus in the sKrankenkasse text field, not in the hidden dropdown.
			sKrankenkasse.requestFocus();

		} else {
			// Reached when the parsed LDT packet has fewer than two children; the same deferred
			// close as above follows.
			Dialog.zeigeMeldung(Dialog.FEHLER, "LDT-Daten nicht vorhanden", null, true, stage);
			Platform.runLater(() -> {
				stage.close();
			});
			return;
		}
	}

	/**
	 * Nothing is released or reset when this screen is left.
	 */
	@Override
	public void onScreenLeft() {
	}
}
