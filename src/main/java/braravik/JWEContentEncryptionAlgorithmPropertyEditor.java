/*
 * Converts content encryption codes to names and back for bean editors, using two parallel arrays
 * in which index i pairs a name with its JWE constant.
 */
package braravik;

import java.beans.PropertyEditorSupport;

public class JWEContentEncryptionAlgorithmPropertyEditor extends PropertyEditorSupport
{
	private static String [] tags =	{
		"ceaA128CBC_HS256",
		"ceaA192CBC_HS384",
		"ceaA256CBC_HS512",
		"ceaA128GCM",
		"ceaA192GCM",
		"ceaA256GCM"
	};
	private static int [] values =	{
		JWE.ceaA128CBC_HS256,
		JWE.ceaA192CBC_HS384,
		JWE.ceaA256CBC_HS512,
		JWE.ceaA128GCM,
		JWE.ceaA192GCM,
		JWE.ceaA256GCM
	};
  public String [] getTags()
  {
    return tags;
  }
  public String getJavaInitializationString()
  {
    // Yields the bare number, e.g. "5" for ceaA256GCM, not the constant name.
    return getValue().toString();
  }
  public String getAsText()
  {
    // A null or non-Integer value throws here. A code with no entry, e.g. 9, falls through the
    // search and returns "".
    int n = ((Integer)getValue()).intValue();
    for ( int i = 0; i < values.length; ++i )
      if ( n == values[i] )
        return tags[i];
    return "";
  }
  public void setAsText(String s) throws java.lang.IllegalArgumentException
  {
    // Match is exact and case-sensitive, and a null s throws; "ceaA128GCM" selects value 3.
    for ( int i = 0; i < tags.length; ++i )
      if ( s.equals( tags[i] ) )
      {
        setValue( new Integer( values[i] ) );
        return;
      }
    throw new java.lang.IllegalArgumentException( "bad property value" );
  }
}
