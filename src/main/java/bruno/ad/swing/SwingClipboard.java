/*
 * Wraps the system clipboard for the editor. populateClipboard offers the given text under two
 * flavors, a JVM-local object flavor and the standard string flavor; the two checks and
 * getExternalData read back what the clipboard currently holds. RawSwingEditor.onPaste uses the
 * internal check to tell content placed by this program from text copied elsewhere.
 */
package bruno.ad.swing;

import bruno.ad.core.util.CommonUtil;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class SwingClipboard {

	/**
	 * Built in a static block because the DataFlavor constructor declares ClassNotFoundException;
	 * that failure is rethrown through propagateError and so aborts class initialization.
	 */
	static final DataFlavor internal;
	static {
		try {
			internal = new DataFlavor("application/x-java-jvm-local-objectref");
		} catch(ClassNotFoundException cnfe) {
			throw CommonUtil.propagateError("",cnfe);
		}
	}

	/** places some data in the global clipboard. */
	public void populateClipboard(final String textToEnter) {
		Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
		Transferable t = new Transferable() {
			
			DataFlavor flavors[] = {internal, DataFlavor.stringFlavor};

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				for(int i=0;i<flavors.length;i++)
					if(flavors[i].match(flavor))
						return true;
				return false;
			}

			public DataFlavor[] getTransferDataFlavors() {
				return flavors;
			}

			public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
				// Only the string flavor returns the text; the internal flavor returns no object
				// and serves only as a marker of where the content came from.
				if(internal.match(flavor))
					return null;
				return textToEnter;
			}
		};
		
		System.out.println("transferable placed: "+t);
		cb.setContents(t,null);
	}
	
	public boolean isInternalDataAvailable() {
		Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
		return cb.isDataFlavorAvailable(internal);
	}
	
	public boolean isExternalDataAvailable() {
		Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
		return cb.isDataFlavorAvailable(DataFlavor.stringFlavor);
	}
	
	/** extract text content. */
	public String getExternalData() {
		Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
		try {
			// Any failure, including the string flavor being absent, is rethrown through
			// propagateError, so callers check isExternalDataAvailable first.
			return (String)cb.getData(DataFlavor.stringFlavor);
		} catch(Exception e) {
			throw CommonUtil.propagateError("",e);
		}
		
	}
	
}
