/*
 * Runs the CSV parser over small files written to the working directory. It checks which rows are
 * kept, how quoted fields are split, the line count on the frame's status line, and how an
 * unclosed quote, an empty file and a missing file are handled.
 */
package TelvoVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JTextField;

import org.junit.Test;

public class CSVFileParserTest
{
   private static File write(String name, String text) throws IOException
   {
      File file = new File(name);
      Files.write(file.toPath(), text.getBytes());
      return file;
   }

   @Test
   public void importsRowsAndCountsTheLinesOnTheStatusLine() throws Exception
   {
      // Four lines, of which two are blank or spaces only, give two rows: the quoted comma stays
      // inside its field, the trailing comma yields an empty field, and the counter still counts
      // all four lines.
      File file = write("items.csv", "A1,\"Tea, green\",4.50\n\n  \nB2,Cake,\n");
      AdapterFrame frame = new AdapterFrame(new TelvoVo_2(), "TelvoVo");
      frame.startCounter("Lines");
      ArrayList rows = new CSVFileParser().parse(file, frame);
      assertEquals(2, rows.size());
      assertEquals(Arrays.asList("A1", "Tea, green", "4.50"), rows.get(0));
      assertEquals(Arrays.asList("B2", "Cake", ""), rows.get(1));
      assertEquals("Lines 4", Screen.find(frame.getContentPane(), JTextField.class, null).getText());
      frame.dispose();
   }

   @Test
   public void refusesAnUnclosedQuoteAndReadsNothingFromAMissingOrEmptyFile() throws Exception
   {
      try
      {
         // A quote left open must raise an IOException naming the file and the item code of the
         // row where it began.
         new CSVFileParser().parse(write("bad.csv", "C3,\"Pie,5\n"));
         fail();
      } catch (IOException e)
      {
         assertTrue(e.getMessage().contains("bad.csv, item code C3"));
      }
      // An empty file and a file that does not exist both yield an empty list rather than an
      // exception.
      assertEquals(0, new CSVFileParser().parse(write("empty.csv", "")).size());
      assertEquals(0, new CSVFileParser().parse(new File("missing.csv")).size());
   }
}
