/*
 * Holds one resource a style depends on: its repository alias and ID, its content as text, whether
 * it is a FOP font, and its own further dependencies, so the objects can form a tree.
 */
package de.braroria.ilabcommon.befunddarstellung;

import java.util.List;
import java.util.UUID;

/**
 * DTO-Objekt für eine Abhängigkeit einer Style-Ressource.
 */
@SuppressWarnings("WeakerAccess")
public class RessourceAbhaengigkeit {

	private String alias; // Repository Alias
	private UUID ressourceId; // Ressource ID
	/**
	 * Null until set; nothing here loads it from the repository.
	 */
	private String inhaltText; // Inhalt als Text (aus Repository)

	private boolean fopFont = false; // True, wenn FOP-Schriftart


	/**
	 * Null until set; the setter keeps the given list itself, so later changes to that list show
	 * through.
	 */
	private List<RessourceAbhaengigkeit> abhaengigkeiten; // Weitere Abhängigkeiten

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public UUID getRessourceId() {
		return ressourceId;
	}

	public void setRessourceId(UUID ressourceId) {
		this.ressourceId = ressourceId;
	}

	public String getInhaltText() {
		return inhaltText;
	}

	public void setInhaltText(String inhaltText) {
		this.inhaltText = inhaltText;
	}

	public boolean isFopFont() {
		return fopFont;
	}

	public void setFopFont(boolean fopFont) {
		this.fopFont = fopFont;
	}

	public List<RessourceAbhaengigkeit> getAbhaengigkeiten() {
		return abhaengigkeiten;
	}

	public void setAbhaengigkeiten(List<RessourceAbhaengigkeit> abhaengigkeiten) {
		this.abhaengigkeiten = abhaengigkeiten;
	}

}
