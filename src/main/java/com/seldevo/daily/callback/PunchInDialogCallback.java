package com.seldevo.daily.callback;

public interface PunchInDialogCallback {
    /**
     * @param status 256 done, 512 pending, 768 failed
     */
    void onPunchIn(int status, String log);
}
