/*
 * Passes a string from a task executor to the MraidController held as owner.target. Mode 0 reports
 * it to the listener as a URL to open, and any other mode reports it as a script. The input must
 * be a String and the target an MraidController, or the casts throw.
 */
package app.ads.webview;

public final class StringActionConsumer implements app.util5.TaskExecutor {
    public final int mode;
    public final cl.AdFormListener owner;

    public StringActionConsumer(final cl.AdFormListener owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void execute(final Object input) {
        final int mode = this.mode;
        final String value = (String) input;
        switch (mode) {
            case 0: {
                final MraidController controller = (MraidController) this.owner.target;
                controller.listener.onOpenUrl(controller, value);
                return;
            }
            default: {
                final MraidController controller = (MraidController) this.owner.target;
                controller.listener.onScript(controller, value);
                return;
            }
        }
    }
}
