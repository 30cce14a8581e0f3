package braravik;

/*
 * This is a default implemetation of Argon2EventListener
 */
public class DefaultArgon2EventListener implements Argon2EventListener {

  /**
   * Information about errors reported by components.
   */
  public void error(Argon2ErrorEvent e) { }

}
