/*
 * Opens the text selected in the active text editor as a diagram in the AsciiDiagram view and
 * writes each diagram change back into that document. execute discards any previous link, then
 * records the editor, page, document and edited region in a Link object; the region starts at the
 * beginning of the selection's first line. Three listeners share that Link. A part listener and a
 * document listener tear the link down when the editor closes or the region is edited from
 * outside. An observer on the diagram editor replaces the region with the diagram text.
 * destroyLinkAndClearModel removes the observers, empties and hides the view, and unregisters the
 * listeners.
 */
package bruno.asciidiagram.editor.eclipse;

import bruno.ad.core.util.CommonUtil;
import bruno.ad.core.util.ServerUtil;

import java.util.Observable;
import java.util.Observer;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;

public class TextEditorToAsciiDiagramHandler extends AbstractHandler {

	/**
	 * The single active link, or null when nothing is linked. Listeners read this field when they
	 * fire, so after a teardown they see null.
	 */
	Link link;

    /**
     * Reuses a view that is already on the active page, and opens a new one only if none is found.
     */
    public AsciiDiagramView getAsciiDiagramView() {
    	AsciiDiagramView retVal = getExistingAsciiDiagramView();
    	if (retVal == null) {
    		retVal = getNewAsciiDiagramView();
    	}
    	return retVal;
    }
	
	public AsciiDiagramView getNewAsciiDiagramView() {
		try {
			return (AsciiDiagramView) PlatformUI.getWorkbench()
			.getActiveWorkbenchWindow()
			.getActivePage().showView("bruno.asciidiagram.editor.eclipse.AsciiDiagramView");
		}
		catch (Exception e) {
			throw ServerUtil.propagateError(e);
		}
	}

	public AsciiDiagramView getExistingAsciiDiagramView() {
        IViewReference[] references = PlatformUI.getWorkbench()
			.getActiveWorkbenchWindow()
			.getActivePage().getViewReferences();
        for (int i = 0; i < references.length; i++) {
        	System.err.println(references[i].getId());
            if (references[i].getId().equals("bruno.asciidiagram.editor.eclipse.AsciiDiagramView")) {
                    // A matching id is enough; getView(true) restores the view part if it has not
                    // been created yet.
                    return (AsciiDiagramView) references[i].getView(true);
            }
        }
        return null;
	}
	
	/**
	 * State shared between execute and its listeners. lineOffset and selectionLength mark the
	 * document region that the diagram owns. latestText is the last diagram text, and it is used
	 * to recognise the link's own replacements.
	 */
	public class Link {
		int lineOffset;
		int selectionLength;
		ITextEditor textEditor;
		String latestText;
		IDocumentListener iDocumentListener;
		IDocument doc;
		IPartListener partListener;
		IWorkbenchPage workbenchPage;
		AsciiDiagramView asciiDiagramView;
	}
	
	/**
	 * Only unregisters listeners and drops the link; the diagram view is left untouched. A second
	 * call does nothing because link is then null.
	 */
	public void destroyLink() {
		if (link != null) {
			if (link.iDocumentListener != null) {
				link.doc.removeDocumentListener(link.iDocumentListener);
				link.iDocumentListener = null;
				link.doc = null;
			}
			if (link.partListener != null) {
			    link.workbenchPage.removePartListener(link.partListener); 
				link.partListener = null;
			}
			link.workbenchPage = null;
		}
		link = null;
	}
	
	public void destroyLinkAndClearModel() {
		try {
			if (link != null && link.asciiDiagramView != null) {
				// Observers are deleted first, so clearing the model below cannot reach the
				// observer that writes into the linked document.
				link.asciiDiagramView.editor.getObservable().deleteObservers();
				link.asciiDiagramView.editor.clearModel();
				link.asciiDiagramView.editor.raiseModifFlagAndProcessNow(true);
				link.asciiDiagramView.setPartName("AsciiDiagram");
				PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow()
				.getActivePage().hideView(link.asciiDiagramView);
			}
			destroyLink();
		}
		catch (Exception e) {
			// The link and its listeners are dropped even if clearing or hiding the view fails.
			e.printStackTrace();
			destroyLink();
		}
	}
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		try {
			final IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
			IEditorPart editor = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow()
				.getActivePage().getActiveEditor();
			// Only text editors can be linked. For any other editor the existing link is kept,
			// because teardown happens only after this check.
			if (!(editor instanceof ITextEditor)) {
				return null;
			}

			destroyLinkAndClearModel();
			link = new Link();
			link.textEditor = (ITextEditor) editor; 
			link.workbenchPage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			// Closing the linked editor tears down the link and clears the view.
			link.workbenchPage.addPartListener(link.partListener = new IPartListener() {
				public void partActivated(IWorkbenchPart part) {}
				public void partBroughtToTop(IWorkbenchPart part) {}
				public void partClosed(IWorkbenchPart part) {
					if (link != null && part == link.textEditor) {
						destroyLinkAndClearModel();
					}
				}
				public void partDeactivated(IWorkbenchPart part) {}
				public void partOpened(IWorkbenchPart part) {}
			});
			
			ISelectionProvider selectionProvider = ((ITextEditor) editor).getSelectionProvider();
			ISelection selection = selectionProvider.getSelection();
			if (!(selection instanceof ITextSelection)) {
				return null;
			}
			final ITextSelection textSelection = (ITextSelection) selection;
			int offset = textSelection.getOffset();
			IDocumentProvider prov = link.textEditor.getDocumentProvider();
			IDocument doc = prov.getDocument(link.textEditor.getEditorInput());
			
			String selectedText = textSelection.getText();
			if (selectedText.length() == 0) {
				if (!MessageDialog.openConfirm(window.getShell(), "Empty Selection", "To modify an existing diagram, please select the text containing the diagram, and then launch AsciiDiagram.\n\n"
						+ "Currently there is no text selected so I will create a new empty Diagram. Is this what you want?")) {
					return null;
				}
			}
			link.asciiDiagramView = getAsciiDiagramView();
			link.asciiDiagramView.setPartName("-> "+editor.getTitle());
			
			// link with text editor
			int line = doc.getLineOfOffset(offset);
			link.lineOffset = doc.getLineOffset(line);
			link.selectionLength = textSelection.getLength();
			// line beginning matters: pad the imported text so it starts at the line start
			int delta = offset - link.lineOffset; 
			link.selectionLength += delta;
			selectedText = CommonUtil.toWidth("",delta)+selectedText;
			link.doc = prov.getDocument(link.textEditor.getEditorInput());
			link.doc.addDocumentListener(link.iDocumentListener = new IDocumentListener() {
				public void documentChanged(DocumentEvent documentEvent) {
				}
				// Runs before each edit. An edit with a different offset or length breaks the link
				// unless its inserted text equals latestText. That is how the observer's own
				// replace, which has the old length but the new text, gets through.
				public void documentAboutToBeChanged(DocumentEvent documentEvent) {
					if (link != null) {
						boolean offsetSame = link.lineOffset == documentEvent.getOffset();
						boolean lengthSame = 	link.latestText.length() == documentEvent.getLength();
						if (!offsetSame || !lengthSame ) {
							// unless it is our own replacement, this modification breaks the link
							boolean textSame = 	link.latestText.equals(documentEvent.getText());
							if (!textSame) {
								destroyLinkAndClearModel();
							}
						}
					}
				}
			});
			
			// The observer is attached only after this import, so nothing raised during the import
			// is written back. History is reset so the import itself cannot be undone.
			link.asciiDiagramView.editor.clearModel();
			link.asciiDiagramView.editor.importModel(selectedText);
			link.asciiDiagramView.editor.selectAll(false);
			link.asciiDiagramView.editor.onModified();
			link.asciiDiagramView.editor.resetHistory();
			// latestText starts as the editor's rendering of the import, which can differ from the
			// document text.
			link.latestText = link.asciiDiagramView.editor.getAsString(null);
			link.asciiDiagramView.editor.getObservable().addObserver(new Observer() {
				
				@Override
				public void update(Observable observable, Object argument) {
					try {
						IDocumentProvider prov = link.textEditor.getDocumentProvider();
						String rideOn = "\nThe changes will not be pushed automatically into the original text file.\nYou can still use copy && paste if you wish to save the diagram into a text file.";
						// A null document provider is taken to mean the editor was closed. The
						// observer then removes itself, and later changes stay only in the view.
						if (prov == null) { 
							MessageDialog.openInformation(window.getShell(), "Editor closed", "looks like the editor has been closed... "+rideOn);
							link.asciiDiagramView.editor.getObservable().deleteObserver(this);
						}
						else {
							String currentText;
							try {
								// The current region text is read only for the log output below,
								// and it is null when the region no longer fits the document.
								currentText = link.doc.get(link.lineOffset, link.selectionLength);
							} catch (BadLocationException e) {
								currentText = null;
							}
							System.out.println("current" + currentText);
							System.out.println("latest" + link.latestText);
							
							String text = link.asciiDiagramView.editor.getAsString(null);
							// selectionLength and latestText are updated before replace, because
							// IDocument.replace calls documentAboutToBeChanged synchronously and
							// that listener must recognise the new text. The old length is still
							// needed to cut out the previous region.
							int prevLength = link.selectionLength;
							link.selectionLength = text.length();
							link.latestText = text;
							
							link.doc.replace(link.lineOffset, prevLength, text);
							// Selects and reveals the rewritten region, which now spans exactly
							// the diagram text.
							link.textEditor.selectAndReveal(link.lineOffset, text.length());
						}
					}
					catch (Exception e) {
						throw ServerUtil.propagateError(e);
					}
				}
			});
			
			return null;
		}
		catch (Exception e) {
			throw ServerUtil.propagateError(e);
		}		
	}

}
