/*
 * Carries a status snapshot as a message whose fields are written to JSON under the names given by
 * SerializedName. Callers fill the transfer, automatic-fetch, new-findings and update-only flags
 * and the next fetch time through setters. The service flag and the last update-search status are
 * read once, when the object is constructed, and have no setters. vonJson rebuilds an instance
 * through the inherited generic deserializer, and the message reports STATUS as its type.
 */
package de.braroria.ilabclient.javafx.nachrichten;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabclient.javafx.Updater;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.UpdatesucheJson;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabcommon.models.annotationen.JsonRoot;

import java.util.Date;

@JsonRoot
public class StatusNachricht extends Nachricht {
	private static final long serialVersionUID = 1L;

	@SerializedName("uebertragungLaeuft")
	private boolean uebertragungLaeuft = false;

	@SerializedName("automatischerAbruf")
	private boolean automatischerAbruf = false;

	@SerializedName("neueBefundeVorhanden")
	private boolean neueBefundeVorhanden = false;

	/**
	 * Stays null until a caller sets it, so readers of the JSON must allow a missing date.
	 */
	@SerializedName("naechsterAutomatischerAbruf")
	private Date naechsterAutomatischerAbruf = null;

	/**
	 * Evaluated by the field initializer, so each new StatusNachricht asks Features at
	 * construction time; only the getter exposes it.
	 */
	@SerializedName("laeuftAlsDienst")
	private final boolean laeuftAlsDienst = Features.laeuftLokalAlsDienst();

	/**
	 * Read from the Updater singleton as the object is built, so it holds the last update-search
	 * status as of that moment.
	 */
	@SerializedName("updatesucheStatus")
	private final UpdatesucheJson.Status updatesucheStatus = Updater.getInstance().getLetzterStatus();

	@SerializedName("nurFuerUpdatesuche")
	private boolean nurFuerUpdatesuche = false;

	@Override
	public Nachrichtentyp getNachrichtentyp() {
		return Nachrichtentyp.STATUS;
	}

	public static StatusNachricht vonJson(String json) {
		return vonJson(json, StatusNachricht.class);
	}

	public final boolean isUebertragungLaeuft() {
		return uebertragungLaeuft;
	}

	public final void setUebertragungLaeuft(boolean uebertragungLaeuft) {
		this.uebertragungLaeuft = uebertragungLaeuft;
	}

	public final boolean isNeueBefundeVorhanden() {
		return neueBefundeVorhanden;
	}
	public final void setNeueBefundeVorhanden(boolean neueBefundeVorhanden) {
		this.neueBefundeVorhanden = neueBefundeVorhanden;
	}

	public boolean isAutomatischerAbruf() {
		return automatischerAbruf;
	}

	public void setAutomatischerAbruf(boolean automatischerAbruf) {
		this.automatischerAbruf = automatischerAbruf;
	}

	public Date getNaechsterAutomatischerAbruf() {
		return naechsterAutomatischerAbruf;
	}

	public void setNaechsterAutomatischerAbruf(Date naechsterAutomatischerAbruf) {
		this.naechsterAutomatischerAbruf = naechsterAutomatischerAbruf;
	}

	public boolean isLaeuftAlsDienst() {
		return laeuftAlsDienst;
	}

	public UpdatesucheJson.Status getUpdatesucheStatus() {
		return updatesucheStatus;
	}

	public boolean isNurFuerUpdatesuche() {
		return nurFuerUpdatesuche;
	}

	public void setNurFuerUpdatesuche(boolean nurFuerUpdatesuche) {
		this.nurFuerUpdatesuche = nurFuerUpdatesuche;
	}

}
