package com.seldevo.daily.callback;

public interface SelectFrequencyCallback {
    /**
     * @param frequencyType 0 fixed days, 1 weekly, 2 monthly
     */
    void onFrequencyConfirm(int frequencyType);
}
