/*
 * Supplies the shared report repository with resource bytes from the client's layout management
 * through one process-wide instance. Numeric IDs and UUIDs are both turned into strings and looked
 * up the same way. Whether the base class caches results follows the client's cache feature flag.
 */
package de.braroria.ilabclient.javafx.tools.befunddarstellung.repository;

import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.IlabClientLayoutverwaltung;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.Layoutverwaltung;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.LayoutverwaltungAusnahme;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.LayoutverwaltungDaten;
import de.braroria.ilabcommon.befunddarstellung.repository.Repository;

import java.util.UUID;

public class IlabClientRepository extends Repository {

	/**
	 * Created once when the class loads; getInstance returns this object.
	 */
	private static final IlabClientRepository INSTANCE = new IlabClientRepository();
	
	private final Layoutverwaltung layoutverwaltung = IlabClientLayoutverwaltung.getInstance();
	
	public static IlabClientRepository getInstance() {
		return INSTANCE;
	}

	@Override
	protected byte[] holeBytesAusRepository(int id, LayoutverwaltungDaten layoutverwaltungDaten) throws LayoutverwaltungAusnahme {
		return layoutverwaltung.ermittleRessource(layoutverwaltungDaten, String.valueOf(id));
	}

	@Override
	protected byte[] holeBytesAusRessourceRepository(UUID ressourceId, LayoutverwaltungDaten layoutverwaltungDaten) throws LayoutverwaltungAusnahme {
		return IlabClientLayoutverwaltung.getInstance().ermittleRessource(layoutverwaltungDaten, ressourceId.toString());
	}

	/**
	 * The base class reads this value, so the client feature flag decides whether repository
	 * caching is used.
	 */
	@Override
	protected boolean istCacheAktiv() {
		return Features.isCacheAktiv();
	}

}
