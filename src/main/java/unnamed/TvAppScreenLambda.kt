/*
 * Three composable bodies share one class, chosen by classId, and first, second and third hold
 * each body's captured values. Body 0 forwards its values to a composition-locals provider. Body 1
 * builds a modifier chain from a layout scope and remembers a focus callback keyed on a focus
 * handle. It then emits a layout node with a top-start measure policy that hosts the content
 * lambda. Body 2 draws a settings section with version, update-check and platform rows, where the
 * text and colour of the update row follow a MutableState.
 */
package unnamed

import android.app.UiModeManager
import android.content.Context
import androidx.compose.ui.focus.FocusTargetNode.FocusTargetElement
import com.elretec.tvapp.data.api.VersionResponse
import kotlin.jvm.internal.Lambda

// Several composable lambdas merged into one class; classId selects the body.
class TvAppScreenLambda(
   @JvmField val first: Any?,
   @JvmField val second: Any?,
   @JvmField val third: Any?,
   @JvmField val classId: Int
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

   override operator fun invoke(p1: Any?, p2: Any?): Any? {
      // Every branch only unboxes the changed flags and forwards them to the typed overload, which
      // switches on classId itself; p2 must be a Number.
      when (classId) {
         0 -> {
            invoke(p1 as Composer, (p2 as Number).toInt());
            return Unit;
         }
         1 -> {
            invoke(p1 as Composer, (p2 as Number).toInt());
            return Unit;
         }
         else -> {
            invoke(p1 as Composer, (p2 as Number).toInt());
            return Unit;
         }
      }
   }

   fun invoke(composer: Composer, changed: Int) {
      // Passed as the changed flags to node materialization and to the content lambda.
      val zero: Int = 0;
      // Sentinel the composer returns when nothing has been remembered yet, used below to detect
      // the first composition.
      val empty = ComposeConstants.emptySlot;
      val modifierCompanion = ModifierCompanion.instance;
      when (classId) {
         0 -> {
            // Skip when the inputs are unchanged and the composer allows skipping.
            if ((changed and 0xb) == 2) {
               val composerImpl = composer as ComposerImpl;
               if (composerImpl.skipping) {
                  composerImpl.skipToGroupEnd();
                  return;
               }
            }

            // Skipping is decided before this call, so the provider runs only when the inputs
            // changed or skipping is not allowed.
            ComposeUtils.provideLocals(first as LocalEntry, second as LocalEntries, third as Function2<Any?, Any?, Unit>, composer, 72);
            return;
         }
         1 -> {
            if ((changed and 0xb) == 2) {
               val composerImpl = composer as ComposerImpl;
               if (composerImpl.skipping) {
                  composerImpl.skipToGroupEnd();
                  return;
               }
            }

            // The modifier chain is rebuilt on every recomposition; only the focus callback below
            // is remembered.
            val modifier = androidx.compose.ui.focus.a.c(
               androidx.compose.foundation.layout.d.c(CommonUtils.scopedModifier(first as LayoutScope, modifierCompanion, 1.0f), 1.0f)
                  .then(androidx.compose.foundation.b.a),
               FocusDefaults.properties
            ).then(FocusTargetElement.b);
            val composerImpl = composer as ComposerImpl;
            // Wraps the remembered focus callback in its own group; each startReplaceableGroup
            // must be matched by the end(false) that follows it.
            composerImpl.startReplaceableGroup(579431705);
            val focusHandle = second as FocusHandle;
            val handleChanged: Boolean = composerImpl.changed(focusHandle);
            var remembered: Any? = composerImpl.rememberedValue();
            // A new FocusChangeLambda is stored when the handle differs from the last composition
            // or nothing was stored yet, so the callback stays the same instance otherwise.
            if (handleChanged || remembered === empty) {
               remembered = FocusChangeLambda(5, focusHandle);
               composerImpl.updateRememberedValue(remembered);
            }

            val onFocus = remembered as Function1<Any?, Unit>;
            composerImpl.end(false);
            val focusModifier = androidx.compose.ui.focus.a.c(modifier, onFocus);
            val content = third as Function2<Any?, Any?, Unit>;
            composerImpl.startReplaceableGroup(733328855);
            val measurePolicy = BoxLayout.rememberMeasurePolicy(ComposeConstants.topStart, false, composerImpl);
            composerImpl.startReplaceableGroup(-1323940314);
            val keyHash: Int = composerImpl.compoundKeyHash;
            val localMap = composerImpl.currentCompositionLocalMap();
            val factory = UiNodeOps.nodeFactory;
            val materializer = androidx.compose.ui.layout.a.j(focusModifier);
            // The node factory expects a NodeApplier, and any other applier leads to
            // invalidApplier before the node is started.
            if (composerImpl.applier !is NodeApplier<*>) {
               ComposeSupport.invalidApplier();
            }

            composerImpl.startNode();
            // While inserting, this position is composed for the first time, so the node is
            // created; otherwise the existing node is reused.
            if (composerImpl.inserting) {
               composerImpl.createNode(factory);
            } else {
               composerImpl.useNode();
            }

            ComposeSupport.setNodeValue(composerImpl, measurePolicy, UiNodeOps.setMeasurePolicy);
            ComposeSupport.setNodeValue(composerImpl, localMap, UiNodeOps.setLocalMap);
            val setKeyHash = UiNodeOps.setCompositeKeyHash;
            // The key hash is written on insertion, or when the remembered slot no longer matches
            // it.
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
               NodeHelpers.updateKeyHash(keyHash, composerImpl, keyHash, setKeyHash);
            }

            NodeHelpers.materializeNode(composerImpl, materializer, composerImpl, zero, 2058660585);
            // The content runs inside the node, after its modifier has been materialized.
            content.invoke(composerImpl, zero);
            // These four end calls close the open groups and the node, innermost first; their
            // count and kinds must mirror the starts above.
            composerImpl.end(false);
            composerImpl.end(true);
            composerImpl.end(false);
            composerImpl.end(false);
            return;
         }
         else -> {
            if ((changed and 0xb) == 2) {
               val composerImpl = composer as ComposerImpl;
               if (composerImpl.skipping) {
                  composerImpl.skipToGroupEnd();
                  return;
               }
            }

            SettingsRows.infoRow("Version", "1.0.14", composer, 54);
            ComposeSupport.divider(null, 0.0f, androidx.compose.ui.graphics.a.e(4280953418L), composer, 384, 3);
            val updateState = second as MutableState<*>;
            // The title reflects only the checking state; every other state shows the plain label.
            val title: String = if (updateState.value is UpdateStateChecking) "Checking for Updates..." else "Check for Updates";
            val value = updateState.value;
            val subtitle: String;
            // Example: latestVersion 2.0 with no download link gives "v2.0 available!", and with
            // link L it gives "v2.0 - L available!".
            if (value is UpdateStateAvailable) {
               val versionInfo: VersionResponse = (updateState.value as UpdateStateAvailable).versionInfo;
               val builder = StringBuilder();
               builder.append("v");
               builder.append(versionInfo.latestVersion);
               builder.append(if (versionInfo.downloadLink != null) " - ${versionInfo.downloadLink}" else "");
               builder.append(" available!");
               subtitle = builder.toString();
            } else if (value is UpdateStateUpToDate) {
               subtitle = "You are up to date";
            } else if (value is UpdateStateError) {
               subtitle = (updateState.value as UpdateStateError).message;
            } else {
               subtitle = "Check if a new version is available";
            }

            val icon = AppIcons.updateIcon();
            // The highlight colour is used only while an update is available.
            val color: Long = if (updateState.value is UpdateStateAvailable) AppColors.highlight else AppColors.secondary;
            val action = ViewModelAction(third as AppViewModel, 5);
            val composerImpl = composer as ComposerImpl;
            composerImpl.startReplaceableGroup(505535803);
            val focusHandle = first as FocusHandle;
            val handleChanged: Boolean = composerImpl.changed(focusHandle);
            var remembered: Any? = composerImpl.rememberedValue();
            // Same remember pattern as body 1, but keyed on first and built with a different
            // FocusChangeLambda id.
            if (handleChanged || remembered === empty) {
               remembered = FocusChangeLambda(14, focusHandle);
               composerImpl.updateRememberedValue(remembered);
            }

            val onFocus = remembered as Function1<Any?, Unit>;
            composerImpl.end(false);
            SettingsRows.actionRow(title, subtitle, icon, color, action, androidx.compose.ui.focus.a.c(modifierCompanion, onFocus), composerImpl, 0, 0);
            ComposeSupport.divider(null, 0.0f, androidx.compose.ui.graphics.a.e(4280953418L), composerImpl, 384, 3);
            // Reads the Context from the composition locals to query the current UI mode on every
            // recomposition.
            val systemService = (composerImpl.consume(AndroidLocals.localContext) as Context).getSystemService("uimode");
            // Mode type 4 is the television UI mode.
            SettingsRows.infoRow("Platform", if ((systemService as UiModeManager).currentModeType == 4) "Android TV" else "Mobile", composerImpl, 6);
            return;
         }
      }
   }
}
