/*
 * Adds a String-to-String step to the ad callbacks, chained by the multicast string processor.
 */
package ad.multicast;

public interface StringTransformer extends AdEventCallback {

    public abstract String transform(String text);
}
