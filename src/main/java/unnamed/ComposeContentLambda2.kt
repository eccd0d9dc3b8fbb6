/*
 * Packs several unrelated Compose callbacks into one four-argument lambda class; the type field
 * picks the behaviour and item holds the captured value. The generic invoke dispatches on type.
 * Type 0 wraps a list-item body with a skip check, and type 1 resolves a typeface for a
 * ParagraphTypefaceHost. Types 2 to 4 draw button or row content through the ButtonContentScope
 * overload, and any other type goes to the navigation overload. The layout branches drive the
 * composer by hand: open groups, create or reuse a node, push the measure policy, locals and key
 * hash, materialize the content, emit the children, then call finishNode.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface

import androidx.compose.animation.AnimatedContentScope

import com.elretec.tvapp.data.model.Notification

import kotlin.jvm.functions.Function3
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda

/**
 * item must match the cast its branch makes: a NavigationController or ScreenState, a String, a
 * SubscriptionState, a Notification, a Function3 or a ParagraphTypefaceHost. A mismatch throws
 * ClassCastException when the lambda is invoked.
 */
class ComposeContentLambda2(
    val type: Int,
    val item: Any?
) : Lambda<Any?>(4), Function4<Any?, Any?, Any?, Any?, Any?> {

    /**
     * Navigation content: type 5 shows the host screen with item as its NavigationController.
     * Every other type that reaches here renders the detail screen from item as a ScreenState.
     */
    fun invoke(composable: AnimatedContentScope, transition: BackStackEntryRef, composer: Composer) {
        when (type) {
            5 -> NavScreens.hostScreen(item as NavigationController, null, composer, 8, 2)
            else -> NavScreens.detailScreen(item as ScreenState, composer, 8)
        }
    }

    /**
     * Each branch starts with the same early exit: when the flags masked with 0x281 equal 128 and
     * the composer is skipping, it calls skipToGroupEnd and returns before emitting anything.
     */
    fun invoke(
        scope: ButtonContentScope,
        isLoading: Boolean,
        composer: Composer,
        flags: Int
    ) {
        val emptyModifier = EmptyModifier.INSTANCE
        when (type) {
            2 -> {
                // Skip when nothing changed since the last composition
                if ((flags and 0x281) == 128) {
                    val composer1 = composer as ComposeComposer
                    if (composer1.isSkipping()) {
                        composer1.skipToGroupEnd()
                        return
                    }
                }
                // Type 2 draws item, cast to String, at 15 sp in AppColors.buttonLabel.
                val color = AppColors.buttonLabel
                val fontSize = TextUnits.sp(15)
                val modifier = androidx.compose.foundation.layout.a.k(emptyModifier, 8)
                TextComponent.render(
                    item as String,
                    modifier,
                    color,
                    fontSize,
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
                    composer,
                    3504,
                    0,
                    131056
                )
            }

            3 -> {
                if ((flags and 0x281) == 128) {
                    val composer1 = composer as ComposeComposer
                    if (composer1.isSkipping()) {
                        composer1.skipToGroupEnd()
                        return
                    }
                }
                // Type 3 emits a single centred box and picks its text from item.
                // SubscriptionLoading shows "Loading..." at 12 sp, and any other SubscriptionState
                // shows "Subscribe".
                val alignment = LayoutDefaults.center
                val boxModifier = androidx.compose.foundation.layout.a.k(emptyModifier, 12)
                val state = item as SubscriptionState
                val composer1 = composer as ComposeComposer
                composer1.startGroup(733328855)
                val boxMeasurePolicy: MeasurePolicy = BoxLayout.rememberMeasurePolicy(
                    alignment, false, composer1
                )
                composer1.startGroup(-1323940314)
                val keyHash = composer1.compoundKeyHash
                val locals = composer1.currentLocals()
                val factory = NodeUpdaters.nodeFactory
                val content = androidx.compose.ui.layout.a.j(boxModifier)
                // Emission needs a NodeApplier. Any other applier is reported, then a
                // NullPointerException is thrown, so nothing below runs.
                if (composer1.applier !is NodeApplier) {
                    ComposeRuntime.reportInvalidApplier()
                    throw NullPointerException()
                }
                composer1.startReusableNode()
                // While inserting, a new node comes from the factory; on recomposition the node
                // already at this slot is reused.
                if (composer1.inserting) {
                    composer1.createNode(factory)
                } else {
                    composer1.useNode()
                }
                ComposeRuntime.updateNode(composer1, boxMeasurePolicy, NodeUpdaters.setMeasurePolicy)
                ComposeRuntime.updateNode(composer1, locals, NodeUpdaters.setLocals)
                val setKeyHash = NodeUpdaters.setCompositeKeyHash
                // The key hash is written on first insertion, or when the remembered value differs
                // from the current compoundKeyHash; otherwise the update is skipped.
                if (composer1.inserting || composer1.rememberedValue() != keyHash) {
                    GroupHelpers.updateCompositeKeyHash(keyHash, composer1, keyHash, setKeyHash)
                }
                GroupHelpers.materializeContent(composer1, content, composer1, 0, 2058660585)
                // Each state branch opens its own group with a distinct key and ends it before
                // leaving. This keeps the group stack balanced on both paths and lets a state
                // change replace only that group.
                if (state is SubscriptionLoading) {
                    composer1.startGroup(148743088)
                    TextComponent.render(
                        "Loading...",
                        null,
                        BaseColors.labelColor,
                        TextUnits.sp(12),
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
                        composer1,
                        3462,
                        0,
                        131058
                    )
                    composer1.end(false)
                } else {
                    composer1.startGroup(148743292)
                    TextComponent.render(
                        "Subscribe",
                        null,
                        BaseColors.labelColor,
                        0L,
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
                        composer1,
                        390,
                        0,
                        131066
                    )
                    composer1.end(false)
                }
                GroupHelpers.finishNode(composer1, false, true, false, false)
            }

            else -> {
                if ((flags and 0x281) == 128) {
                    val composer1 = composer as ComposeComposer
                    if (composer1.isSkipping()) {
                        composer1.skipToGroupEnd()
                        return
                    }
                }
                // Type 4 builds a row holding a thumbnail image, a spacer and a weighted text
                // column, all taken from item as a Notification.
                val rowModifier = androidx.compose.foundation.layout.a.k(
                    androidx.compose.foundation.layout.d.c,
                    12
                )
                val verticalAlignment = LayoutDefaults.centerVertically
                val notification = item as Notification
                val composer1 = composer as ComposeComposer
                composer1.startGroup(693286680)
                val rowMeasurePolicy: MeasurePolicy = RowLayout.rememberMeasurePolicy(
                    Arrangements.rowStart,
                    verticalAlignment,
                    composer1
                )
                composer1.startGroup(-1323940314)
                val keyHash = composer1.compoundKeyHash
                val locals = composer1.currentLocals()
                val factory = NodeUpdaters.nodeFactory
                val rowContent = androidx.compose.ui.layout.a.j(rowModifier)
                // The applier check is stored once and reused for the nested column below instead
                // of being tested again.
                val hasNodeApplier = composer1.applier is NodeApplier
                if (!hasNodeApplier) {
                    ComposeRuntime.reportInvalidApplier()
                    throw NullPointerException()
                }
                composer1.startReusableNode()
                if (composer1.inserting) {
                    composer1.createNode(factory)
                } else {
                    composer1.useNode()
                }
                val setMeasurePolicy = NodeUpdaters.setMeasurePolicy
                ComposeRuntime.updateNode(composer1, rowMeasurePolicy, setMeasurePolicy)
                val setLocals = NodeUpdaters.setLocals
                ComposeRuntime.updateNode(composer1, locals, setLocals)
                val setKeyHash = NodeUpdaters.setCompositeKeyHash
                if (composer1.inserting || composer1.rememberedValue() != keyHash) {
                    GroupHelpers.updateCompositeKeyHash(keyHash, composer1, keyHash, setKeyHash)
                }
                GroupHelpers.materializeContent(composer1, rowContent, composer1, 0, 2058660585)
                val rowScope = RowScopeImpl.INSTANCE
                // The image request reads the Context from the local composition and loads the
                // notification's thumbnail field with crossfade. The platform gallery icon serves
                // as both placeholder and error image, with the drawable fields cleared.
                val builder = ImageRequestBuilder(composer1.consume(AndroidLocals.localContext) as Context)
                builder.data = notification.youtubeThumbnail
                builder.crossfade()
                builder.placeholderResId = android.R.drawable.ic_menu_gallery
                builder.placeholderDrawable = null
                builder.errorResId = android.R.drawable.ic_menu_gallery
                builder.errorDrawable = null
                val request = builder.build()
                val contentScale = LayoutDefaults.crop
                // The modifier chain applies the 160 and 1.0f sizing values, clips with an 8
                // rounded shape, and passes BaseColors.imageBackdrop at alpha 0.3 with a rectangle
                // shape; crop scaling fills that area.
                RemoteImage.show(
                    request,
                    "Thumbnail",
                    androidx.compose.foundation.a.e(
                        androidx.compose.ui.draw.a.b(
                            androidx.compose.foundation.layout.d.c(
                                androidx.compose.foundation.layout.d.l(emptyModifier, 160),
                                1.0f
                            ),
                            CornerShapes.rounded(8)
                        ),
                        BaseColors.copyWithAlpha(BaseColors.imageBackdrop, 0.3f),
                        ShapeDefaults.rectangle
                    ),
                    null,
                    contentScale,
                    composer1,
                    1572920,
                    952
                )
                androidx.compose.foundation.layout.a.d(androidx.compose.foundation.layout.d.l(emptyModifier, 16), composer1)
                // Weight 1.0 inside the row lets the column take the width left over after the
                // image and spacer.
                val columnModifier = androidx.compose.foundation.layout.d.c(
                    RowScopeHelpers.weight(rowScope, emptyModifier, 1.0f),
                    1.0f
                )
                val verticalArrangement = Arrangements.columnTop
                composer1.startGroup(-483455358)
                val columnMeasurePolicy: MeasurePolicy = ColumnLayout.rememberMeasurePolicy(
                    verticalArrangement,
                    LayoutDefaults.columnStart,
                    composer1
                )
                composer1.startGroup(-1323940314)
                val columnKeyHash = composer1.compoundKeyHash
                val columnLocals = composer1.currentLocals()
                val columnContent = androidx.compose.ui.layout.a.j(columnModifier)
                if (!hasNodeApplier) {
                    ComposeRuntime.reportInvalidApplier()
                    throw NullPointerException()
                }
                composer1.startReusableNode()
                if (composer1.inserting) {
                    composer1.createNode(factory)
                } else {
                    composer1.useNode()
                }
                ComposeRuntime.updateNode(composer1, columnMeasurePolicy, setMeasurePolicy)
                ComposeRuntime.updateNode(composer1, columnLocals, setLocals)
                if (composer1.inserting || composer1.rememberedValue() != columnKeyHash) {
                    GroupHelpers.updateCompositeKeyHash(columnKeyHash, composer1, columnKeyHash, setKeyHash)
                }
                GroupHelpers.materializeContent(composer1, columnContent, composer1, 0, 2058660585)
                // The title is drawn bold at 18 sp in AppColors.titleText. After a spacer, the
                // description follows at 14 sp in AppColors.secondaryText, with an extra 20 sp
                // argument.
                TextComponent.render(
                    notification.title,
                    null,
                    AppColors.titleText,
                    TextUnits.sp(18),
                    null,
                    FontWeightRef.bold,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    2,
                    false,
                    1,
                    0,
                    null,
                    null,
                    composer1,
                    200064,
                    3120,
                    120786
                )
                androidx.compose.foundation.layout.a.d(androidx.compose.foundation.layout.d.e(emptyModifier, 4), composer1)
                TextComponent.render(
                    notification.description,
                    null,
                    AppColors.secondaryText,
                    TextUnits.sp(14),
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    TextUnits.sp(20),
                    2,
                    false,
                    2,
                    0,
                    null,
                    null,
                    composer1,
                    3456,
                    3126,
                    119794
                )
                // The first call pairs with the column started above and the second with the row,
                // closing them in the reverse of the order they were opened.
                GroupHelpers.finishNode(composer1, false, true, false, false)
                GroupHelpers.finishNode(composer1, false, true, false, false)
            }
        }
    }

    /**
     * The generic entry point casts its arguments for the selected type, and integer flags arrive
     * boxed as Number. Only type 1 returns a value, a Typeface; every other branch returns Unit.
     */
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        return when (type) {
            0 -> {
                val itemScope = p1 as ListItemScope
                val composer = p3 as Composer
                var flags = (p4 as Number).toInt()
                // When the bits in 0xe are clear, they are set to 4 if the composer reports
                // itemScope as changed and to 2 otherwise. Only those bits are forwarded to the
                // wrapped function.
                if ((flags and 0xe) == 0) {
                    flags = flags or if ((composer as ComposeComposer).changed(itemScope)) 4 else 2
                }
                // The wrapped Function3 is skipped only when the flags masked with 0x28b equal 130
                // and the composer is skipping. Otherwise it runs with itemScope and the composer.
                if ((flags and 0x28b) == 130 && (composer as ComposeComposer).isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    @Suppress("UNCHECKED_CAST")
                    (item as Function3<Any?, Any?, Any?, Any?>).invoke(itemScope, composer, flags and 0xe)
                }
                Unit
            }

            1 -> {
                val fontFamily = p1 as FontFamilyRef
                val fontWeight = p2 as FontWeightRef
                val fontStyle = (p3 as FontStyleRef).value
                val fontSynthesis = (p4 as FontSynthesisRef).value
                val host = item as ParagraphTypefaceHost
                // The resolver result is either immutable, and then returned directly, or still
                // able to change. In the second case a TypefaceTracker is built over it and the
                // previous host.resolvedTypefaces value, then stored back, so each such resolution
                // adds one link in front of the earlier ones.
                val result = (host.fontFamilyResolver as FontResolver).resolve(fontFamily, fontWeight, fontStyle, fontSynthesis)
                if (result !is ImmutableTypefaceResult) {
                    // Keep tracking results that may still change
                    val tracker = TypefaceTracker(result, host.resolvedTypefaces)
                    host.resolvedTypefaces = tracker
                    tracker.typeface as Typeface
                } else {
                    result.value as Typeface
                }
            }

            2, 3, 4 -> {
                invoke(p1 as ButtonContentScope, p2 as Boolean, p3 as Composer, (p4 as Number).toInt())
                Unit
            }

            else -> {
                // Type 5 and above, and any negative type, land here and need an
                // AnimatedContentScope and a BackStackEntryRef.
                invoke(p1 as AnimatedContentScope, p2 as BackStackEntryRef, p3 as Composer)
                Unit
            }
        }
    }
}
