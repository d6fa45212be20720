/*
 * Checks the adapter's XML text helpers on a small file and on literal strings, and checks that
 * escaping special characters round-trips.
 */
package TelvoVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class XmlHelpersTest
{
   private final TelvoVo_2 adapter = new TelvoVo_2();

   @Test
   public void readsElementsAndLists() throws Exception
   {
      File file = new File("rows.xml");
      Files.write(file.toPath(), "<email>a@b.test</email><row key=\"1\">x</row><row>y</row>".getBytes());
      String xml = adapter.getXml("rows.xml");
      assertEquals("a@b.test", adapter.getElement("email", xml));
      // getElement takes only plain tags, so the row with an attribute is skipped; the Open
      // variants also match tags that carry attributes, giving x, then x and y.
      assertEquals("y", adapter.getElement("row", "<row>y</row>"));
      assertEquals("x", TelvoVo_2.getElementOpen("row", xml));
      assertEquals(Arrays.asList("y"), adapter.getElementList("row", xml));
      assertEquals(Arrays.asList("x", "y"), adapter.getElementListOpen("row", xml));
      // Text in square brackets becomes a list, and the trailing bracket that is never closed is
      // dropped.
      assertEquals(Arrays.asList("one", "two"), adapter.getBracketList("<t>[one][two][open</t>"));

      assertTrue(adapter.removeFile("rows.xml"));
      assertFalse(file.exists());
      // Reading a file that no longer exists yields an empty string.
      assertEquals("", adapter.getXml("rows.xml"));
   }

   @Test
   public void specialCharactersRoundTrip()
   {
      String text = "Crème & <Brûlée> \"l'été\"";
      String escaped = adapter.insertSpecial(text);
      // Markup characters and quotes become named entities, and accented letters become decimal
      // references; translateSpecial must restore the exact original.
      assertEquals("Cr&#232;me &amp; &lt;Br&#251;l&#233;e&gt; &quot;l&apos;&#233;t&#233;&quot;", escaped);
      assertEquals(text, adapter.translateSpecial(escaped));
   }
}
