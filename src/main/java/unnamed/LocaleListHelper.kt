/*
 * Converts the items of a TextLocaleList to java.util.Locale values in the same order. One method
 * returns a wrapped platform locale list, and the other sets that list on a paint.
 */
package unnamed

import java.util.ArrayList
import java.util.Locale

object LocaleListHelper {

    fun platformLocaleList(localeList: TextLocaleList): Any {
        val list = ArrayList<Locale>(localeList.items.size)
        for (localeId in localeList.items) {
            // Each item's platformLocale must be a JavaLocaleWrapper; any other type fails the
            // cast.
            list.add((localeId.platformLocale as JavaLocaleWrapper).locale)
        }
        val array = list.toTypedArray()
        return LocaleCompat.wrapLocales(LocaleCompat.localeListOf(*array))
    }

    fun applyTextLocales(paint: StyledTextPaint, localeList: TextLocaleList) {
        val list = ArrayList<Locale>(localeList.items.size)
        for (localeId in localeList.items) {
            list.add((localeId.platformLocale as JavaLocaleWrapper).locale)
        }
        val array = list.toTypedArray()
        paint.setTextLocales(LocaleCompat.localeListOf(*array))
    }
}
