/*
 * Describes one library read from JSON, mapping three keys to camel-case names and giving every
 * field a default, so absent values become empty or zero; getMediaLinks gathers its usable links.
 */
package com.elretec.tvapp.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Library(
    val name: String = "",
    @SerializedName("library_img") val libraryImg: String = "",
    val description: String = "",
    val link1: String = "",
    val link2: String = "",
    val link3: String = "",
    val enablePin: Boolean = false,
    val pin: String = "",
    val code: String = "",
    @SerializedName("_id") val id: String = "",
    val isDisabled: Boolean = false,
    val files: List<LibraryFile> = emptyList(),
    @SerializedName("no_files") val noFiles: Int = 0,
    val createdAt: Long = 0,
    val updatedAt: Long = 0
) {
    /**
     * Returns the non-blank links among link1, link2 and link3, in that order.
     */
    fun getMediaLinks(): List<String> {
        // For example, links "a", " " and "c" give ["a", "c"].
        return listOf(link1, link2, link3).filter { it.isNotBlank() }
    }
}
