/*
 * Holds a tagged item over a start and end offset, where an end of Integer.MIN_VALUE means it is
 * still open; build closes it into an AnnotatedRange using a fallback end, and equality and
 * hashing cover all four fields.
 */
package unnamed

class MutableRange(@JvmField val tag: String, @JvmField val start: Int, @JvmField val end: Int, @JvmField val item: Any?) {

   /**
    * Secondary constructor that takes the item first and leaves the tag empty.
    */
   constructor(item: Any?, start: Int, end: Int) : this("", start, end, item)

   fun build(defaultEnd: Int): AnnotatedRange {
      var resolvedEnd = defaultEnd;
      // Example: an end of MIN_VALUE with defaultEnd 10 yields end 10, and if both are MIN_VALUE
      // the check below throws.
      if (end != Integer.MIN_VALUE) {
         resolvedEnd = end;
      }

      if (resolvedEnd == Integer.MIN_VALUE) {
         throw IllegalStateException("Item.end should be set first");
      }

      return AnnotatedRange(tag, start, resolvedEnd, item);
   }

   override operator fun equals(other: Any?): Boolean {
      if (this === other) {
         return true;
      } else if (other !is MutableRange) {
         return false;
      } else if (!(item == other.item)) {
         return false;
      } else if (start != other.start) {
         return false;
      } else if (end != other.end) {
         return false;
      } else {
         return tag == other.tag;
      }
   }

   override fun hashCode(): Int {
      val itemHash: Int;
      if (item != null) {
         itemHash = item.hashCode();
      } else {
         itemHash = 0;
      }

      // A null item hashes as 0, so item null, start 2, end 5 and tag "a" (hash 97) give
      // ((0*31+2)*31+5)*31+97 = 2174.
      return ((itemHash * 31 + start) * 31 + end) * 31 + tag.hashCode();
   }

   override fun toString(): String {
      val builder = StringBuilder();
      builder.append("MutableRange(item=");
      builder.append(item);
      builder.append(", start=");
      builder.append(start);
      builder.append(", end=");
      builder.append(end);
      builder.append(", tag=");
      return CommonUtils.appendClosing(builder, tag, ')');
   }
}
