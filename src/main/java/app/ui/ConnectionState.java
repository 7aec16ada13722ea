package app.ui;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Process-wide connection flag, false at start.
 */
public final class ConnectionState implements AppState {
    public static final ConnectionState INSTANCE = new ConnectionState();

    public static final MutableStateFlow<Boolean> flag = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    /**
     * Callers get a read-only view, so only code that holds flag can change the value.
     */
    public static final StateFlow<Boolean> flow = FlowKt.asStateFlow(flag);

    @Override
    public StateFlow<Boolean> getFlow() {
        return flow;
    }
}
