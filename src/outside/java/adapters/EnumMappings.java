/*
 * Fills five arrays at class load, each indexed by an enum constant's ordinal, which turn anchor,
 * watermark algorithm, payload type, location and inject-timing constants into case numbers
 * starting at 1. Ordinals that are not listed keep the default 0. A switch can read
 * array[e.ordinal()] and branch on fixed integers, so its cases stay correct even if the enum's
 * declaration order changes.
 */
package adapters;

import io.bidmachine.protobuf.rendering.Rendering;
import io.bidmachine.protobuf.rendering.WatermarkAlgorithm;
import io.bidmachine.protobuf.rendering.WatermarkLocation;
import io.bidmachine.protobuf.rendering.WatermarkPayloadType;

// switch tables for the anchor, watermark and inject timing enums
public abstract class EnumMappings {
    /**
     * Indexed by Anchor ordinal: WIDTH 1, HEIGHT 2, LEFT 3, TOP 4, RIGHT 5, BOTTOM 6, CENTER_X 7,
     * CENTER_Y 8, and any other anchor reads 0.
     */
    public static final int[] $EnumSwitchMapping$0;
    /**
     * Indexed by WatermarkAlgorithm ordinal; only WM_ALGO_RGB_STRIP maps to 1.
     */
    public static final int[] $EnumSwitchMapping$1;
    /**
     * Indexed by WatermarkPayloadType ordinal; only WM_PAYLOAD_BID_ID maps to 1.
     */
    public static final int[] $EnumSwitchMapping$2;
    /**
     * Indexed by WatermarkLocation ordinal: top left, center and right give 1 to 3, and bottom
     * left, center and right give 4 to 6.
     */
    public static final int[] $EnumSwitchMapping$3;
    /**
     * Indexed by InjectTiming ordinal: AT_DOCUMENT_START is 1 and AT_DOCUMENT_END is 2.
     */
    public static final int[] $EnumSwitchMapping$4;

    static {
        // Sized by values().length, so every ordinal of the enum loaded at run time is a valid
        // index.
        int[] anchorMapping = new int[Rendering.Phase.ViewComponent.Layout.Constraint.Anchor.values().length];
        // Each store sits in its own try. If a constant is missing from the loaded enum, the
        // NoSuchFieldError leaves only that slot at 0 and the remaining stores still run.
        try {
            anchorMapping[Rendering.Phase.ViewComponent.Layout.Constraint.Anchor.ANCHOR_WIDTH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            anchorMapping[Rendering.Phase.ViewComponent.Layout.Constraint.Anchor.ANCHOR_HEIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            anchorMapping[Rendering.Phase.ViewComponent.Layout.Constraint.Anchor.ANCHOR_LEFT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            anchorMapping[Rendering.Phase.ViewComponent.Layout.Constraint.Anchor.ANCHOR_TOP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            anchorMapping[Rendering.Phase.ViewComponent.Layout.Constraint.Anchor.ANCHOR_RIGHT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            anchorMapping[Rendering.Phase.ViewComponent.Layout.Constraint.Anchor.ANCHOR_BOTTOM.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            anchorMapping[Rendering.Phase.ViewComponent.Layout.Constraint.Anchor.ANCHOR_CENTER_X.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            anchorMapping[Rendering.Phase.ViewComponent.Layout.Constraint.Anchor.ANCHOR_CENTER_Y.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        // Example: if ANCHOR_TOP had ordinal 5, $EnumSwitchMapping$0[5] would hold 4.
        $EnumSwitchMapping$0 = anchorMapping;
        int[] algorithmMapping = new int[WatermarkAlgorithm.values().length];
        try {
            algorithmMapping[WatermarkAlgorithm.WM_ALGO_RGB_STRIP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = algorithmMapping;
        int[] payloadTypeMapping = new int[WatermarkPayloadType.values().length];
        try {
            payloadTypeMapping[WatermarkPayloadType.WM_PAYLOAD_BID_ID.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$2 = payloadTypeMapping;
        int[] locationMapping = new int[WatermarkLocation.values().length];
        try {
            locationMapping[WatermarkLocation.WM_LOCATION_TOP_LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            locationMapping[WatermarkLocation.WM_LOCATION_TOP_CENTER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            locationMapping[WatermarkLocation.WM_LOCATION_TOP_RIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            locationMapping[WatermarkLocation.WM_LOCATION_BOTTOM_LEFT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            locationMapping[WatermarkLocation.WM_LOCATION_BOTTOM_CENTER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            locationMapping[WatermarkLocation.WM_LOCATION_BOTTOM_RIGHT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$3 = locationMapping;
        int[] injectTimingMapping = new int[Rendering.Phase.ViewComponent.ScriptConfig.InjectTiming.values().length];
        try {
            injectTimingMapping[Rendering.Phase.ViewComponent.ScriptConfig.InjectTiming.INJECT_TIMING_AT_DOCUMENT_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            injectTimingMapping[Rendering.Phase.ViewComponent.ScriptConfig.InjectTiming.INJECT_TIMING_AT_DOCUMENT_END.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$4 = injectTimingMapping;
    }
}
