/*
 * Composable body that runs in one of two modes, set by which constructor built it. Mode 1
 * provides stateSource through NavigationHolder.local and composes a remembered mode-0 instance
 * holding the same nine values. Mode 0 lays out a column: a top inset spacer, a weighted box
 * holding the section list and sync indicator, and a bottom inset spacer. While
 * uiState.showShareDialog is set, mode 0 also shows a share dialog whose two actions are
 * remembered references bound to stateSource. Both modes skip all their work when the changed
 * flags and the composer allow it.
 */
package app.ui

import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.LayoutWeightElement
import dialogs.HomeDialogs
import errors.Preconditions
import graphics.ShapeSpec
import graphics.Shapes
import keys.KeyHashUpdater
import kotlin.reflect.KFunction
import lambdas.ComposableLambdas
import layout.Arrangements
import layout.BoxLayout
import layout.ColumnLayout
import layout.ColumnMeasurePolicy
import layout.Insets
import layout.InsetsHolder
import layout.InsetsSizeElement
import layout.Spacers
import measure.LayoutPolicy
import modifier.Alignments
import modifier.UiModifier
import node.NodeFactory
import node.NodeOps
import node.NodeSetter
import runtime.Composer
import runtime.ComposerImpl
import runtime.ComposerKt
import runtime.CompositionScope
import runtime.LocalContext
import runtime.ProvidedEntry
import runtime.SentinelValue
import runtime.Sentinels
import screens.HomeSections
import shared.Helpers
import sizing.SizeRule
import sizing.SizeRules
import app.departures.FavoritesUiState
import app.departures.HomeUiState
import state.OptionsUiState
import state.SelectionUiState
import sync.SyncProgress
import app.transport.theme.ThemeColorsLocals
import app.transport.theme.TransportColors
import navigation.NavigationHolder
import navigation.RouteUiStateSource

class ShareButtonContent : Function2<Any?, Any?, Any?> {
    /**
     * Set to 0 by the constructor that takes uiState first and to 1 by the one that takes
     * stateSource first; invoke branches on it.
     */
    @JvmField val mode: Int
    @JvmField val uiState: HomeUiState
    /**
     * Used only as the dismiss callback of the share dialog.
     */
    @JvmField val onDismiss: Function0<*>
    /**
     * Serves both as the value provided in mode 1 and as the receiver of the shareApp and
     * openPlayStore references in mode 0.
     */
    @JvmField val stateSource: RouteUiStateSource
    @JvmField val onItemClick: Function1<*, *>
    @JvmField val favoritesState: FavoritesUiState
    @JvmField val selectionState: SelectionUiState
    @JvmField val onFavoriteChange: Function1<*, *>
    @JvmField val optionsState: OptionsUiState
    @JvmField val onOptionChange: Function1<*, *>

    /**
     * Both constructors take the same types but in a different order, so the order of the
     * arguments alone chooses the mode; the mode-1 branch relies on this to build its inner mode-0
     * instance.
     */
    constructor(
        uiState: HomeUiState,
        onDismiss: Function0<*>,
        stateSource: RouteUiStateSource,
        onItemClick: Function1<*, *>,
        favoritesState: FavoritesUiState,
        selectionState: SelectionUiState,
        onFavoriteChange: Function1<*, *>,
        optionsState: OptionsUiState,
        onOptionChange: Function1<*, *>,
    ) {
        mode = 0
        this.uiState = uiState
        this.onDismiss = onDismiss
        this.stateSource = stateSource
        this.onItemClick = onItemClick
        this.favoritesState = favoritesState
        this.selectionState = selectionState
        this.onFavoriteChange = onFavoriteChange
        this.optionsState = optionsState
        this.onOptionChange = onOptionChange
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (mode) {
            0 -> {
                val composer = p1 as Composer
                // p1 must be a Composer and p2 a number of changed flags. When the low two bits
                // equal 2 and the composer is skipping, the whole group is skipped. For example,
                // flags 6 give 6 and 3 = 2 and may skip, while flags 3 give 3 and always
                // recompose.
                if (((p2 as Number).toInt() and 3) == 2 && (composer as ComposerImpl).isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val colorsLocal: LocalContext = ThemeColorsLocals.colorsLocal
                    val composerImpl = composer as ComposerImpl
                    // The theme colors come from the composition local: background fills the root
                    // and the top spacer, and bottomBackground fills the bottom spacer.
                    val colors = composerImpl.consume(colorsLocal) as TransportColors
                    val fillWidth: FillElement = androidx.compose.foundation.layout.d_2.c
                    val background = colors.background
                    val shape: ShapeSpec = Shapes.rectangle
                    val rootModifier: UiModifier = androidx.compose.foundation.a_2.b(fillWidth, background, shape)
                    // Column: top inset spacer, weighted content box, bottom inset spacer
                    val columnPolicy: ColumnMeasurePolicy =
                        ColumnLayout.columnMeasurePolicy(Arrangements.top, Alignments.columnStart, composerImpl, 0)
                    val columnKeyHash = composerImpl.compoundKeyHash
                    val columnKey = (columnKeyHash xor (columnKeyHash ushr 32)).toInt()
                    val columnLocals: CompositionScope = composerImpl.currentLocals()
                    val columnModifier: UiModifier = Helpers.materialize(rootModifier, composerImpl)
                    val factory: NodeFactory = NodeOps.factory
                    composerImpl.startNode()
                    // On insertion a node is created from factory; otherwise useNode takes the
                    // node already present, so the setters below update that node in place.
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    val setMeasurePolicy: NodeSetter = NodeOps.setMeasurePolicy
                    // The measure policy, locals, key hash and modifier each reach the node
                    // through their own NodeSetter, and the box node below reuses the same four
                    // setters.
                    ComposerKt.applyToNode(columnPolicy, setMeasurePolicy, composerImpl)
                    val setLocals: NodeSetter = NodeOps.setLocals
                    ComposerKt.applyToNode(columnLocals, setLocals, composerImpl)
                    val setKeyHash: NodeSetter = NodeOps.setKeyHash
                    // The key is derived by xoring the compound key hash with its own shifted
                    // upper bits. It is pushed to the node only when inserting or when it differs
                    // from the remembered value.
                    if (composerImpl.inserting || composerImpl.rememberedValue() != columnKey) {
                        KeyHashUpdater.update(columnKey, composerImpl, columnKey, setKeyHash)
                    }
                    val setModifier: NodeSetter = NodeOps.setModifier
                    ComposerKt.applyToNode(columnModifier, setModifier, composerImpl)
                    val fillSize: FillElement = androidx.compose.foundation.layout.d_2.a
                    val topModifier: UiModifier = androidx.compose.foundation.a_2.b(fillSize, colors.background, shape)
                    val topInsets: Insets = InsetsHolder.current(composerImpl).topInsets
                    val sizeRule: SizeRule = SizeRules.defaultRule
                    // The top spacer takes its size from the current top insets, using the default
                    // size rule on the top sides.
                    Spacers.spacer(topModifier.then(InsetsSizeElement(topInsets, sizeRule, Spacers.topSides)), composerImpl)
                    // The weight must be positive; with the constant 1.0 used below, this check
                    // passes.
                    if (!(1.0f > 0.0)) {
                        Preconditions.throwIllegalArgument("invalid weight; must be greater than zero")
                    }
                    // A weight of 1.0 with fill set lets the box take the column space that the
                    // two spacers leave.
                    val weightedModifier: UiModifier = LayoutWeightElement(1.0f, true).then(fillSize)
                    // The box stacks its children from the top start corner, with min-constraint
                    // propagation off.
                    val boxPolicy: LayoutPolicy = BoxLayout.boxMeasurePolicy(Alignments.boxTopStart, false)
                    val boxKeyHash = composerImpl.compoundKeyHash
                    val boxKey = (boxKeyHash xor (boxKeyHash ushr 32)).toInt()
                    val boxLocals: CompositionScope = composerImpl.currentLocals()
                    val boxModifier: UiModifier = Helpers.materialize(weightedModifier, composerImpl)
                    composerImpl.startNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposerKt.applyToNode(boxPolicy, setMeasurePolicy, composerImpl)
                    ComposerKt.applyToNode(boxLocals, setLocals, composerImpl)
                    if (composerImpl.inserting || composerImpl.rememberedValue() != boxKey) {
                        KeyHashUpdater.update(boxKey, composerImpl, boxKey, setKeyHash)
                    }
                    ComposerKt.applyToNode(boxModifier, setModifier, composerImpl)
                    val state = uiState
                    // The list gets the items of the current uiState together with the item,
                    // favorite and option callbacks and their states, constrained to the full
                    // width.
                    HomeSections.sectionList(
                        state.items,
                        onItemClick,
                        favoritesState,
                        selectionState,
                        onFavoriteChange,
                        optionsState,
                        onOptionChange,
                        fillWidth,
                        composerImpl,
                        12582912,
                    )
                    val syncProgress: SyncProgress = state.syncProgress
                    // The indicator is drawn after the list in the same box, from the progress and
                    // message of uiState.syncProgress.
                    HomeDialogs.syncIndicator(syncProgress.progress, syncProgress.message, null, composerImpl, 0)
                    // Closes the box node, so the bottom spacer becomes the last child of the
                    // column.
                    composerImpl.end(true)
                    val bottomModifier: UiModifier =
                        androidx.compose.foundation.a_2.b(fillSize, colors.bottomBackground, shape)
                    val bottomInsets: Insets = InsetsHolder.current(composerImpl).bottomInsets
                    Spacers.spacer(
                        bottomModifier.then(InsetsSizeElement(bottomInsets, sizeRule, Spacers.bottomSides)),
                        composerImpl,
                    )
                    // Closes the column node; the share dialog below is composed outside the
                    // column.
                    composerImpl.end(true)
                    if (state.showShareDialog) {
                        // remembered references to the source's share and store actions
                        composerImpl.startGroup(5004770)
                        val shareSource = stateSource
                        val shareChanged = composerImpl.changed(shareSource)
                        var shareValue = composerImpl.rememberedValue()
                        val empty: SentinelValue = Sentinels.empty
                        if (shareChanged || shareValue === empty) {
                            val shareReference = androidx.room.r0(
                                0, shareSource, RouteUiStateSource::class.java, "shareApp",
                                "shareApp()V", 0, 4,
                            )
                            composerImpl.updateRememberedValue(shareReference)
                            shareValue = shareReference
                        }
                        val shareFunction = shareValue as KFunction<*>
                        composerImpl.end(false)
                        val onShare = shareFunction as Function0<*>
                        composerImpl.startGroup(5004770)
                        val storeSource = stateSource
                        val storeChanged = composerImpl.changed(storeSource)
                        var storeValue = composerImpl.rememberedValue()
                        // The same remember rule as for shareApp, here keyed to the openPlayStore
                        // method of stateSource.
                        if (storeChanged || storeValue === empty) {
                            storeValue = androidx.room.r0(
                                0, storeSource, RouteUiStateSource::class.java, "openPlayStore",
                                "openPlayStore()V", 0, 5,
                            )
                            composerImpl.updateRememberedValue(storeValue)
                        }
                        val storeFunction = storeValue as KFunction<*>
                        composerImpl.end(false)
                        val onOpenStore = storeFunction as Function0<*>
                        // The dialog receives onDismiss, the share action and the store action.
                        HomeDialogs.shareDialog(onDismiss, onShare, onOpenStore, composerImpl, 0)
                    }
                }
                // Function2 needs a result, and both branches return Unit.
                return Unit
            }
            else -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && (composer as ComposerImpl).isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // Everything composed inside provide below reads stateSource through
                    // NavigationHolder.local.
                    val entry: ProvidedEntry = NavigationHolder.local.provides(stateSource)
                    val optionsState = this.optionsState
                    val onOptionChange = this.onOptionChange
                    // The content is a new mode-0 instance, built through the uiState-first
                    // constructor with the same values, remembered under the key 686309302.
                    ComposerKt.provide(
                        entry,
                        ComposableLambdas.remember(
                            686309302,
                            ShareButtonContent(
                                uiState,
                                onDismiss,
                                stateSource,
                                onItemClick,
                                favoritesState,
                                selectionState,
                                onFavoriteChange,
                                optionsState,
                                onOptionChange,
                            ),
                            composer,
                        ),
                        composer,
                        56,
                    )
                }
                return Unit
            }
        }
    }

    /**
     * Builds mode 1, which wraps the mode-0 content in the NavigationHolder provider.
     */
    constructor(
        stateSource: RouteUiStateSource,
        uiState: HomeUiState,
        onDismiss: Function0<*>,
        onItemClick: Function1<*, *>,
        favoritesState: FavoritesUiState,
        selectionState: SelectionUiState,
        onFavoriteChange: Function1<*, *>,
        optionsState: OptionsUiState,
        onOptionChange: Function1<*, *>,
    ) {
        mode = 1
        this.stateSource = stateSource
        this.uiState = uiState
        this.onDismiss = onDismiss
        this.onItemClick = onItemClick
        this.favoritesState = favoritesState
        this.selectionState = selectionState
        this.onFavoriteChange = onFavoriteChange
        this.optionsState = optionsState
        this.onOptionChange = onOptionChange
    }
}
