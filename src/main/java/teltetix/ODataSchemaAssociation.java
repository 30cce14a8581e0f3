package teltetix;

import GarvoVia.kf;

/**
 * An association of the OData service schema, kept by the engine.
 */
public class ODataSchemaAssociation {

  private kf delegate = null;

  /**
   * Package-private constructor, so only code in the teltetix package can create instances.
   */
  ODataSchemaAssociation(kf delegate) {
    this.delegate = delegate;
  }

}
