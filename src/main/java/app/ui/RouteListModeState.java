package app.ui;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Process-wide grid/list mode of the routes tab (true: grid), false at start.
 */
public final class RouteListModeState implements RouteListModeSource {
    /**
     * getFlow returns the static flow, so any instance shares the one process-wide value.
     */
    public static final RouteListModeState INSTANCE = new RouteListModeState();

    /**
     * The value starts as false, which is list mode. Writers set isGrid.value.
     */
    public static final MutableStateFlow<Boolean> isGrid = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    /**
     * Callers get a read-only view, so only code that holds isGrid can change the value.
     */
    public static final StateFlow<Boolean> flow = FlowKt.asStateFlow(isGrid);

    @Override
    public StateFlow<Boolean> getFlow() {
        return flow;
    }
}
