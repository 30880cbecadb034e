/*
 * Reports a click on a question row, passing its model.
 */
package com.seldevo.daily.callback;

import com.seldevo.daily.model.QuestionModel;

public interface QuestionItemCallback {
    void onItemClick(QuestionModel model);
}
