/*
 * VAST tag that supports only the id attribute and can hold a VastParser in creativesParser.
 */
package vast;

import xml.VastXmlTag;

public final class VastAdElement extends VastXmlTag {
    public static final String[] idAttributes = new String[]{"id"};
    public VastParser creativesParser;

    @Override
    public final String[] getSupportedAttributes() {
        return idAttributes;
    }

    public VastAdElement(int i) {
        super(i);
    }
}
