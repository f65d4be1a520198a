// Stand-in for the UpYun upload SDK's progress callback (com.upyun.library).
package com.upyun.library.listener;

public interface UpProgressListener {
    void onRequestProgress(long bytesWrite, long contentLength);
}
