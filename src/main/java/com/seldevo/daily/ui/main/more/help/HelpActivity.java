/*
 * Shows a help screen with a fixed list of five questions built in code. initRvQuestion attaches
 * the list to a RecyclerView through QuestionAdapter, and tapping a question opens AnswerActivity
 * with that question's model. Nothing is loaded from storage or the network, so changing the help
 * content means editing obtainList.
 */
package com.seldevo.daily.ui.main.more.help;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.daily.R;
import com.seldevo.daily.adapter.QuestionAdapter;
import com.seldevo.daily.model.QuestionModel;

import java.util.ArrayList;
import java.util.List;

@ViewInJect(bindLayoutId = R.layout.activity_help)
public class HelpActivity extends BaseActivity {
    private RecyclerView mRvQuestion;

    @Override
    protected void init() {
        findViewById(R.id.mImageBack).setOnClickListener(v -> finish());
        mRvQuestion = findViewById(R.id.mRvQuestion);

        initRvQuestion();
    }

    private void initRvQuestion() {
        // The layout manager is set before the adapter, so the list can lay out as soon as it has
        // data.
        mRvQuestion.setLayoutManager(new LinearLayoutManager(mContext));
        List<QuestionModel> questions = obtainList();
        QuestionAdapter adapter = new QuestionAdapter(questions);
        mRvQuestion.setAdapter(adapter);
        // The callback receives the tapped QuestionModel itself rather than a position, so it is
        // passed straight to AnswerActivity.start.
        adapter.setCallback(questionModel -> AnswerActivity.start(mContext, questionModel));
    }

    /**
     * Builds a fresh list on each call; the order of the adds is the order shown on screen.
     */
    private List<QuestionModel> obtainList() {
        List<QuestionModel> result = new ArrayList<>();
        QuestionModel item0 = new QuestionModel();
        item0.question = "Why my subscription doesn’t work?";
        // The answer strings are shown verbatim in the answer view, curly quotes and spacing
        // included.
        item0.answer = "Server can sometimes got delayed by network conditions, please click the ”Restore Purchase ”button to try again, you won’t need to pay again. If still doesn’t work, please contact us.";
        result.add(item0);

        QuestionModel item1 = new QuestionModel();
        item1.question = "How to delete or Heart (Mark as important) a habit?";
        item1.answer = "Click the bottom “Daily+” icon. Swipe left the habit, you can see three options, where the habit can be deleted or hearted.";
        result.add(item1);

        QuestionModel item2 = new QuestionModel();
        item2.question = "How to transfer data if I get a new iPhone?";
        item2.answer = "If you get a new iPhone, you do not need to start over all again. So long you backed up your data, the data would be stored in your iCloud drive. If switched to a new device, you can login to the iCloud account and recover all data. We automatically backup all the data every 24 hours for you.";
        result.add(item2);

        QuestionModel item3 = new QuestionModel();
        item3.question = "Can I check-in for a pasted date?";
        // Both steps sit in one string separated only by spaces, so they show as a single
        // paragraph unless the text view wraps them.
        item3.answer = "Yes, you can. Here we have two ways to deal with that:     1. If the pasted date is within 7 days, drag down the page at “Today”, and jump to the wanted date.     2. If the pasted date is more than 7 days, go into the habit detail page via the icon “Daily+”, and slide to choose the date on the calendar.";
        result.add(item3);

        QuestionModel item4 = new QuestionModel();
        item4.question = "How to set the log recoding view pop up?";
        item4.answer = "Some users may click the disable pop-ups when set a habit up. If you want to open it, just go to the edit habit view, switch to enable it. We set it as pop-ups by default.";
        result.add(item4);

        return result;
    }
}
