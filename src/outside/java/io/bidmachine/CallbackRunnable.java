/*
 * Runs one of four deferred callbacks chosen by the type code, with target cast to the type that
 * branch expects: 0 an ad-closed notice on a SolarCalculator, 1 an AdCridThreadHandler, 2 an
 * InitializationCallback, and any other value a NetworkRegistryCallback. A target of the wrong
 * type for its code fails with ClassCastException when run.
 */
package io.bidmachine;

public final class CallbackRunnable implements Runnable {

    public final int type;
    public final Object target;

    public CallbackRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                SolarCalculator SolarCalculator = (SolarCalculator) target;
                BidMachineAd bidMachineAd = SolarCalculator.ad;
                // Only an AdFullScreenListener gets the closed notice; its second argument is the
                // isFinishTracked value read when this runs.
                if (bidMachineAd.listener instanceof AdFullScreenListener) {
                    bidMachineAd.log("notify AdClosed");
                    ((AdFullScreenListener) bidMachineAd.listener).onAdClosed(bidMachineAd,
                            bidMachineAd.isFinishTracked.get());
                }

                // Checked after the closed notice and regardless of listener type, so a listener
                // hears of the close before the ad is destroyed.
                if (bidMachineAd.isDuplicateShowDisabled()) {
                    bidMachineAd.log("duplicate showing is disabled, starting destroy internally");
                    bidMachineAd.destroy();
                }
                break;
            case 1:
                AdCridThreadHandler handler = (AdCridThreadHandler) target;
                AdCridThreadHandler.handle(handler);
                break;
            case 2:
                InitializationCallback SolarCalculatorLocationUtils = (InitializationCallback) target;
                SolarCalculatorLocationUtils.onInitialized();
                break;
            default:
                NetworkRegistryCallback networkRegistryCallback = (NetworkRegistryCallback) target;
                NetworkRegistry.notifyCallback(networkRegistryCallback);
                break;

        }
    }
}
