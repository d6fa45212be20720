package TelvoVo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.swing.JOptionPane;

/**
 * Base adapter holding the shared helpers: the config file, simple tag parsing, XML escaping,
 * email notices and the responder thread. doSetup asks for the error address; handleException
 * shows, logs and mails each error.
 */
public class TelvoVo_2
{

   protected boolean pretest = false;
   public AdapterFrame textOut = null;
   protected String itemCodes;
   protected String customerCodes;
   protected String glCodes;
   protected String taxCodes;
   protected String taxAuthorityCodes;
   protected String testResults = "";
   protected boolean debug = false;
   public Responder responder;
   protected boolean abort = false;

   /** Creates a new instance of TelvoVo */
   public TelvoVo_2()
   {
   }

   public boolean isAbort()
   {
      return abort;
   }

   public void abort()
   {
      abort = true;
      if (textOut != null)
      {
         textOut.abort();
      }
   }

   /**
    * Flips pretest and relabels the button so it offers the opposite state. textOut must already
    * be set.
    */
   public void togglePretest()
   {
      if (pretest)
      {
         pretest = false;
         textOut.setPretestOn();
      } else
      {
         pretest = true;
         textOut.setPretestOff();
      }
   }

   public void doSetup()
   {
      updateEmail();
   }

   /**
    * @param args the command line arguments
    */
   public static void main(String[] args)
   {
      TelvoVo_2 adapter = new TelvoVo_2();
      // a copy already running raises its window and this one ends
      if (adapter.isRunning())
      {
         return;
      }
      TelvoVoLogger.getInstance(AdapterVersion.VERSION);
      adapter.textOut = new AdapterFrame(adapter, "TelvoVo");
      adapter.textOut.makeTrayIcon();
      adapter.startResponder(20300);
   }

   public void handleException(Exception e)
   {
      if (textOut != null)
      {
         textOut.addToText(e + "\r\n");
      }
      TelvoVoLogger.getInstance(AdapterVersion.VERSION).log(e.toString());
      emailNotice(insertSpecial(e.toString()), "TelvoVo error");
   }

   /**
    * Returns true when the file is absent or delete ran without throwing; the boolean that delete
    * returns is not checked. False only when an exception is caught.
    */
   public boolean removeFile(String path)
   {
      boolean result = true;
      try
      {
         File target = new File(path);
         if (target.exists()) target.delete();
         result = true;
      } catch (Exception e)
      {
         result = false;
         handleException(e);
      }
      return result;
   }

// Returns the contents of the file in a byte array.
   public byte[] getBytesFromFile(File file) throws IOException
   {
      long length = 1;
      // You cannot create an array using a long type.
      // It needs to be an int type.

      InputStream is = null;

      // A missing file gives an empty array.
      if (!file.exists())
      {
         return new byte[0];
      }

      is = new FileInputStream(file);
      // The cast to int below limits files to Integer.MAX_VALUE bytes; a longer length wraps.
      length = file.length();


      // Create the byte array to hold the data
      byte[] bytes = new byte[(int) length];

      // Read in the bytes
      int offset = 0;
      int numRead = 0;
      // A read may return fewer bytes than asked, so the loop runs until the array is full or the
      // stream ends with -1.
      while (offset < bytes.length
         && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0)
      {
         offset += numRead;
      }

      // Ensure all the bytes have been read in
      if (offset < bytes.length)
      {
         is.close();
         throw new IOException("Could not completely read file "
            + file.getName());
      }

      // Close the input stream and return bytes
      if (is != null)
      {
         is.close();
      }
      return bytes;
   }

   /**
    * Decodes with the platform default charset. A missing file or any error gives "".
    */
   public String getXml(String filename)
   {
      String xml = "";

      try
      {
         File data = new File(filename);
         if (!data.exists())
         {
            return "";
         }
         byte[] bytes = getBytesFromFile(data);
         xml = new String(bytes);
      } catch (Exception e)
      {
         e.printStackTrace();
      }

      return xml;
   }

   /**
    * Returns the text between the first <name> and the first </name>, or "" if either is missing
    * or the close comes first. Tags with attributes are not matched. Example: getElement("email",
    * "<email>a@b</email>") skips the 7 characters of "<email>" and returns "a@b".
    */
   public String getElement(String name, String xml)
   {
      String result = "";

      String startTag = "<" + name + ">";
      int startPos = xml.indexOf(startTag);
      if (startPos < 0)
      {
         return "";
      }

      String endTag = "</" + name + ">";
      int endPos = xml.indexOf(endTag);
      if (endPos > startPos)
      {
         startPos += startTag.length();
         result = xml.substring(startPos, endPos);
      }

      return result;
   }

   /**
    * Also matches opening tags with attributes; the content starts after the first '>' following
    * the name. For example, name "row" on "<row id=\"1\">x</row>" gives "x". A longer tag that
    * begins with the same name, such as "<rows", also matches.
    */
   public static String getElementOpen(String name, String xml)
   {
      String result = "";

      String startTag = "<" + name;
      int startPos = xml.indexOf(startTag);
      if (startPos < 0)
      {
         return "";
      }


      String endTag = "</" + name + ">";
      int endPos = xml.indexOf(endTag);
      if (endPos > startPos)
      {
         startPos += name.length();
         int startClose = xml.indexOf(">", startPos);
         if (startClose > startPos && startClose < endPos)
         {
            result = xml.substring(startClose + 1, endPos);
         }
      }


      return result;
   }

   protected ArrayList getBracketList(String text)
   {
      // discards xml tags around list
      // "<tag>[dataone][data two]</tag> becomes -> ["dataone", "data two"]"
      ArrayList result = new ArrayList();
      int blockStart = 0;
      int blockEnd = 0;
      boolean done = false;

      while (!done)
      {
         // Each search resumes at the previous ']'. An unmatched '[' ends the scan, and nesting is
         // not tracked: "[a[b]]" yields only "a[b".
         blockStart = text.indexOf("[", blockEnd);
         blockEnd = text.indexOf("]", blockStart);
         if (blockStart >= 0 && blockEnd > blockStart)
         {
            int dataStart = blockStart + 1;
            int dataEnd = blockEnd;
            String temp = text.substring(dataStart, dataEnd);
            result.add(temp);
         } else
         {
            done = true;
         }
      }
      return result;
   }

   protected ArrayList getElementList(String name, String xml)
   {
      // collects the contents of every <name>...</name> element
      // "<row>one</row><row>two</row>" becomes -> ["one", "two"]
      ArrayList result = new ArrayList();
      int blockStart = 0;
      int blockEnd = 0;
      boolean done = false;

      while (!done)
      {
         // Each search resumes at the previous close tag, so elements are taken in order without
         // overlap.
         blockStart = xml.indexOf("<" + name + ">", blockEnd);
         blockEnd = xml.indexOf("</" + name + ">", blockStart);
         if (blockStart >= 0 && blockEnd > blockStart)
         {
            int dataStart = blockStart + name.length() + 2;
            int dataEnd = blockEnd;
            String temp = xml.substring(dataStart, dataEnd);
            result.add(temp);
         } else
         {
            done = true;
         }
      }
      return result;
   }

   protected ArrayList getElementListOpen(String name, String xml)
   {
      // collects the contents of every <name ...>...</name> element
      // allows for data after the name like <datarow key="45"></datarow>
      ArrayList result = new ArrayList();
      int blockStart = 0;
      int blockEnd = 0;
      boolean done = false;

      while (!done)
      {
         blockStart = xml.indexOf("<" + name, blockEnd);
         blockEnd = xml.indexOf("</" + name + ">", blockStart);
         if (blockStart >= 0 && blockEnd > blockStart)
         {
            int dataStart = xml.indexOf(">", blockStart) + 1;
            int dataEnd = blockEnd;
            String temp = xml.substring(dataStart, dataEnd);
            result.add(temp);
         } else
         {
            done = true;
         }
      }
      return result;
   }

   /**
    * Probes port 20300 on the local host. A successful connect means something is already
    * listening there.
    */
   public boolean isRunning()
   {
      boolean notRunning = true;
      try
      {
         new Socket("Localhost", 20300).close();
         notRunning = false;
      } catch (IOException ie)
      {
         notRunning = true;
      }
      return !notRunning;
   }

   /**
    * The Responder is created with this adapter and the given port.
    */
   public void startResponder(int port)
   {
      responder = new Responder(this, port);
      responder.start();
   }

   /**
    * Restores the window from iconified and raises it. textOut must be set.
    */
   public void showForm()
   {
      this.textOut.setVisible(true);
      this.textOut.setState(java.awt.Frame.NORMAL);
      this.textOut.toFront();
   }

   protected String addQuotes(String source)
   {
      return "\"" + source + "\"";
   }

   public void setDebug(boolean debug)
   {
      this.debug = debug;
   }

   public void setDebug()
   {
      this.debug = true;
   }

   /**
    * '&' is escaped first so the entities added after it are not escaped twice. Characters with a
    * code above 150 become numeric references; for example 'é' (233) becomes "&#233;".
    */
   public String insertSpecial(String source)
   {
      if (source == null)
      {
         return "";
      }

      String result = source;

      result = result.replaceAll("&", "&amp;");
      result = result.replaceAll("<", "&lt;");
      result = result.replaceAll(">", "&gt;");
      result = result.replaceAll("'", "&apos;");
      result = result.replaceAll("\"", "&quot;");

      int len = result.length();
      String result2 = "";
      for (int i = 0; i < len; i++)
      {
         char thisChar = result.charAt(i);
         int val = thisChar;
         if (val > 150)
         {
            result2 = result2 + "&#";
            result2 = result2 + (new Integer(val)).toString();
            result2 = result2 + ';';
         } else
         {
            result2 = result2 + thisChar;
         }
      }

      return result2;
   }

   /**
    * "&amp;" is decoded last so "&amp;lt;" turns into "&lt;" rather than "<". Each numeric code
    * found is replaced everywhere at once. Text between "&#" and ';' that is not a number throws
    * NumberFormatException.
    */
   public String translateSpecial(String source)
   {
      if (source == null)
      {
         return "";
      }

      String result = source;

      result = result.replaceAll("&lt;", "<");
      result = result.replaceAll("&gt;", ">");
      result = result.replaceAll("&apos;", "'");
      result = result.replaceAll("&quot;", "\"");
      result = result.replaceAll("&amp;", "&");

      // now do numbers like &#212;
      int pos = 0;
      while (pos > -1)
      {
         pos = result.indexOf("&#");
         if (pos > -1 && result.length() > 4)
         {
            int end = result.indexOf(';', pos);
            if (end > -1 && end < result.length())
            {
               String code = result.substring(pos + 2, end);
               int charInt = (new Integer(code)).intValue();
               char newChar = (char) charInt;
               String alt = "&#" + code + ";";
               String replacement = "" + newChar;
               result = result.replace(alt, replacement);
            } else
            {
               // no terminating ';', nothing more can be decoded
               break;
            }
         } else
         {
            break;
         }
      }

      return result;
   }

   /**
    * Null or empty becomes a single space, so callers never get an empty string.
    */
   protected String fixString(String source)
   {
      // This just makes sure the string isn't null or empty
      if (source == null)
      {
         return " ";
      }

      if (source.length() == 0)
      {
         return " ";
      }

      return source;

   }

   /**
    * Static; any failure is printed, not thrown. The server and port come from the system
    * properties mail.smtp.host and mail.smtp.port, and the SMTP settings are written back into the
    * JVM-wide system properties. The body is wrapped in <HTML> tags and sent as text/html with
    * authentication.
    */
   public static void sendHTMLEmail(String to, String subject, String body)
   {
      try
      {
         // Details of mail server
         String host = System.getProperty("mail.smtp.host", "mail.mailhost.example");
         String user = "YOUR_SMTP_USER";
         String password = "YOUR_SMTP_PASSWORD";

         Properties props = System.getProperties();
         props.put("mail.smtp.host", host);
         props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "25"));
         props.put("mail.smtp.user", "mailuser");
         props.put("mail.smtp.auth", "true");
         Session session = Session.getInstance(props, null);

         // build a message
         Message msg = new MimeMessage(session);
         msg.setFrom(new InternetAddress("sender@mailhost.example"));
         Address toAddress = new InternetAddress(to);
         msg.addRecipient(Message.RecipientType.TO, toAddress);

         msg.setSubject(subject);
         body = "<HTML>" + body + "</HTML>";
         msg.setContent(body, "text/html");
         msg.setHeader("X-Mailer", "AccuMail");
         msg.setSentDate(new Date());

         msg.saveChanges();
         Transport transport = session.getTransport("smtp");
         transport.connect(host, user, password);
         transport.sendMessage(msg, msg.getAllRecipients());
         transport.close();

         System.out.println(to + " " + body);
      } catch (Exception ex)
      {
         ex.printStackTrace();
      }
   }

   /**
    * Sends only if the stored address has an '@' after its first character; otherwise it returns
    * silently.
    */
   public void emailNotice(String text, String subject)
   {
      String email = getEmail();

      if (email == null || email.indexOf('@') <= 0)
      {
         return;
      }

      sendHTMLEmail(email, subject, text);
   }

   public void updateEmail()
   {
      String email = getEmail();

      email = JOptionPane.showInputDialog("Enter email where you want adapter errors sent.", email);
      // Cancel returns null and keeps the stored address
      if (email != null)
      {
         saveEmail(email);
      }

   }

   /**
    * Rewrites telvovo.cfg in the working directory. The first exact <email> element is replaced;
    * if none is found, a new one is appended with CRLF.
    */
   public void saveEmail(String email)
   {
      File configFile = new File(System.getProperty("user.dir") + "/telvovo.cfg");
      String config = "";
      try
      {
         config = new String(getBytesFromFile(configFile));
      } catch (IOException ex)
      {
         this.handleException(ex);
      }

      String oldEmail = "<email>" + getElement("email", config) + "</email>";
      String newEmail = "<email>" + email + "</email>";

      // replace the existing email, if not found append new email
      int start = config.indexOf(oldEmail);
      int end = start + oldEmail.length();
      if (start > -1)
      {
         config = config.substring(0, start) + newEmail + config.substring(end);
      } else
      {
         config = config + newEmail + "\r\n";
      }
      try
      {
         FileWriter writer = new FileWriter(System.getProperty("user.dir") + "/telvovo.cfg");
         writer.write(config, 0, config.length());
         writer.close();
      } catch (IOException ex)
      {
         this.handleException(ex);
      }
   }

   public void setEmailButton()
   {
      textOut.setEmailButton(true);
   }

   /**
    * Null when the config file is missing; "" when the file has no email element.
    */
   public String getEmail()
   {
      File config = new File(System.getProperty("user.dir") + "/telvovo.cfg");
      if (!config.exists())
      {
         return null;
      }

      String configXml = "";
      try
      {
         configXml = new String(getBytesFromFile(config));

      } catch (IOException ex)
      {
         this.handleException(ex);
      }

      String email = this.getElement("email", configXml);

      return email;
   }
}
