/*
 * Shows the patient and sample data of a lab result and lets the user pick follow-up analyses,
 * then lists the choice in a message. setStage and setBefund must run before onScreenSet.
 * onScreenSet reads the result's LDT text, fills the labels and builds the form entries by walking
 * the scene graph. It also attaches listeners so that every change re-runs ueberpruefeAuswahl,
 * which enables, disables and highlights controls according to each entry's pipe-separated id
 * lists. absendenGeklickt collects the enabled, set controls into a summary dialog and closes the
 * stage.
 */
package de.braroria.ilabclient.javafx.ui;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.Labordefinition;
import de.braroria.ilabclient.javafx.datenstrukturen.nachforderungen.NachforderungFormular;
import de.braroria.ilabclient.javafx.datenstrukturen.nachforderungen.NachforderungFormularEintrag;
import de.braroria.ilabclient.javafx.ui.dialoge.Dialog;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014Datenpaket;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014Feld;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014Satz;
import de.braroria.ilabcommon.tools.ldt1014.Ldt2Version;

import java.net.URL;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.Observable;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A screen controller whose form rules come from the JSON stored on its own controls, not from
 * fixed code.
 */
public class Nachforderung10aController implements ControlledScreen, ControlledScreenMitBefund {
	private static final Logger LOG = LogManager.getLogger();
	
	/**
	 * Added to nodes named in a set entry's highlight list; every check removes it from all
	 * entries first.
	 */
	private static final String STYLECLASS_HIGHLIGHT = "formular-nachforderung-highlight";

	private Stage stage;
	private Befund befund;
	/**
	 * Stays null until onScreenSet builds it, so ueberpruefeAuswahl and absendenGeklickt only work
	 * after a successful onScreenSet.
	 */
	private NachforderungFormular formular = null;
	/**
	 * Same object that erstelleTestFormular returns; ermittleKnotenRekursiv appends entries to it
	 * while walking the scene.
	 */
	private NachforderungFormular nachforderungFormular;
	
	@FXML
	private Label lblAbnahmedatum;

    @FXML
    private Label lblAbnahmezeit;

    @FXML
    private Label lblNachname;

    @FXML
    private Label lblVorname;

    @FXML
    private Label lblGeburtsdatum;

    @FXML
    private Label lblGeschlecht;

    @FXML
    private Label lblLaborname;
    
    @FXML
    private GridPane gpFelder;

    @FXML
    private ResourceBundle resources;

    @FXML
    private URL location;
    
	@Override
	public void setScreensController(ScreensController screenParent) {
		// nicht benötigt
	}

	@SuppressWarnings("unused")
	@Override
	public void onScreenSet() {
		// Dereferences stage and befund, so a missing setStage or setBefund call ends in a
		// NullPointerException here.
		this.stage.setTitle("Nachforderung");
		this.stage.setResizable(false);
		
		// A birth date of 5 March 1980 shows as 05.03.1980; a null date leaves the label empty.
		SimpleDateFormat geburtsdatumFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
		String geburtsdatum = "";
		if(this.befund.getGeburtsdatum() != null) {
			geburtsdatum = geburtsdatumFormat.format(this.befund.getGeburtsdatum());
		}
	
		// The label uses the long lab name, then the short name when the long one is null or
		// empty, and the raw lab id when no definition exists.
		Labordefinition lab = Datastore.getInstance().getLabordefinition(this.befund.getLaborID());
		String laborname;
		if(lab != null) {
			if(!CommonHelpers.istNullOderLeer(lab.getNameLang())) {
				laborname = lab.getNameLang();
			} else {
				laborname = lab.getNameKurz();
			}
		} else {
			laborname = this.befund.getLaborID();
		}
		
		String ldt = this.befund.getLdt();
		if(ldt == null) {
			Dialog.zeigeMeldung(Dialog.FEHLER, "LDT-Daten nicht vorhanden", null, true, this.stage);
			// The close is queued with Platform.runLater on the FX thread, so it runs after this
			// method returns rather than during screen setup.
			Platform.runLater(() -> {
				this.stage.close();
			});
			return;
		}
		
		// Splitting on \r?\n accepts both LF and CRLF line ends; the LDT version is fixed, not
		// read from the data.
		Ldt1014Datenpaket ldt1014Datenpaket = Ldt1014.erstelleLdtDatenpaket(ldt.split("\r?\n"), null, Ldt2Version.LDT2_VERSION_1014_01);
		// At least two children are needed because the second child is read as the record; fewer
		// children lead to the error branch at the end.
		if(ldt1014Datenpaket.getChildren().size() > 1) {
			Ldt1014Satz ldtSatz;
			try {
				// A child that is not an Ldt1014Satz fails the cast, which shows an error and
				// closes the screen.
				ldtSatz = (Ldt1014Satz) ldt1014Datenpaket.getChildren().get(1);
			} catch(Exception e) {
				Dialog.zeigeMeldung(Dialog.FEHLER, "LDT-Satz nicht vorhanden", null, true, this.stage);
				Platform.runLater(() -> {
					this.stage.close();
				});
				return;
			}
			String geschlecht = ldtSatz.getChildInhalt("3110");
			
			String abnahmedatum = "";
			String abnahmezeit = "";
			// Only the first 8410 field that has an 8432 child supplies date and time (8433);
			// later ones are ignored, and none found leaves both labels empty.
			List<Ldt1014Feld> ldtFelderTestIdent = ldtSatz.getChildren("8410");
			for(Ldt1014Feld ldtFeldTestIdent : ldtFelderTestIdent) {
				if(ldtFeldTestIdent.getChild("8432") != null) {
					abnahmedatum = ldtFeldTestIdent.getChildInhalt("8432");
					abnahmezeit = ldtFeldTestIdent.getChildInhalt("8433");
					break;
				}
			}
			
			// Setze Textfelder mit Patientendaten
			this.lblAbnahmedatum.setText(abnahmedatum);
			this.lblAbnahmezeit.setText(abnahmezeit);
			this.lblGeburtsdatum.setText(geburtsdatum);
			this.lblGeschlecht.setText(geschlecht);
			this.lblNachname.setText(befund.getNachname());
			this.lblVorname.setText(befund.getVorname());
			this.lblLaborname.setText(laborname);
			
			Map<String, NachforderungFormularEintrag> elementEintragMap = new HashMap<>();
			this.formular = erstelleTestFormular();
			
			for(NachforderungFormularEintrag eintrag : this.formular.getFormularEintraege()) {
				String sElement = eintrag.getElement();
				elementEintragMap.put(sElement, eintrag);
				// Controls are found by their fx:id; only check boxes and text fields get a
				// listener, so other node types never trigger a re-check.
				Node n = this.stage.getScene().getRoot().lookup("#" + sElement);
				if(n instanceof CheckBox) {
					((CheckBox) n).selectedProperty().addListener((Observable observable) -> ueberpruefeAuswahl());
				} else if(n instanceof TextField) {
					((TextField) n).textProperty().addListener((Observable observable) -> ueberpruefeAuswahl());
				}
			}
			
			// Applies the rules once for the initial state, before any user input.
			ueberpruefeAuswahl();
			
		} else {
			Dialog.zeigeMeldung(Dialog.FEHLER, "LDT-Daten nicht vorhanden", null, true, this.stage);
			Platform.runLater(() -> {
				this.stage.close();
			});
			return;
		}
	}
	
	/**
	 * Counts a control as set only while it is also enabled, so a checked box that another rule
	 * disabled counts as unset. Any other node type, including null, shows an error and is treated
	 * as set.
	 */
	boolean pruefeObGesetzt(Node n) {
		if(n instanceof CheckBox) {
			CheckBox chk = (CheckBox) n;
			return (chk.isSelected() && !chk.isDisable());
		} else if(n instanceof TextField) {
			TextField txt = (TextField) n;
			return (!CommonHelpers.istNullOderWhitespace(txt.getText())
					&& !txt.isDisable());
		}
		Dialog.zeigeMeldung(Dialog.FEHLER, "Falsches Element: " + n, LOG, this.stage);
		return true;
	}
	
	/**
	 * Runs four passes in a fixed order. First it resets all controls. Then blacklists of set
	 * entries disable their targets, and whitelists of unset entries disable theirs. Highlights
	 * run last. The order chains the rules: if A (blacklist "B") is checked and B has whitelist
	 * "D", B becomes disabled and therefore unset, so D is disabled too. Because highlighting runs
	 * last, a disabled control adds no highlights.
	 */
	public void ueberpruefeAuswahl() {
		for(NachforderungFormularEintrag eintrag : this.formular.getFormularEintraege()) {
			Node n = this.stage.getScene().getRoot().lookup("#" + eintrag.getElement());
			if(n instanceof CheckBox || n instanceof TextField) {
				n.setDisable(false);
				n.getStyleClass().remove(STYLECLASS_HIGHLIGHT);
			}
		}
		
		for(NachforderungFormularEintrag eintrag : this.formular.getFormularEintraege()) {
			Node n = this.stage.getScene().getRoot().lookup("#" + eintrag.getElement());
			boolean deaktivieren = pruefeObGesetzt(n);
			if(deaktivieren) {
				// The list splits on a literal pipe; blank pieces and ids with no matching node
				// are skipped.
				for(String elementBlacklist : eintrag.getBlacklist().split("\\|")) {
					if(!CommonHelpers.istNullOderWhitespace(elementBlacklist)) {
						Node blacklist = this.stage.getScene().getRoot().lookup("#" + elementBlacklist);
						if(blacklist != null) {
							blacklist.setDisable(true);
						}
					}
				}
			}
		}
		
		for(NachforderungFormularEintrag eintrag : this.formular.getFormularEintraege()) {
			Node n = this.stage.getScene().getRoot().lookup("#" + eintrag.getElement());
			// Inverted test: a whitelist disables its targets while its own entry is not set, so
			// they stay usable only once the entry is chosen.
			boolean deaktivieren = !pruefeObGesetzt(n);
			if(deaktivieren) {
				for(String elementWhitelist : eintrag.getWhitelist().split("\\|")) {
					if(!CommonHelpers.istNullOderWhitespace(elementWhitelist)) {
						Node whitelist = this.stage.getScene().getRoot().lookup("#" + elementWhitelist);
						if(whitelist != null) {
							whitelist.setDisable(true);
						}
					}
				}
			}
		}
		
		for(NachforderungFormularEintrag eintrag : this.formular.getFormularEintraege()) {
			Node n = this.stage.getScene().getRoot().lookup("#" + eintrag.getElement());
			boolean hervorheben = pruefeObGesetzt(n);
			if(hervorheben) {
				for(String elementHighlightlist : eintrag.getHighlightlist().split("\\|")) {
					if(!CommonHelpers.istNullOderWhitespace(elementHighlightlist)) {
						Node highlightlist = this.stage.getScene().getRoot().lookup("#" + elementHighlightlist);
						// The contains check keeps at most one copy of the class, so the single
						// remove in the reset pass fully clears it.
						if(highlightlist != null && !highlightlist.getStyleClass().contains(STYLECLASS_HIGHLIGHT)) {
							highlightlist.getStyleClass().add(STYLECLASS_HIGHLIGHT);
						}
					}
				}
			}
		}
	}

	@Override
	public void onScreenLeft() {
		// nicht benötigt
	}

	@Override
	public void setStage(Stage stage) {
		this.stage = stage;
	}
	
	@Override
	public void setBefund(Befund befund) {
		this.befund = befund;
	}

	@FXML
	void abbrechenGeklickt(ActionEvent event) {
		// Closes without building or showing any summary.
		this.stage.close();
	}

	@FXML
	void absendenGeklickt(ActionEvent event) {
		StringBuilder ergebnisBuilder = new StringBuilder()
				.append("Nachforderung an ").append(this.lblLaborname.getText()).append("\n")
				.append("\n")
				.append("Name: ").append(this.lblNachname.getText()).append("\n")
				.append("Vorname: ").append(this.lblVorname.getText()).append("\n")
				.append("Geburtsdatum: ").append(this.lblGeburtsdatum.getText()).append("\n")
				.append("Geschlecht: ").append(this.lblGeschlecht.getText()).append("\n")
				.append("\n")
				.append("Abnahmedatum: ").append(this.lblAbnahmedatum.getText()).append("\n")
				.append("Abnahmezeit: ").append(this.lblAbnahmezeit.getText()).append("\n")
				.append("\n")
				.append("Gewählte Analysen:");
		for(NachforderungFormularEintrag eintrag : this.formular.getFormularEintraege()) {
			Node n = this.stage.getScene().getRoot().lookup("#" + eintrag.getElement());
			// Disabled controls are left out even when checked or filled in, matching the rule
			// state the user sees.
			if(n.isDisable()) {
				continue;
			}
			if(n instanceof CheckBox) {
				if(((CheckBox) n).isSelected()) {
					// A check box with id chkCrp, text CRP and test ids 123 produces the line
					// "chkCrp (CRP), TestIDs: 123".
					ergebnisBuilder.append('\n').append(eintrag.getElement()).append(" (").append(((CheckBox) n).getText()).append(')');
					
					if(eintrag.getTestIDs() != null && !CommonHelpers.istNullOderWhitespace(eintrag.getTestIDs())) {
						ergebnisBuilder.append(", TestIDs: ").append(eintrag.getTestIDs());
					}
				}
			} else if(n instanceof TextField) {
				String text = ((TextField) n).getText();
				if(!CommonHelpers.istNullOderWhitespace(text)) {
					// Text fields contribute their id and typed text; blank text adds nothing.
					ergebnisBuilder.append('\n').append(eintrag.getElement()).append(": ").append(text);
					
					if(eintrag.getTestIDs() != null && !CommonHelpers.istNullOderWhitespace(eintrag.getTestIDs())) {
						ergebnisBuilder.append(", TestIDs: ").append(eintrag.getTestIDs());
					}
				}
			}
		}
		
		// Shows the collected summary as a warning dialog, then closes the screen.
		Dialog.zeigeMeldung(Dialog.WARNUNG, "Auswertung", ergebnisBuilder.toString(), null, this.stage);
		
		this.stage.close();
	}

	@FXML
	void initialize() {
		// nicht benötigt
	}
	
	/**
	 * Each call replaces the previous form, so entries never pile up across calls.
	 */
	private NachforderungFormular erstelleTestFormular() {
		this.nachforderungFormular = new NachforderungFormular();
		
		List<NachforderungFormularEintrag> eintraege = new ArrayList<>();
		this.nachforderungFormular.setFormularEintraege(eintraege);
		
		// Die Felder im ScrollPane gehören erst mit dessen Skin zum Szenengraphen; vor dem Anzeigen entsteht er hier
		this.stage.getScene().getRoot().applyCss();
		ermittleKnotenRekursiv(this.stage.getScene().getRoot());
		
		return this.nachforderungFormular;
	}

	/**
	 * Walks the scene depth first in child order, and that order sets the order of rule passes and
	 * summary lines. Only check boxes and text fields with a non-blank id become entries; children
	 * of every Parent are still visited.
	 */
	private void ermittleKnotenRekursiv(Node node) {
		if(!CommonHelpers.istNullOderWhitespace(node.getId())
				&& (node instanceof CheckBox || node instanceof TextField)) {
			NachforderungFormularEintrag eintrag = parseNachforderungFormularEintrag(node);
			eintrag.setElement(node.getId());
			this.nachforderungFormular.getFormularEintraege().add(eintrag);
		}
		if(node instanceof Parent) {
			Parent parent = (Parent) node;
			for(Node nChild : parent.getChildrenUnmodifiable()) {
				ermittleKnotenRekursiv(nChild);
			}
		}
	}
	
	// Die Formulardefinition eines Elements steht als JSON in dessen AccessibleText
	private NachforderungFormularEintrag parseNachforderungFormularEintrag(Node n) {
		String sJson = n.getAccessibleText();
		
		NachforderungFormularEintrag eintrag = null;
		if(!CommonHelpers.istNullOderWhitespace(sJson)) {
			try {
				eintrag = NachforderungFormularEintrag.vonJson(sJson);
				// The JSON is cleared after a successful parse, so a second walk over the same
				// scene would yield default entries for these nodes.
				n.setAccessibleText(null);
			} catch(Exception e) {
				// A parse failure is reported and the node still becomes an entry, with default
				// values.
				Dialog.zeigeMeldung(Dialog.FEHLER, MessageFormat.format("Fehler beim Parsen des Formulars (Element ''{0}'')", n.getId()), e, LOG, this.stage);
			}
		}
		if(eintrag == null) {
			// Controls without JSON, or with JSON that failed to parse, get a default entry so
			// every found control is in the form.
			eintrag = new NachforderungFormularEintrag();
		}
		
		return eintrag;
	}
}
