/*
 * Kind 0 returns the state value cast to a list of strings. Every other kind writes a fixed or
 * flipped value into the state and returns Unit.
 */
package unnamed

class ToggleAction(
  private val state: DownloadCallback,
  private val kind: Int,
) : Function0<Any?> {
  override fun invoke(): Any? {
    when (kind) {
      0 -> return state.value as List<String>
      else -> { update(); return Unit }
    }
  }

  private fun update() {
    when (kind) {
    1 -> state.value = true
    // The state must already hold a Boolean, or the cast throws.
    2, 3, 4 -> state.value = !(state.value as Boolean)
    5 -> state.value = null
    6 -> state.value = true
    7 -> state.value = ""
    8 -> state.value = true
    9 -> state.value = true
    10 -> state.value = false
    else -> state.value = false
    }
  }
}
