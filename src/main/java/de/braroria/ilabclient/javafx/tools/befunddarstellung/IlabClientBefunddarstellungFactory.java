/*
 * Creates a Befunddarstellung through the base factory and then sets it up for this client. It
 * applies the debug and develop flags from Features, a client debug output, field overrides from
 * the local settings, the client repository, TIFF conversion settings, a URI resolver and the
 * temporary fonts directory. All settings are applied before the object is returned, so callers
 * receive it fully configured.
 */
package de.braroria.ilabclient.javafx.tools.befunddarstellung;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.debugausgabe.IlabClientBefunddarstellungDebugAusgabe;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.konvertierung.TiffKonvertierungFactory;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.repository.IlabClientRepository;
import de.braroria.ilabcommon.befunddarstellung.Befunddarstellung;
import de.braroria.ilabcommon.befunddarstellung.BefunddarstellungFactory;
import de.braroria.ilabcommon.befunddarstellung.BefunddarstellungUriResolver;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.LayoutverwaltungDaten;

public class IlabClientBefunddarstellungFactory extends BefunddarstellungFactory {

    /**
     * Being static, this hides rather than overrides the base method with the same parameters, so
     * callers must name this class to get the client settings.
     */
    public static Befunddarstellung erstelleBefunddarstellung(Ausgabeformat ausgabeformat, Ausgabeart ausgabeart, LayoutverwaltungDaten layoutverwaltungDaten) {
        Befunddarstellung befunddarstellung = BefunddarstellungFactory.erstelleBefunddarstellung(ausgabeformat, ausgabeart, layoutverwaltungDaten);
        befunddarstellung.setDebug(Features.isDebug());
        befunddarstellung.setDevelop(Features.isDevelop());
        befunddarstellung.setFuerIlabClient(true);
        befunddarstellung.setDebugausgabe(new IlabClientBefunddarstellungDebugAusgabe());
        // When the local settings have no Befundanzeige, null is passed instead of dereferencing
        // it.
        befunddarstellung.setFelderUeberschreiben((Datastore.getEinstellungenLokal().getBefundanzeige()==null)?null:Datastore.getEinstellungenLokal().getBefundanzeige().getFelderUeberschreiben());
        befunddarstellung.setRepository(IlabClientRepository.getInstance());
        befunddarstellung.setTiffKonvertierungEinstellungen(TiffKonvertierungFactory.ermittleEinstellungen());
        // The resolver gets the same object and the same layoutverwaltungDaten, so references
        // inside a layout are resolved against the snapshot the caller passed in, through the
        // manager returned by IlabClientLayoutverwaltung.getInstance().
        befunddarstellung.setUriResolver(new BefunddarstellungUriResolver(befunddarstellung, layoutverwaltungDaten, IlabClientLayoutverwaltung.getInstance(), Features.isDebug()));
        befunddarstellung.setTmpFontsPfad(IlabClientLayoutverwaltung.VERZEICHNIS_TEMP_FONTS);
        return befunddarstellung;
    }
}
