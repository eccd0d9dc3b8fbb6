/*
 * Builds a new QueryOptions from an existing one, overriding only the fields whose arguments are
 * set. An argument counts as unset when it is null for object fields or 0 for the page. For the
 * three int fields it is unset when the matching UnsetInt predicate matches it against
 * Int.MIN_VALUE, and for the long when ComposeChanged.isUnset accepts it. When every argument is
 * unset or equal to the current field, the same instance is returned, so callers can compare by
 * identity to detect that nothing changed.
 */
package unnamed

object CopyDefaults {
    const val defaultInt = 0

    /**
     * Exposed as a plain static field for Java callers and holds the same value as
     * DefaultValues.unsetValue.
     */
    @JvmField
    val defaultLong = DefaultValues.unsetValue

    // Returns the given options as they are when no argument changes them; unset arguments keep the old values.
    @JvmStatic
    fun copy(
        options: QueryOptions,
        firstInt: Int,
        secondInt: Int,
        longValue: Long,
        filter: FilterKey?,
        range: RangeFilter?,
        sort: SortKey?,
        pageIndex: Int,
        limit: Int,
        window: TimeWindow?
    ): QueryOptions {
        // Every clause must hold for the shortcut, so a single argument that is set and differs
        // from its field forces a new object.
        if ((UnsetIntPredicate.matches(
                firstInt,
                Int.MIN_VALUE
            ) || UnsetIntPredicate.matches(firstInt, options.first)) &&
            (ComposeChanged.isUnset(longValue) || DefaultValues.matchesLong(
                longValue,
                options.longValue
            )) &&
            (filter == null || filter == options.filter) &&
            (UnsetIntPredicateB.matches(
                secondInt,
                Int.MIN_VALUE
            ) || UnsetIntPredicateB.matches(secondInt, options.second)) &&
            (range == null || range == options.range) &&
            (sort == null || sort == options.sort) &&
            (pageIndex == 0 || pageIndex == options.page) &&
            (UnsetIntPredicateC.matches(
                limit,
                Int.MIN_VALUE
            ) || UnsetIntPredicateC.matches(limit, options.limit)) &&
            (window == null || window == options.window)
        ) {
            return options
        }

        // Each field below resolves on its own, so a call that sets only limit copies the other
        // eight fields unchanged.
        val longResult = if (ComposeChanged.isUnset(longValue)) {
            options.longValue
        } else {
            longValue
        }
        val filterResult = filter ?: options.filter
        val firstResult = if (UnsetIntPredicate.matches(firstInt, Int.MIN_VALUE)) {
            options.first
        } else {
            firstInt
        }
        val secondResult =
            if (UnsetIntPredicateB.matches(secondInt, Int.MIN_VALUE)) options.second else secondInt
        // A null range keeps the old one, and a non-null range replaces it; when the old range is
        // null, the argument is taken as is.
        val rangeResult = if (options.range == null || range != null) {
            range
        } else {
            options.range
        }
        val sortResult = sort ?: options.sort
        // Zero means keep the current page, so page 0 can't be requested here: with options.page =
        // 3, pageIndex 0 gives 3 and pageIndex 5 gives 5.
        val pageResult = if (pageIndex == 0) options.page else pageIndex
        val limitResult =
            if (UnsetIntPredicateC.matches(
                    limit,
                    Int.MIN_VALUE
                )
            ) options.limit else limit
        val windowResult = window ?: options.window

        return QueryOptions(
            first = firstResult,
            second = secondResult,
            longValue = longResult,
            filter = filterResult,
            range = rangeResult,
            sort = sortResult,
            page = pageResult,
            limit = limitResult,
            window = windowResult
        )
    }
}
