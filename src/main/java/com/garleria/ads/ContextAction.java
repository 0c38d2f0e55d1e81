/*
 * An action run against a context; it may throw any exception, which is left to the caller.
 */
package com.garleria.ads;

import android.content.Context;

public interface ContextAction {
    void run(Context context) throws Exception;
}
