/*
 * Stand-in for the Android port of java.awt.Color that the receipt's PDF library uses on a phone;
 * that port is not served here. On this host the JDK's own Color does the work, and the constants
 * the receipt reads (BLACK, DARK_GRAY, lightGray) are inherited from it.
 */
package harmony.java.awt;

public class Color extends java.awt.Color {

    public Color(int r, int g, int b) {
        super(r, g, b);
    }
}
