/*
 * Shows the first intro page, a scrolling grid of sample habits. setViewData binds the recycler
 * view, builds 21 entries, each a label, an icon and a background color, then installs a
 * CycleFlexManager and an IntroduceAdapter over that list before calling start. The list is
 * rebuilt each time setViewData runs, and this page registers no listeners of its own.
 */
package com.seldevo.daily.ui.guide.introduce;

import android.view.View;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseFragment;
import com.seldevo.daily.R;
import com.seldevo.daily.adapter.IntroduceAdapter;
import com.seldevo.daily.model.IntroduceIconModel;
import com.seldevo.daily.widget.automeasurelinear.AutoPollRecyclerView;
import com.seldevo.daily.widget.automeasurelinear.CycleFlexManager;

import java.util.ArrayList;
import java.util.List;

@ViewInJect(bindLayoutId = R.layout.fragment_introduce1)
public class IntroduceFragment1 extends BaseFragment {

    private AutoPollRecyclerView mRvIntroduce;

    public static IntroduceFragment1 newInstance() {
        return new IntroduceFragment1();
    }


    @Override
    public void setViewData(View rootView) {
        mRvIntroduce = rootView.findViewById(R.id.mRvIntroduce);
        initRvIntroduce();
    }

    private void initRvIntroduce() {
        List<IntroduceIconModel> data = obtainIntroduce();
        // Layout manager and adapter are both set before start, so the view has its data when it
        // begins.
        mRvIntroduce.setLayoutManager(new CycleFlexManager(mActivity, 3));
        IntroduceAdapter adapter = new IntroduceAdapter(mActivity, data);
        mRvIntroduce.setAdapter(adapter);
        mRvIntroduce.start();
    }

    /**
     * The order of entries here is the order handed to the adapter; labels with a newline carry
     * the line break inside the text itself.
     */
    private List<IntroduceIconModel> obtainIntroduce() {
        List<IntroduceIconModel> data = new ArrayList<>();
        data.add(IntroduceIconModel.build("Reading"        ,R.mipmap.icon_introduce_reading   ,R.color.color_EFFEDF));
        data.add(IntroduceIconModel.build("Exercise"       ,R.mipmap.icon_introduce_exercise  ,R.color.color_FDEFCC));
        data.add(IntroduceIconModel.build("Drink water"    ,R.mipmap.icon_introduce_drink_water,R.color.color_DAF0FD));
        data.add(IntroduceIconModel.build("Brush&\nfloss"  ,R.mipmap.icon_introduce_brush     ,R.color.color_F0A29F));
        data.add(IntroduceIconModel.build("Take\nmeds"     ,R.mipmap.icon_introduce_take_meds ,R.color.color_B3DBB5));
        data.add(IntroduceIconModel.build("Wake\nearly"    ,R.mipmap.icon_introduce_wake_early,R.color.color_F5D1C6));
        data.add(IntroduceIconModel.build("Homework"       ,R.mipmap.icon_introduce_homework  ,R.color.color_FFDFD9));
        data.add(IntroduceIconModel.build("Sports"         ,R.mipmap.icon_introduce_sports    ,R.color.color_D9D1F0));
        data.add(IntroduceIconModel.build("Music"          ,R.mipmap.icon_introduce_music     ,R.color.color_CBE7CE));
        data.add(IntroduceIconModel.build("Meditation"     ,R.mipmap.icon_introduce_meditation,R.color.color_E5DFEF));
        data.add(IntroduceIconModel.build("Money management",R.mipmap.icon_introduce_money_management,R.color.color_FFC170));
        data.add(IntroduceIconModel.build("Fruits"         ,R.mipmap.icon_introduce_fruits    ,R.color.color_D4EDEF));
        data.add(IntroduceIconModel.build("Eat\nveggies"   ,R.mipmap.icon_introduce_eat_veggies,R.color.color_FAE5D0));
        data.add(IntroduceIconModel.build("Breakfast"      ,R.mipmap.icon_introduce_breakfast ,R.color.color_E7F0FF));
        data.add(IntroduceIconModel.build("Housework"      ,R.mipmap.icon_introduce_housework  ,R.color.color_F7D16E));
        data.add(IntroduceIconModel.build("Skincare"       ,R.mipmap.icon_introduce_skincare  ,R.color.color_A3C95A));
        data.add(IntroduceIconModel.build("Shower"         ,R.mipmap.icon_introduce_shower    ,R.color.color_72AF9D));
        data.add(IntroduceIconModel.build("Dog walking"    ,R.mipmap.icon_introduce_dog_walking,R.color.color_BCBCBC));
        data.add(IntroduceIconModel.build("Fitness"        ,R.mipmap.icon_introduce_fitness   ,R.color.color_ABF1FA));
        data.add(IntroduceIconModel.build("Watch the\nnews",R.mipmap.icon_introduce_watch_news,R.color.color_FFC416));
        data.add(IntroduceIconModel.build("Drinking"       ,R.mipmap.icon_introduce_drinking  ,R.color.color_FFB4A1));
        return data;
    }

    @Override
    public void setClickEvent(View rootView) {

    }
}
