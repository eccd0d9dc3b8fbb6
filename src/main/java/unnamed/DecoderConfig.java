package unnamed;

import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * Holds two integer values, a map and a callback that is invoked with the state of the
 * hosting {@link DecodeOptions} instance.
 */
public final class DecoderConfig implements DecodeHints {
    public final int hintsFlag;
    public final int maxFormatCount;
    public final Map hints;
    public final Function1 callback;
    public final DecodeOptions holder;

    /**
     * All five arguments are stored as given, with no null checks; the map is kept by reference.
     */
    public DecoderConfig(int hintsFlag, int maxFormatCount, Map hints, Function1 callback, DecodeOptions holder) {
        this.hintsFlag = hintsFlag;
        this.maxFormatCount = maxFormatCount;
        this.hints = hints;
        this.callback = callback;
        this.holder = holder;
    }

    @Override
    public final int getFlags() {
        return this.hintsFlag;
    }

    @Override
    public final int getMaxCount() {
        return this.maxFormatCount;
    }

    @Override
    public final Map getHints() {
        return this.hints;
    }

    @Override
    public final void notifyCallback() {
        // The holder's state is read on each call, not at construction, so the callback sees the
        // current state.
        DecodeState state = holder.state;
        this.callback.invoke(state);
    }
}
