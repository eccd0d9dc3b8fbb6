package unnamed

import android.content.Context
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope

/**
 * Property delegate that lazily creates a single preferences data store
 * on the application context.
 *
 * @param dataStoreName The data store file name
 * @param migrationsProducer Produces the migrations to apply on first load
 * @param scope CoroutineScope used by the data store for its background work
 */
class DataStoreProperty(
    val dataStoreName: String,
    private val migrationsProducer: (Context) -> List<*>,
    private val scope: CoroutineScope,
) : ReadOnlyProperty<Context, na1> {
    @Volatile
    private var cachedStore: na1? = null

    private val lock = Any()

    override fun getValue(
        thisRef: Context,
        property: KProperty<*>,
    ): na1 =
        cachedStore ?: synchronized(lock) {
            cachedStore ?: run {
                val appContext = thisRef.applicationContext
                val migrations = migrationsProducer(appContext)
                val fileProducer = ff(11, appContext, this)
                val checkedFileProducer = bc0(6, fileProducer)
                val corruptionHandler = k10()
                val initTasks = listOf(ws(migrations, null))
                na1(
                    gt1(checkedFileProducer, initTasks, corruptionHandler, scope),
                ).also { cachedStore = it }
            }
        }
}
