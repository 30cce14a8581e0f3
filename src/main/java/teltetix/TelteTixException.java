/*
 * Checked wrapper for engine rl errors: keeps the rl message, the a() code, a source tag that
 * defaults to empty, and as cause the first non-rl throwable in the chain.
 */
package teltetix;

import GarvoVia.rl;

public class TelteTixException extends Exception {
  private int code;
  private String source;
  private static Throwable unwrap(Throwable t) {
    while (t != null && t instanceof rl) t = t.getCause();
    return t;
  }
  public TelteTixException(rl e) {
    super(e.getMessage(), unwrap(e));
    code = e.a();
    source = "";
  }
  public TelteTixException(rl e, String source) {
    super(e.getMessage(), unwrap(e));
    code = e.a();
    this.source = source;
  }
  public int getCode() { return code; }
  public String getSource() { return source; }
}
