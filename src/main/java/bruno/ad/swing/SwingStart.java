/*
 * Builds and shows a bare editor window on the Swing event thread. main queues setUp, which sets
 * the system look and feel, puts a SwingTextEditor into a 500x500 frame and plugs it in, shows the
 * frame, and then puts the editor into selecting mode.
 */
package bruno.ad.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;

import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * Just a bare editor
 */
public class SwingStart {

	JFrame jframe;
	RawSwingEditor swingEditor;

	public void setUp() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Throwable e) {
			// A failed look-and-feel change is only printed, and setup goes on with whatever look
			// and feel was already current.
			e.printStackTrace();
		}
		jframe = new JFrame("Bare Swing");
		jframe.setLayout(new BorderLayout());
		swingEditor = new SwingTextEditor(jframe);
		swingEditor.plugIn();
		jframe.setSize(new Dimension(500, 500));
		jframe.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		jframe.setVisible(true);
		swingEditor.setModeSelecting();
	}

	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new SwingStart().setUp();
			}
		});
	}

}
