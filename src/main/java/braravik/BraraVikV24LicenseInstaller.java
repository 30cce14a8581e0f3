/*
 * Runs an interactive console activation. main either prints the node id or build number, or feeds
 * System.in to install. install prompts for name, email and a product key, checks the key locally
 * and builds a query URL from URL-encoded parameters. It then downloads the license into a .lic
 * file beside the jar, or into a supplied Writer, verifies it with checkMachineKey and copies it
 * under the user's home directory. setResponseReader must be called before install, because the
 * prompts and the closing keystroke wait all read from responseReader.
 */
package braravik;

import ZalvaRo.qp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * This class is used to install the license for this product.
 * This class will prompt the user at the console and then attempt to install the product's license.
 */
public class BraraVikV24LicenseInstaller extends qp {
  /**
   * Source of every console answer and of the final keystroke; it stays null until
   * setResponseReader runs.
   */
  private BufferedReader responseReader = null;
  /**
   * When set, install writes the downloaded license here instead of to the file from
   * getLicenseFile, and closes it after the download.
   */
  private Writer licenseWriter = null;

  /**
   * Application's entry point
   * Command line parameters: "nodeid" prints the node id.
   *                          "build" prints the build number.
   *
   */
  public static void main(String[] args) {
    BraraVikV24LicenseInstaller installer = null;

    // Only the first nodeid or build argument, matched case-insensitively, takes effect; with
    // neither, any other arguments are ignored and the installer runs.
    for (int i = 0; i < args.length; i++) {
      if (args[i].equalsIgnoreCase("nodeid")) {
        System.out.println(LIC_GETNODEID());
        return;
      }
      else if (args[i].equalsIgnoreCase("build")) {
        System.out.println("9249");
        return;
      }
    }

    installer = new BraraVikV24LicenseInstaller();
    installer.setResponseReader(new InputStreamReader(System.in));
    installer.install();
  }

  /**
   * Given a Reader, setup the user response reader.
   */
  public void setResponseReader(Reader rsp) {
    // Buffered so that prompt can read whole lines with readLine.
    responseReader = new BufferedReader(rsp);
  }

  /**
   * Given a Writer, setup the license file writer.
   */
  public void setLicenseWriter(Writer w) {
    licenseWriter = w;
  }

  /**
   * Get the path to the license file next to the jar.
   */
  public String getLicenseFile() {
    String path;
    String filename;

    Class cls = BraraVikV24LicenseInstaller.class;
    // Resource name of this class, such as /braravik/BraraVikV24LicenseInstaller.class, used to
    // locate where the class was loaded from.
    filename = "/" + cls.getName().replace('.', '/') + ".class";
    path = cls.getResource(filename).getFile();
    // A jar URL path looks like "file:/dir/braravik.jar!/..."; for
    // "file:/x/braravik.jar!/a" this yields "/x/IEJJV.lic".
    int start = path.startsWith("file:") ? 5 : 0;
    int end = path.indexOf("!");
    if (end > -1)
      return URLDecoder.decode(path.substring(start, end).replaceAll("braravik.jar", "IEJJV.lic"));
    // Outside a jar the class resource path is replaced, so
    // /classes/braravik/BraraVikV24LicenseInstaller.class becomes /classes/IEJJV.lic; percent
    // escapes such as %20 are decoded in both branches.
    return URLDecoder.decode(path.substring(start).replaceAll(filename, "/IEJJV.lic"));
  }

  /**
   * Install the license.
   */
  public void install() {
    BufferedReader reader = null;
    PrintWriter fileWriter = null;
    File licenseFile = null, userLicenseFile = null;
    String envDir = null;
    // Each param call prepends an ampersand, which works because this base already carries a query
    // string.
    String baseURL = "https://lic.vendor.example/lic/?prod=IEJJV";
    String url = null;

    try {
      try {
        String nodeId = null;
        int buildnum = 0;
        String remKeyData = "";
        // remKeyData is empty, so remKey starts as one zero byte; later code treats remKey[0] == 0
        // as meaning no remote key is known yet.
        byte[] remKey = (remKeyData + (char) 0).getBytes();
        byte[] pubKey = "hAxIUJE1rwl7yQWh\0".getBytes();
        int err = 0;

        try {
          licenseFile = new File(getLicenseFile());
        }
        catch (Exception e) {
          System.out.println("Could not find braravik.jar.");
          return;
        }

        // Characters 2 and 4 of the product code, 'J' and 'V', are passed to a together with
        // pubKey.
        char prodType1 = ("IEJJV").charAt(2);
        char prodType2 = ("IEJJV").charAt(4);

        nodeId = LIC_GETNODEID();

        url = baseURL + param("nodeid", nodeId);
        url += param("bld", "9249");

        System.out.println("Please enter your name and email address:");
        String name = prompt("Name");
        String email = prompt("Email Address");

        System.out.println();
        System.out.println("Please enter your Product Key:");
        System.out.println("  (you may use \"TRIAL\" as the product key to activate a trial license)");
        String accessCode = prompt("Product Key");

        url += param("name", name);
        url += param("email", email);

        // A TRIAL key skips every local check and only asks the server for a trial license.
        if (accessCode.equalsIgnoreCase("TRIAL"))
          url += param("a", "trial");
        else {
          url += param("sno", accessCode);

          boolean isSubKey = false;
          byte[] pk = (accessCode + (char) 0).getBytes();

          byte[] pk2 = new byte[0];

          a(pubKey, (byte) prodType1, (byte) prodType2);
          e(pk, 0);
          String pkText = new String(pk);
          // The length is measured after e has processed pk and after trimming; anything shorter
          // than 7 characters is rejected before any signature check.
          int pkLen = pkText.trim().length();

          if (pkLen < 7) {
            throw new Exception("You must enter a valid Product Key in order to continue.");
          }

          char prodType = 'J';
          // A key that starts with X carries its own remote key in its last 6 characters. For a
          // 15-character pkText, remKey gets characters 9 to 14 plus a zero byte, and pk becomes
          // characters 1 to 8 plus a zero byte, dropping the X.
          if (remKey[0] == 0 && pk[0] == 'X') {
            remKey = new byte[7];
            System.arraycopy(pk, pkLen - 6, remKey, 0, 6);
            byte[] temp = new byte[pkLen - 6];
            temp[temp.length - 1] = 0;
            System.arraycopy(pk, 1, temp, 0, pkLen - 6 - 1);
            pk = temp;
            if (pkText.length() >= 1)
              pkText = pkText.substring(1);
          }

          // for subscription Tech Access Code
          if ((pkText.indexOf("1SUBR") > -1) || (pkText.indexOf("SSUBR") > -1) || (pkText.indexOf("CSUBR") > -1)) {
            if (remKey[0] == 0) {
              System.out.println("Please enter the Subscription Access Code you received when you purchased the product:");
              accessCode = prompt("Access Code");
              url += param("key", accessCode);

              remKey = (accessCode + (char) 0).getBytes();
              e(remKey, 0);
            }

            byte[] subKey = ("Aredcarpetsub045" + (char) 0).getBytes();
            a(subKey, (byte)'U', (byte)'R');

            // A failed subscription check does not reject the key here; isSubKey stays false and
            // the key falls through to the regular checks.
            if (0 == LIC_VERSIG(pk, pk2, remKey, subKey)) {
              isSubKey = true;
            }
          }

          // regular product key
          if (!isSubKey) {
            // The checks run in order: signature, key version, build date. Each runs only if the
            // previous one returned 0, and the first nonzero code is reported as a letter counted
            // from A, so err 2 gives code C.
            err = LIC_VERSIG(pk, pk2, remKey, pubKey);
            if (err == 0) {
              err = LIC_CHECK_DTKEY_VERSION(pk, prodType);
            }

            if (err == 0) {
              err = LIC_CHECK_DTKEY_BLDDATE(pk, 9249);
              // A build-date failure gets its own message naming the last build the key allows,
              // taken from LIC_DATE_TO_BUILD_NUM.
              if (err != 0) {
                prodType = (char) ('A' + err);
                buildnum = LIC_DATE_TO_BUILD_NUM(pk);
                throw new Exception("Product key is only valid for use with builds " + buildnum + " and earlier, but " +
                                    "the current build is " + 9249 + " [code: " + prodType + " nodeid: " + nodeId + "].");
              }
            }

            if (err != 0) {
              prodType = (char) ('A' + err);
              throw new Exception("Invalid product key [code: " + prodType + " nodeid: " + nodeId + "].");
            }
          }
          // Reached only by a key that passed either the subscription check or the regular checks.
          url += param("a", "xset");
        }
      }
      catch (Exception e) {
        // Any exception during input or validation ends install here. This includes a
        // NullPointerException when readLine returns null at end of input and that null reaches
        // equalsIgnoreCase or URLEncoder.
        System.out.println("Error validating user input: " + e.getMessage());
        System.out.println("Contact support@vendor.example for further help.");
        return;
      }

      try {
        System.out.println();
        System.out.println("Downloading license data...");
        URL servlet = null;
        // setup=true is added only to the download request; the manual activation URL printed on
        // failure leaves it out.
        servlet = new URL(url + param("setup", "true"));
        reader = new BufferedReader(new InputStreamReader(servlet.openStream()));
        if (licenseWriter != null) {
          fileWriter = new PrintWriter(licenseWriter);
        }
        else {
          fileWriter = new PrintWriter(new FileWriter(licenseFile));
        }
        String input = null;
        StringBuffer data = new StringBuffer();
        // Each line is written to the license output as it arrives, while data collects the same
        // lines, each preceded by CRLF, for the check below.
        while ((input = reader.readLine()) != null) {
          fileWriter.println(input);
          data.append("\r\n");
          data.append(input);
        }

        System.out.println("Verifying license data...");
        // A non-empty response without REGEDIT4 is treated as a server error. Leading whitespace,
        // the first line (the error code) and the line breaks after it are skipped, so data
        // \r\n12\r\nBad key throws Bad key. An empty response is not treated as an error here.
        if (data.length() > 0 && data.indexOf("REGEDIT4") == -1) {
          // skip leading blanks, the error code line, and the line breaks before the message
          int i = 0;
          char c = data.charAt(i);
          while (c == '\r' || c == '\n' || c == '\t' || c == ' ') {
            i++;
            c = data.charAt(i);
          }
          int j = i;
          while (c != '\r' && c != '\n') {
            j++;
            c = data.charAt(j);
          }

          while (c == '\r' || c == '\n') {
            j++;
            c = data.charAt(j);
          }
          String errorMsg = data.substring(j);
          throw new Exception(errorMsg);
        }
      }
      catch (Exception e) {
        System.out.println("Error downloading license: " + e.getMessage());
        System.out.println("\r\nPlease try to activate manually by going to: ");
        System.out.println(url);
        System.out.println("Contact support@vendor.example for further help.");
        return;
      }
      finally {
        // This runs on success and on failure alike, so the license output is flushed and closed
        // before the verification step below.
        if (reader != null) {
          try {
            reader.close();
          }
          catch (IOException ioe) {
          }
        }
        if (fileWriter != null) {
          fileWriter.flush();
          fileWriter.close();
        }
      }

      // checkMachineKey signals failure by throwing. errCode[0] is then turned into a letter
      // counted from A, so 3 gives D, and the license file is deleted.
      int[] errCode = new int[1];
      try {
        checkMachineKey(-1, null, errCode, new String[1], false);
        System.out.println("License installation succeeded.");
      }
      catch (Exception e) {
        char errChar = (char) (65 + errCode[0]);
        System.out.println("License verification failed [code: " + errChar + "]. Please try again.");
        System.out.println("Contact support@vendor.example for further help.");
        if (licenseFile.exists()) {
          licenseFile.delete();
        }
      }

      // Only a license file that survived verification is copied. The copy goes to IEJJV.lic in a
      // dot-prefixed directory under user.home, which is created if missing.
      if (licenseFile.exists()) {
        envDir = System.getProperty("user.home");
        if (envDir != null) {
          if (!envDir.endsWith(File.separator)) {
            envDir += File.separator;
          }
          envDir = envDir + ".nsoftware";
          try {
            // Create the directory if it doesn't exist
            File dir = new File(envDir);
            if (!dir.exists())
              dir.mkdirs();
          }
          catch (Exception e) {
            System.out.println("Could not create directory " + envDir + ".");
          }
          userLicenseFile = new File(envDir + File.separator + "IEJJV.lic");
          InputStream in = null;
          OutputStream out = null;
          try {
            in = new BufferedInputStream(new FileInputStream(licenseFile));
            out = new BufferedOutputStream(new FileOutputStream(userLicenseFile));
            byte[] buf = new byte[4096];
            int j;
            // Copies in 4096-byte blocks until read returns 0 or -1; a failed copy is reported but
            // leaves the license beside the jar in place.
            while ((j = in.read(buf)) > 0) {
              out.write(buf, 0, j);
              out.flush();
            }
          }
          catch (Exception e) {
            System.out.println("Failed to copy file to home folder of current user.");
          }
          finally {
            if (in != null) {
              try {
                in.close();
              }
              catch (IOException e) {
              }
            }
            if (out != null) {
              try {
                out.close();
              }
              catch (IOException e) {
              }
            }
          }
        }
      }
    }
    finally {
      try {
        // This wait runs on every exit path of install, including the early returns, so the
        // program pauses until one character of input is read.
        System.out.println();
        System.out.println("Press any key to exit...");
        responseReader.read();
      }
      catch (IOException io) {
      }
    }
  }

  /**
   * Prints the label and returns the next line from responseReader, or null at end of input.
   */
  private String prompt(String promptText) throws IOException {
    String result;
    System.out.print(promptText + ": ");
    result = responseReader.readLine();
    return result;
  }

  /**
   * Returns an ampersand, the name, an equals sign and the UTF-8 URL-encoded value, so
   * param("name", "A B") gives &name=A+B.
   */
  private String param(String name, String value) throws IOException {
    return "&" + name + "=" + URLEncoder.encode(value, "UTF-8");
  }
}
