package unnamed

class PollUntilLambda(
    private val ttsService: TimingConfig
) {
    suspend operator fun invoke(repository: TimeoutSource): TimingConfig {
        val timeout = ttsService.uptimeMillis
        repository.configuration().timeoutMillis()
        // Deadline is 40 ms after ttsService's uptime: 1000 gives 1040; earlier changes are
        // skipped.
        val deadline = timeout + INITIAL_DELAY_MS

        var timing: TimingConfig

        do {
            timing = repository.awaitChange()
        } while (timing.uptimeMillis < deadline)

        return timing
    }

    companion object {
        private const val INITIAL_DELAY_MS = 40L
    }
}
