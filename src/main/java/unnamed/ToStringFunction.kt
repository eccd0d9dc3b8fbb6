package unnamed

object ToStringFunction : Function1<Any?, String> {
  /**
   * A null argument throws rather than yielding the text null.
   */
  override fun invoke(p1: Any?): String = p1!!.toString()
}
