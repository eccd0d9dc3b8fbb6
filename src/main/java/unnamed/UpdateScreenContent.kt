/*
 * Builds the screens' composable pieces, chosen by caseIndex: an update dialog, a top bar, two
 * settings toggles and a reset-data row. The generic two-argument invoke casts its arguments and
 * hands them to the typed invoke, which switches on caseIndex and casts the four untyped fields to
 * the types that case expects. Each case first lets the composer skip when nothing changed, then
 * emits nodes through start and end group calls that must stay paired. In the dialog case the
 * shared download state decides which of the progress bar, completion text and action buttons
 * appear.
 */
package unnamed

import android.content.Context

import androidx.compose.foundation.layout.FillElement

import com.elretec.tvapp.data.api.VersionResponse
import com.elretec.tvapp.data.model.FileItem
import com.elretec.tvapp.data.model.FileStatus

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

/**
 * caseIndex picks the content; the other four fields are untyped and mean something different per
 * case: 0 uses a VersionResponse?, a download ObservableState, a dismiss Function0 and an
 * UpdateController; 1 a title, a state, a subtitle and a Navigator; 2 a FocusScroller, the
 * auto-install state, a SettingsModel and the notifications state; any other index a
 * FocusScroller, an ActionScope, an AppDataManager and a Context. A value of the wrong type fails
 * with ClassCastException when that case runs.
 */
class UpdateScreenContent(
    val caseIndex: Int,
    val payload: Any?,
    val stateFlow: Any?,
    val callback: Any?,
    val owner: Any?,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * Builds the top-bar case, caseIndex 1; the second argument is the subtitle and goes into
     * callback, while stateFlow moves to the third slot of the primary constructor.
     */
    constructor(payload: String, callback: String, owner: Navigator, stateFlow: MutableValueState) : this(
        1,
        payload,
        stateFlow,
        callback,
        owner
    )

    @Override
    public override fun invoke(p1: Any?, p2: Any?): Any? {
        // Every branch does the same thing: p1 must be a UiComposer and p2 a Number, whose Int
        // value becomes the change mask; the per-case work lives in the typed overload, and the
        // result is always Unit.
        when (caseIndex) {
            0 -> {
                invoke(p1 as UiComposer, (p2 as Number).toInt())
                return Unit
            }

            1 -> {
                invoke(p1 as UiComposer, (p2 as Number).toInt())
                return Unit
            }

            2 -> {
                invoke(p1 as UiComposer, (p2 as Number).toInt())
                return Unit
            }

            else -> {
                invoke(p1 as UiComposer, (p2 as Number).toInt())
                return Unit
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun invoke(composer: UiComposer, changed: Int) {
        // Compared with rememberedValue below; a match means no focus handler has been stored yet,
        // so one is created.
        val empty = ComposeConstants.empty
        // Starting modifier for each child that builds its own modifier chain.
        val modifier = BaseModifier.empty
        // Passed as the change flags to each materialized child content.
        val zero = 0

        when (caseIndex) {
            // Update dialog with version info, download progress and actions
            0 -> {
                // Skip check: changed and 0xb keeps bits 0, 1 and 3, and only the result 2 allows
                // skipping; e.g. changed 2 gives 2 and skips if the composer is skipping, while
                // changed 3 or 10 gives 3 or 10 and the body always runs.
                if ((changed and 0xb) == 2) {
                    val skipComposer = composer as UiComposerImpl
                    if (skipComposer.isSkipping()) {
                        skipComposer.skipToGroupEnd()
                        return
                    }
                }
                val fillElement: FillElement = androidx.compose.foundation.layout.d.c
                // Black at alpha 0.7 for the full-screen scrim.
                val scrimColor = ColorValues.withAlpha(ColorValues.black, 0.7f)
                val rectangle = DrawingDefaults.rectangle
                // The scrim modifier is also given BlockingClickHandler.instance and becomes the
                // modifier of the outer node built next.
                val scrimModifier = androidx.compose.foundation.a.j(
                    androidx.compose.foundation.a.e(fillElement, scrimColor, rectangle),
                    BlockingClickHandler.instance,
                    6
                )
                val center = ComposeConstants.center
                val response = payload as VersionResponse?
                val downloadState = stateFlow as ObservableState
                val onDismiss = callback as Function0<Unit>
                val controller = owner as UpdateController
                val composerImpl = composer as UiComposerImpl
                // The outer node's groups opened here are closed only by the last endNodes call at
                // the end of this case, so every group in between must be balanced.
                composerImpl.startReplaceableGroup(733328855)
                // Children of the outer node are aligned by center, which places the card in the
                // middle of the scrim.
                val boxPolicy = BoxLayout.measurePolicy(center, false, composerImpl)
                composerImpl.startReplaceableGroup(-1323940314)
                val boxKeyHash = composerImpl.compoundKeyHash
                val boxLocals = composerImpl.currentLocalMap()
                val nodeFactory = NodeSetters.nodeFactory
                val boxContent = androidx.compose.ui.layout.a.j(scrimModifier)
                // Checked once here and reused for the column, progress and row nodes below; when
                // the applier is not a NodeApplier, invalidApplier is called before the node is
                // emitted.
                val hasApplier = composerImpl.applier is NodeApplier
                if (!hasApplier) {
                    ComposeRuntimeHelpers.invalidApplier()
                }
                composerImpl.startReusableNode()
                // First composition creates the node from nodeFactory; later recompositions reuse
                // the node already in place.
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory)
                } else {
                    composerImpl.useNode()
                }
                val setMeasurePolicy = NodeSetters.setMeasurePolicy
                // The measure policy and local map are pushed into the node through shared
                // setters, and the same setters serve every nested node.
                ComposeRuntimeHelpers.updateNode(composerImpl, boxPolicy, setMeasurePolicy)
                val setLocalMap = NodeSetters.setLocalMap
                ComposeRuntimeHelpers.updateNode(composerImpl, boxLocals, setLocalMap)
                val setCompositeKeyHash = NodeSetters.setCompositeKeyHash
                // The compound key hash is written only when inserting or when the remembered hash
                // differs, e.g. a reused node with an unchanged hash skips this write.
                if (composerImpl.inserting || composerImpl.rememberedValue() != boxKeyHash) {
                    ComposeGroupHelpers.updateCompositeKeyHash(boxKeyHash, composerImpl, boxKeyHash, setCompositeKeyHash)
                }
                // Runs the outer node's content with change flags zero and key 2058660585; the
                // card column below is composed inside it.
                ComposeGroupHelpers.materializeContent(composerImpl, boxContent, composerImpl, zero, 2058660585)
                // The card chain takes 480f, a rounded shape of radius 16f from RoundedShapes with
                // AppColors.surface, and 32f (large) on top.
                val cardWidth = androidx.compose.foundation.layout.d.l(modifier, 480f)
                val medium = 16f
                val cardModifier = androidx.compose.foundation.a.e(
                    androidx.compose.ui.draw.a.b(cardWidth, RoundedShapes.rounded(medium)),
                    AppColors.surface,
                    rectangle
                )
                val large = 32f
                val paddedCard = androidx.compose.foundation.layout.a.k(cardModifier, large)
                val centerHorizontally = ComposeConstants.centerHorizontally
                // Column inside the card: children are stacked from the top and centered
                // horizontally.
                composerImpl.startReplaceableGroup(-483455358)
                val top = Arrangements.top
                val columnPolicy = ColumnLayout.measurePolicy(top, centerHorizontally, composerImpl)
                composerImpl.startReplaceableGroup(-1323940314)
                val columnKeyHash = composerImpl.compoundKeyHash
                val columnLocals = composerImpl.currentLocalMap()
                val columnContent = androidx.compose.ui.layout.a.j(paddedCard)
                if (!hasApplier) {
                    ComposeRuntimeHelpers.invalidApplier()
                }
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory)
                } else {
                    composerImpl.useNode()
                }
                ComposeRuntimeHelpers.updateNode(composerImpl, columnPolicy, setMeasurePolicy)
                ComposeRuntimeHelpers.updateNode(composerImpl, columnLocals, setLocalMap)
                if (composerImpl.inserting || composerImpl.rememberedValue() != columnKeyHash) {
                    ComposeGroupHelpers.updateCompositeKeyHash(columnKeyHash, composerImpl, columnKeyHash, setCompositeKeyHash)
                }
                // Unlike the other nodes, the column's content is invoked directly with a
                // NodeUpdater, and the group with key 2058660585 is opened by hand on the next
                // line; the endNodes calls at the end of this case close it.
                columnContent.invoke(NodeUpdater(composerImpl), composerImpl, zero)
                composerImpl.startReplaceableGroup(2058660585)
                val updateIcon = UpdateUiHelpers.updateIcon()
                val accent = AppColors.accent
                // Update icon at 64f, tinted with the accent color, which is reused for the
                // progress bar, percentage text and main buttons.
                IconView.render(
                    updateIcon,
                    null,
                    androidx.compose.foundation.layout.d.i(modifier, 64f),
                    accent,
                    composerImpl,
                    432,
                    0
                )
                val sectionGap = 24f
                // The a.d and d.e pair recurs with 24f, 8f, 16f and 32f between the dialog's
                // parts.
                androidx.compose.foundation.layout.a.d(
                    androidx.compose.foundation.layout.d.e(modifier, sectionGap),
                    composerImpl
                )
                val titleColor = AppColors.onSurface
                val titleSize = UpdateUiHelpers.sp(24)
                val bold = FontWeights.bold
                // Title is fixed text, bold, 24 sp, in the on-surface color; most remaining
                // arguments are left null or zero.
                TextBlock.render(
                    "Update Available",
                    null,
                    titleColor,
                    titleSize,
                    null,
                    bold,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composerImpl,
                    199686,
                    0,
                    131026
                )
                val small = 8f
                androidx.compose.foundation.layout.a.d(
                    androidx.compose.foundation.layout.d.e(modifier, small),
                    composerImpl
                )
                // This group opens even when response is null, so the endGroup after the if block
                // always has a partner.
                composerImpl.startReplaceableGroup(-314434819)
                if (response != null) {
                    // For a latestVersion of 2.1 the text reads New Version: v2.1.
                    val versionText = "New Version: v" + response.latestVersion
                    val secondaryColor = AppColors.onSurfaceVariant
                    TextBlock.render(
                        versionText,
                        null,
                        secondaryColor,
                        UpdateUiHelpers.sp(16),
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composerImpl,
                        3072,
                        0,
                        131058
                    )
                    // Nested group for the optional message, opened only when a response exists
                    // and closed inside the same if.
                    composerImpl.startReplaceableGroup(-314434568)
                    val msg = response.msg
                    // The message and the 16f gap before it appear only when msg is non-null and
                    // not empty; an empty string shows neither.
                    if (msg != null && msg.length != 0) {
                        androidx.compose.foundation.layout.a.d(
                            androidx.compose.foundation.layout.d.e(modifier, medium),
                            composerImpl
                        )
                        val message = response.msg
                        val messageSize = UpdateUiHelpers.sp(14)
                        // Message text is 14 sp in the secondary color, with TextAlignValue(3) and
                        // 1.0f on the modifier.
                        TextBlock.render(
                            message,
                            androidx.compose.foundation.layout.d.d(modifier, 1.0f),
                            secondaryColor,
                            messageSize,
                            null,
                            null,
                            null,
                            0L,
                            null,
                            TextAlignValue(3),
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            null,
                            composerImpl,
                            3120,
                            0,
                            130544
                        )
                    }
                    composerImpl.endGroup(false)
                }
                composerImpl.endGroup(false)
                androidx.compose.foundation.layout.a.d(
                    androidx.compose.foundation.layout.d.e(modifier, large),
                    composerImpl
                )
                // Current download item from the shared state; null leaves shown null, which
                // brings up the two action buttons below.
                val item = downloadState.value as FileItem?
                composerImpl.startReplaceableGroup(-314433942)
                // shown is null only when item is null; any item, whatever its status, sets it to
                // Unit and so hides the download and later buttons.
                val shown: Unit?
                if (item == null) {
                    shown = null
                } else {
                    // DOWNLOADING: a column with a progress bar and a percentage text, grouped
                    // under key 241460576.
                    if (item.status == FileStatus.DOWNLOADING) {
                        composerImpl.startReplaceableGroup(241460576)
                        composerImpl.startReplaceableGroup(-483455358)
                        val progressPolicy = ColumnLayout.measurePolicy(top, centerHorizontally, composerImpl)
                        composerImpl.startReplaceableGroup(-1323940314)
                        val progressKeyHash = composerImpl.compoundKeyHash
                        val progressLocals = composerImpl.currentLocalMap()
                        val progressContent = androidx.compose.ui.layout.a.j(modifier)
                        if (!hasApplier) {
                            ComposeRuntimeHelpers.invalidApplier()
                        }
                        composerImpl.startReusableNode()
                        if (composerImpl.inserting) {
                            composerImpl.createNode(nodeFactory)
                        } else {
                            composerImpl.useNode()
                        }
                        ComposeRuntimeHelpers.updateNode(composerImpl, progressPolicy, setMeasurePolicy)
                        ComposeRuntimeHelpers.updateNode(composerImpl, progressLocals, setLocalMap)
                        if (composerImpl.inserting || composerImpl.rememberedValue() != progressKeyHash) {
                            ComposeGroupHelpers.updateCompositeKeyHash(
                                progressKeyHash,
                                composerImpl,
                                progressKeyHash,
                                setCompositeKeyHash
                            )
                        }
                        ComposeGroupHelpers.materializeContent(
                            composerImpl,
                            progressContent,
                            composerImpl,
                            zero,
                            2058660585
                        )
                        // Progress is scaled from percent to a fraction, e.g. 45 becomes 0.45f,
                        // while the text below shows the raw value as Downloading: 45%.
                        val progress = item.progress / 100.0f
                        val barModifier = androidx.compose.ui.draw.a.b(
                            androidx.compose.foundation.layout.d.e(
                                androidx.compose.foundation.layout.d.d(modifier, 1.0f),
                                small
                            ),
                            RoundedShapes.rounded(4f)
                        )
                        // Bar in the accent color over white at alpha 0.1, on a modifier built
                        // with 1.0f, 8f (small) and a 4f rounded shape.
                        ProgressIndicators.linear(
                            progress,
                            0,
                            3072,
                            16,
                            accent,
                            ColorValues.withAlpha(ColorValues.white, 0.1f),
                            composerImpl,
                            barModifier
                        )
                        androidx.compose.foundation.layout.a.d(
                            androidx.compose.foundation.layout.d.e(modifier, small),
                            composerImpl
                        )
                        TextBlock.render(
                            "Downloading: " + item.progress + "%",
                            null,
                            accent,
                            UpdateUiHelpers.sp(14),
                            null,
                            FontWeights.medium,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            null,
                            composerImpl,
                            199680,
                            0,
                            131026
                        )
                        // Closes the progress column's node groups; the endGroup after it closes
                        // the DOWNLOADING group.
                        ComposeGroupHelpers.endNodes(composerImpl, false, true, false, false)
                        composerImpl.endGroup(false)
                    } else {
                        // COMPLETED shows a bold 16 sp confirmation text in a fixed color.
                        if (item.status == FileStatus.COMPLETED) {
                            composerImpl.startReplaceableGroup(241461658)
                            TextBlock.render(
                                "Download Complete!",
                                null,
                                androidx.compose.ui.graphics.a.e(4283215696L),
                                UpdateUiHelpers.sp(16),
                                null,
                                bold,
                                null,
                                0L,
                                null,
                                null,
                                0L,
                                0,
                                false,
                                0,
                                0,
                                null,
                                null,
                                composerImpl,
                                200070,
                                0,
                                131026
                            )
                        } else {
                            // Any other status emits nothing but still opens a group, so the
                            // endGroup below stays paired.
                            composerImpl.startReplaceableGroup(241461952)
                        }
                        composerImpl.endGroup(false)
                    }
                    shown = Unit
                }
                composerImpl.endGroup(false)
                composerImpl.startReplaceableGroup(-314433958)
                // Action buttons are only shown while nothing is being downloaded
                if (shown == null) {
                    // Row of two buttons spaced 16f apart and vertically centered.
                    val rowModifier = androidx.compose.foundation.layout.d.d(modifier, 1.0f)
                    val spacing = Arrangements.spacedBy(medium)
                    composerImpl.startReplaceableGroup(693286680)
                    val rowPolicy = RowLayout.measurePolicy(spacing, ComposeConstants.centerVertically, composerImpl)
                    composerImpl.startReplaceableGroup(-1323940314)
                    val rowKeyHash = composerImpl.compoundKeyHash
                    val rowLocals = composerImpl.currentLocalMap()
                    val rowContent = androidx.compose.ui.layout.a.j(rowModifier)
                    if (!hasApplier) {
                        ComposeRuntimeHelpers.invalidApplier()
                    }
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposeRuntimeHelpers.updateNode(composerImpl, rowPolicy, setMeasurePolicy)
                    ComposeRuntimeHelpers.updateNode(composerImpl, rowLocals, setLocalMap)
                    if (composerImpl.inserting || composerImpl.rememberedValue() != rowKeyHash) {
                        ComposeGroupHelpers.updateCompositeKeyHash(rowKeyHash, composerImpl, rowKeyHash, setCompositeKeyHash)
                    }
                    ComposeGroupHelpers.materializeContent(composerImpl, rowContent, composerImpl, zero, 2058660585)
                    val rowScope = RowScopeValue.instance
                    // The download button runs UpdateAction kind 0 on the controller; both buttons
                    // get weight 1.0f, so they share the row width equally.
                    UiComponents.button(
                        UpdateAction(controller, 0),
                        RowWeights.weight(rowScope, modifier, 1.0f),
                        accent,
                        0L,
                        0L,
                        false,
                        0.0f,
                        null,
                        null,
                        null,
                        UpdateDialogContent.downloadButton,
                        composerImpl,
                        0,
                        6,
                        1016
                    )
                    // The later button calls onDismiss directly and uses white at alpha 0.05
                    // instead of the accent color.
                    UiComponents.button(
                        onDismiss,
                        RowWeights.weight(rowScope, modifier, 1.0f),
                        0L,
                        ColorValues.withAlpha(ColorValues.white, 0.05f),
                        0L,
                        false,
                        0.0f,
                        null,
                        null,
                        null,
                        UpdateDialogContent.laterButton,
                        composerImpl,
                        3072,
                        6,
                        1012
                    )
                    // Closes the row's node groups before the group opened for it ends.
                    ComposeGroupHelpers.endNodes(composerImpl, false, true, false, false)
                }
                composerImpl.endGroup(false)
                composerImpl.startReplaceableGroup(1960557237)
                // Reads the state value again instead of reusing item; the install button, running
                // UpdateAction kind 1, appears only when status is COMPLETED, so a completed item
                // shows the completion text and this button but no download or later button.
                val latestItem = downloadState.value as FileItem?
                if (latestItem?.status == FileStatus.COMPLETED) {
                    androidx.compose.foundation.layout.a.d(
                        androidx.compose.foundation.layout.d.e(modifier, sectionGap),
                        composerImpl
                    )
                    UiComponents.button(
                        UpdateAction(controller, 1),
                        androidx.compose.foundation.layout.d.d(modifier, 1.0f),
                        accent,
                        0L,
                        0L,
                        false,
                        0.0f,
                        null,
                        null,
                        null,
                        UpdateDialogContent.installButton,
                        composerImpl,
                        48,
                        6,
                        1016
                    )
                }
                composerImpl.endGroup(false)
                // Two endNodes calls close the column and then the outer node, the reverse of the
                // order in which this case opened them.
                ComposeGroupHelpers.endNodes(composerImpl, false, false, true, false)
                ComposeGroupHelpers.endNodes(composerImpl, false, false, true, false)
                return
            }

            // Top bar with title, navigation and actions
            1 -> {
                // Same skip check as in the dialog case.
                if ((changed and 0xb) == 2) {
                    val skipComposer = composer as UiComposerImpl
                    if (skipComposer.isSkipping()) {
                        skipComposer.skipToGroupEnd()
                        return
                    }
                }
                // Bar colors are built from the surface and on-surface colors.
                val barColors = ComposeRuntimeHelpers.barColors(AppColors.surface, AppColors.onSurface, composer, 22)
                val subtitle = callback as String
                val navigator = owner as Navigator
                // Title, navigation and actions are passed as composable lambdas, each under its
                // own fixed key; navigation and actions share the subtitle and navigator, and only
                // actions also receive stateFlow as an ObservableState.
                AppBars.topBar(
                    ComposeRuntimeHelpers.composableLambda(composer, -1067641132, TitleContent(payload as String, 1)),
                    null,
                    ComposeRuntimeHelpers.composableLambda(
                        composer,
                        -1922180590,
                        NavigationContent(subtitle, navigator, 0)
                    ),
                    ComposeRuntimeHelpers.composableLambda(
                        composer,
                        1406529801,
                        ActionsContent(subtitle, navigator, stateFlow as ObservableState, 0)
                    ),
                    null,
                    barColors,
                    composer,
                    3462,
                    82
                )
                return
            }

            // Auto-install and notification toggles
            2 -> {
                if ((changed and 0xb) == 2) {
                    val skipComposer = composer as UiComposerImpl
                    if (skipComposer.isSkipping()) {
                        skipComposer.skipToGroupEnd()
                        return
                    }
                }
                // Reads the state's current value during composition; it must be a Boolean or the
                // cast throws.
                val autoInstall = (stateFlow as ObservableState).value as Boolean
                val settings = callback as SettingsModel
                // SettingToggle kind 0 handles the auto-install switch; kind 1 below handles
                // notifications.
                val autoInstallToggle = SettingToggle(settings, 0)
                val composerImpl = composer as UiComposerImpl
                composerImpl.startReplaceableGroup(505529918)
                val scroller = payload as FocusScroller
                // A new FocusChangeHandler of kind 9 is built only when the scroller changed or
                // nothing is remembered yet; otherwise the stored one is reused, so the focus
                // modifier keeps the same callback across recompositions.
                val scrollerChanged = composerImpl.changed(scroller)
                var autoInstallFocus = composerImpl.rememberedValue()
                if (scrollerChanged || autoInstallFocus == empty) {
                    autoInstallFocus = FocusChangeHandler(9, scroller)
                    composerImpl.updateRememberedValue(autoInstallFocus)
                }
                val onAutoInstallFocus = autoInstallFocus as Function1<Any?, Unit>
                composerImpl.endGroup(false)
                UiComponents.toggleRow(
                    "Auto-install APKs",
                    "Automatically open the installer after APK downloads",
                    autoInstall,
                    autoInstallToggle,
                    androidx.compose.ui.focus.a.c(modifier, onAutoInstallFocus),
                    composerImpl,
                    54,
                    0
                )
                // Divider between the two toggles, in a fixed color.
                ComposeRuntimeHelpers.divider(null, 0.0f, androidx.compose.ui.graphics.a.e(4280953418L), composerImpl, 384, 3)
                // owner holds the notifications state here, not a Navigator or controller as in
                // the other cases.
                val notifications = (owner as ObservableState).value as Boolean
                val notificationsToggle = SettingToggle(settings, 1)
                composerImpl.startReplaceableGroup(505530633)
                // Same remember rule in its own group with key 505530633, building handler kind
                // 10.
                val scrollerChangedAgain = composerImpl.changed(scroller)
                var notificationsFocus = composerImpl.rememberedValue()
                if (scrollerChangedAgain || notificationsFocus == empty) {
                    notificationsFocus = FocusChangeHandler(10, scroller)
                    composerImpl.updateRememberedValue(notificationsFocus)
                }
                val onNotificationsFocus = notificationsFocus as Function1<Any?, Unit>
                composerImpl.endGroup(false)
                UiComponents.toggleRow(
                    "Notifications",
                    "Show download progress notifications",
                    notifications,
                    notificationsToggle,
                    androidx.compose.ui.focus.a.c(modifier, onNotificationsFocus),
                    composerImpl,
                    54,
                    0
                )
                return
            }

            // Reset app data row
            else -> {
                // Same skip check as in the other cases.
                if ((changed and 0xb) == 2) {
                    val skipComposer = composer as UiComposerImpl
                    if (skipComposer.isSkipping()) {
                        skipComposer.skipToGroupEnd()
                        return
                    }
                }
                val resetIcon = DrawingDefaults.resetDataIcon()
                val dangerColor = AppColors.danger
                // The reset action gets the scope, data manager and context; unlike the focus
                // handler it is not remembered and is rebuilt on every composition.
                val resetAction = ResetDataAction(stateFlow as ActionScope, callback as AppDataManager, owner as Context)
                val composerImpl = composer as UiComposerImpl
                composerImpl.startReplaceableGroup(505532215)
                val scroller = payload as FocusScroller
                val scrollerChanged = composerImpl.changed(scroller)
                var resetFocus = composerImpl.rememberedValue()
                // Focus handler kind 11, remembered with the same rule as the toggles.
                if (scrollerChanged || resetFocus == empty) {
                    resetFocus = FocusChangeHandler(11, scroller)
                    composerImpl.updateRememberedValue(resetFocus)
                }
                val onResetFocus = resetFocus as Function1<Any?, Unit>
                composerImpl.endGroup(false)
                // Action row with the reset-data icon in the danger color; resetAction is handed
                // to the row together with the remembered focus callback.
                UiComponents.actionRow(
                    "Reset App Data",
                    "Clear all libraries, downloads, and app data",
                    resetIcon,
                    dangerColor,
                    resetAction,
                    androidx.compose.ui.focus.a.c(modifier, onResetFocus),
                    composerImpl,
                    54,
                    0
                )
                return
            }
        }
    }
}
