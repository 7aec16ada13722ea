/*
 * Turns the Extensions and Creatives sections of a VAST document into object lists, reading from
 * an XmlPullParser that the caller has placed on the section's start tag. Both static methods
 * follow the same pattern: require the start tag, call next() until event 3 (END_TAG) closes the
 * section, build objects for known child tags, pass every other child to VastXmlTag.skip, then
 * require the end tag. Tag names are compared with VastXmlTag.matches, and structure that breaks
 * this pattern surfaces as an XmlPullParserException from require.
 */
package vast;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.vast.VastLogger;
import xml.VastXmlTag;

public abstract class VastParser extends VastXmlTag {

    /**
     * The static parsers below return new lists and do not assign these fields.
     */
    public ArrayList creatives;
    public ArrayList extensions;
    public ArrayList errors;
    public ArrayList impressions;

    public VastParser(int i) {
        super(i);
    }

    /**
     * Expects the parser on an Extensions start tag and leaves it on the matching end tag; it
     * returns only extensions of recognised types, which can be an empty list.
     */
    public static ArrayList parseExtensions(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        xmlPullParser.require(2, null, "Extensions");
        ArrayList arrayList = new ArrayList();
        while (xmlPullParser.next() != 3) {
            if (xmlPullParser.getEventType() == 2) {
                if (VastXmlTag.matches(xmlPullParser.getName(), "Extension")) {
                    xmlPullParser.require(2, null, "Extension");
                    VastExtension extension = null;
                    // A throwaway VastExtension is used only to read the type attribute; this
                    // object itself is never added to the list.
                    VastExtension extensionTag = new VastExtension(1);
                    extensionTag.parseAttributes(xmlPullParser);
                    String type = extensionTag.getAttribute("type");
                    if (VastXmlTag.matches(type, "appodeal")) {
                        // VastAppodealExtension gets the parser on the Extension start tag and
                        // must leave it on the Extension end tag for the require below to pass.
                        extension = new VastAppodealExtension(xmlPullParser);
                    } else if (VastXmlTag.matches(type, "AdVerifications")) {
                        // For an AdVerifications extension, the children are scanned, and each
                        // AdVerifications child replaces the previous result; other children are
                        // skipped, and if there is no such child, extension stays null.
                        while (xmlPullParser.next() != 3) {
                            if (xmlPullParser.getEventType() == 2) {
                                if (VastXmlTag.matches(xmlPullParser.getName(), "AdVerifications")) {
                                    extension = new AdVerificationsElement(xmlPullParser);
                                } else {
                                    VastXmlTag.skip(xmlPullParser);
                                }
                            }
                        }
                    } else {
                        // An Extension of any other type is skipped whole and adds nothing to the
                        // list.
                        VastXmlTag.skip(xmlPullParser);
                    }
                    xmlPullParser.require(3, null, "Extension");
                    if (extension != null) {
                        arrayList.add(extension);
                    }
                } else {
                    VastXmlTag.skip(xmlPullParser);
                }
            }
        }
        xmlPullParser.require(3, null, "Extensions");
        return arrayList;
    }

    /**
     * Expects the parser on a Creatives start tag and returns one VastCreative per Creative child,
     * in document order, even for a creative with neither Linear nor CompanionAds content.
     */
    public static ArrayList parseCreatives(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        xmlPullParser.require(2, null, "Creatives");
        ArrayList arrayList = new ArrayList();
        while (xmlPullParser.next() != 3) {
            if (xmlPullParser.getEventType() == 2) {
                if (VastXmlTag.matches(xmlPullParser.getName(), "Creative")) {
                    VastCreative vastCreative = new VastCreative(1);
                    vastCreative.parseAttributes(xmlPullParser);
                    // This require after parseAttributes checks that reading the attributes left
                    // the parser on the Creative start tag.
                    xmlPullParser.require(2, null, "Creative");
                    while (xmlPullParser.next() != 3) {
                        if (xmlPullParser.getEventType() == 2) {
                            String name = xmlPullParser.getName();
                            // Linear and CompanionAds both write vastCreative.content, so when a
                            // creative holds both, the later one in the document wins.
                            if (VastXmlTag.matches(name, "Linear")) {
                                VastLinear vastLinear = new VastLinear(1);
                                vastLinear.parseAttributes(xmlPullParser);
                                xmlPullParser.require(2, null, "Linear");
                                VastXmlTag.parseTime(vastLinear.getAttribute("skipoffset"));
                                // Each child branch must end with the parser on that child's end
                                // tag; if one stopped short, next() would return that child's
                                // END_TAG, the loop would end early and the require for Linear
                                // would throw XmlPullParserException.
                                while (xmlPullParser.next() != 3) {
                                    if (xmlPullParser.getEventType() == 2) {
                                        String name2 = xmlPullParser.getName();
                                        if (VastXmlTag.matches(name2, "Duration")) {
                                            String durationText = VastXmlTag.readText(xmlPullParser);
                                            // Only parsed durations above -1 are stored; for
                                            // example, a parsed 30.0 sets duration to 30.0, while
                                            // -1.0 leaves the field as VastLinear(1) set it.
                                            float duration = VastXmlTag.parseTime(durationText);
                                            if (duration > -1.0f) {
                                                vastLinear.duration = duration;
                                            }
                                        } else if (VastXmlTag.matches(name2, "MediaFiles")) {
                                            xmlPullParser.require(2, null, "MediaFiles");
                                            // A fresh list is made per MediaFiles element, so a
                                            // second MediaFiles block replaces the first instead
                                            // of adding to it.
                                            ArrayList arrayList2 = new ArrayList();
                                            while (xmlPullParser.next() != 3) {
                                                if (xmlPullParser.getEventType() == 2) {
                                                    if (VastXmlTag.matches(xmlPullParser.getName(), "MediaFile")) {
                                                        VastMediaFile mediaFile = new VastMediaFile(1);
                                                        mediaFile.parseAttributes(xmlPullParser);
                                                        String type = mediaFile.getAttribute("type");
                                                        String width = mediaFile.getAttribute("width");
                                                        String height = mediaFile.getAttribute("height");
                                                        // readText takes the MediaFile's text, which becomes
                                                        // mediaFile.text and is checked as the fourth
                                                        // required value.
                                                        mediaFile.text = VastXmlTag.readText(xmlPullParser);
                                                        String url = mediaFile.text;
                                                        // TextUtils.isEmpty is true for null or empty, so a
                                                        // MediaFile that lacks any of type, width, height or
                                                        // text is logged and left out; for example, type and
                                                        // width set but height empty drops it.
                                                        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(width) && !TextUtils.isEmpty(height) && !TextUtils.isEmpty(url)) {
                                                            arrayList2.add(mediaFile);
                                                        } else {
                                                            VastLogger.logDebug("VastXmlTag", "MediaFile: is not valid. Skipping it.");
                                                        }
                                                    } else {
                                                        VastXmlTag.skip(xmlPullParser);
                                                    }
                                                }
                                            }
                                            xmlPullParser.require(3, null, "MediaFiles");
                                            vastLinear.mediaFiles = arrayList2;
                                        } else if (VastXmlTag.matches(name2, "VideoClicks")) {
                                            VastVideoClicks vastVideoClicks = new VastVideoClicks(1);
                                            vastVideoClicks.parseAttributes(xmlPullParser);
                                            xmlPullParser.require(2, null, "VideoClicks");
                                            while (xmlPullParser.next() != 3) {
                                                if (xmlPullParser.getEventType() == 2) {
                                                    String name3 = xmlPullParser.getName();
                                                    if (VastXmlTag.matches(name3, "ClickThrough")) {
                                                        // A repeated ClickThrough overwrites the earlier
                                                        // one.
                                                        vastVideoClicks.clickThrough = VastXmlTag.readText(xmlPullParser);
                                                    } else {
                                                        if (VastXmlTag.matches(name3, "ClickTracking")) {
                                                            String clickTracking = VastXmlTag.readText(xmlPullParser);
                                                            if (!TextUtils.isEmpty(clickTracking)) {
                                                                // The tracking and custom-click lists are created
                                                                // only when a non-empty value arrives, so they stay
                                                                // null when none is found; for example, one empty
                                                                // and one filled ClickTracking give a list of one.
                                                                if (vastVideoClicks.clickTrackings == null) {
                                                                    vastVideoClicks.clickTrackings = new ArrayList();
                                                                }
                                                                vastVideoClicks.clickTrackings.add(clickTracking);
                                                            }
                                                        } else if (VastXmlTag.matches(name3, "CustomClick")) {
                                                            String customClick = VastXmlTag.readText(xmlPullParser);
                                                            if (!TextUtils.isEmpty(customClick)) {
                                                                if (vastVideoClicks.customClicks == null) {
                                                                    vastVideoClicks.customClicks = new ArrayList();
                                                                }
                                                                vastVideoClicks.customClicks.add(customClick);
                                                            }
                                                        } else {
                                                            VastXmlTag.skip(xmlPullParser);
                                                        }
                                                    }
                                                }
                                            }
                                            xmlPullParser.require(3, null, "VideoClicks");
                                            vastLinear.videoClicks = vastVideoClicks;
                                        } else if (VastXmlTag.matches(name2, "AdParameters")) {
                                            // AdParameters text is read only to move past the
                                            // element and is not kept.
                                            VastXmlTag.readText(xmlPullParser);
                                        } else if (VastXmlTag.matches(name2, "TrackingEvents")) {
                                            // TrackingEventsTag parses the element from the
                                            // current position, and its events map is cast to
                                            // EnumMap.
                                            vastLinear.trackingEvents = (EnumMap) new TrackingEventsTag(xmlPullParser, 1).events;
                                        } else {
                                            // Any other Linear child is skipped so that the loop
                                            // stays at the right depth.
                                            VastXmlTag.skip(xmlPullParser);
                                        }
                                    }
                                }
                                xmlPullParser.require(3, null, "Linear");
                                vastCreative.content = vastLinear;
                            } else if (VastXmlTag.matches(name, "CompanionAds")) {
                                // VastCompanionAds reads the whole CompanionAds element from the
                                // parser.
                                vastCreative.content = new VastCompanionAds(xmlPullParser);
                            } else {
                                VastXmlTag.skip(xmlPullParser);
                            }
                        }
                    }
                    xmlPullParser.require(3, null, "Creative");
                    arrayList.add(vastCreative);
                } else {
                    VastXmlTag.skip(xmlPullParser);
                }
            }
        }
        xmlPullParser.require(3, null, "Creatives");
        return arrayList;
    }
}
