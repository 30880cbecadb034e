package com.seldevo.common.googlesubs;

public interface QueryHistoryCallback {
    /**
     * @param tokens purchase tokens joined with ';', empty if none
     */
    void onQueryResult(String tokens);
}
