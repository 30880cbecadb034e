/*
 * Shows one help question and its answer: start packs a QuestionModel into the intent as a
 * Serializable extra under "QUESTION_ANSWER", and init reads it back into two text views.
 */
package com.seldevo.daily.ui.main.more.help;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.daily.R;
import com.seldevo.daily.model.QuestionModel;

@ViewInJect(bindLayoutId = R.layout.activity_answer)
public class AnswerActivity extends BaseActivity {

    /**
     * The key here must match the one read in init, or the screen opens blank.
     */
    public static void start(Context context, QuestionModel questionModel) {
        Intent intent = new Intent(context, AnswerActivity.class);
        intent.putExtra("QUESTION_ANSWER", questionModel);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        findViewById(R.id.mImageBack).setOnClickListener(v -> finish());
        TextView tvQuestion = findViewById(R.id.mTvQuestion);
        TextView tvAnswer = findViewById(R.id.mTvAnswer);

        if (getIntent() != null) {
            QuestionModel questionModel = (QuestionModel) getIntent().getSerializableExtra("QUESTION_ANSWER");
            // If the extra is missing, both text views keep their layout defaults.
            if (questionModel != null) {
                tvQuestion.setText(questionModel.question);
                tvAnswer.setText(questionModel.answer);
            }
        }
    }
}
