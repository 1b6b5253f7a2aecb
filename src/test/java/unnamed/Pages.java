package unnamed;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.Label;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * What a user does on the applets' windows: press a button, choose an item, read a label, and what
 * the browser's stand-in prints meanwhile.
 */
public class Pages {
  interface Action {
    void run() throws Exception;
  }

  /** Runs the action and returns what it printed on standard output. */
  static String printed(Action action) throws Exception {
    // The finally block restores System.out even when the action throws.
    PrintStream out = System.out;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    // Autoflush makes every println reach the buffer before it is read.
    System.setOut(new PrintStream(buffer, true, "UTF-8"));
    try {
      action.run();
    } finally {
      System.setOut(out);
    }
    return buffer.toString("UTF-8");
  }

  /** Hands the event to the component on the event thread, where AWT delivers a user's input. */
  public static void dispatch(Component c, AWTEvent e) throws Exception {
    // invokeAndWait returns only once the event is handled, so the caller's asserts see its
    // effects. An exception arrives wrapped in InvocationTargetException.
    EventQueue.invokeAndWait(() -> c.dispatchEvent(e));
  }

  static void click(Component c) throws Exception {
    // A press at (5, 5), inside the component. The controls clicked here react to the press.
    dispatch(c, new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
  }

  static void press(Container container, String label) throws Exception {
    Button button = (Button) find(container, label);
    // Sends the button's own action command, as AWT would.
    dispatch(button, new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getActionCommand()));
  }

  /** Selects the item in the choice that holds it, as a user's pick would. */
  static void choose(Container container, String item) throws Exception {
    Choice choice = (Choice) find(container, item);
    // AWT sends no ItemEvent for select(), so the listener gets one by hand.
    choice.select(item);
    dispatch(choice, new ItemEvent(choice, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
  }

  /** The text of the component that follows the label with this text. */
  static String valueAfter(Container container, String label) {
    Component caption = find(container, label);
    Container parent = caption.getParent();
    // Stops one short so that i + 1 stays in range. The result is null when the label is last.
    for (int i = 0; i < parent.getComponentCount() - 1; i++)
      if (parent.getComponent(i) == caption)
        return ((Label) parent.getComponent(i + 1)).getText();
    return null;
  }

  /** The first button, label or choice, in or below the container, that shows the text. */
  static Component find(Container container, String text) {
    // Depth-first search. With duplicate texts, the earliest component wins.
    for (int i = 0; i < container.getComponentCount(); i++) {
      Component c = container.getComponent(i);
      if (c instanceof Button && text.equals(((Button) c).getLabel())
          || c instanceof Label && text.equals(((Label) c).getText()))
        return c;
      if (c instanceof Choice)
        for (int j = 0; j < ((Choice) c).getItemCount(); j++)
          if (text.equals(((Choice) c).getItem(j)))
            return c;
      if (c instanceof Container) {
        Component found = find((Container) c, text);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  /**
   * Waits while a window that was just shown is laid out, as a user does before acting: each
   * layout puts a grid back on its first row.
   */
  static void settle() throws Exception {
    // Robot needs a display. The sleep covers layout work queued while the event queue was idle.
    Robot robot = new Robot();
    robot.waitForIdle();
    Thread.sleep(500);
    robot.waitForIdle();
  }

  /** Whether the component holds the keyboard focus within ten seconds. */
  static boolean focused(Component c) throws InterruptedException {
    // 100 tries at 100 ms make the ten seconds.
    for (int i = 0; i < 100 && KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() != c; i++)
      Thread.sleep(100);
    return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() == c;
  }

  static Window window(Class type) {
    // Disposed windows are skipped, so a closed frame is not found again.
    for (Window w : Window.getWindows())
      if (type.isInstance(w) && w.isDisplayable())
        return w;
    return null;
  }

  static void closeAll() {
    // Window.getWindows includes owned dialogs, so every window of a test is disposed.
    for (Window w : Window.getWindows())
      w.dispose();
  }
}
