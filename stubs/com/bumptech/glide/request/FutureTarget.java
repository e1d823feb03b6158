package com.bumptech.glide.request;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Stand-in for Glide 3's FutureTarget: a request running on a background thread whose get()
 * blocks until the resource is loaded, or throws ExecutionException with the failure.
 */
public class FutureTarget<R> extends FutureTask<R> {

    public FutureTarget(Callable<R> load) {
        super(load);
    }
}
