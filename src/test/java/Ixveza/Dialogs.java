/*
 * Lets test threads play the user in Swing dialogs. next polls the open windows for a JOptionPane
 * not yet answered, and answer types into it and sets its value on the event thread, which closes
 * the dialog. The answered set stops a pane from being picked again while it is still closing.
 * logIn chains five answers into the name and password exchange, button and find search a frame's
 * component tree by text, and waitFor polls a condition. startServer starts the UDP server the
 * tests talk to.
 */
package Ixveza;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import Server.StandInServer;

/* Test helpers: answers the programs' dialogs as a user would, and finds and presses buttons. */
public class Dialogs {

	/**
	 * Holds panes by identity, not equals, and never removes them, so a pane is answered at most
	 * once.
	 */
	private static final Set<JOptionPane> answered = Collections.newSetFromMap(new IdentityHashMap<JOptionPane, Boolean>());

	/* Waits for the next dialog, types input (unless null) and picks the option or button at index; returns the dialog's message. */
	public static String answer(int index, String input) throws Exception {
		// Waits up to 10 s for a dialog to show.
		JOptionPane pane = next(10000);
		if (pane == null) {
			throw new AssertionError("no dialog");
		}
		answered.add(pane);
		EventQueue.invokeAndWait(() -> {
			if (input != null) {
				pane.setInputValue(input);
			}
			// A pane with its own options takes the option object at index. A standard pane takes
			// the Integer index itself: 0 is YES_OPTION/OK_OPTION and 1 is NO_OPTION.
			pane.setValue(pane.getOptions() != null ? pane.getOptions()[index] : Integer.valueOf(index));
		});
		return String.valueOf(pane.getMessage());
	}

	/* The next dialog not answered yet, or null when none shows within the time */
	public static JOptionPane next(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					// An option-pane dialog holds the JOptionPane as its content pane's first
					// component.
					Component content = ((JDialog) window).getContentPane().getComponent(0);
					if (content instanceof JOptionPane && !answered.contains(content)) {
						return (JOptionPane) content;
					}
				}
			}
			Thread.sleep(20);
		}
		return null;
	}

	/* Types a name and password into the dialogs that follow the first, confirming each; returns the last message */
	public static String logIn(String username, String password) throws Exception {
		// The sequence is: the name input, a YES confirmation, the password input, another
		// confirmation, and finally the result message, which is dismissed with option 0 and whose
		// text is returned.
		answer(0, username);
		answer(JOptionPane.YES_OPTION, null);
		answer(0, password);
		answer(JOptionPane.YES_OPTION, null);
		return answer(0, null);
	}

	public static JButton button(JFrame frame, String text) {
		return find(frame.getRootPane(), text);
	}

	/**
	 * Searches depth-first and returns the first button, in component order, whose text matches
	 * exactly.
	 */
	private static JButton find(Component component, String text) {
		if (component instanceof JButton && text.equals(((JButton) component).getText())) {
			return (JButton) component;
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				JButton found = find(child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/* Presses the button later on the event thread, as a click does */
	public static void click(JButton button) {
		// invokeLater rather than invokeAndWait, because the click may open a modal dialog that
		// blocks the event thread until the test answers it.
		EventQueue.invokeLater(button::doClick);
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 20 s with an AssertionError, checking every 20 ms.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	public static void startServer() throws Exception {
		// The server binds GameClient.PORT on the loopback address, so the port must be set before
		// this call.
		new StandInServer().start();
	}
}
