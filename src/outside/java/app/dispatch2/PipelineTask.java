/*
 * Runnable that stores a pipeline, a component, a bind-data map, a wrapper and a key/value pair,
 * then hands all six to a static method of the pipeline class when run: b for kind 0, a for any
 * other kind.
 */
package app.dispatch2;

import java.util.Map;

public final class PipelineTask implements Runnable {
    public final int kind;
    public final com.mbridge.msdk.config.component.pipeline.a_2 pipeline;
    public final com.mbridge.msdk.config.component.base.b_2 component;
    /**
     * The raw-typed Map is stored by reference, so any changes made to it before run are seen by
     * the call.
     */
    public final Map bindData;
    public final com.mbridge.msdk.config.dynamic.binddata.wrapper.a_2 wrapper;
    public final String key;
    public final String value;

    public PipelineTask(com.mbridge.msdk.config.component.pipeline.a_2 pipeline, com.mbridge.msdk.config.component.base.b_2 component, Map bindData, com.mbridge.msdk.config.dynamic.binddata.wrapper.a_2 wrapper, String key, String value, int kind) {
        this.kind = kind;
        this.pipeline = pipeline;
        this.component = component;
        this.bindData = bindData;
        this.wrapper = wrapper;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void run() {
        if (kind != 0) {
            com.mbridge.msdk.config.component.pipeline.a_2.a(pipeline, component, bindData, wrapper, key, value);
        } else {
            com.mbridge.msdk.config.component.pipeline.a_2.b(pipeline, component, bindData, wrapper, key, value);
        }
    }
}
