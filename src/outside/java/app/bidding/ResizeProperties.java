/*
 * Holds MRAID resize settings and prints them in a readable form: a size, an offset, a
 * close-button position code, and whether the ad may go offscreen.
 */
package app.bidding;

import app.coroutines.AdUtils;

public final class ResizeProperties
{
        public int width;
        public int height;
        public int offsetX;
        public int offsetY;
        /**
         * Uses codes 1 to 7 in the same order as MraidUtils.toGravity, from TopLeft through
         * BottomRight; 0 and other values have no name.
         */
        public int customClosePosition;
        public boolean allowOffscreen;

    @Override
    public final String toString()
        {
                StringBuilder sb = new StringBuilder();
                sb.append("MRAIDResizeProperties{width=");
                sb.append(width);
                sb.append(", height=");
                sb.append(height);
                sb.append(", offsetX=");
                sb.append(offsetX);
                sb.append(", offsetY=");
                sb.append(offsetY);
                sb.append(", customClosePosition=");
                // Example: code 3 prints TopRight. A code outside 1 to 7 prints the text "null"
                // rather than failing, whereas toGravity throws for such codes.
                int closePos = customClosePosition;
                String closePosName;
                if (closePos == 1)
                {
                        closePosName = "TopLeft";
                }
                else if (closePos == 2)
                {
                        closePosName = "TopCenter";
                }
                else if (closePos == 3)
                {
                        closePosName = "TopRight";
                }
                else if (closePos == 4)
                {
                        closePosName = "Center";
                }
                else if (closePos == 5)
                {
                        closePosName = "BottomLeft";
                }
                else if (closePos == 6)
                {
                        closePosName = "BottomCenter";
                }
                else if (closePos != 7)
                {
                        closePosName = "null";
                }
                else
                {
                        closePosName = "BottomRight";
                }

                sb.append(closePosName);
                sb.append(", allowOffscreen=");
                // The allowOffscreen flag and a closing brace are appended by
                // AdUtils.appendBoolAndChar, whose returned string ends the output.
                return AdUtils.appendBoolAndChar(sb, allowOffscreen, '}');
        }
}
