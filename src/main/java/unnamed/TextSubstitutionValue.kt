/*
 * Pairs an original text with a replaceable substitution and tracks which one is shown.
 */
package unnamed

data class TextSubstitutionValue(
    val original: TextValue,
    var substitution: TextValue,
    var isShowingSubstitution: Boolean = false,
    var layoutCache: TextLayoutCache? = null,
)
