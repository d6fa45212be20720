/*
 * Starts the program through main and checks the start message in its log file. A second start
 * must bring back the already hidden window instead of opening another one.
 */
package TelvoVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class StartTest
{
   private static List<Frame> adapterFrames()
   {
      List<Frame> found = new ArrayList<Frame>();
      for (Frame f : Frame.getFrames())
      {
         if (f.isDisplayable() && "TelvoVo".equals(f.getTitle()))
         {
            found.add(f);
         }
      }
      return found;
   }

   @Test
   public void startLogsAndASecondStartRaisesTheFirst() throws Exception
   {
      File log = new File("telvoVoLog.xml");
      // Deleting the log first means the start message found later must have been written by this
      // run.
      log.delete();
      TelvoVo_2.main(new String[0]);
      assertTrue(new String(Files.readAllBytes(log.toPath())).contains("starting version 3.02"));
      Frame frame = adapterFrames().get(0);

      // Hides the first window on the event thread, so only the second start can make it visible
      // again.
      SwingUtilities.invokeAndWait(() -> frame.setVisible(false));
      TelvoVo_2.main(new String[0]);
      // Polls for up to 100 × 50 ms, since the window is raised asynchronously.
      for (int i = 0; i < 100 && !frame.isVisible(); i++)
      {
         Thread.sleep(50);
      }
      assertTrue(frame.isVisible());
      assertEquals(1, adapterFrames().size());
   }
}
