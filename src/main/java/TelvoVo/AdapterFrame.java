/*
 * Swing window that shows an adapter's running output and a one-line status field and, where the
 * platform has a system tray, lives behind a tray icon. The constructor builds the form and hides
 * the pretest and email buttons; makeTrayIcon then decides whether the window starts hidden with a
 * tray menu or visible with close-to-exit. Its buttons and tray menu items call back into the
 * owning TelvoVo_2 for setup, pretest toggling and the email prompt, while the adapter writes into
 * the window through setStatus, addToText and the counter methods. abort takes the tray icon down
 * and disposes the window.
 */
package TelvoVo;

import java.awt.AWTException;
import java.awt.Cursor;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class AdapterFrame extends JFrame
{

   /**
    * Label that incrementCounter writes before the count; set by startCounter.
    */
   String currentStatusText = "";
   int counter = 0;
   /**
    * Null until makeTrayIcon reaches the TrayIcon constructor; abort hands it to
    * SystemTray.remove.
    */
   TrayIcon trayIcon;
   /**
    * Adapter that receives the setup, pretest and email requests from the buttons and tray menu.
    */
   TelvoVo_2 parent;

   public AdapterFrame(TelvoVo_2 adapter, String title)
   {
      initComponents();
      setTitle(title);
      parent = adapter;

      // Closing does nothing until makeTrayIcon chooses hide-on-close or exit-on-close, so calling
      // makeTrayIcon after construction is required for the X button to act.
      setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
      // Both buttons start hidden; the adapter reveals them through setPretest and setEmailButton.
      pretestBtn.setVisible(false);
      emailButton.setVisible(false);
   }

   /**
    * Opens the jar at jarName, which is resolved against the working directory when relative, and
    * decodes the named entry as an image. Any failure, such as a missing jar or entry, is printed
    * and gives null. A null tray image makes the TrayIcon constructor throw, which sends
    * makeTrayIcon to its visible-window fallback.
    */
   public BufferedImage readImageFromJar(String jarName, String source)
   {
      BufferedImage image = null;
      try
      {
         JarFile jarFile = new JarFile(jarName);
         JarEntry entry = jarFile.getJarEntry(source);
         InputStream input =
            jarFile.getInputStream(entry);
         image = ImageIO.read(input);
         jarFile.close();
      } 
      catch (Exception e)
      {
         e.printStackTrace();
      }
      return image;
   }

   /**
    * Picks one of two start-up modes. If the tray is supported and the add succeeds, the window
    * starts hidden, the tray menu offers Show, Setup and Exit, and X only hides it. If the tray is
    * unsupported or any step throws, the window is shown and X ends the process.
    */
   public void makeTrayIcon()
   {
      try
      {
         if (SystemTray.isSupported())
         {
            // Get a SystemTray instance.
            SystemTray tray = SystemTray.getSystemTray();
            BufferedImage image = readImageFromJar("TelvoVo.jar", "AccuPOS.png");

            setIconImage(image);

            BufferedImage trayImage
               = readImageFromJar("TelvoVo.jar", "AccuPOS_16x16.png");

            // All five handlers are empty, so mouse events on the icon cause no action here.
            MouseListener mouseListener = new MouseListener()
            {

               public void mouseClicked(MouseEvent e)
               {
               }

               public void mouseEntered(MouseEvent e)
               {
               }

               public void mouseExited(MouseEvent e)
               {
               }

               public void mousePressed(MouseEvent e)
               {
               }

               public void mouseReleased(MouseEvent e)
               {
               }
            };

            ActionListener exitListener = new ActionListener()
            {

               public void actionPerformed(ActionEvent e)
               {
                  // Exit from the tray uses the same confirmation dialog before the JVM ends.
                  warnExit();
               }
            };

            ActionListener hideListener = new ActionListener()
            {

               public void actionPerformed(ActionEvent e)
               {
                  setVisible(false);
               }
            };

            ActionListener showListener = new ActionListener()
            {

               public void actionPerformed(ActionEvent e)
               {
                  setVisible(true);
               }
            };

            ActionListener setupListener = new ActionListener()
            {

               public void actionPerformed(ActionEvent e)
               {
                  // Reaches TelvoVo_2.doSetup, which prompts for the address that error reports
                  // are mailed to.
                  parent.doSetup();
               }
            };

            PopupMenu popup = new PopupMenu();
            MenuItem show = new MenuItem("Show");
            show.addActionListener(showListener);
            popup.add(show);

            MenuItem setup = new MenuItem("Setup");
            setup.addActionListener(setupListener);
            popup.add(setup);
            MenuItem exit = new MenuItem("Exit");
            exit.addActionListener(exitListener);
            popup.add(exit);

            // Construct a TrayIcon.
            trayIcon = new TrayIcon(trayImage, this.getTitle(), popup);

            // The icon's own action event, raised by the platform (commonly a double-click),
            // reopens the window just as Show does.
            ActionListener actionListener = new ActionListener()
            {

               public void actionPerformed(ActionEvent e)
               {
                  setVisible(true);
               }
            };

            // Scales the 16x16 image to whatever icon size the platform tray uses.
            trayIcon.setImageAutoSize(true);
            trayIcon.addActionListener(actionListener);
            trayIcon.addMouseListener(mouseListener);

            //
            // Add the tray image. A NullPointerException
            // is thrown if the trayIcon is null.
            // An AWTException is thrown if the trayIcon cannot
            // be added to the tray.
            //
            try
            {
               // A failed add goes on to the outer catch, which shows the window and lets X exit.
               tray.add(trayIcon);
            } catch (AWTException e)
            {
               System.err.println("TrayIcon could not be added.");
               throw e;
            }

            // press the x button to hide the window
            setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
            // Starts hidden; the user reaches it through the tray icon or menu, or the adapter
            // through showForm.
            setVisible(false);
         } else
         {
            setVisible(true);
            // press the x button to exit the program
            setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
         }
      } catch (Exception e)
      {
         setVisible(true);
         // press the x button to exit the program
         setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

         e.printStackTrace();
      }
   }

   /**
    * Removes this window's tray icon and disposes the frame; TelvoVo_2.abort calls it after
    * setting its abort flag. SystemTray.remove does nothing for a null or never-added icon, so
    * this also works after the fallback path ran.
    */
   public void abort()
   {
      // without a system tray there is no icon to take down
      if (SystemTray.isSupported())
      {
         SystemTray tray = SystemTray.getSystemTray();
         tray.remove(trayIcon);
      }
      dispose();
   }

   /**
    * Sets the wait cursor on the frame, the text area and the status field; idle restores the
    * default cursor on the same three components.
    */
   public void busy()
   {
      Cursor hourglass = new Cursor(Cursor.WAIT_CURSOR);
      this.setCursor(hourglass);
      textOut.setCursor(hourglass);
      status.setCursor(hourglass);
   }

   public void idle()
   {
      Cursor normal = new Cursor(Cursor.DEFAULT_CURSOR);
      this.setCursor(normal);
      textOut.setCursor(normal);
      status.setCursor(normal);
   }

   public void setPretest(boolean visible)
   {
      pretestBtn.setVisible(visible);
   }

   public void setEmailButton(boolean visible)
   {
      emailButton.setVisible(visible);
   }


   /**
    * Labels name the action a press will take, so "Turn Pretest On" shows while pretest is off;
    * TelvoVo_2.togglePretest chooses which of the two to call.
    */
   public void setPretestOn()
   {
      pretestBtn.setText("Turn Pretest On");
   }

   public void setPretestOff()
   {
      pretestBtn.setText("Turn Pretest Off");
   }

   /**
    * Resets the count for a new run. Example: startCounter("Items") followed by three
    * incrementCounter calls shows "Items 1", "Items 2", then "Items 3".
    */
   public void startCounter(String text)
   {
      counter = 0;
      currentStatusText = text;
   }

   public void incrementCounter(int quantity)
   {
      counter++;
      setStatus(currentStatusText + " " + counter);
   }

   public void setStatus(String statusText)
   {
      this.status.setText(statusText);
   }

   public void clearText()
   {
      textOut.setText("");
   }

   /**
    * Appends by rewriting the whole text area with old plus new text, so each call costs time in
    * proportion to everything shown so far. No separator is added; callers supply line breaks, as
    * handleException does with "\r\n". Revalidating the area and its scroll pane lets the layout
    * pick up the new size.
    */
   public void addToText(String text)
   {
      String old = textOut.getText();
      old = old + text;
      textOut.setText(old);
      textOut.revalidate();
      jScrollPane1.revalidate();
   }

   /**
    * Only Yes ends the JVM with status 0; No, or closing the dialog, returns and leaves the window
    * as it was.
    */
   void warnExit()
   {
      String message =
         "Are you sure you want to close this program?\r\n"
         + "This program must be running for AccuPOS and AccuCount to be able to\r\n"
         + "communicate with your accounting software.\r\n\r\n"
         + "Are you sure you want to exit?";

      int response = JOptionPane.showConfirmDialog(this, message,
         "Program Exit Warning", JOptionPane.YES_NO_OPTION);
      if (response == JOptionPane.YES_OPTION)
      {
         Thread.currentThread().interrupt();
         System.exit(0);
      } else
      {
         return;
      }
   }

   /** This method is called from within the constructor to
    * initialize the form.
    * WARNING: Do NOT modify this code. The content of this method is
    * always regenerated by the Form Editor.
    */
   // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
   private void initComponents() {
      jPanel2 = new javax.swing.JPanel();
      jPanel1 = new javax.swing.JPanel();
      jScrollPane1 = new javax.swing.JScrollPane();
      textOut = new javax.swing.JTextArea();
      setupBtn = new javax.swing.JButton();
      status = new javax.swing.JTextField();
      pretestBtn = new javax.swing.JButton();
      emailButton = new javax.swing.JButton();

      // Content pane and jPanel2 both use GridBagLayout. Row 0 holds the scrolling text area
      // spanning five columns. Row 1 holds the status field in column 0, then the pretest, setup
      // and email buttons in columns 1, 2 and 3.
      getContentPane().setLayout(new java.awt.GridBagLayout());

      setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
      // The constructor's setTitle call replaces this title after initComponents returns.
      setTitle("AccuPOS Adapter");
      jPanel2.setLayout(new java.awt.GridBagLayout());

      jPanel2.setPreferredSize(new java.awt.Dimension(625, 250));
      jPanel1.setLayout(new java.awt.BorderLayout());

      jPanel1.setPreferredSize(new java.awt.Dimension(300, 200));
      jScrollPane1.setPreferredSize(new java.awt.Dimension(300, 200));
      jScrollPane1.setViewportView(textOut);

      jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);

      java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.gridwidth = 5;
      gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
      gridBagConstraints.weightx = 1.0;
      // Only row 0 has vertical weight, so resizing grows the text area while the button row keeps
      // its height.
      gridBagConstraints.weighty = 1.0;
      jPanel2.add(jPanel1, gridBagConstraints);

      setupBtn.setText("Setup");
      setupBtn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            setupBtnActionPerformed(evt);
         }
      });

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHEAST;
      jPanel2.add(setupBtn, gridBagConstraints);

      status.setPreferredSize(new java.awt.Dimension(300, 25));
      status.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            statusActionPerformed(evt);
         }
      });

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
      gridBagConstraints.weightx = 1.0;
      // Five-pixel top inset separates the status field from the text area.
      gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
      jPanel2.add(status, gridBagConstraints);

      // The first press replaces this label through TelvoVo_2.togglePretest, which turns pretest
      // on and calls setPretestOff.
      pretestBtn.setText("Set Pretest On");
      pretestBtn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            pretestBtnActionPerformed(evt);
         }
      });

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHEAST;
      jPanel2.add(pretestBtn, gridBagConstraints);

      emailButton.setText("Email");
      emailButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            emailButtonActionPerformed(evt);
         }
      });

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 3;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHEAST;
      jPanel2.add(emailButton, gridBagConstraints);

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.gridwidth = 3;
      gridBagConstraints.gridheight = 3;
      gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      getContentPane().add(jPanel2, gridBagConstraints);

      // Sizes the frame from the preferred sizes, chiefly 625 by 250 for jPanel2.
      pack();
   }// </editor-fold>//GEN-END:initComponents

   private void emailButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_emailButtonActionPerformed
   {//GEN-HEADEREND:event_emailButtonActionPerformed
      // Opens the adapter's prompt for the error address; OK writes it to telvovo.cfg, and Cancel
      // keeps the stored value.
      parent.updateEmail();
   }//GEN-LAST:event_emailButtonActionPerformed

   /**
    * TelvoVo_2 keeps the pretest state; it calls back to relabel this button.
    */
   private void pretestBtnActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_pretestBtnActionPerformed
   {//GEN-HEADEREND:event_pretestBtnActionPerformed
      parent.togglePretest();
   }//GEN-LAST:event_pretestBtnActionPerformed

   /**
    * Empty, so pressing Enter in the status field has no effect.
    */
   private void statusActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_statusActionPerformed
   }//GEN-LAST:event_statusActionPerformed

   private void setupBtnActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_setupBtnActionPerformed
   {//GEN-HEADEREND:event_setupBtnActionPerformed
      // Same path as the Setup item in the tray menu.
      parent.doSetup();
   }//GEN-LAST:event_setupBtnActionPerformed


   // Variables declaration - do not modify//GEN-BEGIN:variables
   private javax.swing.JButton emailButton;
   private javax.swing.JPanel jPanel1;
   private javax.swing.JPanel jPanel2;
   private javax.swing.JScrollPane jScrollPane1;
   private javax.swing.JButton pretestBtn;
   private javax.swing.JButton setupBtn;
   private javax.swing.JTextField status;
   private javax.swing.JTextArea textOut;
   // End of variables declaration//GEN-END:variables
}
