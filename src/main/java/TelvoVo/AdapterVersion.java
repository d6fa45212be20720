/*
 * Holds the version string the logger records at start-up and, run alone, shows it in a dialog.
 */
package TelvoVo;

import javax.swing.JOptionPane;

public class AdapterVersion
{

   public static final String VERSION = "3.02";

   public static void main(String args[])
   {
      JOptionPane.showMessageDialog(null, "Version " + VERSION,
         "TelvoVo", JOptionPane.INFORMATION_MESSAGE);

   }
}
