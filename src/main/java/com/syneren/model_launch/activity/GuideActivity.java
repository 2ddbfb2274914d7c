/*
 * Shows four onboarding pages in a ViewPager and records when the user reaches the last one.
 * initData builds the GuideFragment list once. The pager adapter and the page-change listener both
 * read that same list, so its size sets both the page count and which index counts as last.
 * Reaching the last page stores "OpenGuide" as true and shows the view model's visibility-bound
 * content; every other page hides it.
 */
package com.syneren.model_launch.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syneren.librarybase.util.PreferencesHelper;
import com.syneren.model_launch.BR;
import com.syneren.model_launch.R;
import com.syneren.model_launch.databinding.ActivityGuideBinding;
import com.syneren.model_launch.fragment.GuideFragment;
import com.syneren.model_launch.viewmodel.GuideActivityViewModel;

import java.util.ArrayList;
import java.util.List;

import me.andy.mvvmhabit.base.BaseActivity;

public class GuideActivity extends BaseActivity<ActivityGuideBinding, GuideActivityViewModel> {


    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_guide;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        super.initData();
        // The list is final and filled before the adapter is set, so getItem returns these same
        // instances rather than a new one per position.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(new GuideFragment(R.mipmap.guide1,"生活服务","足不出户，随时随地为您的\n校园生活保驾护航"));
        fragments.add(new GuideFragment(R.mipmap.guide2,"学生服务","一网打尽，上课学习与校园\n生活两不误"));
        fragments.add(new GuideFragment(R.mipmap.guide3,"公共服务","省时省心，工作教学\n还能得心应手"));
        fragments.add(new GuideFragment(R.mipmap.guide4,"教学服务","捷足先登，让学习真正\n轻松起来"));
        // BEHAVIOR_SET_USER_VISIBLE_HINT makes the adapter call setUserVisibleHint on the pages,
        // instead of limiting the current page's lifecycle to resumed.
        binding.viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        //监听
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                binding.indicator.setSelection(position);
                // With four fragments the last index is 3. The flag is only ever set to true here,
                // so paging back from page 3 hides the view again but leaves "OpenGuide" stored as
                // true.
                if (position==fragments.size()-1) {
                    PreferencesHelper.getInstance().put("OpenGuide",true);
                    viewModel.visibility.set(View.VISIBLE);
                }else {
                    viewModel.visibility.set(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
}
