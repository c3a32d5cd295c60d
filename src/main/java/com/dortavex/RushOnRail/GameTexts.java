/*
 * Keeps the game's fixed display strings as public static fields that other screens read directly,
 * with no methods of its own. The about text is concatenated once, when the class is first
 * initialized, so it captures whatever AppInfo holds at that moment. The static block likewise
 * assembles a description and ten level-completion messages from AppInfo values.
 */
package com.dortavex.RushOnRail;

import unnamed.AppInfo;

public final class GameTexts {

    public static String    privacyUrl = "http://publisher.example/pp/pp.html";

    /**
     * Evaluated once at class initialization; if AppInfo.vendor is still null then, Java string
     * concatenation inserts the word null, so this class should first be touched only after the
     * MIDlet constructor has filled AppInfo from the application properties.
     */
    public static String aboutText = "This game is developed purely for fun by " + AppInfo.vendor;

    /**
     * Game Instruction Text
     */
    public static String instructionsText = "Handle your Ambulance using navigation keys provided on your screen."
            + "Use left navigation key to move the ambulance left."
            + "Use right navigation key to move the Ambulance right."
            + "Use Forward navigation key to move the Ambulance Forward.Tap the screen or press ok to move from one spot to the other";

    static {
        // The escapes are a right double quotation mark and a run of horizontal ellipsis
        // characters; AppInfo.name and AppInfo.vendor are read at class-initialization time, just
        // like the about text.
        String descriptionText = "Do you like run on "
                + AppInfo.name
                + "\u201d? Yes "
                + AppInfo.name
                + " is very famous game of trains in which you have to run on the track and collect the stars but there is lots of hurdles so be careful with them. Trains are coming on track so you have to escape from trains else it can cause of game over.Enjoy A very interesting game, you will really enjoy it. Give your valuable feedback \u2026\u2026\u2026\u2026\u2026.Its really FREE by"
                + AppInfo.vendor + " so EnjoY..";

        // For Level Result
        String[] levelCompletedTexts = {
                "Level Successfully Completed.collect the gifts and power and try to kill devil and complete level to proceed Next level.Press any key / Touch on screen.",
                "Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen.",
                "Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen.",
                "Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen.",
                "Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen.",
                "Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen.",
                "Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen.",
                "Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen.",
                "Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen.",
                "Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen." };
    }

}
