/*
 * VAST tag whose only supported attribute is version, returned as one shared static array.
 */
package vast;

import xml.VastXmlTag;

public final class VastVersionElement extends VastXmlTag {
    public static final String[] versionAttributes = new String[]{"version"};

    @Override
    public final String[] getSupportedAttributes() {
        return versionAttributes;
    }

    public VastVersionElement(int i) {
        super(i);
    }
}
