package navigation;

import analytics.DefaultProviderFactory;

import composition.LocalContext;

public abstract class NavigationHolder {

    public static final LocalContext defaultConfig = new LocalContext(new DefaultProviderFactory(21));
}
