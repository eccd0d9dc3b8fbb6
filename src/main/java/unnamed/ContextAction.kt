package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri

/** An action on a Context, chosen by kind: 6 opens the official website, 7 the support page. */
class ContextAction(
    private val context: Context,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            6 -> openUrl("https://website.example")
            7 -> openUrl("https://website.example/contact")
        }
    }

    private fun openUrl(url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
