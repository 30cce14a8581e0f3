/*
 * Gson-mapped entry of the zertifikate list in ZertifikatgueltigkeitJson. It pairs a user and a
 * config name with an update version and two long time points. The class compares nothing, so any
 * ordering between the two time points is left to callers.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus;

import com.google.gson.annotations.SerializedName;

public class ZertifikatgueltigkeitEintragJson {

   @SerializedName("benutzer")
   private String benutzer;

   @SerializedName("configname")
   private String configname;

   @SerializedName("updateversion")
   private String updateversion;

   /**
    * This is a primitive long, like meldezeitpunkt. A missing JSON key gives 0, which cannot be
    * told apart from an explicit 0.
    */
   @SerializedName("ablaufzeitpunkt")
   private long ablaufzeitpunkt;

   @SerializedName("meldezeitpunkt")
   private long meldezeitpunkt;

   public String getBenutzer() {
      return benutzer;
   }

   public void setBenutzer(String benutzer) {
      this.benutzer = benutzer;
   }

   public String getConfigname() {
      return configname;
   }

   public void setConfigname(String configname) {
      this.configname = configname;
   }

   public String getUpdateversion() {
      return updateversion;
   }

   public void setUpdateversion(String updateversion) {
      this.updateversion = updateversion;
   }

   public long getAblaufzeitpunkt() {
      return ablaufzeitpunkt;
   }

   public void setAblaufzeitpunkt(long ablaufzeitpunkt) {
      this.ablaufzeitpunkt = ablaufzeitpunkt;
   }

   public long getMeldezeitpunkt() {
      return meldezeitpunkt;
   }

   public void setMeldezeitpunkt(long meldezeitpunkt) {
      this.meldezeitpunkt = meldezeitpunkt;
   }

}
