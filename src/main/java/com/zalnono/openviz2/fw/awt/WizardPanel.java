package com.zalnono.openviz2.fw.awt;

/**
 * This class can be used to create a Wizard style interface. It extends
 * the standard Java Panel class but provides easy to use methods for
 * generating a Wizard window. A WizardPanel goes through a sequence of 
 * transitions for a user to select certain information. Each page of 
 * information is represented by a Component which can be added to a 
 * WizardPanel using the addPage() method. An example of using this class
 * is below.
 * <pre>
 *        WizardPanel wiz = new WizardPanel();
 *
 *        Component w2 = new Label("page 1 contents");
 *        wiz.addPage(w2, true);
 *
 *        w2 = new Choice();
 *        ((Choice)w2).addItem("abc1");
 *        ((Choice)w2).addItem("abc2");
 *        wiz.addPage(w2, true);
 *
 *        w2 = new TextArea("page 3 contents");
 *        wiz.addPage(w2, true);
 *
 *        Frame f = new Frame();
 *        f.add(wiz);
 *        f.pack();
 *        f.show();
 * </pre>
 * It is sometimes advantageous to dynamically include or exclude a page
 * in the Wizard. To use this feature you use the setPageState() method
 * to enable or disable certain pages. Note, enabling or disabling pages
 * only has an effect if the page is not the current page.
 */
public class
WizardPanel
extends java.awt.Panel
implements java.awt.event.ActionListener
{
    /**
     * A constant string that nothing in this class reads; the same holds for the copies in the
     * other classes.
     */
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    private static final String backLabel           = "< Back";
    private static final String nextLabel           = "Next >";
    private static final String finishLabel         = "Finish";
    private static final String cancelLabel         = "Cancel";
    private static final int    defaultWidth        = 640;
    private static final int    defaultHeight       = 480;

    /**
     * Every page ever added, kept in addPage order. Its indices are the page indices used by
     * getPage, getPageIndex and getPageState. Pages are never removed.
     */
    private java.util.Vector          pages = new java.util.Vector();
    // Track what pages are enabled by position index
    private java.util.Vector          pageStates;
    // Tracks only enabled pages
    private java.util.Vector          enabledPageIndices;

    /**
     * Null until the first enabled page is added. After that it always refers to an enabled page,
     * because setPageState refuses to change the current page.
     */
    private java.awt.Component        currentPage;
    // Current index in the enabled indices vector
    private int                       currentPosition;
    private boolean                   backAllowed, nextAllowed, finishEnabled;
    private java.awt.Button           backButton, nextButton, finishButton, cancelButton;

    public
    WizardPanel()
    {
        pageStates = new java.util.Vector();
        enabledPageIndices = new java.util.Vector();
        backAllowed        = true;
        nextAllowed        = true;
        finishEnabled      = true;
        // With a null layout, nothing moves the buttons or pages; doLayout places them all by
        // explicit bounds.
        setLayout(null);

        backButton   = new java.awt.Button(backLabel);
        backButton.addActionListener(this);
        // Back and Next stay disabled until updateButtons runs from addPage or from navigation.
        backButton.setEnabled(false);
        add(backButton);

        nextButton   = new java.awt.Button(nextLabel);
        nextButton.addActionListener(this);
        nextButton.setEnabled(false);
        add(nextButton);

        finishButton = new java.awt.Button(finishLabel);
        finishButton.addActionListener(this);
        add(finishButton);

        cancelButton = new java.awt.Button(cancelLabel);
        cancelButton.addActionListener(this);
        add(cancelButton);
    }

    public void
    actionPerformed(java.awt.event.ActionEvent e)
    {
        // Buttons are told apart by identity; events from any other source are ignored.
        Object source = e.getSource();

        if (source == backButton)
            _doBack();
        else if (source == nextButton)
            _doNext();
        else if (source == finishButton)
            _doFinish();
        else if (source == cancelButton)
            _doCancel();
    }

    /**
     * This method places the pages and buttons within the WizardPanel.
     * It is called by AWT and should not be called directly by an
     * application.
     */
    public void doLayout()
    {
        // Button layout.
        // Determine the maximum width and height among the four buttons,
        // then place the buttons in a row at the bottom of the panel,
        // centered horizontally.
        int bw = 5,  bh = 5;

        java.awt.Dimension s = getSize();
        java.awt.Dimension d = getMaxButtonSize();
        bw = d.width;
        bh = d.height;

        // Distance in pixels from the bottom.
        int vmargin = 5;

        // Space between the back/next pair and the finish button, and
        // between the finish and cancel buttons.
        int bgap  = 5;

        // The buttons sit vmargin above the bottom edge: a height of 480 and bh 25 put them at y
        // 450.
        int baseline = s.height - vmargin - bh;
        // The row starts two button widths plus one gap left of center. With width 640, bw 80 and
        // bgap 5, Back is at 155, Next at 235, Finish at 325 and Cancel at 410, and the row ends
        // at 490.
        int bl = s.width/2 - bw*2 - bgap;

        int xLeft = bl;
        bl += bw;

        // Next starts exactly where Back ends, with no gap between them.
        int xNext = bl;
        bl += bw;

        // Twice the gap, 10 pixels, separates Next from Finish.
        bl += bgap*2;
        int xFinish = bl;
        bl += bw;

        bl += bgap;
        int xCancel = bl;

        // Lay out buttons.
        backButton.setBounds(xLeft, baseline, bw, bh);
        nextButton.setBounds(xNext, baseline, bw, bh);
        finishButton.setBounds(xFinish, baseline, bw, bh);
        cancelButton.setBounds(xCancel, baseline, bw, bh);

        // Layout Pages
        // Reshape and move all the pages from the top/left to the size
        // that fits above the buttons.
        java.awt.Rectangle pageBounds = getPageBounds();
        // Every page gets the same bounds, visible or not, so a hidden page is already sized when
        // navigation shows it.
        for (int i = 0; i < pages.size(); i++) {
            java.awt.Component page = (java.awt.Component)(pages.elementAt(i));
            page.setBounds(pageBounds);
        }
    }

    /**
     * This method returns the default size of the WizardPanel and is used
     * by AWT internally.
     */
    public java.awt.Dimension
    getPreferredSize()
    {
        // Always 640x480, whatever the pages or buttons contain.
        return new java.awt.Dimension(defaultWidth, defaultHeight);
    }

    /**
     * This method adds a new page to the end of the current Wizard.
     * The ordering of the pages as they are added will be the ordering
     * of transitions through the Wizard.
     * @param page             Component that represents the page that should
     *                         be shown as part of the Wizard.
     * @param enabled          Boolean value which indicates if this page
     *                         should be enabled initially. If a page is
     *                         disabled the page will not be shown as part of
     *                         the Wizard.
     */
    public void
    addPage(java.awt.Component page, boolean enabled)
    {
        // The index is taken before the page is appended, so pages.size() is the new page's own
        // index. Enabled indices stay ascending because pages are only ever appended.
        if (enabled) enabledPageIndices.addElement(new Integer(pages.size()));
        pages.addElement(page);
        pageStates.addElement(new Boolean(enabled));

        // This runs before currentPage is set. It depends only on currentPosition and
        // enabledPageIndices, and both are already current.
        updateButtons();

        // Before the panel has a size this gives a width and height below zero (0 - 20 wide).
        // doLayout resets the bounds once the panel is laid out.
        page.setBounds(getPageBounds());
        // currentPosition is still 0, which is this page's position in enabledPageIndices because
        // it is the first enabled page.
        if ((currentPage == null) && enabled) {
            // The first enabled page becomes the current page; all
            // other pages stay hidden.
            page.setVisible(true);
            currentPage = page;
        } else
            page.setVisible(false);

        add(page);
    }

    /**
     * This method enables or disables a page that has been
     * previously added via addPage.
     * @param page       Component that is the page that should have
     *                   it's state updated.
     * @param state      Boolean state to be set for the specified page.
     */
    public void
    setPageState(java.awt.Component page, boolean state)
    {
        if (page == null) return;
        // Requests for the current page are silently ignored, as are pages not in the wizard.
        if (page == currentPage) return;

        // Find the page.
        int index = -1;
        for (int i = 0; i < pages.size(); i++) {
            java.awt.Component j = (java.awt.Component)(pages.elementAt(i));
            if (j == page) { index = i; break; }
        }
        if (index == -1) return;

        // If no change, return.
        if (((Boolean)(pageStates.elementAt(index))).booleanValue() == state)
            return;
        pageStates.setElementAt(new Boolean(state), index);

        // Update the enabled page indices.
        enabledPageIndices.removeAllElements();
        // Rebuilds enabledPageIndices from pageStates in page order. currentPosition becomes the
        // count of enabled pages before the current one, which is its new position because the
        // current page is always enabled. Example: states T,F,T,T with current page 2; enabling
        // page 1 gives indices 0,1,2,3 and position 2.
        for (int i = 0; i < pages.size(); i++) {
            java.awt.Component j = (java.awt.Component)(pages.elementAt(i));
            boolean            pageState = ((Boolean)(pageStates.elementAt(i))).booleanValue();

            if (j == currentPage) {
                currentPosition = enabledPageIndices.size();
            }

            if (pageState) {
                enabledPageIndices.addElement(new Integer(i));
            }
        }

        updateButtons();
    }

    /**
     * This method returns the current state for a page within
     * the Wizard. This state does not indicate if a page has been
     * already activated.
     * @param index     The index within the Wizard of this page. (Based
     *                  on 0 offset)
     */
    public boolean
    getPageState(int index)
    {
        // Reads enabledPageIndices, not pageStates; addPage and setPageState update both together.
        // An out-of-range index returns false.
        for (int i = 0; i < enabledPageIndices.size(); i++) {
            if (((Integer)(enabledPageIndices.elementAt(i))).intValue() == index) {
                return true;
            }
        }

        return false;
    }

    /**
     * This method returns the index within the Wizard for the
     * specified page Component. If the page is not within the Wizard,
     * -1 will be returned.
     * @param page     The Component that is part of the Wizard.
     */
    public int
    getPageIndex(java.awt.Component page)
    {
        // Compared by identity, so an equal but distinct Component is not found.
        for (int i = 0; i < pages.size(); i++) {
            if ((java.awt.Component)(pages.elementAt(i)) == page) {
                return i;
            }
        }

        return -1;
    }

    /**
     * This method returns the number of pages which are part of
     * the Wizard and is independent of if the page is enabled or not.
     */
    public int
    getNumPages()
    {
        return pages.size();
    }

    /**
     * This method returns the Component which represents the 
     * pageIdx within the Wizard.
     * @param pageIdx          Integer index (based on offset 0) of the page
     *                         that should be returned.
     */
    public java.awt.Component
    getPage(int pageIdx)
    {
        // Indexes all pages, enabled or not. An out-of-range index throws
        // ArrayIndexOutOfBoundsException.
        return (java.awt.Component)(pages.elementAt(pageIdx));
    }

    /**
     * This method returns the current page index within the Wizard.
     * This is an enabled page and is not based on the position index in
     * the pages vector.
     */
    public int
    getCurrentPageIndex()
    {
        // Returns the index in pages of the current enabled page. With no enabled page the Vector
        // is empty and this throws ArrayIndexOutOfBoundsException.
        return ((Integer)(enabledPageIndices.elementAt(currentPosition))).intValue();
    }

    /**
     * This is the method is called when the backButton is selected. It is
     * called by AWT and should not be called by an application.
     */
    protected void
    _doBack()
    {
        // Already on the first enabled page, or there are no enabled pages.
        if (currentPosition < 1)
            return;

        // Hiding must come before showPage, which repoints currentPage. In the reverse order the
        // new page would be hidden and the old one left showing.
        hideCurrentPage();
        showPage(currentPosition - 1);
        showCurrentPage();

        updateButtons();
    }

    /**
     * This is the method is called when the nextButton is selected. It is
     * called by AWT and should not be called by an application.
     */
    protected void
    _doNext()
    {
        // showPage also ignores a position past the last enabled page, so the last page stays
        // current.
        if (currentPosition > enabledPageIndices.size() - 1)
            return;

        hideCurrentPage();
        showPage(currentPosition + 1);
        showCurrentPage();

        updateButtons();
    }

    /**
     * This is the method is called when the finishButton is selected. It is
     * called by AWT and should not be called by an application.
     */
    protected void
    _doFinish()
    {
        // Ends the whole virtual machine with status 0. Override this to keep an embedding
        // application running.
        System.exit(0);
    }

    /**
     * This is the method is called when the cancelButton is selected. It is
     * called by AWT and should not be called by an application.
     */
    protected void
    _doCancel()
    {
        // Exits with status 0 just like Finish, so the exit code does not tell a cancel from a
        // finish.
        System.exit(0);
    }

    /**
     * This method enables or disables the Finish button within
     * the Wizard. By default the finish button is enabled. This
     * can be used to force a user to complete certain task within the
     * Wizard.
     * @param enabled   Boolean which indicates the new state that should
     *                  be set for button. If set to true, the button
     *                  will be enabled and if specified as false the button will
     *                  be disabled. 
     */
    protected void
    _setFinishButtonEnabled(boolean enabled)
    {
        // updateButtons never touches Finish, so this state survives navigation.
        finishButton.setEnabled(enabled);
        finishEnabled = enabled;
    }

    // Make sure enable/disable states of buttons reflects the current
    // settings.
    private void
    updateButtons()
    {
        // Next needs a later enabled page, so with three enabled pages it is off at position 2.
        // With none, size() - 1 is -1 and both buttons stay off.
        backButton.setEnabled(currentPosition > 0);
        nextButton.setEnabled(nextAllowed && (currentPosition < enabledPageIndices.size() - 1));
    }

    // Determine the size for the pages: the size of the panel,
    // reduced by a margin at the left/right and the top/bottom and
    // by the space the buttons need.
    private java.awt.Rectangle
    getPageBounds()
    {
        // Determine the distance from the edge of the panel where
        // the pages start.
        int xoffset = 10;
        int yoffset = 10;

        java.awt.Dimension panelsize = getSize();
        int w = panelsize.width;
        int h = panelsize.height;

        // Determine how large we will want to make the pages. Compute as
        // is then build a rectangle with that size.
        w -= 2* xoffset;
        // Leaves room for the top and bottom margins, the button height, and one more margin as a
        // gap. A height of 480 with bh 25 gives 480 - (20 + 25 + 10) = 425, so a page spans y 10
        // to 435, above buttons at 450.
        h -= 2*yoffset + getMaxButtonSize().height + yoffset;

        return new java.awt.Rectangle(xoffset, yoffset, w, h);
    }

    // Find the maximum size button and return that as the size for
    // all buttons.
    private java.awt.Dimension
    getMaxButtonSize()
    {
        // Every button gets the largest preferred width and height, so labels of different lengths
        // still give equal-sized buttons.
        int w = 0, h = 0;

        // Iterate through all buttons.
        java.awt.Dimension d = backButton.getPreferredSize();
        w = java.lang.Math.max(w, d.width);
        h = java.lang.Math.max(h, d.height);

        d = nextButton.getPreferredSize();
        w = java.lang.Math.max(w, d.width);
        h = java.lang.Math.max(h, d.height);

        d = finishButton.getPreferredSize();
        w = java.lang.Math.max(w, d.width);
        h = java.lang.Math.max(h, d.height);

        d = cancelButton.getPreferredSize();
        w = java.lang.Math.max(w, d.width);
        h = java.lang.Math.max(h, d.height);

        return new java.awt.Dimension(w, h);
    }

    private void
    hideCurrentPage()
    {
        currentPage.setVisible(false);
    }

    private void
    showCurrentPage()
    {
        currentPage.setVisible(true);
    }

    private void
    showPage(int pageNum)
    {
        // If we're off the end - just ignore the request.
        if (pageNum < 0 || pageNum > enabledPageIndices.size() - 1)
            return;

        currentPosition = pageNum;
        // currentPosition indexes enabledPageIndices, not pages. With enabled indices 0,2,3,
        // position 1 selects pages element 2.
        Integer pagePosition         = (Integer)(enabledPageIndices.elementAt(currentPosition));
        currentPage = (java.awt.Component)(pages.elementAt(pagePosition.intValue()));
    }

}
