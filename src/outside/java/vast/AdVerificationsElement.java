/*
 * Parses an AdVerifications element into a list of Verification objects, starting with the parser
 * on its start tag and ending on its end tag. For each Verification child, it records that
 * element's attributes, the attributes of JavaScriptResource and the text of
 * VerificationParameters; every other element at either level is skipped.
 */
package vast;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import xml.VastXmlTag;

public final class AdVerificationsElement extends VastExtension {
    public final ArrayList verifications;

    public AdVerificationsElement(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        super(1);
        this.parseAttributes(xmlPullParser);
        verifications = new ArrayList();
        // Event 2 is START_TAG and 3 is END_TAG; each child must be consumed through its own end
        // tag, or next() != 3 would end the loop early.
        xmlPullParser.require(2, null, "AdVerifications");
        while (xmlPullParser.next() != 3) {
            if (xmlPullParser.getEventType() == 2) {
                if (VastXmlTag.matches(xmlPullParser.getName(), "Verification")) {
                    Verification verification = new Verification(1);
                    verification.parseAttributes(xmlPullParser);
                    xmlPullParser.require(2, null, "Verification");
                    while (xmlPullParser.next() != 3) {
                        if (xmlPullParser.getEventType() == 2) {
                            String name = xmlPullParser.getName();
                            if (VastXmlTag.matches(name, "JavaScriptResource")) {
                                VerificationResource verificationResource = new VerificationResource(0);
                                verificationResource.parseAttributes(xmlPullParser);
                                // A repeated JavaScriptResource or VerificationParameters replaces
                                // the earlier value, so the last one wins.
                                verification.javaScriptResource = verificationResource;
                            } else if (VastXmlTag.matches(name, "VerificationParameters")) {
                                verification.verificationParameters = VastXmlTag.readText(xmlPullParser);
                            } else {
                                VastXmlTag.skip(xmlPullParser);
                            }
                        }
                    }
                    xmlPullParser.require(3, null, "Verification");
                    // A Verification is added even when neither child was present, and those
                    // fields are then left unset.
                    verifications.add(verification);
                } else {
                    VastXmlTag.skip(xmlPullParser);
                }
            }
        }
        xmlPullParser.require(3, null, "AdVerifications");
    }
}
