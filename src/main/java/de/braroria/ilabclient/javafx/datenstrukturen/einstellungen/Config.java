/*
 * Holds one named client configuration that Gson maps to and from JSON, joining the login and
 * storage settings with an optional Vorgaben payload. The Vorgaben are bound to the lab and user
 * name they were stored for. setVorgabenJson records that pair and parses the JSON. Every read
 * through getVorgabenJson or getVorgaben compares the recorded pair with the current login
 * settings and drops the payload when they differ. ermittleName picks the label to show, and the
 * Nachforderung queries read the parsed Vorgaben.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabclient.common.tools.JsonHelper;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.vorgaben.VorgabeFeature;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.vorgaben.VorgabeFeatureNachforderung;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.vorgaben.VorgabenUpdateJson;

import java.io.Serializable;

public class Config implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so Java serialization skips it and Gson by default does too; it has to be set at
	 * runtime with setId.
	 */
	private transient int id;

	@SerializedName(value = "benutzer")
	private String benutzer = "default";

	@SerializedName(value = "configname")
	private String configname = "";

	@SerializedName(value = "gruppe")
	private String gruppe;

	@SerializedName(value = "anzeigename")
	private String anzeigename;

	@SerializedName(value = "einstellungen")
	private ConfigEinstellungen einstellungen = new ConfigEinstellungen();

	/**
	 * Lab and user name, joined by a newline, as they were when vorgabenJson was last set. Null
	 * means no binding was recorded, and then reads never drop the payload.
	 */
	@SerializedName(value = "vorgabenZugehoerigkeit")
	private String vorgabenZugehoerigkeit = null;

	@SerializedName(value = "vorgabenJson")
	private String vorgabenJson;

	/**
	 * Parsed form of vorgabenJson, kept in step by setVorgabenJson and by the drop step. When
	 * loaded from JSON it is taken as stored, so it may be null.
	 */
	@SerializedName(value = "vorgaben")
	private VorgabenUpdateJson vorgaben = null;

	public Config()
	{
	}

	public final int getId()
	{
		return id;
	}

	public final void setId(final int id)
	{
		this.id = id;
	}

	public final String getBenutzer()
	{
		return benutzer;
	}

	public final void setBenutzer(final String benutzer)
	{
		this.benutzer = benutzer;
	}

	public final String getConfigname()
	{
		return configname;
	}

	public final void setConfigname(final String configname)
	{
		this.configname = configname;
	}

	public final String getGruppe()
	{
		return gruppe;
	}

	public final void setGruppe(final String gruppe)
	{
		this.gruppe = gruppe;
	}

	public String getAnzeigename()
	{
		return anzeigename;
	}

	public void setAnzeigename(String anzeigename)
	{
		this.anzeigename = anzeigename;
	}

	public final ConfigEinstellungen getEinstellungen()
	{
		return einstellungen;
	}

	public final void setEinstellungen(final ConfigEinstellungen einstellungen)
	{
		this.einstellungen = einstellungen;
	}

	/**
	 * Ermittelt den Namen zum Anzeigen. Der Anzeigename wird, sofern vorhanden, bevorzugt.
	 */
	public final String ermittleName()
	{
		String name;
		// Example: anzeigename "Labor A" with benutzer "~demo" gives "~Labor A". With no
		// anzeigename, configname "!intern" gives "intern". The tilde prefix is only added on the
		// anzeigename branch.
		if (!CommonHelpers.istNullOderLeer(anzeigename))
		{
			name = anzeigename;
			if ("~demo".equals(benutzer))
			{
				name = "~" + name;
			}
		}
		else
		{
			// ein fuehrendes Ausrufezeichen wird nicht angezeigt
			if (CommonHelpers.beginntMit('!', configname))
			{
				name = configname.substring(1);
			}
			else
			{
				name = configname;
			}
		}
		return name;
	}

	public String getVorgabenJson()
	{
		// Runs the binding check first, so callers never get JSON that was stored under another
		// lab or user name.
		entferneVorgabenWennZugehoerigkeitAbweicht();
		return vorgabenJson;
	}

	public void setVorgabenJson(String vorgabenJson)
	{
		this.vorgabenJson = vorgabenJson;
		// Binds the JSON to the login settings as they are now. Change the Anmeldung before this
		// call, not after: a later change makes the next read see a mismatch and drop the JSON
		// just set.
		vorgabenZugehoerigkeit = ermittleVorgabenZugehoerigkeit();
		// Parsed at once, so getVorgaben matches the new JSON. A null or empty string yields an
		// empty VorgabenUpdateJson, not null.
		vorgaben = parseVorgabenJson();
	}

	public VorgabenUpdateJson getVorgaben()
	{
		entferneVorgabenWennZugehoerigkeitAbweicht();
		return vorgaben;
	}

	private void entferneVorgabenWennZugehoerigkeitAbweicht()
	{
		if (pruefeObVorgabenZugehoerigkeitAbweicht())
		{
			// Clearing the JSON and then rebinding leaves an empty VorgabenUpdateJson tied to the
			// current login, so later reads pass the check until the lab or user name changes
			// again.
			vorgabenJson = null;
			vorgabenZugehoerigkeit = ermittleVorgabenZugehoerigkeit();
			vorgaben = parseVorgabenJson();
		}
	}

	private boolean pruefeObVorgabenZugehoerigkeitAbweicht()
	{
		// A null binding never counts as a mismatch, for example for a configuration read from
		// JSON that lacked vorgabenZugehoerigkeit.
		return (null != vorgabenZugehoerigkeit) && !vorgabenZugehoerigkeit.equals(ermittleVorgabenZugehoerigkeit());
	}

	private String ermittleVorgabenZugehoerigkeit()
	{
		// Example: Labor " L1 " and Benutzername "u1" give "L1\nu1", because the getters trim and
		// turn null into empty. If einstellungen or its Anmeldung was set to null, this throws
		// NullPointerException.
		return einstellungen.getAnmeldung().getLabor() + "\n" + einstellungen.getAnmeldung().getBenutzername();
	}

	private VorgabenUpdateJson parseVorgabenJson()
	{
		final VorgabenUpdateJson vorgab;
		if (CommonHelpers.istNullOderLeer(vorgabenJson))
		{
			vorgab = new VorgabenUpdateJson();
		}
		else
		{
			vorgab = JsonHelper.konvertiereJsonZuObjekt(vorgabenJson, VorgabenUpdateJson.class);
		}
		return vorgab;
	}

	public boolean unterstuetztNachforderungen()
	{
		final VorgabeFeatureNachforderung nachforderungFeature = getNachforderungFeature();
		return (null != nachforderungFeature) && nachforderungFeature.isAktiv();
	}

	public VorgabeFeatureNachforderung getNachforderungFeature()
	{
		// Goes through getVorgaben so the binding check applies. The loop returns the first
		// feature with a non-null Nachforderung and ignores any later ones. It returns null when
		// vorgaben or its feature list is null or no feature has one.
		final VorgabenUpdateJson upd = getVorgaben();

		if ((null != upd) && (null != upd.getFeatures()))
		{
			for (final VorgabeFeature f : upd.getFeatures())
			{
				if (null != f.getNachforderung())
				{
					return f.getNachforderung();
				}
			}
		}
		return null;
	}
}
