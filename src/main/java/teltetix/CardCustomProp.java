package teltetix;

import GarvoVia.fc;

/**
 * A vCard property (value with its attributes), kept by the engine.
 */
public class CardCustomProp {

  private fc delegate = null;

  /**
   * Package-private; the delegate is stored without a null check.
   */
  CardCustomProp(fc delegate) {
    this.delegate = delegate;
  }

  fc a() {
    return delegate;
  }

}
