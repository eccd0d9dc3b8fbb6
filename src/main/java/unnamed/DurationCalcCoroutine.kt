package unnamed

// The interceptor handles the value before and after the dispatcher's own step; the three results are combined.
suspend fun durationCalc(self: ActionDispatcher, durationFromBitmap: Ticks): Ticks {
    val duration = durationFromBitmap

    val estimatedFrames = self.interceptor.beforeDispatch(duration)
    val correctDuration = duration.combine(estimatedFrames)

    val estimated = self.dispatch(correctDuration)

    val estFrames = self.interceptor.afterDispatch(correctDuration.combine(estimated), estimated)

    // The before-dispatch result reaches the return value only through dispatch; it is not
    // combined in here.
    return duration.combine(estimated.combine(estFrames))
}
