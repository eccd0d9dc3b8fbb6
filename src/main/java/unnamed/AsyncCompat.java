/*
 * Static one-line wrappers that complete a CompletableFuture with a result or an exception (an
 * HttpException is passed through unchanged), attach a handler to a CompletionStage, and fetch the
 * platform's default system pointer icon.
 */
package unnamed;

import android.content.Context;
import android.view.PointerIcon;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.function.BiFunction;

import retrofit2.HttpException;

public abstract class AsyncCompat {

    public static PointerIcon createSystemPointerIcon(Context context) {
        return PointerIcon.getSystemIcon(context, PointerIcon.TYPE_DEFAULT);
    }

    public static void completeFuture(CompletableFuture future, Object result) {
        future.complete(result);
    }

    public static void failFuture(CompletableFuture future, Throwable throwable) {
        future.completeExceptionally(throwable);
    }

    public static void failFutureWithHttp(CompletableFuture future, HttpException exception) {
        future.completeExceptionally(exception);
    }

    public static void handleStage(CompletionStage stage, BiFunction function) {
        // The stage that handle returns is not kept, so the function runs only for its side
        // effects and its result is dropped.
        stage.handle(function);
    }
}
