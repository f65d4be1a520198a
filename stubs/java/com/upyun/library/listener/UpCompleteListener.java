// Stand-in for the UpYun upload SDK's completion callback (com.upyun.library).
package com.upyun.library.listener;

public interface UpCompleteListener {
    void onComplete(boolean isSuccess, String result);
}
