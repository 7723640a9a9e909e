// Stand-in for the Juliang (bytedance applog) attribution SDK: a sink for the SDK's log lines.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable throwable);
}
