/*
 * Draws and drives the game's front-end screens on one full-screen canvas: a one-item-at-a-time
 * main menu, an options list, a top-scores table, a sound chooser, scrolling about and
 * instructions text, and a credits page. screenState picks what paint draws and how keyPressed
 * reacts. Pointer taps and drags are turned into the same negative key codes and fed through
 * keyPressed, which then forwards every code to the ad helper. Moving to about, instructions,
 * credits, scores or sound goes through a transition state that paints a full-screen ad, and
 * resumeFromAd then copies nextState into screenState.
 */
package com.dortavex.RushOnRail;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GraphicsUtil;
import unnamed.RacingCanvas;

public final class MenuCanvas extends Canvas implements CommandListener, smapps.AdListener {

    private RushOnRail midlet;
    private smapps.AdManager adHelper;
    /**
     * Static so SplashCanvas can set it on the first tap; when true the options screen draws no
     * highlight behind the selected row.
     */
    public static boolean touchScreen = false;
    /**
     * State codes compared against the int screenState; exactly one screen is active at a time.
     */
    private byte STATE_MENU = 0;
    private byte STATE_ABOUT = 1;
    private byte STATE_INSTRUCTIONS = 2;
    private byte STATE_CREDITS = 3;
    private byte STATE_TRANSITION = 4; // Waiting for ad / transition
    private byte STATE_OPTIONS = 5; // Sub-menu: start game, scores, sound
    private byte STATE_SCORES = 6; // Top Scores screen
    private byte STATE_SOUND = 7; // Sound ON/OFF screen
    private int screenState;
    private int screenWidth;
    private int screenHeight;
    private Font font;
    /**
     * Either 4 or 5, set from the device check in the constructor; it sizes menuImages and bounds
     * the left/right wrapping on the menu.
     */
    private int menuItemCount = 5;
    private int itemGap;
    private int centerX;
    /**
     * Vertical centre of the single menu button, recomputed in every paint from the bottom ad
     * height.
     */
    private int buttonY;
    private Image[] menuImages;
    /**
     * Meaning depends on the screen: menu item 0..menuItemCount-1, options row 0..2 with -1 and 3
     * handing focus to the ads, credits 1..3 with 2 as the privacy button, and 1 or 2 after
     * scrolling text.
     */
    private int selectedIndex = 0;
    private Image backImage;
    private Image privacyPolicySelected;
    private Image privacyPolicy;
    private Image selectedButton;
    private Image unselectedButton;
    private Image[] optionImages;
    private Image soundOnImage;
    private Image soundOffImage;
    private Image soundSelectImage;
    /**
     * 1 and 2 are the ON and OFF rows; 0 and 3 hand focus to the top or bottom ad.
     */
    private int soundChoice;
    private Command backCommand;
    private ScrollPanel textPanel;
    private String[] wrappedLines;
    private Image splashImage;
    private int topAdHeight;
    private int bottomAdHeight;
    /**
     * Set only on press, so drag direction is measured against the press point, not the previous
     * move.
     */
    private int lastPointerY = 0;
    private int dragCount = 0;
    private long tempScore;
    private String tempName;
    /**
     * Parallel arrays of five entries; drawScores reorders names and values in place.
     */
    public String[] scoreNames = new String[5];
    public String[] scoreLabels = new String[5];
    public long[] scoreValues = new long[5];

    /**
     * Screen to enter once the full-screen ad of STATE_TRANSITION is done; resumeFromAd sets it to
     * -1 after using it.
     */
    private int nextState;

    public MenuCanvas(RushOnRail midlet) {
        super();

        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        this.midlet = midlet;
        // When the device check in RushOnRail is true (the device branch below), the fifth item,
        // whose selection calls midpStop, is dropped; that device leaves through the BACK command
        // instead.
        if (RushOnRail.isNokiaAsha501()) {
            menuItemCount = 4;
        } else {
            menuItemCount = 5;
        }

        // Obtained before the images so its top and bottom ad heights can size the text panel
        // further down.
        adHelper = smapps.AdManager.getInstance(this.midlet, screenWidth, screenHeight, this, this,
                RushOnRail.isRFWP);

        textPanel = new ScrollPanel();
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        try {
            // Sizes are percentages of the screen; on 240x320, 60% by 13% gives 144x41 and the
            // 80%-wide selected frame 192x41, so the frame shows around a menu image drawn at the
            // same centre.
            splashImage = Image.createImage("/res/splash/name.png");
            splashImage = GraphicsUtil.scaleImage(splashImage,
                    screenWidth / 2, screenHeight / 2);
            backImage = Image.createImage("/res/menu/back.png");
            backImage = GraphicsUtil.scaleImage(backImage,
                    screenWidth * 20 / 100, screenHeight * 12 / 100);
            privacyPolicySelected = Image.createImage("/res/menu/privacyPolicy1.png");
            privacyPolicy = Image.createImage("/res/menu/privacyPolicy.png");
            soundOnImage = Image.createImage("/res/menu/on.png");
            soundOnImage = GraphicsUtil.scaleImage(soundOnImage,
                    screenWidth * 60 / 100, screenHeight * 13 / 100);
            soundOffImage = Image.createImage("/res/menu/off.png");
            soundOffImage = GraphicsUtil.scaleImage(soundOffImage,
                    screenWidth * 60 / 100, screenHeight * 13 / 100);
            // Scaled to a square whose sides are both 13% of the screen height.
            soundSelectImage = Image.createImage("/res/menu/sund-slect.png");
            soundSelectImage = GraphicsUtil.scaleImage(soundSelectImage,
                    screenHeight * 13 / 100, screenHeight * 13 / 100);

            // Landscape screens use 40% of the width by 13% of the height for the privacy button,
            // portrait ones 65% by 8%.
            if (screenWidth > screenHeight) {
                privacyPolicySelected = GraphicsUtil.scaleImage(privacyPolicySelected,
                        screenWidth * 40 / 100, screenHeight * 13 / 100);
                privacyPolicy = GraphicsUtil.scaleImage(privacyPolicy,
                        screenWidth * 40 / 100, screenHeight * 13 / 100);
            } else {
                privacyPolicySelected = GraphicsUtil.scaleImage(privacyPolicySelected,
                        screenWidth * 65 / 100, screenHeight * 8 / 100);
                privacyPolicy = GraphicsUtil.scaleImage(privacyPolicy,
                        screenWidth * 65 / 100, screenHeight * 8 / 100);
            }

            optionImages = new Image[3];
            for (int i = 0; i < 3; i++) {
                // Rows load 11.png, 12.png and 13.png, scaled like the menu items.
                optionImages[i] = Image.createImage(
                        "/res/menu/" + (i + 11) + ".png");
                optionImages[i] = GraphicsUtil.scaleImage(optionImages[i],
                        screenWidth * 60 / 100, screenHeight * 13 / 100);
            }
            // Only the device branch gets a soft BACK command; elsewhere a back image drawn in the
            // bottom-right corner plays that role.
            if (RushOnRail.isNokiaAsha501()) {
                backCommand = new Command("BACK", Command.BACK, 1);
                this.addCommand(backCommand);
                this.setCommandListener(this);
            }
            menuImages = new Image[menuItemCount];
            for (int i = 0; i < menuItemCount; i++) {
                // Items load from 1.png up to menuItemCount.png, so 5.png is read only when five
                // items are used.
                menuImages[i] = Image.createImage(
                        "/res/menu/" + (i + 1) + ".png");
                menuImages[i] = GraphicsUtil.scaleImage(menuImages[i],
                        screenWidth * 60 / 100, screenHeight * 13 / 100);
            }
            selectedButton = Image.createImage("/res/menu/slct.png");
            selectedButton = GraphicsUtil.scaleImage(selectedButton,
                    screenWidth * 80 / 100, screenHeight * 13 / 100);
            unselectedButton = Image.createImage("/res/menu/unslect.png");
            unselectedButton = GraphicsUtil.scaleImage(unselectedButton,
                    screenWidth * 60 / 100, screenHeight * 13 / 100);
            topAdHeight = adHelper.getTopAdHeight();
            bottomAdHeight = adHelper.getBottomAdHeight();
            // Height left between the two ads; the panel gets 10 pixels less, so a 320-pixel
            // screen with two 50-pixel ads gives a 210-pixel panel.
            int availH = screenHeight - (topAdHeight + bottomAdHeight);
            textPanel.setSize(GraphicsUtil.percentOf(screenWidth, 96), availH - 10);
            // Provisional position; choosing about or instructions repositions the panel once its
            // text is set.
            textPanel.setPosition(GraphicsUtil.percentOf(screenWidth,
                    2),
                    screenHeight / 2);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        GraphicsUtil.wrapText(GameTexts.aboutText,
                font, screenWidth - 20);
        wrappedLines = GraphicsUtil.wrapText(GameTexts.instructionsText,
                font, screenWidth - 20);

        font.getHeight();
        // Gap between option and sound rows: 2% of the height, 6 pixels on a 320-pixel screen.
        itemGap = screenHeight * 2 / 100;
        if (screenWidth <= screenHeight) {
            buttonY = (screenHeight - adHelper.getTopAdHeight())
                    + menuImages[0].getHeight();
        }
        centerX = screenWidth / 2;
        // Centres the menu button one image height above the bottom ad, e.g. 320 - 50 - 41 = 229.
        buttonY = screenHeight
                - adHelper.getBottomAdHeight() - menuImages[0].getHeight();
        // Placeholder names and labels until real scores are stored; the values stay at 0.
        scoreNames[0] = "***";
        scoreNames[1] = "***";
        scoreNames[2] = "***";
        scoreNames[3] = "***";
        scoreNames[4] = "***";
        scoreLabels[0] = "***";
        scoreLabels[1] = "***";
        scoreLabels[2] = "***";
        scoreLabels[3] = "***";
        scoreLabels[4] = "***";
    }

    protected final void paint(Graphics g) {
        // Every paint re-registers this canvas with the ad helper, shows the banner and sets
        // fulladSkipAction to 1, the value commandAction needs before it acts on BACK.
        adHelper.setCanvas(this);
        adHelper.setBannerVisible(true);
        RushOnRail.midlet.fulladSkipAction = 1;
        GraphicsUtil.fillGradient(g, 0x808080, 0xffff00, 0, 0,
                screenWidth,
                screenHeight, 1);
        // Recomputed here so a change in the bottom ad height moves the button.
        buttonY = screenHeight
                - adHelper.getBottomAdHeight() - menuImages[0].getHeight();

        int idToDraw;
        idToDraw = selectedIndex;
        // Clamped to 0..4 so an index outside that range, such as -1, still selects a menu image.
        if (selectedIndex < 0) {
            idToDraw = 0;
        } else if (selectedIndex > 4) {
            idToDraw = 4;
        }
        if (screenState == STATE_MENU) {
            // The selected frame goes first so the item image sits on top of it; only the current
            // item is shown.
            g.drawImage(selectedButton, centerX,
                    buttonY,
                    Graphics.VCENTER | Graphics.HCENTER);
            g.drawImage(menuImages[idToDraw], centerX,
                    buttonY,
                    Graphics.VCENTER | Graphics.HCENTER);
            adHelper.setFullScreenActive(false);
            // The banner is painted after each screen's content so it stays on top.
            adHelper.paintBanner(g, 0, 0);
        } else if (screenState == STATE_OPTIONS) {
            // Row centres start at the middle of the screen and step by image height plus itemGap:
            // with 41-pixel rows and a 6-pixel gap on a 320-pixel screen they are 140, 187 and
            // 234; pointerPressed repeats this stepping to hit-test.
            int startY = (screenHeight / 2) - (optionImages[0].getHeight() / 2);
            GraphicsUtil.fillGradient(g, 0x800000, 0xffff00, 0, 0,
                    screenWidth,
                    screenHeight,
                    1);
            for (int i = 0; i < 3; i++) {
                // On touch screens no highlight is drawn; taps pick a row directly through
                // pointerPressed.
                if (!touchScreen) {
                    if (selectedIndex == i) {
                        g.drawImage(unselectedButton, centerX,
                                startY,
                                Graphics.VCENTER | Graphics.HCENTER);
                    }
                }
                g.drawImage(optionImages[i], centerX,
                        startY,
                        Graphics.VCENTER | Graphics.HCENTER);
                startY += optionImages[i].getHeight() + itemGap;
            }
            adHelper.setFullScreenActive(false);
            adHelper.paintBanner(g, 0, 0);
            // Drawn last in the bottom-right corner; pointerPressed treats a tap on that corner as
            // key -7.
            if (!RushOnRail.isNokiaAsha501()) {
                g.drawImage(backImage, screenWidth, screenHeight,
                        Graphics.BOTTOM
                        | Graphics.RIGHT);
            }

        } else if (screenState == STATE_SCORES) {
            //scores
            g.setColor(0x3C0F01);
            g.fillRect(0, 0,
                    screenWidth,
                    screenHeight);
            // drawScores also sorts the score arrays before drawing them.
            drawScores(g);
            adHelper.setFullScreenActive(false);
            adHelper.paintBanner(g, 0, 0);
            if (!RushOnRail.isNokiaAsha501()) {
                g.drawImage(backImage, screenWidth, screenHeight,
                        Graphics.BOTTOM
                        | Graphics.RIGHT);
            }
        } else if (screenState == STATE_SOUND) {
            // ON is centred itemGap plus half an image above the middle and OFF one image plus
            // itemGap below that, e.g. 134 and 181 with 41-pixel images, a 6-pixel gap and a
            // 320-pixel screen.
            int startY = (screenHeight / 2) - itemGap - (soundOnImage.getHeight() / 2);
            //sound
            g.setColor(0x3C0F01);
            g.fillRect(0, 0,
                    screenWidth,
                    screenHeight);
            // The marker is right-aligned a third of the image width left of centre, beside the
            // chosen row; choices 0 and 3 show none.
            if (soundChoice == 1) {
                g.drawImage(soundSelectImage, screenWidth / 2 - soundOnImage.getWidth() / 3,
                        startY,
                        Graphics.RIGHT | Graphics.VCENTER);
            } else if (soundChoice == 2) {
                g.drawImage(soundSelectImage, screenWidth / 2 - soundOnImage.getWidth() / 3,
                        startY + itemGap + soundOnImage.getHeight(),
                        Graphics.RIGHT | Graphics.VCENTER);
            }
            g.drawImage(soundOnImage, screenWidth / 2,
                    startY,
                    Graphics.VCENTER | Graphics.HCENTER);
            g.drawImage(soundOffImage, screenWidth / 2,
                    startY + itemGap + soundOnImage.getHeight(),
                    Graphics.VCENTER | Graphics.HCENTER);
            adHelper.setFullScreenActive(false);
            adHelper.paintBanner(g, 0, 0);
            if (!RushOnRail.isNokiaAsha501()) {
                g.drawImage(backImage, screenWidth, screenHeight,
                        Graphics.BOTTOM
                        | Graphics.RIGHT);
            }
        } else if (screenState == STATE_ABOUT) {
            g.setColor(0x3C0F01);
            g.fillRect(0, 0,
                    screenWidth,
                    screenHeight);

            g.setColor(0xFFFFFF);
            textPanel.paint(g);

            // Restores a full-screen clip in case textPanel.paint left a narrower one, so the
            // banner and back image are not cut off.
            g.setClip(0, 0, screenWidth, screenHeight);
            g.setClip(0, 0,
                    screenWidth,
                    screenHeight);

            adHelper.setFullScreenActive(false);
            adHelper.paintBanner(g, 0, 0);
            if (!RushOnRail.isNokiaAsha501()) {
                g.drawImage(backImage, screenWidth, screenHeight,
                        Graphics.BOTTOM
                        | Graphics.RIGHT);
            }
        } else if (screenState == STATE_INSTRUCTIONS) {
            g.setColor(0x3C0F01);
            g.fillRect(0, 0,
                    screenWidth,
                    screenHeight);

            g.setColor(0xFFFFFF);
            textPanel.paint(g);

            g.setClip(0, 0, screenWidth, screenHeight);
            g.setClip(0, 0,
                    screenWidth,
                    screenHeight);

            adHelper.setFullScreenActive(false);
            adHelper.paintBanner(g, 0, 0);
            if (!RushOnRail.isNokiaAsha501()) {
                g.drawImage(backImage, screenWidth, screenHeight,
                        Graphics.BOTTOM
                        | Graphics.RIGHT);
            }
        } else if (screenState == STATE_CREDITS) {
            g.setColor(0x3C0F01);
            g.fillRect(0, 0,
                    screenWidth,
                    screenHeight);
            g.setColor(0xFFFFFF);
            // Four text lines start two font heights above the middle and step by font height plus
            // 5; the privacy button's top sits where a fifth line would start. With a 12-pixel
            // font on a 320-pixel screen the lines are at 136, 153, 170 and 187 and the button top
            // at 204.
            int startY = (screenHeight / 2) - (font.getHeight() * 2);
            g.drawString(unnamed.AppInfo.title, screenWidth / 2, startY, Graphics.TOP | Graphics.HCENTER);
            g.drawString(unnamed.AppInfo.subtitle, screenWidth / 2, startY + font.getHeight() + 5,
                    Graphics.TOP | Graphics.HCENTER);
            g.drawString("Developed By", screenWidth / 2, startY + (font.getHeight() + 5) * 2,
                    Graphics.TOP | Graphics.HCENTER);
            g.drawString(unnamed.AppInfo.developer, screenWidth / 2, startY + (font.getHeight() + 5) * 3,
                    Graphics.TOP | Graphics.HCENTER);
            // Index 2 on this screen is the privacy button; keyPressed moves the index among 1..3.
            if (selectedIndex == 2) {
                g.drawImage(privacyPolicySelected, screenWidth / 2,
                        startY + (font.getHeight() + 5) * 4 + privacyPolicySelected.getHeight() / 2,
                        Graphics.VCENTER | Graphics.HCENTER);
            } else {
                g.drawImage(privacyPolicy, screenWidth / 2,
                        startY + (font.getHeight() + 5) * 4 + privacyPolicySelected.getHeight() / 2,
                        Graphics.VCENTER | Graphics.HCENTER);
            }
            g.drawString("Back",
                    screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            adHelper.setFullScreenActive(false);
            adHelper.paintBanner(g, 0, 0);
            if (!RushOnRail.isNokiaAsha501()) {
                g.drawImage(backImage, screenWidth, screenHeight,
                        Graphics.BOTTOM
                        | Graphics.RIGHT);
            }
        } else if (screenState == STATE_TRANSITION) {
            // When the ad helper paints no full-screen ad, resumeFromAd switches to nextState at
            // once; otherwise the screen stays in transition until resumeFromAd is called.
            adHelper.setFullScreenActive(true);
            boolean filledAd = adHelper.paintFullScreenAd(g);
            if (!filledAd) {
                resumeFromAd();
            }
        }

    }

    protected final void pointerPressed(int x, int y) {
        // Drag tracking restarts on every press.
        lastPointerY = y;
        dragCount = 0;
        if (screenState == STATE_CREDITS) {
            // Same geometry as the privacy button in paint; a tap inside it opens the privacy URL.
            int startY = (screenHeight / 2) - (font.getHeight() * 2)
                    + (font.getHeight() + 5) * 4
                    + privacyPolicySelected.getHeight() / 2;
            if (x > screenWidth / 2 - privacyPolicySelected.getWidth() / 2
                    && x < screenWidth / 2 + privacyPolicySelected.getWidth() / 2) {
                if (y > startY - privacyPolicySelected.getHeight() / 2
                        && y < startY + privacyPolicySelected.getHeight() / 2) {
                    RushOnRail.midlet.iOpenUrl(GameTexts.privacyUrl);
                }
            }
        }
        if (screenState == STATE_MENU) {
            int menuItemY = buttonY;
            // A tap within the button's width fires it when also within its height, and returns
            // either way, so such taps skip the back-button test, the repaint and
            // adHelper.pointerPressed.
            if (x > (centerX - menuImages[0].getWidth() / 2)
                    && x < centerX + menuImages[0].getWidth() / 2) {
                if (y > (menuItemY - menuImages[0].getHeight() / 2)
                        && y < menuItemY + menuImages[0].getHeight() / 2) {
                    adHelper.setAdSelection(false, false);
                    keyPressed(-5);
                }
                return;
            } else if (y > (menuItemY - menuImages[0].getHeight() / 2)
                    && y < menuItemY + menuImages[0].getHeight() / 2) {
                // A tap beside the button in its row steps the menu: the left half sends -3
                // (previous item), the right half -4 (next).
                if (x > 0 && x < screenWidth / 2) {
                    keyPressed(-3);
                } else if (x > screenWidth / 2 && x < screenWidth) {
                    keyPressed(-4);
                }
            }
        } else if (screenState == STATE_OPTIONS) {
            int startY = (screenHeight / 2) - (optionImages[0].getHeight() / 2);
            // Hit-tests each row at the centres paint uses; a hit sets selectedIndex before
            // firing, so -5 acts on the tapped row.
            for (int i = 0; i < 3; i++) {
                if (x > (centerX - optionImages[0].getWidth() / 2)
                        && x < centerX + optionImages[0].getWidth() / 2) {
                    if (y > (startY - optionImages[0].getHeight() / 2)
                            && y < startY + optionImages[0].getHeight() / 2) {
                        selectedIndex = i;
                        keyPressed(-5);
                    }
                }
                startY += optionImages[0].getHeight() + itemGap;
            }
        } else if (screenState == STATE_SOUND) {
            // The ON band is one image height ending itemGap above the middle, the OFF band one
            // image height starting itemGap below it; a hit picks the row and fires, which returns
            // to options.
            if (x > screenWidth / 2 - soundOnImage.getWidth() / 2
                    && x < screenWidth / 2 + soundOnImage.getWidth() / 2) {
                if (y > (screenHeight / 2 - itemGap - soundOnImage.getHeight())
                        && y < screenHeight / 2 - itemGap) {
                    soundChoice = 1;
                    keyPressed(-5);
                } else if (y > (screenHeight / 2 + itemGap)
                        && y < screenHeight / 2 + itemGap + soundOnImage.getHeight()) {
                    soundChoice = 2;
                    keyPressed(-5);
                }
            }
        }
        // Checked after the screen tests: a tap in the back image's corner sends -7 and returns
        // without passing the tap to the ad helper.
        if (!RushOnRail.isNokiaAsha501()) {
            if (y > (screenHeight - backImage.getHeight())
                    && y < screenHeight
                    && x > screenWidth - backImage.getWidth()
                    && x < screenWidth) {
                keyPressed(-7);
                adHelper.setAdSelection(false, false);
                return;
            }
        }
        repaint();
        adHelper.pointerPressed(x, y);
    }

    protected final void pointerDragged(int x, int y) {
        // One key goes out per four move events; a finger above its press point keeps sending -1
        // and one at or below it keeps sending -2.
        dragCount++;
        if (dragCount % 4 == 0) {
            if (lastPointerY > y) {
                keyPressed(-1);
            } else {
                keyPressed(-2);
            }
        }
    }

    protected final void keyPressed(int keyCode
    ) {
        // On scores, up and down only move focus to the top or bottom ad.
        if (screenState == STATE_SCORES) {
            if (keyCode == -1) {
                adHelper.setAdSelection(true, false);
            } else if (keyCode == -2) {
                adHelper.setAdSelection(false, true);
            }
        } else if (screenState == STATE_SOUND) {
            // Sound screen: UP/DOWN navigates, FIRE selects, BACK returns to options
            if (keyCode == -1) {
                // Up cycles 3, 2, 1, 0, 3 and down cycles 0, 1, 2, 3, 0.
                if (soundChoice <= 0) {
                    soundChoice = 3;
                } else {
                    soundChoice--;
                }
            } else if (keyCode == -2) {
                if (soundChoice > 2) {
                    soundChoice = 0;
                } else {
                    soundChoice++;
                }
            } else if (keyCode == -5) {
                // Firing on either row returns to options; 0 and 3 change nothing here.
                if (soundChoice == 1) {
                    screenState = STATE_OPTIONS;
                } else if (soundChoice == 2) {
                    screenState = STATE_OPTIONS;
                }
            }
            if (soundChoice == 0) {
                adHelper.setAdSelection(true, false);
            } else if (soundChoice == 3) {
                adHelper.setAdSelection(false, true);
            } else {
                adHelper.setAdSelection(false, false);
            }
        }
        else if (screenState == STATE_OPTIONS) {
            // Up from 0 reaches -1 and up from -1 wraps to 2; down from 2 wraps to -1. Index -1
            // passes the first flag to setAdSelection, 3 the second, and any other index clears
            // both.
            if (keyCode == -1) {
                if (selectedIndex < 0) {
                    selectedIndex = 2;
                } else {
                    selectedIndex--;
                }
            } else if (keyCode == -2) {
                if (selectedIndex > 1) {
                    selectedIndex = -1;
                } else {
                    selectedIndex++;
                }
            }
            if (selectedIndex == -1) {
                adHelper.setAdSelection(true, false);
            } else if (selectedIndex == 3) {
                adHelper.setAdSelection(false, true);
            } else {
                adHelper.setAdSelection(false, false);
            }
            if (keyCode == -5) {
                if (selectedIndex == 0) {
                    // Row 0 sets RacingCanvas.state to 4 and hands over to the game canvas without
                    // an ad; rows 1 and 2 go through STATE_TRANSITION, row 1 after showing an
                    // OptionsDialog.
                    RacingCanvas.state = 4;
                    midlet.callGameCanvas();
                } else if (selectedIndex == 1) {
                    showDialog();
                    nextState = STATE_SCORES;
                    screenState = STATE_TRANSITION;
                } else if (selectedIndex == 2) {
                    nextState = STATE_SOUND;
                    screenState = STATE_TRANSITION;
                }
            }
        } else if (screenState == STATE_MENU) {
            // Left and right wrap within the items: with 5 items, left from 0 gives 4 and right
            // from 4 gives 0.
            if (keyCode == -3) {
                if (selectedIndex <= 0) {
                    selectedIndex = menuItemCount - 1;
                } else {
                    selectedIndex--;
                }
            } else if (keyCode == -4) {
                if (selectedIndex >= menuItemCount - 1) {
                    selectedIndex = 0;
                } else {
                    selectedIndex++;
                }
            }
            // Up and down never change the item; they move focus to the top or bottom ad, and any
            // other key except fire, left and right included, clears it.
            if (keyCode == -1) {
                adHelper.setAdSelection(true, false);
            } else if (keyCode == -2) {
                adHelper.setAdSelection(false, true);
            } else if (keyCode == -5) {
                if (selectedIndex == 0) {
                    // Options opens directly with its first row selected; the other screens go
                    // through the ad transition.
                    screenState = STATE_OPTIONS;
                    selectedIndex = 0;
                } else if (selectedIndex == 1) {
                    nextState = STATE_ABOUT;
                    screenState = STATE_TRANSITION;
                    textPanel.setText(GameTexts.aboutText);
                    // Centres the text vertically once it is set: content 200 high on a 320-pixel
                    // screen puts the panel top at 60.
                    textPanel.setPosition(GraphicsUtil.percentOf(screenWidth,
                            2),
                            (screenHeight / 2
                                    - (textPanel.getContentHeight() / 2)));
                } else if (selectedIndex == 2) {
                    nextState = STATE_INSTRUCTIONS;
                    screenState = STATE_TRANSITION;
                    textPanel.setText(GameTexts.instructionsText);
                    textPanel.setPosition(GraphicsUtil.percentOf(screenWidth,
                            2),
                            (screenHeight / 2
                                    - (textPanel.getContentHeight() / 2)));
                } else if (selectedIndex == 3) {
                    nextState = STATE_CREDITS;
                    screenState = STATE_TRANSITION;
                } else if (selectedIndex == 4) {
                    // Index 4 can be reached only when five items are loaded.
                    midlet.midpStop();
                }
            } else {
                adHelper.setAdSelection(false, false);
            }
        } else if (screenState == STATE_ABOUT || screenState == STATE_INSTRUCTIONS) {
            if (keyCode == -1) {
                // Scrolling also records the direction in selectedIndex, 1 for up and 2 for down,
                // and moves ad focus to the top or bottom ad with it.
                textPanel.scrollUp();
                selectedIndex = 1;
                if (selectedIndex == 1) {
                    adHelper.setAdSelection(true, false);
                } else {
                    adHelper.setAdSelection(false, false);
                }
            } else if (keyCode == -2) {
                textPanel.scrollDown();
                selectedIndex = 2;
                if (selectedIndex == 2) {
                    adHelper.setAdSelection(false, true);
                } else {
                    adHelper.setAdSelection(false, false);
                }
            } else if (keyCode == -5) {
                if (selectedIndex == 1) {
                } else if (selectedIndex == 2) {
                }
            }
        } else if (screenState == STATE_CREDITS) {
            if (keyCode == -1) {
                // Up cycles 3, 2, 1, 3 and down 1, 2, 3, 1; 1 and 3 give focus to the top and
                // bottom ad, and 2 is the privacy button.
                if (selectedIndex <= 1) {
                    selectedIndex = 3;
                } else {
                    selectedIndex--;
                }
                if (selectedIndex == 1) {
                    adHelper.setAdSelection(true, false);
                } else if (selectedIndex == 3) {
                    adHelper.setAdSelection(false, true);
                } else {
                    adHelper.setAdSelection(false, false);
                }
            } else if (keyCode == -2) {
                if (selectedIndex >= 3) {
                    selectedIndex = 1;
                } else {
                    selectedIndex++;
                }

                if (selectedIndex == 1) {
                    adHelper.setAdSelection(true, false);
                } else if (selectedIndex == 3) {
                    adHelper.setAdSelection(false, true);
                } else {
                    adHelper.setAdSelection(false, false);
                }
            } else if (keyCode == -5) {
                if (selectedIndex == 1) {

                } else if (selectedIndex == 2) {
                    RushOnRail.midlet.iOpenUrl(GameTexts.privacyUrl);
                }
            }
        }

        // Key -7 acts as back and comes from the back image tap or the BACK command. Scores and
        // sound return to options and every other screen to the menu; on the device branch, back
        // from the menu calls midpStop first.
        if (keyCode == -7) {
            if (screenState == STATE_MENU && RushOnRail.isNokiaAsha501()) {
                midlet.midpStop();
            }
            if (screenState == STATE_SCORES || screenState == STATE_SOUND) {
                screenState = STATE_OPTIONS;
            } else {
                screenState = STATE_MENU;
            }
            // Resets the selection for the screen being entered, then calls midlet.callMainCanvas.
            selectedIndex = 0;
            midlet.callMainCanvas();
        }
        // Every key, including those made from pointer events, is forwarded to the ad helper after
        // the repaint request.
        repaint();
        adHelper.keyPressed(keyCode);
    }

    private void drawScores(Graphics g) {
        // Sort scores in descending order
        for (int k = 0; k < 4; k++) {

            for (int j = 0; j < 4; j++) {
                if (scoreValues[j] < scoreValues[j + 1]) {
                    tempScore = scoreValues[j];
                    tempName = scoreNames[j];
                    scoreNames[j] = scoreNames[j + 1];
                    scoreNames[j + 1] = tempName;
                    scoreValues[j] = scoreValues[j + 1];
                    scoreValues[j + 1] = tempScore;
                }
            }
        }
        // The header sits at 70, or 30 on screens up to 220 high; each entry is drawn 30 below the
        // current startY, which then steps by 25 on tall screens or one font height plus 1 on
        // short ones.
        int startY = 70;
        if (screenHeight <= 220) {
            startY = 30;
        }
        g.setFont(Font.getFont(Font.FACE_MONOSPACE,
                Font.STYLE_PLAIN,
                Font.SIZE_SMALL));
        g.setColor(0, 0, 0);
        g.setColor(0xffffff);
        g.drawString("Name",
                20, startY, Graphics.LEFT | Graphics.TOP);
        g.drawString("Score",
                screenWidth - 20, startY, Graphics.RIGHT | Graphics.TOP);
        for (int i = 0; i < 5; i++) {
            String name;
            // Names of 15 characters or more are cut to their first 12 plus "...", so a
            // 16-character name shows as 15.
            if (scoreNames[i].length() >= 15) {
                name = scoreNames[i].substring(0, 12).concat("...");
            } else {
                name = scoreNames[i];
            }
            if (scoreLabels[i].length() >= 15) {
                scoreNames[i].substring(0, 12).concat("...");
            }
            g.drawString(name,
                    20,
                    startY + 30,
                    Graphics.LEFT | Graphics.TOP);
            // The leading space makes the concatenation turn the long into a string.
            g.drawString(" " + scoreValues[i],
                    screenWidth - 20,
                    startY + 30,
                    Graphics.RIGHT | Graphics.TOP);
            if (screenHeight > 220) {
                startY += 25;
            } else {
                startY += font.getHeight() + 1;
            }
        }
    }

    /**
     * Builds a new OptionsDialog on this canvas each time and shows it; keyPressed calls this just
     * before starting the scores transition.
     */
    public final void showDialog() {
        OptionsDialog scoreTable = new OptionsDialog(this);
        scoreTable.show();
    }

    public final void resumeFromAd() {
        // Does nothing while fulladSkipAction is 2; paint sets it back to 1.
        if (RushOnRail.midlet.fulladSkipAction == 2) {
            return;
        }
        // Only the five ad-gated screens are taken; any other nextState leaves screenState as it
        // is, and clearing nextState to -1 leaves a repeated call with nothing but the repaint.
        if (nextState == STATE_ABOUT) {
            screenState = STATE_ABOUT;
        } else if (nextState == STATE_INSTRUCTIONS) {
            screenState = STATE_INSTRUCTIONS;
        } else if (nextState == STATE_CREDITS) {
            screenState = STATE_CREDITS;
        } else if (nextState == STATE_SCORES) {
            screenState = STATE_SCORES;
        } else if (nextState == STATE_SOUND) {
            screenState = STATE_SOUND;
        }
        nextState = -1;
        repaint();
    }

    public final void requestRepaint() {
        repaint();
    }

    public final void commandAction(Command c, Displayable d
    ) {
        // Handles only the device branch's BACK command, and only while fulladSkipAction is 1, the
        // value paint sets; it is routed through keyPressed as -7.
        if (c == backCommand) {
            if (RushOnRail.midlet.fulladSkipAction == 1) {
                keyPressed(-7);
            }
        }
    }
}
