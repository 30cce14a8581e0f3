package teltetix;

import GarvoVia.kh;

/**
 * A property of the OData service schema, kept by the engine.
 */
public class ODataSchemaProperty {

  private kh delegate = null;

  /**
   * Not public, so only teltetix code can construct one.
   */
  ODataSchemaProperty(kh delegate) {
    this.delegate = delegate;
  }

}
