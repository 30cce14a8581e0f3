/*
 * JSON root holding a list of certificate-validity entries. vonJson delegates parsing to the
 * inherited generic vonJson with this class as the target type.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabclient.common.datenstrukturen.JsonDatenklasseClientIntern;
import de.braroria.ilabcommon.models.annotationen.JsonRoot;

import java.util.List;

@JsonRoot
public class ZertifikatgueltigkeitJson extends JsonDatenklasseClientIntern {

   /**
    * There is no initial value, so the list stays null until it is set or parsed from a present
    * key. Callers must check it before iterating.
    */
   @SerializedName("zertifikate")
   private List<ZertifikatgueltigkeitEintragJson> zertifikate;

   public static ZertifikatgueltigkeitJson vonJson(String json) {
      return vonJson(json, ZertifikatgueltigkeitJson.class);
   }

   public List<ZertifikatgueltigkeitEintragJson> getZertifikate() {
      return zertifikate;
   }

   public void setZertifikate(List<ZertifikatgueltigkeitEintragJson> zertifikate) {
      this.zertifikate = zertifikate;
   }

}
