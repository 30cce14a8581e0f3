/*
 * Converts key encryption codes to names and back for bean editors, using two parallel arrays that
 * must keep the same order.
 */
package braravik;

import java.beans.PropertyEditorSupport;

public class JWEEncryptionAlgorithmPropertyEditor extends PropertyEditorSupport
{
	private static String [] tags =	{
		"eaRSA1_5",
		"eaRSA_OAEP",
		"eaRSA_OAEP_256",
		"eaA128KW",
		"eaA192KW",
		"eaA256KW",
		"eaDir",
		"eaECDH_ES",
		"eaECDH_ES_A128KW",
		"eaECDH_ES_A192KW",
		"eaECDH_ES_A256KW",
		"eaA128GCMKW",
		"eaA192GCMKW",
		"eaA256GCMKW",
		"eaPBES2_HS256_A128KW",
		"eaPBES2_HS384_A192KW",
		"eaPBES2_HS512_A256KW"
	};
	/**
	 * Index i here must be the constant named by tags[i]; e.g. index 7 is eaECDH_ES, value 7.
	 */
	private static int [] values =	{
		JWE.eaRSA1_5,
		JWE.eaRSA_OAEP,
		JWE.eaRSA_OAEP_256,
		JWE.eaA128KW,
		JWE.eaA192KW,
		JWE.eaA256KW,
		JWE.eaDir,
		JWE.eaECDH_ES,
		JWE.eaECDH_ES_A128KW,
		JWE.eaECDH_ES_A192KW,
		JWE.eaECDH_ES_A256KW,
		JWE.eaA128GCMKW,
		JWE.eaA192GCMKW,
		JWE.eaA256GCMKW,
		JWE.eaPBES2_HS256_A128KW,
		JWE.eaPBES2_HS384_A192KW,
		JWE.eaPBES2_HS512_A256KW
	};
  public String [] getTags()
  {
    // Returns the shared static array itself, not a copy.
    return tags;
  }
  public String getJavaInitializationString()
  {
    // Gives the bare number, e.g. "16" for eaPBES2_HS512_A256KW.
    return getValue().toString();
  }
  public String getAsText()
  {
    // A null or non-Integer value throws; a code outside 0–16, such as 20, returns "".
    int n = ((Integer)getValue()).intValue();
    for ( int i = 0; i < values.length; ++i )
      if ( n == values[i] )
        return tags[i];
    return "";
  }
  public void setAsText(String s) throws java.lang.IllegalArgumentException
  {
    // Only an exact, case-sensitive tag matches, and a null s throws; anything else ends in
    // IllegalArgumentException.
    for ( int i = 0; i < tags.length; ++i )
      if ( s.equals( tags[i] ) )
      {
        setValue( new Integer( values[i] ) );
        return;
      }
    throw new java.lang.IllegalArgumentException( "bad property value" );
  }
}
