/*
 * Receives error events; Argon2 holds at most one listener.
 */
package braravik;

import java.util.EventListener;

public interface Argon2EventListener extends EventListener { 

  void error(Argon2ErrorEvent e);

}
