/*
 * Drives the adapter's window, stored settings, error handling and mail through the real Swing
 * frame and a local GreenMail SMTP server. Each test starts with no settings file and a fresh
 * adapter and frame, and ends by stopping the server and aborting the adapter. Dialogs are
 * answered through Screen, and results are read back from the settings file, the log file, the
 * frame's components and the mail the server received.
 */
package TelvoVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Cursor;
import java.awt.SystemTray;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.mail.internet.MimeMessage;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

public class AdapterTest
{
   private TelvoVo_2 adapter;
   private AdapterFrame frame;
   private GreenMail smtp;
   private final File config = new File("telvovo.cfg");

   @Before
   public void start()
   {
      // Removes any stored settings, so each test begins with no error address.
      config.delete();
      // Authentication is disabled so mail is accepted without a login.
      smtp = new GreenMail(ServerSetupTest.SMTP)
         .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
      smtp.start();
      // Points JavaMail's SMTP settings at the GreenMail port, which the mail assertions depend
      // on.
      System.setProperty("mail.smtp.host", "localhost");
      System.setProperty("mail.smtp.port", "" + ServerSetupTest.SMTP.getPort());
      adapter = new TelvoVo_2();
      frame = new AdapterFrame(adapter, "TelvoVo");
      // Sends the adapter's text output to this frame, where the error test finds it in the log
      // area.
      adapter.textOut = frame;
      frame.makeTrayIcon();
   }

   @After
   public void stop()
   {
      smtp.stop();
      // Aborting also takes the frame down, as the exit test shows, so no window outlives its
      // test.
      adapter.abort();
   }

   private String config() throws IOException
   {
      return new String(Files.readAllBytes(config.toPath()));
   }

   @Test
   public void setupStoresTheErrorAddressOnce() throws Exception
   {
      JButton setup = Screen.find(frame.getContentPane(), JButton.class, "Setup");
      // The first dialog offers an empty field; after OK the file holds a single email element
      // ending in CRLF.
      assertEquals("", Screen.answer(setup::doClick, "ops@example.test", "OK"));
      assertEquals("<email>ops@example.test</email>\r\n", config());

      // The second dialog offers the stored address, and its answer replaces it rather than adding
      // a second element.
      assertEquals("ops@example.test", Screen.answer(setup::doClick, "errors@example.test", "OK"));
      assertEquals("<email>errors@example.test</email>\r\n", config());

      // Cancel leaves the stored address untouched.
      Screen.answer(setup::doClick, null, "Cancel");
      assertEquals("<email>errors@example.test</email>\r\n", config());
   }

   @Test
   public void errorsAreShownLoggedAndMailedToTheStoredAddress() throws Exception
   {
      // No mail goes out while no address is stored.
      adapter.handleException(new IOException("no address yet"));
      assertEquals(0, smtp.getReceivedMessages().length);

      adapter.saveEmail("errors@example.test");
      // The angle brackets in the message show the escaping in each place: raw in the log area, as
      // entities in the XML log and inside the HTML mail body.
      adapter.handleException(new IOException("disk <full>"));
      JTextArea log = Screen.find(frame.getContentPane(), JTextArea.class, null);
      assertTrue(log.getText().contains("java.io.IOException: disk <full>"));
      String logged = new String(Files.readAllBytes(new File("telvoVoLog.xml").toPath()));
      assertTrue(logged.contains("disk &lt;full&gt;"));

      MimeMessage[] mails = smtp.getReceivedMessages();
      assertEquals(1, mails.length);
      assertEquals("errors@example.test", mails[0].getAllRecipients()[0].toString());
      assertTrue(mails[0].getContentType().startsWith("text/html"));
      assertEquals("<HTML>java.io.IOException: disk &lt;full&gt;</HTML>",
         GreenMailUtil.getBody(mails[0]));
   }

   @Test
   public void exitAsksAndAbortTakesTheWindowDown() throws Exception
   {
      // Answering No keeps the window up.
      Screen.answer(frame::warnExit, null, "No");
      assertTrue(frame.isDisplayable());
      // The expected close action depends on whether the system tray is available.
      int close = SystemTray.isSupported() ? JFrame.HIDE_ON_CLOSE : JFrame.EXIT_ON_CLOSE;
      assertEquals(close, frame.getDefaultCloseOperation());

      adapter.abort();
      assertTrue(adapter.isAbort());
      assertFalse(frame.isDisplayable());
   }

   @Test
   public void pretestAndEmailButtons() throws Exception
   {
      // Both buttons exist only after these two calls; the pretest label then flips between
      // turn-on and turn-off on each click.
      frame.setPretest(true);
      adapter.setEmailButton();
      JButton pretest = Screen.find(frame.getContentPane(), JButton.class, "Set Pretest On");
      pretest.doClick();
      assertTrue(adapter.pretest);
      assertEquals("Turn Pretest Off", pretest.getText());
      pretest.doClick();
      assertFalse(adapter.pretest);
      assertEquals("Turn Pretest On", pretest.getText());

      JButton email = Screen.find(frame.getContentPane(), JButton.class, "Email");
      assertTrue(email.isVisible());
      Screen.answer(email::doClick, "ops@example.test", "OK");
      assertEquals("ops@example.test", adapter.getEmail());
   }

   @Test
   public void progressShowsOnTheStatusLineAndLogArea()
   {
      // The counter counts calls, not the amounts passed: two increments of 5 show "Items 2".
      frame.startCounter("Items");
      frame.incrementCounter(5);
      frame.incrementCounter(5);
      assertEquals("Items 2", Screen.find(frame.getContentPane(), JTextField.class, null).getText());

      JTextArea log = Screen.find(frame.getContentPane(), JTextArea.class, null);
      frame.addToText("one ");
      frame.addToText("two");
      assertEquals("one two", log.getText());
      frame.clearText();
      assertEquals("", log.getText());

      frame.busy();
      assertEquals(Cursor.WAIT_CURSOR, log.getCursor().getType());
      frame.idle();
      assertEquals(Cursor.DEFAULT_CURSOR, log.getCursor().getType());
   }
}
