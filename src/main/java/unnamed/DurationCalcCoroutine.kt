package unnamed

// The interceptor handles the value before and after the dispatcher's own step; the three results are combined.
suspend fun durationCalc(self: ActionDispatcher, value: Ticks): Ticks {
    val beforeResult = self.interceptor.beforeDispatch(value)
    val dispatchInput = value.combine(beforeResult)

    val dispatched = self.dispatch(dispatchInput)

    val afterResult = self.interceptor.afterDispatch(dispatchInput.combine(dispatched), dispatched)

    // The before-dispatch result reaches the return value only through dispatch; it is not
    // combined in here.
    return value.combine(dispatched.combine(afterResult))
}
