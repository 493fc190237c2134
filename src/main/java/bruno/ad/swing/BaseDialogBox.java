/*
 * Base for modal Ok/Cancel dialogs: open builds a vertical panel, lets the subclass fill it
 * through populate, then appends the button row, and open(Point) also packs, places and shows it.
 * Each button runs its hook, onOk or onCancel, before hiding the dialog, so subclasses override
 * those hooks to act on the answer.
 */
package bruno.ad.swing;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public abstract class BaseDialogBox extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 1L;
	
	private JPanel myPanel;
	
	private JButton yesButton;
	private JButton noButton;

	public abstract void populate(JPanel outer);
	
	BaseDialogBox() {
		// With no owner and modal set to true, setVisible(true) in open(Point) blocks the caller
		// until the dialog is hidden.
		super((Frame)null,true);
	}
	
	public void open() {
		myPanel = new JPanel();
		myPanel.setLayout(new BoxLayout(myPanel, BoxLayout.Y_AXIS));
		
		getContentPane().add(myPanel);
		
		// Subclass content is added before the button row, so the buttons end up at the bottom of
		// the vertical layout.
		populate(myPanel);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		
		yesButton = new JButton("Ok");
		yesButton.addActionListener(this);
		buttonPanel.add(yesButton);
			
		noButton = new JButton("Cancel");
		noButton.addActionListener(this);
		buttonPanel.add(noButton);
		
		myPanel.add(buttonPanel);
	}
	
	/** where can be null, to center on screen.*/
	public void open(Point where) {
		open();
		
		pack();
		pack();
		
		// Centred once packed, when the dialog has its size.
		setLocationRelativeTo(null);
		if(where!=null)
			setLocation(where);
		setVisible(true);
	}
	
	public void actionPerformed(ActionEvent e) {
		// The event source is compared with the two button fields, and events from any other
		// source are ignored.
		if(yesButton==e.getSource()) {
			onOk();
			setVisible(false);
		} else if(noButton==e.getSource()) {
			onCancel();
			setVisible(false);
		}
	}

	public void onCancel() {
	}

	public void onOk() {
	}
	
}
