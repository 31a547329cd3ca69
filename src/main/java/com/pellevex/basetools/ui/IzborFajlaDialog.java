/*
 * Embeds a JFileChooser without its own buttons in an OsnovaDialog, so a choice is confirmed with
 * the Izaberi button or by approving in the chooser, and both paths end in okPressed. Each
 * constructor sets the selection mode and any extension filter before postaviLokaciju, because how
 * a location is applied depends on the mode. After OK a file is always selected, and izabraniFajl
 * turns it into an absolute path.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Choice of a folder or a file, starting from a given location. izabraniFajl() gives the full
 * path of the choice.
 */
public class IzborFajlaDialog extends OsnovaDialog {

	private static final long serialVersionUID = 298495479654150852L;

	/**
	 * Created in createDialogArea, inside the super constructor, so it has no initializer.
	 */
	private JFileChooser fileChooser;

	/**
	 * With aSamoFolder a folder is chosen, otherwise any file.
	 */
	public IzborFajlaDialog(Frame owner, String aLokacija, boolean aSamoFolder) throws HeadlessException {
		super(owner, false);
		setTitle(aSamoFolder ? "Izbor foldera" : "Izbor fajla");
		fileChooser.setFileSelectionMode(aSamoFolder ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
		postaviLokaciju(aLokacija);
		pack();
	}

	/**
	 * A file with the extension aEkstenzija (without the dot, e.g. "txt") is chosen.
	 */
	public IzborFajlaDialog(Frame owner, String aLokacija, String aEkstenzija) throws HeadlessException {
		super(owner, false);
		setTitle("Izbor fajla");
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setFileFilter(new FileNameExtensionFilter("*." + aEkstenzija, aEkstenzija));
		postaviLokaciju(aLokacija);
		pack();
	}

	protected Container createDialogArea() {
		Container panel = super.createDialogArea();
		fileChooser = new JFileChooser();
		// The chooser's own approve and cancel buttons are hidden, and the dialog's bar takes
		// their place.
		fileChooser.setControlButtonsAreShown(false);
		// Double click or Enter in the chooser confirms like the OK button.
		fileChooser.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent aEvent) {
				// Only approval is forwarded; a cancel event from the chooser is ignored, so only
				// Izlaz or closing the dialog cancels.
				if (JFileChooser.APPROVE_SELECTION.equals(aEvent.getActionCommand())) {
					okPressed();
				}
			}
		});
		panel.add(fileChooser);
		panel.setPreferredSize(null);
		return panel;
	}

	/**
	 * An existing folder opens as the current folder, an existing file is preselected; an empty
	 * or missing location leaves the chooser in the user's home folder.
	 */
	private void postaviLokaciju(String aLokacija) {
		if (aLokacija == null || aLokacija.trim().length() == 0) {
			return;
		}
		File lokacija = new File(aLokacija.trim());
		if (lokacija.exists()) {
			// In file mode a folder cannot be selected, so it becomes the open folder; in folder
			// mode it is selected, and an existing file is selected in either mode.
			if (lokacija.isDirectory() && fileChooser.getFileSelectionMode() == JFileChooser.FILES_ONLY) {
				fileChooser.setCurrentDirectory(lokacija);
			} else {
				fileChooser.setSelectedFile(lokacija);
			}
		} else if (lokacija.getParentFile() != null && lokacija.getParentFile().exists()) {
			fileChooser.setCurrentDirectory(lokacija.getParentFile());
		}
	}

	protected void createButtonsForBar(Container aContainer) {
		createButton("Izaberi", BUTTON_OK, ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
		createButton("Izlaz", BUTTON_CANCEL, ImageCache.getIcon("osnova/hsi_ni01.gif"), aContainer);
	}

	/**
	 * OK needs a chosen file; in folder mode the open folder counts as chosen.
	 */
	protected void okPressed() {
		// In folder mode, when the user moved through folders but selected none, the open folder
		// becomes the choice.
		if (fileChooser.getSelectedFile() == null
				&& fileChooser.getFileSelectionMode() == JFileChooser.DIRECTORIES_ONLY) {
			fileChooser.setSelectedFile(fileChooser.getCurrentDirectory());
		}
		// This stays null only in file mode with no file picked, and then the dialog stays open.
		if (fileChooser.getSelectedFile() == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Izaberite fajl!");
			return;
		}
		super.okPressed();
	}

	/**
	 * Full path of the chosen folder or file; empty when nothing was chosen.
	 */
	public String izabraniFajl() {
		// This is not tied to the return code, so after Izlaz it still gives whatever was
		// selected.
		return fileChooser.getSelectedFile() == null ? "" : fileChooser.getSelectedFile().getAbsolutePath();
	}
}
