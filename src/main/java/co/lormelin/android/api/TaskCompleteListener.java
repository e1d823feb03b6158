/*
 * Deprecated listener reporting a finished task's type, its untyped result and a result type.
 */
package co.lormelin.android.api;

import co.lormelin.android.enums.ResultType;
import co.lormelin.android.enums.TaskType;

@Deprecated
public interface TaskCompleteListener {
    void OnTaskComplete(TaskType taskType, Object result, ResultType resultType);
}
