package teltetix;

import GarvoVia.ahd;

import java.util.Map;

/**
 * Map of the connections of a TCPServer by connection id. The values are the engine's own
 * connection objects and are handed out as they are.
 */
public final class ConnectionMap extends ahd {

  ConnectionMap(Map delegate, boolean readOnly) {
    super(delegate, readOnly);
  }

  /**
   * Both conversions return their argument, so map values pass in and out unchanged, null
   * included.
   */
  protected Object b(Object value) {
    return value;
  }

  protected Object a(Object value) {
    return value;
  }

}
