/*
 * On each getAsText call, sets the value to the result of GarvoVia.zh.checkMachineKey for
 * OData.class, keeping the previous value if that call throws.
 */
package teltetix;

public class ODataRuntimeLicensePropertyEditor extends GarvoVia.sg{

   public String getAsText(){
      try{
         setValue(GarvoVia.zh.checkMachineKey(81, OData.class, new int[1]));
      }catch (Exception e){}
      return super.getAsText();
   }
}
