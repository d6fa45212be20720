package TelvoVo;

import javax.swing.JOptionPane;

public class AdapterVersion
{

   /**
    * Standalone entry point that only shows the version number in a dialog.
    */
   public static void main(String args[])
   {
      String version = "3.02";

      JOptionPane.showMessageDialog(null, "Version " + version,
         "TelvoVo", JOptionPane.INFORMATION_MESSAGE);

   }
}
