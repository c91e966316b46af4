package com.zalnono.openviz2.fw.util;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

/** 
 * Performs run-time checks to confirm that the version of the installed
 * OpenViz (TM) Viewer is sufficient and, if not, optionally displays an
 * alert dialog to inform the user.
 */
public final class VersionChecker {
    
    private static final String COPYRIGHT = "Copyright 1997-2000 Example Vendor";
    
    private static final String DEFAULT_DIALOG_TITLE = "OpenViz (TM) Viewer Upgrade";
    
    private static final String DEFAULT_APPLET_MESSAGE =
	"This applet uses a version of the OpenViz (TM) Viewer for Java\n" +
	"that is incompatible with the one installed on your system.\n" +
	"\n" +
	"To navigate your browser to a Web page that installs\n" +
	"the correct Viewer, click the OK button. If you don't want\n" +
	"to modify your Viewer, just click the Cancel button.\n" +
	"\n" +
	"Note that you will need to restart your browser after\n" +
	"installing the new Viewer.";
    
    private static final String REQUIRED_LABEL = "Required version:";
    private static final String INSTALLED_LABEL = "Installed version:";
    private static final String OK_LABEL = "OK";
    private static final String CANCEL_LABEL = "Cancel";
    
    private static final String INSTALLER_URL_BASE =
	"http://www.vendor.example/OpenViz/download/java/";
    
    private int requiredMajor;
    private int requiredMinor;
    private int requiredRevision;
    private String dialogTitle = DEFAULT_DIALOG_TITLE;
    private String appletMessage = DEFAULT_APPLET_MESSAGE;
    private String requiredString = REQUIRED_LABEL;
    private String installedString = INSTALLED_LABEL;
    private String okString = OK_LABEL;
    private String cancelString = CANCEL_LABEL;
    private String installerURLBase = INSTALLER_URL_BASE;
    
    /**
     * The required version is used both for the comparison and, as major.minor.revision, in the
     * installer URL path; the values are not checked.
     */
    public VersionChecker(int major, int minor, int revision) {
	requiredMajor = major;
	requiredMinor = minor;
	requiredRevision = revision;
    }
    
    /** Returns the title string that will be used for the dialog */
    public String getDialogTitle() { 
	return dialogTitle; 
    }
    
    /** Sets the title string that will be used for the dialog */
    public void setDialogTitle(String s) { 
	dialogTitle = s; 
    }
    
    /** Returns the message text that will be shown in the dialog */
    public String getAppletMessage() { 
	return appletMessage; 
    }
    
    /** Sets the message text that will be shown in the dialog */
    public void setAppletMessage(String s) { 
	appletMessage = s; 
    }
    
    /** 
     * Returns the string that precedes the required version
     * numbers in the dialog.
     */
    public String getRequiredString() { 
	return requiredString; 
    }
    
    /** 
     * Sets the string that precedes the required version
     * numbers in the dialog.
     */
    public void setRequiredString(String s) { 
	requiredString = s; 
    }
    
    /** 
     * Returns the string that precedes the installed version
     * numbers in the dialog.
     */
    public String getInstalledString() { 
	return installedString; 
    }
    
    /** 
     * Sets the string that precedes the installed version
     * numbers in the dialog.
     */
    public void setInstalledString(String s) { 
	installedString = s; 
    }
    
    /** Returns the text of the OK button in the dialog */
    public String getOKString() { 
	return okString; 
    }
    
    /** Sets the text of the OK button in the dialog */
    public void setOKString(String s) { 
	okString = s; 
    }
    
    /** Returns the text of the Cancel button in the dialog */
    public String getCancelString() { 
	return cancelString; 
    }
    
    /** Sets the text of the Cancel button in the dialog */
    public void setCancelString(String s) { 
	cancelString = s; 
    }
    
    /** 
     * Returns the base portion of the URL used when accessing the
     * web page where the OpenViz (TM) Viewer can be installed.
     */
    public String getInstallerURLBase() { 
	return installerURLBase; 
    }
    
    /** 
     * Sets the base portion of the URL used when accessing the
     * web page where the OpenViz (TM) Viewer can be installed.
     */
    public void setInstallerURLBase(String s) { 
	installerURLBase = s; 
    }
    
    /**
     * Checks whether the version of the installed OpenViz (TM) 
     * Viewer is adequate. Returns false if it is not.
     */
    public boolean checkVersion() {
	return isInstalledVersionSufficient();
    }
    
    /**
     * Checks whether the version of the installed OpenViz (TM) Viewer is
     * adequate. If not, displays an alert dialog to inform the user that 
     * the OpenViz (TM) Viewer needs to be upgraded to run the applet.
     */
    public boolean checkVersion(Applet applet) {
	if (isInstalledVersionSufficient()) {
	    return true;
	}
	// False is returned even when no dialog can be shown; the dialog only informs the user and
	// never changes the result.
	showUpgradeDialog(applet);
	return false;
    }
    
    /**
     * With a required 2.3.5, installed 2.4.0 passes whatever its revision, 2.3.5 and 2.3.9 pass,
     * 2.3.4 fails, and 3.0.0 fails because a different major version is never accepted.
     */
    private boolean isInstalledVersionSufficient() {
	int owMajor = Version.getOpenVizEngineMajorVersion();
	int owMinor = Version.getOpenVizEngineMinorVersion();
	int owRevision = Version.getOpenVizEngineRevision();
	
	// Must be on the exact major version
	if (owMajor != requiredMajor) {
	    return false;
	}
	
	// On the given major version, must have at least
	// the same minor version
	if (owMinor < requiredMinor) {
	    return false;
	}
	else if (owMinor > requiredMinor) {
	    return true;
	}
	
	// On this major version and this minor version, must have at least
	// the given revision number
	if (owRevision < requiredRevision) {
	    return false;
	}
	
	return true;
    }
    
    private void showUpgradeDialog(Applet applet) {
	// With no applet there is no context to navigate, so checkVersion(null) behaves like
	// checkVersion().
	if (applet == null) {
	    return;
	}
	
	// Create the dialog frame
	final Frame frame = new Frame(dialogTitle);
	frame.setLayout(null);
	
	Label tmpLabel;
	
	// Set the frame to a default size initially because we need
	// to know the inset sizes to do centering properly
	Dimension frameSize = new Dimension(400, 350);
	frame.setSize(frameSize);
	
	// Insets determine how much border the frame has 
	Insets insets = frame.getInsets();
	
	// Set the coordinates for displaying the text
	int x = insets.left + 10;
	int y = insets.top + 50;
	// With insets of 4 on each side, x is 14 and width is 400 - 4 - 10 - 14 = 372, which leaves 10
	// pixels inside each border.
	int width = frameSize.width - insets.right - 10 - x;
	int height = 20;
	
	// Display the applet message. If there is a string delimiter in the
	// message, break it into multiple lines as if those lines were
	// individual labels.
	String msgRemainder = appletMessage;
	boolean done = false;
	// Each newline ends one label, so two newlines in a row give an empty label that acts as a
	// blank line, and a trailing newline adds a final empty row. A message without newlines gives
	// a single label, and a null message throws NullPointerException at indexOf.
	while (!done) {
	    int newlineIndex = msgRemainder.indexOf('\n');
	    String str;
	    if (newlineIndex >= 0) {
		str = msgRemainder.substring(0, newlineIndex);
		msgRemainder = msgRemainder.substring(newlineIndex+1);
	    }
	    else {
		done = true;
		str = msgRemainder;
	    }
	    
	    // One centered label per line
	    tmpLabel  = new Label(str, Label.CENTER);
	    
	    tmpLabel.setBounds(x, y, width, height);
	    frame.add(tmpLabel);
	    
	    y += height;
	}
	
	// Display the required version number
	y += height;
	String str = 
	    requiredString + " " + 
	    requiredMajor + "." + requiredMinor + "." + requiredRevision;
	tmpLabel = new Label(str, Label.CENTER);
	tmpLabel.setBounds(x, y, width, height);
	frame.add(tmpLabel);
	
	// Display the installed version number
	y += height;
	// The installed version is read again from Version rather than reused from the check.
	str = 
	    installedString + " " + 
	    Version.getOpenVizEngineMajorVersion() + "." +
	    Version.getOpenVizEngineMinorVersion() + "." +
	    Version.getOpenVizEngineRevision();
	tmpLabel = new Label(str, Label.CENTER);
	tmpLabel.setBounds(x, y, width, height);
	frame.add(tmpLabel);
	
	// Show the OK button
	y += height;
	width = 70;
	height = 25;
	int separator = 20;
	// The buttons are centred on the full 400-pixel frame width. OK starts at 200 - 10 - 70 = 120
	// and Cancel at 120 + 70 + 20 = 210, so the pair spans 120 to 280 around 200.
	x = frameSize.width/2 - separator/2 - width;
	y += 10;
	Button okButton = new Button(okString);
	okButton.setBounds(x, y, width, height);
	frame.add(okButton);

	// Show the Cancel button
	x += width+separator;
	Button cancelButton = new Button(cancelString);
	cancelButton.setBounds(x, y, width, height);
	frame.add(cancelButton);
	
	// Add a label for status or error messages
	x = insets.left + 10;
	y += height + 10;
	width = frameSize.width - insets.right - 10 - x;
	height = 20;
	Label statusLabel = new Label("", Label.LEFT);
	statusLabel.setBounds(x, y, width, height);
	frame.add(statusLabel);
	
	// Add actions to handle click events on the buttons
	ActionListener listener;
	// The listener is an inner class that reads installerURLBase and the required version when
	// clicked, so setters called after the dialog opens change the target URL.
	listener = new OKButtonListener(frame, applet, statusLabel);
	okButton.addActionListener(listener);
	
	listener = new CancelButtonListener(frame);
	cancelButton.addActionListener(listener);
	
	// Update the frame size now that we're done adding the components
	y += height + 50;
	// Only the height is derived from the content; the width stays 400 and the frame is placed at
	// a fixed screen position of 100, 50.
	frame.setBounds(100, 50, frameSize.width, y+insets.bottom);
	
	// Show the frame
	frame.setVisible(true);
    }

    
    //
    // Class for handling actions when the OK button is clicked
    //
    private class OKButtonListener implements ActionListener {
	
	private Frame frame;
	private Applet applet;
	private Label statusLabel;
	
	public OKButtonListener(Frame f, Applet a, Label l) {
	    frame = f;
	    applet = a;
	    statusLabel = l;
	}
	
	public void actionPerformed(ActionEvent event) {
	    // Get the applet context
	    AppletContext context = applet.getAppletContext();
	    // On either failure the status label reports it and the dialog stays open, so the user can
	    // still press Cancel.
	    if (context == null) {
		statusLabel.setText("Failed to obtain applet context");
		return;
	    }
	    
	    // Construct the URL string
	    String urlStr = 
		installerURLBase +
		requiredMajor + "." + requiredMinor + "." + requiredRevision +
		"/install.htm";
	    
	    // Convert the URL string into a URL object
	    URL url = null;
	    // With a base ending in /download/java/ and a required 2.3.5, the URL ends in
	    // /download/java/2.3.5/install.htm, so the base must supply its own trailing slash.
	    try {
		url = new URL(urlStr);
	    }
	    catch (Throwable t) {
		statusLabel.setText("Failed to create URL object for " + urlStr);
		return;
	    }
	    
	    // Display the document
	    context.showDocument(url);
	    
	    // Close the window
	    frame.setVisible(false);
	    // The frame is closed only after showDocument has been called; dispose releases its native
	    // resources.
	    frame.dispose();
	}
    }
    
    
    //
    // Class for handling actions when the Cancel button is clicked
    //
    private class CancelButtonListener implements ActionListener {
	
	private Frame frame;
	
	public CancelButtonListener(Frame f) {
	    frame = f;
	}
	
	public void actionPerformed(ActionEvent event) {
	    // Close the window
	    frame.setVisible(false);
	    frame.dispose();
	}
    }
    
} // VersionChecker
