/*
 * Moves the view model's state to checking, fetches the latest version through ApiClient, compares
 * it with the installed version code and ends in one of update available, up to date or error.
 * With a latest version of 43 and 42 installed the result is update available; with both at 42 it
 * is up to date.
 */
package unnamed

import android.util.Log
import com.elretec.tvapp.data.api.ApiClient

class UpdateCheckAction(private val viewModel: UpdateViewModel) {
  suspend operator fun invoke() {
    val tag = viewModel.tag
    // Checking is published before the network call, so observers see it for as long as the
    // request runs.
    viewModel.state.value = UpdateState.CheckingState

    try {
      val checkResponse = ApiClient.checkVersion()

      val current = installedVersionCode(viewModel.downloadRepository.context)
      Log.d(tag, "Version Check - Current: $current, Latest: ${checkResponse.latestVersion}")

      // The device version is the installed one; only a strictly greater server version counts as
      // an update.
      if (checkResponse.latestVersion > current) {
        Log.d(tag, "Update available: Server (${checkResponse.latestVersion}) > Device ($current)")
        // The whole check response goes into the state, not just the version number.
        viewModel.state.value = UpdateState.UpdateAvailableState(checkResponse)
      } else {
        Log.d(tag, "App is up to date: Device ($current)")
        viewModel.state.value = UpdateState.UpToDateState
      }

    } catch (e: Exception) {
      // Any exception from the fetch or the version lookup is only logged, and the state gets a
      // fixed message.
      Log.e(tag, "Failed to check for updates", e)
      viewModel.state.value = UpdateState.ErrorState("Failed to check for updates")
    }
  }
}
