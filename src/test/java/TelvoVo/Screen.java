package TelvoVo;

import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Finds the components of the program's windows and answers its dialogs as a user would.
 */
class Screen
{
   /**
    * The first component of the type under root; a button must also carry the text, if given.
    */
   static <T extends Component> T find(Container root, Class<T> type, String text)
   {
      for (Component c : root.getComponents())
      {
         if (type.isInstance(c)
            && (text == null || text.equals(((AbstractButton) c).getText())))
         {
            return type.cast(c);
         }
         if (c instanceof Container)
         {
            T found = find((Container) c, type, text);
            if (found != null)
            {
               return found;
            }
         }
      }
      return null;
   }

   /**
    * Runs the action on the event thread, types the input into the dialog it opens (unless null),
    * presses the button and waits for the action to end. Returns the text the dialog offered.
    */
   static String answer(Runnable action, String input, String button) throws Exception
   {
      SwingUtilities.invokeLater(action);
      JDialog dialog = null;
      for (int i = 0; i < 200 && dialog == null; i++)
      {
         Thread.sleep(50);
         for (Window w : Window.getWindows())
         {
            if (w instanceof JDialog && w.isShowing())
            {
               dialog = (JDialog) w;
            }
         }
      }
      assertNotNull("no dialog opened", dialog);
      final JDialog shown = dialog;
      final String[] offered = new String[1];
      SwingUtilities.invokeAndWait(() ->
      {
         if (input != null)
         {
            JTextField field = find(shown, JTextField.class, null);
            offered[0] = field.getText();
            field.setText(input);
         }
         find(shown, AbstractButton.class, button).doClick();
      });
      SwingUtilities.invokeAndWait(() ->
      {
      });
      return offered[0];
   }
}
