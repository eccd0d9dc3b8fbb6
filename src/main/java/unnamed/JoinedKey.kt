/*
 * A two-part key that compares both parts with null-safe equality. Enum parts hash by ordinal, and
 * everything else uses its own hashCode.
 */
package unnamed

import kotlin.jvm.internal.Intrinsics

class JoinedKey(
    left: Int?,
    val right: Any?
) {
    /**
     * Declared as Int? in the constructor but stored as Any?. Equality therefore compares the
     * boxed value through areEqual.
     */
    val left: Any? = left

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is JoinedKey) {
            return false
        }
        if (!Intrinsics.areEqual(this.left, other.left)) {
            return false
        }
        if (!Intrinsics.areEqual(this.right, other.right)) {
            return false
        }
        return true
    }

    // Enums hash by ordinal so the hash stays stable across runs
    override fun hashCode(): Int {
        var result = 0
        val leftValue = this.left
        // For example, left 2 and right "a" give 2 * 31 = 62 plus 97 = 159, while a null part
        // contributes 0.
        val leftHash = (if (leftValue is Enum<*>) leftValue.ordinal else if (leftValue != null) leftValue.hashCode() else 0) * 31
        val rightValue = this.right
        if (rightValue is Enum<*>) {
            result = rightValue.ordinal
        } else if (rightValue != null) {
            result = rightValue.hashCode()
        }
        return result + leftHash
    }

    override fun toString(): String {
        return "JoinedKey(left=" + this.left + ", right=" + this.right + ")"
    }
}
