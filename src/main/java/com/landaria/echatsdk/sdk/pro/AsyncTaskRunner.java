/*
 * Runs a caller-supplied BackgroundTask on the utilcode IO thread pool and hands its result to an
 * optional ResultCallback2. execute is the same as executeWithCallback with no callback. A task
 * that throws is only logged under the EChat_Core tag, and the callback is not told. Cancelling
 * does nothing.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;

/**
 * 异步任务运行器
 */
public abstract class AsyncTaskRunner {


    public void execute(BackgroundTask runnable) {
        this.executeWithCallback(runnable, null);
    }

    public <T> void executeWithCallback(
            BackgroundTask<T> task,
            ResultCallback2<T> callback
    ) {
        // A null task schedules nothing, so the callback is never invoked.
        if (task == null) return;
        ThreadUtils.executeByIo(new ThreadUtils.Task<T>() {
            @Override
            public T doInBackground() throws Throwable {
                return task.run();
            }

            @Override
            public void onSuccess(T result) {
                // ThreadUtils delivers onSuccess on the main thread, so the callback runs there; a
                // null result is passed through unchanged.
                if (callback != null) {
                    callback.accept(result);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {
                LogUtils.eTag("EChat_Core", t);
            }
        });
    }

    public interface ResultCallback2<T> {
        void accept(T t);
    }

    public interface BackgroundTask<T> {
        T run();
    }

}
