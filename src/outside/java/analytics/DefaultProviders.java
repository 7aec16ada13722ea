package analytics;

import runtime.LocalContext;

public abstract class DefaultProviders {
    /**
     * Shared local whose default value comes from factory id 0.
     */
    public static final LocalContext defaultProvider = new LocalContext(new DefaultProviderFactory(0));
}
