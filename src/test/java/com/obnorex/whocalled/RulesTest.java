/*
 * Checks which raw phone-number strings valid_num turns into a cleaned number and which it rejects
 * with null, for different settings of its two boolean flags.
 */
package com.obnorex.whocalled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class RulesTest {

  @Test
  public void validNumCleansAndRejects() {
    assertEquals("+48600100200", U.valid_num(" +48 (600) 100-200 ", true, false));
    // With the third argument true, the +48 or 0048 prefix and any separators are expected to
    // drop, leaving nine digits.
    assertEquals("600100200", U.valid_num("+48 600.100.200", true, true));
    assertEquals("600100200", U.valid_num("0048600100200", true, true));
    assertEquals("+4860010020", U.valid_num("+4860010020", true, true));
    assertEquals("+1202555", U.valid_num("++120+2555", true, false));
    assertEquals("112", U.valid_num("112", true, false));
    assertEquals("123456789012345", U.valid_num("123456789012345", true, false));
    // Together with the passing cases above, these bound the accepted length: 3 and 15 characters
    // pass, while 2 and 16 give null.
    assertNull(U.valid_num("12", true, false));
    assertNull(U.valid_num("1234567890123456", true, false));
    assertNull(U.valid_num("600abc", true, false));
    assertNull(U.valid_num("", true, false));
    // With the second argument false, letters survive and only the space is removed.
    assertEquals("600abc", U.valid_num("600 abc", false, false));
  }
}
