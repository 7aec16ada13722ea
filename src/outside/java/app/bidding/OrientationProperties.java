/*
 * Holds MRAID orientation preferences and prints them with forceOrientation shown as a name.
 */
package app.bidding;

import text.StringFormatter;

public final class OrientationProperties
{
    public boolean allowOrientationChange;
    public int forceOrientation;

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("MRAIDOrientationProperties{allowOrientationChange=");
        sb.append(allowOrientationChange);

        String orientationName;
        // Codes 0, 1 and 2 print as portrait, landscape and none, and any other code prints
        // "error". The name and a closing brace go to StringFormatter.appendWithSuffix, whose
        // result is returned.
        int orientation = forceOrientation;
        if (orientation != 0)
        {
            if (orientation != 1)
            {
                if (orientation != 2)
                {
                    orientationName = "error";
                }
                else
                {
                    orientationName = "none";
                }
            }
            else
            {
                orientationName = "landscape";
            }
        }
        else
        {
            orientationName = "portrait";
        }

        sb.append(", forceOrientation=");
        return StringFormatter.appendWithSuffix(sb, orientationName, '}');
    }
}
