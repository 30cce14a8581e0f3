package teltetix;

import GarvoVia.kg;

/**
 * An entity of the OData service schema, kept by the engine.
 */
public class ODataSchemaEntity {

  private kg delegate = null;

  /**
   * Package-private, so instances come only from code inside teltetix.
   */
  ODataSchemaEntity(kg delegate) {
    this.delegate = delegate;
  }

}
