/*
 * Function2 adapter that runs one of two render blocks with a RenderContext and an integer flag
 * word. Kind 0 renders the HomeActivityCompose screen, and any other kind invokes a
 * ComposableBlock with flag 0.
 */
package app.ui;

import com.lannedor.transport.ui.HomeActivityCompose;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.composition.ComposableBlock;
import app.runtime.RenderContext;
import app.runtime.RenderContextImpl;

public final class ComposeLambda implements Function2 {
    public final int kind;
    public final Object target;

    public ComposeLambda(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RenderContext context = (RenderContext) obj;
        switch (this.kind) {
            case 0:
                // When the low two bits of the flags equal 2 and the context reports skipping,
                // nothing is rendered and the context jumps to the end of its group. For example,
                // flags 6 (binary 110) qualify, while flags 3 do not.
                if ((((Number) obj2).intValue() & 3) == 2 && ((RenderContextImpl) context).isSkipping()) {
                    ((RenderContextImpl) context).skipToGroupEnd();
                } else {
                    ((HomeActivityCompose) this.target).renderScreen(0, context);
                }
                return Unit.INSTANCE;
            default:
                if ((((Number) obj2).intValue() & 3) == 2 && ((RenderContextImpl) context).isSkipping()) {
                    ((RenderContextImpl) context).skipToGroupEnd();
                } else {
                    ((ComposableBlock) this.target).invoke(context, Integer.valueOf(0));
                }
                return Unit.INSTANCE;
        }
    }
}
