/*
 * MIDlet entry point that loads application properties into AppInfo, decides whether ads are
 * enabled, and then switches the shared Display between menu, game and splash screens. The
 * decision rests on a persisted flag under the "CheckADD" key. The flag is forced on when IOF is
 * "No", or turned on when a server check returns "Yes". Once on, it is saved so later launches
 * skip the check. The resulting isRFWP value is then read by midpStop to choose between exiting at
 * once and showing an end ad.
 */
package com.dortavex.RushOnRail;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import smapps.AdListener;
import smapps.AdManager;
import unnamed.AppInfo;
import unnamed.RacingCanvas;

public class RushOnRail extends MIDlet implements AdListener {

    /**
     * Static so other classes can switch screens without holding the MIDlet; it is set first in
     * the constructor.
     */
    public static Display          display;
    public static RushOnRail       midlet;
    public MenuCanvas              mainCanvas;
    public RacingCanvas        gameCanvas;

    private String                 fallbackUrl = "http://publisher.example/moreApp/smfa.html";

    /**
     * Marker compared case-insensitively against IOF, the stored flag and the server reply; it is
     * also the value written to storage.
     */
    public static String           pasString   = "Yes";
    private String                 checkKey    = "CheckADD";
    /**
     * Starts empty and is replaced by the stored flag in the constructor; midpStop and
     * startMainApp compare it with pasString.
     */
    public static String           isRFWP      = "";

    private AdManager              adManager;

    public int                     fulladSkipAction;

    /**
     * True only when this launch's server check turned the flag on.
     */
    private boolean                forceMainApp = false;

    public RushOnRail() {
        display = Display.getDisplay(this);
        try {
            AppInfo.version = "Version " + getAppProperty("MIDlet-Version");
            AppInfo.vendor = getAppProperty("MIDlet-Vendor");
            AppInfo.name = getAppProperty("MIDlet-Name");
            AppInfo.smid = getAppProperty("SMID");
            AppInfo.stats = getAppProperty("STATS");
            AppInfo.iof = getAppProperty("IOF");
            getAppProperty("ZID");
            getAppProperty("IA-X-appID");
            getAppProperty("WWWD");
            // Parsing runs last, so the string fields above are already set if SMID is absent or
            // non-numeric and parseInt throws into the empty catch.
            AppInfo.smidNumber = Integer.parseInt(AppInfo.smid);
        } catch (Exception ex) {
        }

        midlet = this;
        String adsStatus = "";
        try {
            // With IOF "No" in any case, the flag is saved before the read below, so the ad branch
            // is taken.
            if (AppInfo.iof.equalsIgnoreCase("No")) {
                isRFWP = pasString;
                Storage.save(checkKey, pasString);
            }
            // The stored value decides the branch, so a flag saved on an earlier launch skips the
            // server check entirely.
            isRFWP = Storage.load(checkKey);
            if (isRFWP.equalsIgnoreCase(pasString)) {
                mainCanvas = new MenuCanvas(this);
                initGameCanvas();
                initAds();
            } else {
                // The splash goes on screen before fetchStatus is called, so the user sees
                // something during the check.
                SplashCanvas splashCanvas = new SplashCanvas(this, false);
                display.setCurrent(splashCanvas);
                try {
                    adsStatus = ServerCheck.getInstance().fetchStatus();
                } catch (Exception e) {
                }
                // A failed or null reply both end up as an empty string, which the comparison
                // below treats as "not enabled".
                if (adsStatus == null) {
                    adsStatus = "";
                }
                if (adsStatus.equalsIgnoreCase(pasString)) {
                    forceMainApp = true;
                    isRFWP = pasString;
                    Storage.save(checkKey, pasString);
                    mainCanvas = new MenuCanvas(this);
                    initGameCanvas();
                    initAds();
                    // Returning here leaves canSkip unset, unlike the branch below.
                    return;
                }
                mainCanvas = new MenuCanvas(this);
                initGameCanvas();
                // Without ads enabled, the user is allowed to leave the splash.
                splashCanvas.canSkip = true;

            }

        } catch (Exception ex) {
        }
    }

    /**
     * All setup happens in the constructor, so resuming after pauseApp does nothing extra.
     */
    public void startApp() {
    }

    /**
     * The argument is ignored, so every call ends the MIDlet.
     */
    protected void destroyApp(boolean b) {
        notifyDestroyed();
    }

    protected void pauseApp() {
    }

    public static boolean isNokiaAsha501() {
        boolean isAsha501 = false;
        String platform = System.getProperty("microedition.platform");
        if (platform != null) {
            // Both substrings may appear anywhere, so a platform string with "Asha" and "503" also
            // matches, because "50" occurs inside "503".
            if (platform.indexOf("50") != -1 && platform.indexOf("Asha") != -1) {
                isAsha501 = true;
            }
        }
        return isAsha501;
    }

    private void initGameCanvas() {
        gameCanvas = new RacingCanvas(this);
    }

    public void iOpenUrl(String url) {
        System.out.println("iOpenUrl " + url);
        // An empty URL or one not beginning with "http" falls back to the default page; "https"
        // URLs pass the test.
        if (url.length() == 0 || !url.startsWith("http")) {
            url = fallbackUrl;
        }
        try {
            System.out.println("iOpenUrl " + url);
            platformRequest(url);
        } catch (Exception ex) {
        }
    }

    public void callMainCanvas() {
        display.setCurrent(mainCanvas);
    }

    public void callGameCanvas() {
        display.setCurrent(gameCanvas);
    }

    public void midpStop() {
        // Without the flag the app exits at once; with it, a new AdManager is created on each call
        // to show the end ad.
        if (!isRFWP.equalsIgnoreCase(pasString)) {
            destroyApp(true);
            return;
        }
        adManager = new AdManager(this, AppInfo.smidNumber, AppInfo.stats, this);
        adManager.showEndAd();
    }

    private void initAds() {
        // This MIDlet is passed both as the MIDlet and as the AdListener, together with the SMID
        // number parsed in the constructor.
        adManager = new AdManager(this, AppInfo.smidNumber, AppInfo.stats, this);
        adManager.showStartAd();

    }

    /**
     * Each path puts a new SplashCanvas built with true on screen, replacing the current
     * displayable.
     */
    public void startMainApp() {

        if (isRFWP.equalsIgnoreCase(pasString) && !forceMainApp) {
            SplashCanvas splashCanvas = new SplashCanvas(this, true);
            display.setCurrent(splashCanvas);
            return;
        }
        SplashCanvas splashCanvas = new SplashCanvas(this, true);
        display.setCurrent(splashCanvas);
    }

    public void ExisMainApp() {
        destroyApp(true);
    }
}
