/*
 * Supplies the Android-specific composition locals for a compose view owner and wraps them around
 * the given content. Each local's default factory throws a named error, so reading one where
 * provideLocals has not supplied it fails at once. provideLocals keeps a configuration state that
 * the owner's observer refreshes, and builds a saveable-state registry keyed by the parent
 * container and registered with the owner's SavedStateRegistry. It also registers a
 * component-callbacks observer for the image vector cache, and releases the registry and the
 * observer when it leaves composition. It requires the owner's view tree owners to be available
 * before it is called.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration
import android.os.Parcelable
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistryOwner
import com.elretec.tvapp.R

/**
 * A plain compositionLocalOf tracks its readers, so a new configuration recomposes only the code
 * that reads it.
 */
val LocalConfiguration = compositionLocalOf<Configuration> {
    error("CompositionLocal LocalConfiguration not present")
}

/**
 * With a static local, a change to the provided value recomposes the whole provided subtree, which
 * suits values that stay fixed for one owner.
 */
val LocalContext = staticCompositionLocalOf<Context> {
    error("CompositionLocal LocalContext not present")
}

val LocalImageVectorCache = staticCompositionLocalOf<ImageVectorCache> {
    error("CompositionLocal LocalImageVectorCache not present")
}

val LocalLifecycleOwner = staticCompositionLocalOf<LifecycleOwner> {
    error("CompositionLocal LocalLifecycleOwner not present")
}

val LocalSavedStateRegistryOwner = staticCompositionLocalOf<SavedStateRegistryOwner> {
    error("CompositionLocal LocalSavedStateRegistryOwner not present")
}

val LocalView = staticCompositionLocalOf<View> {
    error("CompositionLocal LocalView not present")
}

/** Provides the Android-specific composition locals of [owner] around [content]. */
@Composable
fun provideLocals(
    owner: AndroidComposeView,
    content: @Composable () -> Unit,
) {
    val context = owner.context

    // Seeded once with a copy of the current resources configuration; after that, only the owner's
    // observer updates it.
    val configurationState = remember {
        mutableStateOf(Configuration(context.resources.configuration))
    }
    // Reassigned on every recomposition; writing the state recomposes the readers of
    // LocalConfiguration.
    owner.configurationChangeObserver = { configuration ->
        // Copied, as the platform may change the object it passes in place.
        configurationState.value = Configuration(configuration)
    }

    val uriHandler = remember { ContextUriHandler(context) }

    // Precondition: the owner's view tree owners must already be set, otherwise this throws
    // IllegalStateException.
    val viewTreeOwners = owner.viewTreeOwners
        ?: error("Called when the ViewTreeOwnersAvailability is not yet in Available state")
    val savedStateRegistryOwner = viewTreeOwners.savedStateRegistryOwner

    // Remembered, so the registry is built and registered only once per composition of this owner.
    val scopedSaveableStateRegistry = remember {
        // The cast throws if the owner's parent is not a View.
        val parentView = owner.parent as View
        // The parent's saveable id tag takes precedence over its view id.
        val containerId = parentView.getTag(R.id.compose_view_saveable_id_tag) as? String
            ?: parentView.id.toString()
        // Example: a parent with no tag and view id 42 gives the key "SaveableRegistry:42".
        val key = SaveableRegistry::class.java.simpleName + ":" + containerId
        val savedStateRegistry = savedStateRegistryOwner.savedStateRegistry
        // The saved-state registry hands back the restored bundle only once per key; later calls
        // return null, and a null result starts the registry empty.
        val bundle = savedStateRegistry.consumeRestoredStateForKey(key)
        val restored = if (bundle != null) {
            val map = LinkedHashMap<String, List<Any?>>()
            // Each bundle entry becomes one list of restored values, and the LinkedHashMap keeps
            // the bundle's key order.
            for (stateKey in bundle.keySet()) {
                map[stateKey] = bundle.getParcelableArrayList<Parcelable?>(stateKey) as ArrayList<Any?>
            }
            map
        } else {
            null
        }
        val registry = SaveableValuesRegistry(restored) { canBeSavedToBundle(it) }
        // Registering a second provider under an existing key throws IllegalArgumentException; the
        // flag then stops dispose from removing the other provider.
        val registered = try {
            savedStateRegistry.registerSavedStateProvider(key) { registry.toBundle() }
            true
        } catch (ignored: IllegalArgumentException) {
            false
        }
        ScopedSaveableRegistry(registry) {
            if (registered) savedStateRegistry.unregisterSavedStateProvider(key)
        }
    }
    // Keyed on Unit, so this runs once and releases the registry only when provideLocals leaves
    // composition.
    DisposableEffect(Unit) {
        onDispose { scopedSaveableStateRegistry.dispose() }
    }

    // Reading the state here subscribes this composable to configuration changes.
    val configuration = configurationState.value
    val imageVectorCache = remember { ImageVectorCache() }
    // Copied only at first composition; the remembered copy does not follow later configuration
    // changes.
    val configurationCopy = remember {
        Configuration().also { out: Configuration ->
            configuration?.let { src -> out.setTo(src) }
        }
    }
    val configurationChangeObserver = remember { ConfigurationObserver(configurationCopy, imageVectorCache) }
    // The key is a remembered cache, so the callbacks are registered once on the application
    // context and unregistered on dispose.
    DisposableEffect(imageVectorCache) {
        context.applicationContext.registerComponentCallbacks(configurationChangeObserver)
        onDispose {
            context.applicationContext.unregisterComponentCallbacks(configurationChangeObserver)
        }
    }

    CompositionLocalProvider(
        LocalConfiguration provides configurationState.value,
        LocalContext provides context,
        LocalLifecycleOwner provides viewTreeOwners.lifecycleOwner,
        LocalSavedStateRegistryOwner provides savedStateRegistryOwner,
        LocalSavedStateHandler provides scopedSaveableStateRegistry,
        LocalView provides owner.view,
        LocalImageVectorCache provides imageVectorCache,
    ) {
        // The shared locals are nested inside these, so the content sees both sets.
        ProvideSharedLocals(owner, uriHandler, content)
    }
}

/** Fails for a composition local that has no provided value. */
fun localNotPresent(name: String) {
    // Always throws IllegalStateException with the local's name in the message.
    error("CompositionLocal $name not present")
}
