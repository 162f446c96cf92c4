// Stand-in written for this project: the performance-tracing agent is not available; tracing calls
// do nothing.
package com.bytedance.apm.agent.v2.instrumentation;

public class ActivityAgent {
    private ActivityAgent() {
    }

    /** No-op: records nothing. */
    public static void onTrace(String className, String method, boolean isStart) {
    }
}
