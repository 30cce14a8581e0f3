/*
 * Callbacks that XMLEncrypt invokes, one per event kind, on its single listener.
 */
package braravik;

public interface XMLEncryptEventListener extends java.util.EventListener {
  void encryptedDataInfo(XMLEncryptEncryptedDataInfoEvent e);
  void error(XMLEncryptErrorEvent e);
  void progress(XMLEncryptProgressEvent e);
  void status(XMLEncryptStatusEvent e);
}
