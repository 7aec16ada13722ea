package app.ui;

import app.flow.FlowSupport;
import app.flow.MutableValueFlow;
import app.flow.ValueFlow;

/**
 * Process-wide connection flag, false at start.
 */
public final class ConnectionState implements AppState {
    public static final ConnectionState INSTANCE = new ConnectionState();

    public static final MutableValueFlow flag = FlowSupport.mutableFlowOf(Boolean.FALSE);
    /**
     * Callers get a read-only view, so only code that holds flag can change the value.
     */
    public static final ValueFlow flow = FlowSupport.readOnly(flag);
}
