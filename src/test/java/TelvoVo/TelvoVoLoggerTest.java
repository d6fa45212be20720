/*
 * An exception must be handled without anything escaping when a directory sits where the log file
 * should be, which stops the log file from being opened.
 */
package TelvoVo;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.Test;

public class TelvoVoLoggerTest
{
   @Test
   public void errorsAreHandledWhenTheLogFileCannotBeOpened()
   {
      new File("telvovo.cfg").delete();
      File log = new File("telvoVoLog.xml");
      log.delete();
      assertTrue(log.mkdir());
      try
      {
         new TelvoVo_2().handleException(new IOException("disk full"));
         TelvoVoLogger.getInstance(AdapterVersion.VERSION).abort();
      } finally
      {
         log.delete();
      }
   }
}
