/*
 * Builds and shows a modal about dialog: a logo, title and author labels, a fixed block of contact
 * text, and an OK button, laid out in a GridBagLayout. The constructor sizes the dialog and leaves
 * it hidden. Callers may then change the title and author text before calling setVisible(true),
 * which centers the dialog over its parent. The OK button and the window's close box both hide the
 * dialog through closeDialog.
 */
package com.zalnono.openviz2.interim;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This class is a dialog which gives information about the application.
 */
public class AboutAVS extends JDialog implements ActionListener {
   private final static String copyright = "Copyright 1997-2000 Example Corp";
   JLabel titleLabel;
   JLabel authorLabel;

   public AboutAVS(final Frame owner) {
      super(owner);

      // Position dialog to be centered over owner
      Point p = owner.getLocationOnScreen();
      Dimension d = owner.getSize();
      // Subtracting half the 300x240 size centers the dialog on the owner; for an owner at
      // (100,100) sized 800x600 the dialog lands at (350,280). getLocationOnScreen requires the
      // owner to be showing.
      setBounds((p.x + d.width / 2 - 150), (p.y + d.height / 2 - 120), 300, 240);
      setResizable(false);
      setVisible(false);
      setModal(true);
      getContentPane().setLayout(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      // The logo is resolved relative to this class's package on the classpath, so the image file
      // must sit beside the class.
      JLabel label = new JLabel(new ImageIcon(this.getClass().getResource("SmallAVSLogo.jpg")));
      gbc.insets = new Insets(10, 10, 0, 0);
      gbc.anchor = GridBagConstraints.NORTHWEST;
      getContentPane().add(label, gbc);

      Container box = new javax.swing.Box(BoxLayout.Y_AXIS);
      titleLabel = new JLabel();
      titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
      titleLabel.setText("A Demo Application");
      box.add(titleLabel);
      authorLabel = new JLabel();
      authorLabel.setHorizontalAlignment(SwingConstants.LEFT);
      authorLabel.setText("Author: Unknown");
      box.add(authorLabel);
      label = new JLabel();
      label.setHorizontalAlignment(SwingConstants.LEFT);
      label.setText("Email: author@mail.example");
      box.add(label);

      gbc.weightx = 1.0;
      // REMAINDER ends the grid row, and the constraints object is reused, so the text box, the
      // address panel and the button each take a row of their own.
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      getContentPane().add(box, gbc);
      JPanel panel = new JPanel();
      panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

      label = new JLabel();
      label.setHorizontalAlignment(SwingConstants.LEFT);
      label.setText("Example Corporation");
      panel.add(label);

      label = new JLabel();
      label.setHorizontalAlignment(SwingConstants.LEFT);
      label.setText("123 Example Street");
      panel.add(label);

      label = new JLabel();
      label.setHorizontalAlignment(SwingConstants.LEFT);
      label.setText("Exampletown, ST 00000");
      panel.add(label);

      label = new JLabel();
      label.setHorizontalAlignment(SwingConstants.LEFT);
      label.setText("www.vendor.example");
      panel.add(label);

      gbc.weightx = 1.0;
      // Only the address panel has vertical weight, so it absorbs any extra height. The weights
      // are reset before the button is added so it gets none.
      gbc.weighty = 1.0;
      getContentPane().add(panel, gbc);

      JButton okButton = new JButton();
      okButton.setText("OK");
      okButton.setActionCommand("OK");
      okButton.setOpaque(false);
      okButton.setMnemonic(KeyEvent.VK_O);

      gbc.weightx = 0;
      gbc.weighty = 0;
      gbc.anchor = GridBagConstraints.CENTER;
      getContentPane().add(okButton, gbc);

      addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
            closeDialog();
          }
      });
      okButton.addActionListener(this);
   }

   /**
    * Besides the window title, the title is mirrored into the large title label. The label is
    * created in the constructor, so this relies on construction having finished.
    */
   public void setTitle(String title) {
      super.setTitle(title);
      titleLabel.setText(title);
   }

   public void setAuthor(String author) {
      authorLabel.setText("Author: " + author);
   }

   public void setVisible(boolean b) {
      // position dialog relative to parent frame
      if (b)
      {
          Rectangle rectangle1 = getParent().getBounds();
          Dimension dimension1 = getSize();
          // Centers on the parent's current bounds at each show; a 300x240 dialog over a parent at
          // (0,0) sized 1000x800 goes to (350,280).
          setLocation(rectangle1.x + (rectangle1.width - dimension1.width)/2, rectangle1.y + (rectangle1.height - dimension1.height)/2);
      }
      super.setVisible(b);
   }

   public void actionPerformed(ActionEvent actionEvent) {
      actionEvent.getSource();
      String cmd = actionEvent.getActionCommand();
      // Only the OK command closes the dialog; other commands are ignored.
      if(cmd.equals("OK")) {
         closeDialog();
      }
   }

    void closeDialog() {
      // Any exception thrown while hiding is swallowed, so closing never propagates an error to
      // the event thread.
      try {
        setVisible(false);
      }
      catch(Exception e) {
      }
    }

}
