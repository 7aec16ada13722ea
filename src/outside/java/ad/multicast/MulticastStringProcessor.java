/*
 * Chains a string through every listener in order, each one's output becoming the next one's
 * input.
 */
package ad.multicast;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MulticastStringProcessor extends MulticastAdListener implements StringTransformer {

    @Override
    public final String transform(String text) {
        // With listeners A then B the result is B(A(text)); an empty list returns text unchanged.
        for (StringTransformer l : (CopyOnWriteArrayList<StringTransformer>) listeners) {
            text = l.transform(text);
        }
        return text;
    }
    public MulticastStringProcessor(ArrayList listeners) {
        super(listeners);
    }
}
